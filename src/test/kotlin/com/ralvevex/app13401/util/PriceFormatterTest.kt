/*
 * Checks CurrenciesManager over a Robolectric SharedPreferences file: there is no default until
 * currencies are stored, the currency flagged true then becomes the default, and others are found
 * by id, with null for an unknown one. It also checks that prices show the symbol first and two
 * decimals.
 */
package com.ralvevex.app13401.util

import com.ralvevex.app13401.model.settings.Currency
import com.ralvevex.app13401.model.tool.CurrenciesManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Prices in the shop and booking: the currency chosen and the amount's form. */
@RunWith(RobolectricTestRunner::class)
class PriceFormatterTest {

    @Test
    fun currencyLookupAndFormatting() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("c", Context.MODE_PRIVATE)
        val manager = CurrenciesManager(prefs)
        assertNull(manager.default)
        // The last constructor argument marks the default currency, so USD with true becomes
        // manager.default.
        manager.store(listOf(Currency(1, "EUR", "€", false), Currency(2, "USD", "$", true)))
        val dollar = manager.default!!
        assertEquals("USD", dollar.code)
        assertEquals("EUR", manager.findById(1)!!.code)
        assertNull(manager.findById(3))

        assertEquals("$2.35", formatPrice(dollar, 2.345))
        assertEquals("$3.00", formatPrice(dollar, 3.0))
        assertEquals("- $ 5.00", formatDiscountedPrice(dollar, 5.0))
    }
}
