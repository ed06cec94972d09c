/*
 * Pairs a dial code with a code, using field names mapped for Gson and marked for kotlinx
 * serialization.
 */
package com.jalverel.helpontour.Misc

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
class PhoneCode (@SerializedName("dial_code") var dialCode: String, @SerializedName("code") var code: String)
