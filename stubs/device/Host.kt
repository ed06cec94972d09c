// Stand-in for an Android device's host side: launches activities, runs the main looper, shows windows and takes input.
package stubs.device

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Html
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URL

class Host {
    companion object {
        /** Libraries that check for Android's VM (Retrofit: callbacks on the main thread) find it. */
        fun emulateAndroidVm() = System.setProperty("java.vm.name", "Dalvik")

        /** When the last tap was, kept from one start of the app to the next as the app keeps its own. */
        private var lastTap = 0L
    }

    val app get() = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<ActivityController<out Activity>>()
    val top: Activity? get() = activities.lastOrNull()?.get()
    /** The app's activities, lowest first. */
    val stack: List<Activity> get() = activities.map { it.get() }
    /** What the app asked other apps to do. */
    val outside = ArrayList<Intent>()
    /** The app's last request to another app for a picture, and the activity that made it. */
    private var pictureRequest: Pair<Activity, Intent>? = null
    /** The app's last request for permissions, which the system's dialog answers, and the activity that made it. */
    private var permissionRequest: Pair<Activity, Intent>? = null
    private var picks = 0

    fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities += Robolectric.buildActivity(cls, intent).setup()
    }

    /**
     * Hands a push message to the app's messaging service, as the push service does: [title] and
     * [body] are its notification, [data] its data payload.
     */
    fun push(title: String, body: String, data: Map<String, String>) {
        val found = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        val cls = Class.forName(found.first().serviceInfo.name).asSubclass(FirebaseMessagingService::class.java)
        val message = Bundle().apply {
            putString("from", "push")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", title)
            putString("gcm.n.body", body)
            data.forEach { (key, value) -> putString(key, value) }
        }
        Robolectric.buildService(cls).create().get().onMessageReceived(RemoteMessage(message))
    }

    /**
     * Runs the main looper, starting the activities the app asks for and closing finished ones,
     * until [done] or the time is up.
     */
    fun settle(millis: Long, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { next ->
                // Intents for other apps (browser, settings, permission requests) leave the app as it is
                if (next.component?.packageName != app.packageName) {
                    outside += next
                    if (next.action == Intent.ACTION_PICK || next.action == MediaStore.ACTION_IMAGE_CAPTURE) pictureRequest = top!! to next
                    if (next.action == PackageManager.ACTION_REQUEST_PERMISSIONS) permissionRequest = top!! to next
                } else {
                    // The activity below is paused and stopped before the new one is created,
                    // while Android stops it only once the new one shows.
                    activities.lastOrNull()?.pause()?.stop()
                    launch(next)
                }
            }
            activities.filter { it.get().isFinishing }.forEach { activities.remove(it); it.pause().stop().destroy() }
            // The activity under a finished one comes back: restarted, as the system does
            if (top?.isFinishing == false && (top as? ComponentActivity)?.lifecycle?.currentState == Lifecycle.State.CREATED) activities.last().restart().resume()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The system recreates the top activity, as after a rotation: its state saved and restored, its view models kept; false when none shows. */
    fun recreate(): Boolean = activities.lastOrNull()?.recreate() != null

    /** Back goes to the top window: a dialog's takes the key, as on a device; the activity's goes to its dispatcher. */
    fun back() {
        val window = windows().lastOrNull()
        if (window != null && window != top?.window?.decorView) {
            listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        } else (top as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: top?.onBackPressed()
    }

    /** The windows of the top activity, its dialogs and sheets among them, lowest first. */
    fun windows(): List<View> {
        val global = WindowManagerGlobal.getInstance()
        // As the window manager stacks them: the activity's own window under its dialogs, whenever these were shown
        return global.viewRootNames.mapNotNull { global.getRootView(it) }.filter { it.isShown && (it == top?.window?.decorView || owner(it) == top) }
            .sortedBy { it != top?.window?.decorView }
    }

    private fun owner(view: View): Activity? {
        var context = view.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        return context as? Activity
    }

    /** The visible texts of the top screen: labels, [fields] and Compose texts. */
    fun texts(): List<String> = windows().flatMap { texts(it) }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // Views inside Compose (AndroidView) show too
        view is RootForTest -> semantics(view).mapNotNull { it.text() } + (view as ViewGroup).let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
        view is WebView -> listOf("<page ${view.url}>") + page(view)?.lines().orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The page that a web view holds as HTML (loaded with its URL as base), as a web view renders its text and links. */
    private fun page(view: WebView): Spanned? = shadowOf(view).lastLoadDataWithBaseURL?.takeIf { it.historyUrl == view.url }
        ?.let { Html.fromHtml(it.data.replace(Regex("<head>.*</head>", RegexOption.DOT_MATCHES_ALL), ""), Html.FROM_HTML_MODE_COMPACT) }

    /** A click on a web view's link to [href]: the web view's client may take the link over, else the web view loads it. */
    private fun follow(view: WebView, href: String): Boolean {
        val url = URL(URL(view.url), href).toString()
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        if (shadowOf(view).webViewClient?.shouldOverrideUrlLoading(view, request) != true) view.loadUrl(url)
        return true
    }

    private fun semantics(root: RootForTest): List<SemanticsNode> {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
        return walk(root.semanticsOwner.rootSemanticsNode)
    }

    private fun SemanticsNode.text(): String? =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") ?: config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "))
            ?.takeIf { it.isNotBlank() }

    /** [view] and every view under it. */
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun idName(view: View): String? =
        // Resource ids have a package byte; ids that views generate are below 0x1000000
        if (view.id > 0xFFFFFF) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null

    private fun pace() {
        settle(lastTap + 300 - System.currentTimeMillis())
        lastTap = System.currentTimeMillis()
    }

    /** Clicks [view] at a person's pace, as [tap] does. */
    fun click(view: View): Boolean {
        pace()
        return view.performClick()
    }

    /**
     * Taps the topmost view that shows [target] as its text, id name or description, or a web
     * page's link with that text, at a person's pace; a disabled view takes no tap.
     */
    fun tap(target: String): Boolean {
        pace()
        for (window in windows().reversed()) {
            val all = views(window).filter { it.isShown }
            val view = all.firstOrNull { (it as? TextView)?.text?.toString()?.trim() == target }
                ?: all.firstOrNull { idName(it) == target }
                ?: all.firstOrNull { it.contentDescription?.toString() == target }
            if (view != null) {
                // A label beside a check box stands for the box
                val box = (view.parent as? ViewGroup)?.let(::views)?.firstOrNull { it is CompoundButton }
                var clickable: View? = box ?: view
                while (clickable != null && !clickable.isClickable) {
                    // A row of a list (an alert's items) is clicked through its list
                    (clickable.parent as? AdapterView<*>)?.let { list ->
                        val position = list.getPositionForView(clickable)
                        return list.performItemClick(clickable, position, list.getItemIdAtPosition(position))
                    }
                    clickable = clickable.parent as? View
                }
                // A check box toggles without a click listener: that is a tap too; what takes touches
                // rather than clicks (a page of a pager) gets a finger's tap in its middle
                return clickable?.let { it.isEnabled && (it.performClick() || it is CompoundButton) } ?: touch(window, view)
            }
            all.filterIsInstance<WebView>().forEach { web ->
                val page = page(web) ?: return@forEach
                page.getSpans(0, page.length, URLSpan::class.java).firstOrNull { page.substring(page.getSpanStart(it), page.getSpanEnd(it)).trim() == target }
                    ?.let { return follow(web, it.url) }
            }
            all.filterIsInstance<TextView>().firstNotNullOfOrNull { tv ->
                (tv.text as? Spanned)?.let { s -> s.getSpans(0, s.length, ClickableSpan::class.java).firstOrNull { s.substring(s.getSpanStart(it), s.getSpanEnd(it)) == target } }?.let { tv to it }
            }?.let { (tv, link) -> link.onClick(tv); return true }
            all.filterIsInstance<RootForTest>().forEach { root ->
                semantics(root).firstOrNull { it.text() == target }?.let { node ->
                    var n: SemanticsNode? = node
                    while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
                    return n?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: false
                }
            }
        }
        return false
    }

    private fun touch(window: View, view: View): Boolean {
        val at = IntArray(2).also(view::getLocationInWindow)
        return touch(window, at[0] + view.width / 2f, at[1] + view.height / 2f)
    }

    private fun touch(window: View, x: Float, y: Float): Boolean {
        val time = SystemClock.uptimeMillis()
        // Down and up share one time and one point with no move between, and go straight to the
        // window rather than through the system's input routing.
        return listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).all {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, it, x, y, 0))
        }
    }

    /** A finger's tap at ([x], [y]) of the screen, as [Screenshot] draws it, on the topmost window there; false when none is. */
    fun touch(x: Int, y: Int): Boolean {
        pace()
        val (window, at) = windows().map { it to IntArray(2).also(it::getLocationOnScreen) }
            .lastOrNull { (w, at) -> x - at[0] in 0 until w.width && y - at[1] in 0 until w.height } ?: return false
        return touch(window, (x - at[0]).toFloat(), (y - at[1]).toFloat())
    }

    /**
     * Answers the app's last request for a picture with [file]'s bytes, as the gallery (under a
     * content URI) or the camera (written to the request's output URI) would; false when nothing asked.
     */
    fun pick(file: File): Boolean {
        val (asker, request) = pictureRequest ?: return false
        val bytes = file.readBytes()
        pictureRequest = null
        val result = if (request.action == MediaStore.ACTION_IMAGE_CAPTURE) {
            app.contentResolver.openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!)!!.use { it.write(bytes) }
            null
        } else {
            val picture = Uri.parse("content://gallery/images/${++picks}")
            shadowOf(app.contentResolver).registerInputStreamSupplier(picture) { ByteArrayInputStream(bytes) }
            Intent().setData(picture)
        }
        shadowOf(asker).receiveResult(request, Activity.RESULT_OK, result)
        return true
    }

    /**
     * Answers the app's last request for permissions as the system's dialog would: [allow] grants
     * them; a refusal tells the app from then on to explain before it asks again. False when nothing asked.
     */
    fun answerPermissions(allow: Boolean): Boolean {
        val (asker, request) = permissionRequest ?: return false
        permissionRequest = null
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Every refusal turns the rationale flag on and lets the dialog be asked again, while
        // Android answers denied without a dialog after a second refusal and turns the flag off.
        if (allow) shadowOf(app).grantPermissions(*names) else names.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        val results = IntArray(names.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(asker).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
        return true
    }

    /** Scrolls the topmost list or page that can go further down by most of its height. */
    fun scroll(): Boolean {
        val view = windows().reversed().flatMap { views(it) }.firstOrNull { it.isShown && it.canScrollVertically(1) } ?: return false
        view.scrollBy(0, view.height * 3 / 4)
        return true
    }

    /** Types [text] into the field with that id name, hint or text. */
    fun type(target: String, text: String): Boolean {
        val field = windows().reversed().flatMap { views(it) }.filterIsInstance<EditText>().filter { it.isShown }
            .firstOrNull { idName(it) == target || it.hint?.toString() == target || it.text.toString() == target }
            ?: return false
        field.requestFocus()
        field.setText(text)
        // The cursor ends after what was typed, as typing leaves it
        field.setSelection(field.length())
        return true
    }
}
