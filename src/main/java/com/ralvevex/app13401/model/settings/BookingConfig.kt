package com.ralvevex.app13401.model.settings

/**
 * The booking settings of the app config; stored as received, no field of it is read yet.
 */
class BookingConfig
