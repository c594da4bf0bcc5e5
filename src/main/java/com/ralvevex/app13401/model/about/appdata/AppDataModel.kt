/*
 * Groups a section's title and logo ids, its text lines and its SectionType.
 */
package com.ralvevex.app13401.model.about.appdata

class AppDataModel(
    val sectionTitleId: Int,
    val sectionLogoId: Int,
    val dataList: List<String>,
    val sectionType: SectionType
)
