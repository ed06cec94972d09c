/*
 * Gson-mapped record of a product's code-claim state: its id, button texts, claim URL and an
 * availability flag.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * Not a data class, so equality is by reference. Every field except id and the claimed label can
 * be reassigned.
 */
class ProductWithCode (
    @SerializedName("id") val id: Int,
    @SerializedName("claimed_code_button_label") val claimedCodeButtonLabel: String,
    @SerializedName("claim_code_button_text") var claimCodeButtonText: String,
    @SerializedName("claim_code_method_url") var claimCodeMethodUrl: String,
    @SerializedName("available") var available: Boolean
)
