/*
 * Links card brand name strings to enum entries, and each entry to its CardType. The names are not
 * uniform in case or style, so lookups must match them exactly.
 */
package com.jalverel.helpontour.Models

import com.jalverel.helpontour.Misc.CardType

enum class CardBrand(val brandName: String) {
    VISA("visa"),
    MASTERCARD("MasterCard"),
    DISCOVER("Discover"),
    AMEX("american_express"),
    UNIONPAY("UnionPay"),
    JCB("JCB"),
    DINERS_CLUB("diners_club");

    /**
     * The when covers all seven entries with no else branch, so adding a brand without a branch
     * fails to compile.
     */
    fun getCardType() = when (this) {
        VISA -> CardType.VISA
        MASTERCARD -> CardType.MASTERCARD
        DISCOVER -> CardType.DISCOVER
        AMEX -> CardType.AMEX
        UNIONPAY -> CardType.UNIONPAY
        JCB -> CardType.JCB
        DINERS_CLUB -> CardType.DINERS_CLUB
    }

    companion object {
        /**
         * Scans the entries in order and compares exactly, so "Visa" or "VISA" does not match
         * "visa" and returns null, as does any unknown name.
         */
        fun getFromBrandName(brandName: String): CardBrand? {
            values().forEach {
                if (it.brandName == brandName) return it
            }
            return null
        }
    }
}
