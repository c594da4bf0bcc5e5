/*
 * Reads the terms text, giving null when termsOfUse is absent.
 */
package com.ralvevex.app13401.model.about.appdetailsmodel

fun AppDetailsModel.termsOfUseText() = termsOfUse?.text
