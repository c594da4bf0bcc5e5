/*
 * Country lookups built on Locale. Names come in the device's language, so getCountryCode matches
 * only names written in that language.
 */
package com.ralvevex.app13401.util

import android.content.Context
import android.telephony.TelephonyManager

import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty

import java.util.Locale

/** Every ISO country: code to name in the device's language, in the order of the names. */
fun getCountries(): Map<String, String> = Locale.getISOCountries()
    .associateWith { Locale("", it).displayCountry }
    .entries.sortedBy { it.value }
    .associateTo(LinkedHashMap()) { it.key to it.value }

/** The ISO code of a country shown by its name; empty when no country has that name. */
fun getCountryCode(countryName: String): String =
    getCountries().entries.firstOrNull { it.value == countryName }?.key ?: ""

/** The name of a country given by its ISO code; null for no code. */
@JvmName("countryNameOf")
fun getCountryName(countryCode: String?): String? = countryCode.countryName

/**
 * Null in, null out; any other string is treated as a country code.
 */
val String?.countryName: String?
    get() = this?.let { Locale("", it).displayCountry }

/** The user's country code: the SIM's or network's, else the device locale's. */
val Context.userCountry: String
    get() {
        // The nullable cast lets a missing telephony service fall back to the locale; empty SIM or
        // network codes are skipped.
        val telephony = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val code = telephony?.simCountryIso.takeIfNotNullNorEmpty()
            ?: telephony?.networkCountryIso.takeIfNotNullNorEmpty() ?: Locale.getDefault().country
        // Upper-cased with a fixed locale so the result doesn't change with the device language.
        return code.toUpperCase(Locale.US)
    }
