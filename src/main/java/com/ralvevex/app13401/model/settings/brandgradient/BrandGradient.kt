package com.ralvevex.app13401.model.settings.brandgradient

/**
 * The brand colours as "#RRGGBB" strings, from start to end of the gradient.
 */
data class BrandGradient(val hexColors: List<String>)
