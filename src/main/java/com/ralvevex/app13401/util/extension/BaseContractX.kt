package com.ralvevex.app13401.util.extension

import com.ralvevex.app13401.activity.base.BaseContract
import com.ralvevex.app13401.model.settings.Currency

/** The currency that prices are shown in now (the account's, the settings' or the default one). */
val BaseContract.currentCurrency: Currency
    get() = currency
