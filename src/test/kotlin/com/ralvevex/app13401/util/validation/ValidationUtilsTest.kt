/*
 * Checks the sign-in input rules, with one valid input and one or two invalid ones each: an email
 * with no domain or an empty email fails, a five-character password fails where six characters
 * pass, and a null or non-numeric phone fails.
 */
package com.ralvevex.app13401.util.validation

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules that sign-in and sign-up check before they call the server. */
@RunWith(RobolectricTestRunner::class)
class ValidationUtilsTest {

    @Test
    fun emailPasswordAndPhoneRules() {
        assertTrue(isValidEmail("anna@example.com"))
        assertFalse(isValidEmail("anna@"))
        assertFalse(isValidEmail(""))

        assertTrue(isValidPassword("abcdef"))
        assertFalse(isValidPassword("abc12"))

        assertTrue(isValidCellPhone("+972 54 123 4567"))
        assertFalse(isValidCellPhone(null))
        assertFalse(isValidCellPhone("phone"))
    }
}
