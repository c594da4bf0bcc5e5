/*
 * Wraps one phone number string read from JSON.
 */
package com.ralvevex.app13401.model.about

import com.google.gson.annotations.SerializedName

data class PhoneNumber(@SerializedName("phoneNumber") val phoneNumber: String)
