// Stand-in for the backend's feeds: the updates and community sections, their posts paged with a Link header, likes, and the posts' media files.
package stubs.server

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.ByteArrayInputStream
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** A section of the updates feed ("updates") or of the community board ("community"). */
class FeedSection(val id: Int, val feed: String, val title: String)

/** An image of a post, with the video it previews if any; file names under stubs/server/media. */
class SeedMedia(val image: String, val width: Int, val height: Int, val video: String? = null)

/** A post as stored; [exclusive] posts are locked for everyone but members. */
class SeedPost(
    val id: Int,
    val sections: List<Int>,
    @SerializedName("author_id") val authorId: Int,
    val comment: String?,
    @SerializedName("published_at") val publishedAt: String,
    val media: List<SeedMedia>?,
    val featured: Boolean = false,
    val exclusive: Boolean = false,
)

/** A user's like of a post. */
class Like(
    @SerializedName("id") val id: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("likable_id") val likableId: Int,
    @SerializedName("likable_type") val likableType: String = "post",
)

private class FeedSeed(
    @SerializedName("feed_sections") val sections: List<FeedSection>?,
    val posts: List<SeedPost>?,
    val likes: List<Like>?,
)

class Feed(dataFile: File, private val store: Store, private val comments: Comments) {
    private val seed = Gson().fromJson(dataFile.readText(), FeedSeed::class.java)
    private val media = File(dataFile.parentFile, "media")
    val sections: List<FeedSection> = seed.sections.orEmpty()
    /** Newest first. */
    val posts: MutableList<SeedPost> = seed.posts.orEmpty().sortedByDescending { it.publishedAt }.toMutableList()
    val likes: MutableList<Like> = seed.likes.orEmpty().toMutableList()
    /** The pictures of posts written in the app, by their name under media/. */
    val uploads = HashMap<String, ByteArray>()

    /** The feed's routes; null when [r] is none of them. [me] is the signed-in user, [base] the server's URL. */
    fun route(r: RecordedRequest, path: String, me: User?, base: String): MockResponse? {
        val query = r.requestUrl
        return when {
            "${r.method} $path" == "GET /api/artist_updates_sections" ->
                jsonResponse(200, sections.filter { it.feed == "updates" }.map { mapOf("title" to it.title, "api_posts_url" to "api/posts?section=${it.id}") })
            "${r.method} $path" == "GET /api/posts_sections" ->
                jsonResponse(200, sections.filter { it.feed == "community" }.map { mapOf("title" to it.title, "api_posts_path" to "/api/posts?section=${it.id}") })
            "${r.method} $path" == "GET /api/posts" -> {
                val section = query?.queryParameter("section")?.toIntOrNull() ?: return errorResponse(400, "invalid_request", "No section")
                val page = query.queryParameter("page")?.toIntOrNull() ?: 1
                val all = postsOf(section, me) ?: return errorResponse(404, "not_found", "No section $section")
                val links = listOfNotNull(
                    "<api/posts?section=$section&page=${page + 1}>; rel=\"next\"".takeIf { all.size > page * PAGE_SIZE },
                    me?.let { "<api/likes?section=$section&page=$page>; rel=\"related\"; name=\"likes\"" },
                )
                jsonResponse(200, pageOf(all, page).map { show(it, me, base) }).apply { if (links.isNotEmpty()) setHeader("Link", links.joinToString(", ")) }
            }
            "${r.method} $path" == "POST /api/posts" -> create(r, me ?: return unauthorized(), base)
            "${r.method} $path" == "GET /api/likes" -> {
                me ?: return unauthorized()
                val section = query?.queryParameter("section")?.toIntOrNull()
                val ids = postsOf(section ?: 0, me)?.let { pageOf(it, query?.queryParameter("page")?.toIntOrNull() ?: 1) }?.map { it.id }
                    ?: return errorResponse(404, "not_found", "No section $section")
                jsonResponse(200, synchronized(this) { likes.filter { it.userId == me.id && it.likableId in ids } })
            }
            "${r.method} $path" == "POST /api/likes" -> {
                me ?: return unauthorized()
                val postId = jsonBody(r)?.string("likable_id")?.toIntOrNull()
                val post = synchronized(this) { posts.firstOrNull { it.id == postId } } ?: return errorResponse(404, "not_found", "No post $postId")
                if (post.exclusive && me.subscriber != true) return errorResponse(403, "forbidden", "This post is for members only")
                synchronized(this) {
                    val like = likes.firstOrNull { it.userId == me.id && it.likableId == post.id }
                        ?: Like((likes.maxOfOrNull { it.id } ?: 0) + 1, me.id, post.id).also { likes += it }
                    jsonResponse(201, like)
                }
            }
            r.method == "DELETE" && likePath.matches(path) -> {
                me ?: return unauthorized()
                val id = likePath.matchEntire(path)!!.groupValues[1].toInt()
                synchronized(this) {
                    val like = likes.firstOrNull { it.id == id && it.userId == me.id } ?: return errorResponse(404, "not_found", "No like $id")
                    likes.remove(like)
                }
                jsonResponse(200, emptyMap<String, Any>())
            }
            r.method == "GET" && path.startsWith("/media/") -> synchronized(this) { uploads[path.removePrefix("/media/")] }?.let {
                MockResponse().setHeader("Content-Type", "image/${path.substringAfterLast('.')}").setBody(Buffer().write(it))
            } ?: File(media, path.removePrefix("/media/")).takeIf { it.isFile }?.let {
                MockResponse().setHeader("Content-Type", if (it.extension == "mp4") "video/mp4" else "image/png").setBody(Buffer().write(it.readBytes()))
            }
            else -> null
        }
    }

