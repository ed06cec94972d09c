/*
 * Holds the style settings for five screens of a shop flow as kotlinx.serialization classes,
 * mapped from kebab-case keys by @SerialName. A decoder fills the nested classes top-down from one
 * object. Every property is a non-null constructor parameter with no default, so each key must be
 * present or decoding fails.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class JoinAndShopNative(
    @SerialName("product-list") val productList: ProductList,
    val product: Product,
    val cart: Cart,
    @SerialName("review-order") val reviewOrder: ReviewOrder,
    @SerialName("checkout-complete") val checkoutComplete: CheckoutComplete
) {

    @Serializable
    class ProductList(
        @SerialName("price-background") val priceBackground: String
    )

    @Serializable
    class Product(
        val title: LabelParams,
        @SerialName("price-range") val priceRange: LabelParams
    )

    @Serializable
    class Cart(
        @SerialName("remove-button-text-color") val removeButtonTextColor: String,
        @SerialName("remove-confirmation") val removeConfirmation: RemoveConfirmation,
        @SerialName("price-titles-label") val priceTitlesLabel: LabelParams,
        @SerialName("price-values-label") val priceValuesLabel: LabelParams
    ) {
        /**
         * Nested in Cart, so its keys are read from inside the remove-confirmation object within
         * cart.
         */
        @Serializable
        class RemoveConfirmation(
            @SerialName("title-color") val titleColor: String,
            @SerialName("confirm-button-color") val confirmButtonColor: String,
            @SerialName("decline-button-color") val declineButtonColor: String
        )
    }

    /**
     * Uses the same price-titles-label and price-values-label key names as Cart, but each screen
     * decodes its own values.
     */
    @Serializable
    class ReviewOrder(
        @SerialName("edit-button-color") val editButtonColor: String,
        @SerialName("price-titles-label") val priceTitlesLabel: LabelParams,
        @SerialName("price-values-label") val priceValuesLabel: LabelParams,
        @SerialName("total-title-label") val totalTitleLabel: LabelParams,
        @SerialName("total-value-label") val totalValueLabel: LabelParams
    )

    /**
     * title is a LabelParams like Product's title, read from its own key path.
     */
    @Serializable
    class CheckoutComplete(
        @SerialName("background-color") val backgroundColor: String,
        val title: LabelParams
    )
}
