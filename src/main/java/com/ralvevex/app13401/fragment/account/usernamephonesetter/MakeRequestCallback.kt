package com.ralvevex.app13401.fragment.account.usernamephonesetter

/**
 * UserDataPopupHelper calls this with the feed message when no name/phone popup is needed.
 */
interface MakeRequestCallback {
    fun makeRequest(feedMessage: String)
}
