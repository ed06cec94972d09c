/*
 * Parses an HTTP Link header value into link entries with their parameters, and exposes the link
 * tagged as the next page and the one tagged as the related likes link. The constructor parses the
 * header once into results, and each property searches that list again every time it is read.
 */
package com.jalverel.helpontour.Misc

class LinkHeaderParser(headerValue: String?) {

    private class ResultParam(val name: String, val value: String)
    private class Result(val link: String, val params: List<ResultParam>)

    /**
     * A null header gives an empty list. Each comma-separated entry becomes one Result or is
     * dropped.
     */
    private val results: List<Result> = headerValue?.split(",")?.map { it.trim() }.orEmpty().mapNotNull { resultStr ->

        val paramStrings = resultStr.split(";").map { it.filterNot { char -> char == ' ' } }

        var link: String? = null
        val params = mutableListOf<ResultParam>()

        paramStrings.forEach { paramStr ->
            if (paramStr.startsWith("<") && paramStr.endsWith(">")) {
                link = paramStr.filterNot { it == '<' || it == '>' }
                return@forEach
            }

            val delimiterIndex = paramStr.indexOf("=")
            // A parameter needs a non-empty name and value, so "=x" and "rel=" are skipped.
            if (delimiterIndex >= 1 && delimiterIndex < paramStr.length - 1) {
                val name = paramStr.substring(0, delimiterIndex)
                // Quotes are stripped only at the ends, so "next" in quotes becomes next.
                val value = paramStr.substring(delimiterIndex + 1).trim('"')
                params.add(ResultParam(name, value))
            }
        }

        link?.let {
            // Entries without a <...> link or without any valid parameter are discarded.
            if (params.isNotEmpty()) {
                return@mapNotNull Result(
                    link = it,
                    params = params,
                )
            }
        }

        return@mapNotNull null
    }

    val next: String?
        get() {
            return results.firstOrNull { result ->
                result.params.any {
                    it.name == "rel" && it.value == "next"
                }
            }?.link
        }
    val likes: String?
        get() {
            return results.firstOrNull { result ->
                val isRelatedLink = result.params.any {
                    it.name == "rel" && it.value == "related"
                }
                val isLikesLink = result.params.any {
                    // Both parameters must sit on the same entry, for example rel="related";
                    // name="likes".
                    it.name == "name" && it.value == "likes"
                }
                return@firstOrNull isRelatedLink && isLikesLink
            }?.link
        }
}
