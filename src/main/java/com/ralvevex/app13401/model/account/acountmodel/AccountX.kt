/*
 * Account helpers for the display name and for converting the birthday between LocalDateTime and
 * Joda DateTime.
 */
package com.ralvevex.app13401.model.account.acountmodel

import org.joda.time.DateTime

/**
 * First and last name joined by a space; empty when the account has neither.
 */
fun Account.userName(): String = listOfNotNull(firstName, lastName).filter { it.isNotEmpty() }.joinToString(" ")

/**
 * Null without a birthday; otherwise the default time zone is used.
 */
fun Account.birthdayDate(): DateTime? = birthday?.toDateTime()

fun Account.setBirthday(date: DateTime) {
    birthday = date.toLocalDateTime()
}
