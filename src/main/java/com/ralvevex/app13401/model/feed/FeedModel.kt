/*
 * A news feed post, read by Gson and passed between screens as a Parcelable. Every constructor
 * parameter has a default, so Kotlin emits a no-argument constructor. Gson uses it, which leaves
 * the defaults in place for fields missing from the JSON. The raw pinning and like fields are read
 * through plain accessors in the class body. The like state, counts, text and attachments are var,
 * so a shown post can be patched after an action. isLikeBlocked is left out of both the parcel and
 * Gson, so a post read back from either starts unblocked.
 */
package com.ralvevex.app13401.model.feed

import android.os.Parcelable
import com.ralvevex.app13401.model.Location
import com.ralvevex.app13401.model.OpenGraph
import com.ralvevex.app13401.model.account.OwnerType
import com.ralvevex.app13401.model.event.Event
import com.ralvevex.app13401.model.serverattachment.ServerAttachment
import com.ralvevex.app13401.model.shop.productdetails.product.ProductModel
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A post of the news feed. feedViewType (RemoteFeedViewType) tells whether it shows its own text
 * and attachments or the event, product, booking or coupon it carries. createdOn is in epoch
 * milliseconds. Likes, comments, text and attachments change on the client after a like, a
 * comment or an edit; isLikeBlocked is client state only.
 */
@Parcelize
data class FeedModel(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("feedViewType") val feedViewType: Int = 0,
        @SerializedName("createdOn") val createdOn: Long = 0,
        @SerializedName("isOnlyForLoggedUsers") val isOnlyForLoggedUsers: Boolean = false,
        @SerializedName("isWithTitle") val isWithTitle: Boolean = false,
        @SerializedName("title") val title: String? = null,
        @SerializedName("visibilityType") val visibilityType: Int = 0,
        @SerializedName("pinnedDateTime") val pinnedDateTimeRaw: Long? = null,
        @SerializedName("imageName") val imageName: String? = null,
        @SerializedName("videoName") val videoName: String? = null,
        @SerializedName("imageUrl") val imageUrl: String? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("location") val location: Location? = null,
        @SerializedName("ownerType") val ownerType: OwnerType = OwnerType.CLIENT,
        @SerializedName("isFixed") val isFixed: Boolean = false,
        @SerializedName("feedOwner") val feedOwner: FeedOwner? = null,
        @SerializedName("isLiked") var isLikedRaw: Boolean? = null,
        @SerializedName("likesCount") var likesCount: Int = 0,
        @SerializedName("commentsCount") var commentsCount: Int = 0,
        @SerializedName("amountOfReports") val amountOfReports: Int = 0,
        @SerializedName("openGraph") val openGraph: OpenGraph? = null,
        @SerializedName("attachments") var attachments: List<ServerAttachment>? = null,
        @SerializedName("eventModel") val eventModel: Event? = null,
        @SerializedName("productModel") val productModel: ProductModel? = null,
        @SerializedName("booking") val booking: NewsPostBooking? = null,
        @SerializedName("couponFeed") val couponFeed: NewsPostCoupon? = null
) : Parcelable {

    // Returns the raw value unchanged; it is null when the server omits the field, as that is the
    // default.
    val pinnedDateTime get() = pinnedDateTimeRaw

    // Same value as imageUrl, under a shorter name.
    val url get() = imageUrl

    /** A missing flag reads as not liked. */
    var isLiked: Boolean
        get() = isLikedRaw == true
        set(value) {
            // Writes through to the raw field, so the new state is what Gson serializes and what
            // Parcelize writes: after isLiked = true, isLikedRaw is true instead of null.
            isLikedRaw = value
        }

    /** Set while a like of this post is being sent, so it is not sent twice. */
    @IgnoredOnParcel
    @Transient
    var isLikeBlocked = false
}