    /** POST api/posts (multipart): [me] writes a post, a text or a picture or both, at the top of the first section of its feed. */
    private fun create(r: RecordedRequest, me: User, base: String): MockResponse {
        val feed = multipartPart(r, "post[feed_type]")?.toString(Charsets.UTF_8)
        val section = sections.firstOrNull { it.feed == feed } ?: return jsonResponse(422, mapOf("base" to listOf("No feed $feed")))
        val comment = multipartPart(r, "post[comment]")?.toString(Charsets.UTF_8)?.trim().orEmpty()
        val image = multipartPart(r, "post[media_attributes][0][image]")
        if (comment.isEmpty() && image == null) return jsonResponse(422, mapOf("base" to listOf("A post needs a text or a picture")))
        val picture = image?.let { picture(it) ?: return jsonResponse(422, mapOf("base" to listOf("The picture can't be read"))) }
        return synchronized(this) {
            val id = (posts.maxOfOrNull { it.id } ?: 0) + 1
            val media = if (image == null || picture == null) null else SeedMedia("posts/$id.${picture.first}", picture.second, picture.third).also { uploads[it.image] = image }
            val post = SeedPost(id, listOf(section.id), me.id, comment.ifEmpty { null }, Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(), listOfNotNull(media))
            posts.add(0, post)
            jsonResponse(201, show(post, me, base))
        }
    }

    /** The format ("png", "jpeg", "gif"), width and height of a picture, or null if [bytes] are none. */
    private fun picture(bytes: ByteArray): Triple<String, Int, Int>? = runCatching {
        val input = ImageIO.createImageInputStream(ByteArrayInputStream(bytes))
        val reader = ImageIO.getImageReaders(input).asSequence().first().apply { setInput(input) }
        Triple(reader.formatName.lowercase(), reader.getWidth(0), reader.getHeight(0))
    }.getOrNull()

    /** The posts of section [id] that [me] has not blocked the authors of, newest first, or null if there is no such section. */
    @Synchronized fun postsOf(id: Int, me: User? = null): List<SeedPost>? = sections.firstOrNull { it.id == id }?.let { posts.filter { p -> id in p.sections && !comments.hides(me, p.authorId) } }

    private fun pageOf(all: List<SeedPost>, page: Int) = all.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)

    /** A post as the API shows it to [me]: an exclusive one, to anyone but a member, without its text and media. */
    @Synchronized fun show(post: SeedPost, me: User?, base: String): Map<String, Any?> {
        val locked = post.exclusive && me?.subscriber != true
        val author = store.user(post.authorId)
        val comment = post.comment?.replace("http://127.0.0.1:8765/", base)
        return linkedMapOf(
            "id" to post.id,
            "comment" to comment.takeUnless { locked },
            "author" to author?.let(::authorJson),
            "chat" to comments.chat(post.id, me, base),
            "published_at" to post.publishedAt,
            "media" to post.media?.takeUnless { locked }?.map {
                mapOf("image_url" to "${base}media/${it.image}", "video_url" to it.video?.let { v -> "${base}media/$v" }, "image_width" to it.width, "image_height" to it.height)
            },
            "urls_in_comment" to comment.takeUnless { locked }?.let(::linksIn),
            "likes_count" to likes.count { it.likableId == post.id },
            "locked" to locked,
            "exclusive" to post.exclusive,
            "featured" to post.featured,
            "livestream" to false,
            "locked_image_url" to "${base}media/locked.png".takeIf { locked },
            "locked_text_image" to mapOf("image_url" to "${base}media/locked_text.png", "image_width" to 300, "image_height" to 60).takeIf { locked },
        )
    }

    private companion object {
        const val PAGE_SIZE = 4
        val likePath = Regex("/api/likes/(\\d+)")
    }
}

private val urlPattern = Regex("https?://\\S+")

/** The links in [text], each with where it stands in it, as posts and messages show them. */
fun linksIn(text: String) = urlPattern.findAll(text).map { mapOf("url" to it.value, "start" to it.range.first, "length" to it.value.length) }.toList()

/** A user as the author of a post or a message. */
fun authorJson(u: User) = mapOf("id" to u.id, "username" to u.username, "avatar_url" to u.avatarUrl, "verified_icon_url" to null, "public_profile_url" to u.publicProfileUrl)
