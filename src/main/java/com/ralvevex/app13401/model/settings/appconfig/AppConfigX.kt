/*
 * Adds presence checks for the nullable brand and settings sections.
 */
package com.ralvevex.app13401.model.settings.appconfig

fun AppConfig.isBrandValid() = brand != null

fun AppConfig.isSettingsValid() = settings != null
