package com.ralvevex.app13401.util

import com.ralvevex.app13401.model.settings.AccountLanguage

import java.util.Locale

/** The languages a user can choose: each ISO language, named in itself, in the order of the names. */
fun getLanguageCodes(): MutableList<AccountLanguage> = Locale.getISOLanguages()
    .map { AccountLanguage(it, Locale(it).let { locale -> locale.getDisplayLanguage(locale) }) }
    .sortedBy { it.languageFullName.toLowerCase(Locale.ROOT) }
    .toMutableList()

/** The language of the short name in the list; null when the list hasn't got it. */
fun getLanguageByShortName(shortName: String, languages: List<AccountLanguage>): AccountLanguage? =
    languages.firstOrNull { it.shortName == shortName }
