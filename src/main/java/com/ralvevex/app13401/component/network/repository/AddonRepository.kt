/*
 * Wraps the AddonApi calls for app pages, paginated tab sections and page sharing in callback
 * form. Each method builds its request and hands it to runAsync or runWithoutResultAsync. The
 * caller's coroutine context, both callbacks and the shared tokenErrorHandler go along with it.
 * Results and errors reach the caller only through those callbacks.
 */
package com.ralvevex.app13401.component.network.repository

import com.ralvevex.app13401.component.network.TokenErrorHandler
import com.ralvevex.app13401.component.network.api.AddonApi
import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.addon.AppPageModel
import com.ralvevex.app13401.model.addon.PageEmailModel
import com.ralvevex.app13401.model.addon.TabSectionsItem
import com.ralvevex.app13401.util.extension.runAsync
import com.ralvevex.app13401.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class AddonRepository(private val addonApi: AddonApi,
                      private val tokenErrorHandler: TokenErrorHandler) {

    fun getAppPages(pageId: Int, coroutineContext: CoroutineContext,
                    onSuccess: (AppPageModel) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        // The addonApi call is made while the arguments are evaluated, in the caller's thread,
        // before runAsync receives the request. Whatever runAsync returns is not passed on, so
        // callers cannot cancel this work through this method.
        runAsync(addonApi.getAppPages(pageId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getTabSections(tabId: Int, lastSectionId: Int?, coroutineContext: CoroutineContext,
                       onSuccess: (PaginationResponse<TabSectionsItem>) -> Unit,
                       onFailed: (code: Int, message: String) -> Unit) {
        // lastSectionId goes to the API unchanged, null included, and the whole page arrives as
        // one PaginationResponse.
        runAsync(addonApi.getTabSections(tabId, lastSectionId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendSharePage(pageEmailModel: PageEmailModel, coroutineContext: CoroutineContext,
                      onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        // runWithoutResultAsync is used because onSuccess takes no value: only whether the share
        // request succeeded matters here.
        runWithoutResultAsync(addonApi.sendSharePage(pageEmailModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
