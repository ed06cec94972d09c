/*
 * Matches a link's path against a slash-separated format whose segments starting with ":" capture
 * values, then collects the link's query parameters. A failed match returns null rather than a
 * partial result.
 */
package com.jalverel.helpontour.Misc.linkMatcher

import android.net.Uri

import java.net.URLDecoder

class LinkMatcher(private val link: String) {
    fun match(format: String): LinkMatcherResult? {
        // Strips slashes from both ends of the whole link string only, not from each segment.
        val trimSymbol = "/".toCharArray().first()
        val uri = Uri.parse(link.trim(trimSymbol))

        val formatComponents = format.split("/")
        // A link that has no path cannot match any format.
        val pathComponents = uri.path?.split("/") ?: return null

        if (pathComponents.size < formatComponents.size) {
            return null
        }

        // The last path segments are compared, so a format matches the tail of a path: with path
        // "/artists/5/posts/12" and format "posts/:id", the tail is ["posts", "12"] and id is
        // "12".
        val matchedComponents = pathComponents.takeLast(formatComponents.size)
        // The tail length comes from the format untrimmed, but this list is trimmed, so slashes at
        // the ends of the format change the counts compared below.
        val acceptedFormat = format.trim(trimSymbol).split("/")

        if (matchedComponents.size != acceptedFormat.size) {
            return null
        }

        val pathValues = mutableMapOf<String, String>()
        for ((index, pathSegment) in acceptedFormat.withIndex()) {
            // A literal segment must equal its path segment exactly, so any mismatch rejects the
            // whole link.
            if (pathSegment.startsWith(":")) {
                pathValues[pathSegment.substring(1)] = matchedComponents[index]
            } else if (pathSegment != matchedComponents[index]) {
                return null
            }
        }

        val queryParams = mutableMapOf<String, String>()
        val arrayQueryParams = mutableMapOf<String, List<String>>()

        for (queryKey in uri.queryParameterNames) {
            // Keys ending in "[]" collect every value into a list, each decoded once from the encoded
            // query, where "+" is a space; other keys keep only one value.
            if (queryKey.endsWith("[]")) {
                uri.encodedQuery?.split("&")?.let { pairs ->
                    // Key without the trailing "[]"
                    arrayQueryParams[queryKey.slice(0..queryKey.lastIndex - 2)] =
                        pairs.filter { URLDecoder.decode(it.substringBefore("="), "UTF-8") == queryKey }
                            .map { URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
                }
            } else {
                // Android's getQueryParameter decodes the value and gives the first one when a key
                // repeats.
                uri.getQueryParameter(queryKey)?.let { value ->
                    queryParams[queryKey] = value
                }
            }
        }

        return LinkMatcherResult(
            pathValues,
            queryParams,
            arrayQueryParams,
        )
    }
}
