/*
 * Holds what a link match captured: named path values, single query values and list query values.
 */
package com.jalverel.helpontour.Misc.linkMatcher

class LinkMatcherResult(
    val pathValues: Map<String, String>,
    val queryParams: Map<String, String>,
    val arrayQueryParams: Map<String, List<String>>
) {
    fun isTurbolink(): Boolean {
        // The turbolink parameter must equal this fixed string exactly for the check to pass.
        return queryParams["turbolink"] == "01d9917a52d40d8bf04082a30d5d9ed3"
    }
}
