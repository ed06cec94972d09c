/*
 * Gson-mapped order line holding a quantity, display strings for the unit and total amounts, and
 * the chosen product variant.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

class LineItem(
        @SerializedName("id") val id: Int
) {
    @SerializedName("quantity")
    var quantity: Int? = null

    @SerializedName("single_display_amount")
    var singleDisplayAmount: String? = null

    @SerializedName("display_amount")
    var displayAmount: String? = null

    @SerializedName("variant")
    var variant: ProductVariant? = null
}
