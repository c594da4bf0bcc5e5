/*
 * Carries a section id and its checked flag; data class gives value equality.
 */
package com.ralvevex.app13401.model.eventbus

data class AddSectionToShareListEvent(val isChecked: Boolean, val sectionId: Int)
