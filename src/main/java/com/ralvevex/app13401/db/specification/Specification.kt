/*
 * Marker type for query objects; it declares no members.
 */
package com.ralvevex.app13401.db.specification

interface Specification
