/*
 * Declares the app-page endpoints as a Retrofit interface, where each call returns a Deferred that
 * the caller awaits: a paged list of sections for a tab, an email-share post and a page
 * configuration fetch.
 */
package com.ralvevex.app13401.component.network.api

import com.ralvevex.app13401.model.PaginationResponse
import com.ralvevex.app13401.model.addon.AppPageModel
import com.ralvevex.app13401.model.addon.PageEmailModel
import com.ralvevex.app13401.model.addon.TabSectionsItem

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AddonApi {

    /**
     * The value passed as subEventId is sent under the tabId key. Retrofit leaves lastSectionId
     * out of the query string when it is null.
     */
    @GET("AppPage/Sections")
    fun getTabSections(@Query("tabId") subEventId: Int, @Query("lastSectionId") lastSectionId: Int?): Deferred<PaginationResponse<TabSectionsItem>>

    @POST("AppPage/Email")
    fun sendSharePage(@Body pageEmailModel: PageEmailModel): Deferred<ResponseBody>

    @GET("AppPage/Config")
    fun getAppPages(@Query("pageId") tabId: Int): Deferred<AppPageModel>
}
