/*
 * Supplies SignalR credentials that leave each outgoing request unchanged.
 */
package com.ralvevex.app13401.service

import microsoft.aspnet.signalr.client.Credentials
import microsoft.aspnet.signalr.client.http.Request

internal object ChatServiceCredentials : Credentials {

    override fun prepareRequest(request: Request) {
        // do nothing
    }
}
