package com.jalverel.helpontour.Misc

/**
 * The card types that CardBrand maps to.
 */
enum class CardType {
    /**
     * Adding a type at the end keeps the ordinals of the existing ones.
     */
    VISA, MASTERCARD, DISCOVER, AMEX, UNIONPAY, JCB, DINERS_CLUB
}
