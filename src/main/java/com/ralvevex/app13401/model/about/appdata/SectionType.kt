/*
 * Kinds a section can be: location, phone or email entries.
 */
package com.ralvevex.app13401.model.about.appdata

enum class SectionType {
    LOCATION,
    PHONE,
    EMAIL
}
