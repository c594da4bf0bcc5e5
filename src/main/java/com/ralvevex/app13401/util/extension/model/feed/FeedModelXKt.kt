/*
 * Derived values for feed models: shortcuts to attachments and the owner, a description chosen by
 * remote view type, a mapping to local view-type ids, and a copy. type() applies a fixed
 * precedence: the logged-in gate first, then the remote view type, then the attachments.
 */
package com.ralvevex.app13401.util.extension.model.feed

import com.ralvevex.app13401.model.account.OwnerType
import com.ralvevex.app13401.model.feed.FeedModel
import com.ralvevex.app13401.model.file.ServerAttachmentType
import com.ralvevex.app13401.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13401.util.extension.notNullNorEmpty
import com.ralvevex.app13401.util.extension.takeIfNotNullNorEmpty

/**
 * Local ids returned by type(). They overlap numerically with RemoteFeedViewType codes but mean
 * different things.
 */
internal const val TYPE_TEXT_ONLY = 0
internal const val TYPE_IMAGE = 1
internal const val TYPE_VIDEO = 2
internal const val TYPE_MULTIPLE = 3
internal const val TYPE_PRODUCT_IMAGE = 4
internal const val TYPE_PRODUCT_VIDEO = 5
internal const val TYPE_POST_UNAVAILABLE = 6
internal const val TYPE_YOUTUBE = 7
internal const val TYPE_BOOKING = 8
internal const val TYPE_EVENT = 9
internal const val TYPE_COUPON = 10
internal const val TYPE_YOUKU = 11

/**
 * True only when there is exactly one attachment and it is a video. A null or empty list gives
 * false.
 */
fun FeedModel.isSingleVideo() = attachments.takeIfNotNullNorEmpty()
    ?.singleOrNull()
    ?.type == ServerAttachmentType.VIDEO

val FeedModel.isClient get() = ownerType == OwnerType.CLIENT

val FeedModel.firstAttachment get() = attachments?.firstOrNull()

fun FeedModel.firstThumbnail() = firstAttachment?.thumbnail

fun FeedModel.firstFileName() = firstAttachment?.fileName

fun FeedModel.firstMediaSize() = firstAttachment?.mediaSize

fun FeedModel.userId() = feedOwner?.id

/**
 * Falls back to "Unknown" when the owner is missing or the name is empty.
 */
fun FeedModel.userName() = feedOwner?.userName.takeIfNotNullNorEmpty() ?: "Unknown"

fun FeedModel.userImageName() = feedOwner?.imageName.takeIfNotNullNorEmpty()

/**
 * Reads the description from the nested model that matches the view type. A missing nested model
 * gives an empty string, never null.
 */
fun FeedModel.descriptionByType() = when (feedViewType) {
    RemoteFeedViewType.EVENT -> eventModel?.description
    RemoteFeedViewType.PRODUCT -> productModel?.descriptions?.firstOrNull()?.text
    RemoteFeedViewType.BOOKING -> booking?.description
    RemoteFeedViewType.COUPON -> couponFeed?.description
    else -> description
}.orEmpty()

fun FeedModel.type(isUserLogged: Boolean): Int = when {
    // Checked first, so a logged-out user gets TYPE_POST_UNAVAILABLE even for restricted coupon,
    // event or product posts.
    isOnlyForLoggedUsers && !isUserLogged -> TYPE_POST_UNAVAILABLE
    feedViewType == RemoteFeedViewType.COUPON -> TYPE_COUPON
    feedViewType == RemoteFeedViewType.BOOKING -> TYPE_BOOKING
    feedViewType == RemoteFeedViewType.EVENT -> TYPE_EVENT
    feedViewType == RemoteFeedViewType.PRODUCT -> {
        // Product posts must carry productModel; otherwise !! throws NullPointerException.
        val productModel = productModel!!

        when {
            // Only the first product file decides the type. With no files, the post falls back to
            // TYPE_PRODUCT_IMAGE.
            !productModel.files.isEmptyOrNullCollection() -> when (productModel.files.first().type) {
                ServerAttachmentType.VIDEO -> TYPE_PRODUCT_VIDEO
                else -> TYPE_PRODUCT_IMAGE
            }
            else -> TYPE_PRODUCT_IMAGE
        }
    }
    else -> when {
        // Example: two attachments give TYPE_MULTIPLE whatever their types. A single YouTube
        // attachment gives TYPE_YOUTUBE.
        attachments.notNullNorEmpty() && attachments!!.size > 1 -> TYPE_MULTIPLE
        attachments.notNullNorEmpty() -> when (attachments!!.first().type) {
            ServerAttachmentType.VIDEO -> TYPE_VIDEO
            ServerAttachmentType.YOUTUBE -> TYPE_YOUTUBE
            ServerAttachmentType.YOUKU -> TYPE_YOUKU
            else -> TYPE_IMAGE
        }
        else -> TYPE_TEXT_ONLY
    }
}

/** Copies every constructor field; client-only state such as isLikeBlocked starts fresh. */
fun FeedModel.clone(): FeedModel {
    return FeedModel(
        feedViewType = feedViewType,
        createdOn = createdOn,
        isOnlyForLoggedUsers = isOnlyForLoggedUsers,
        isWithTitle = isWithTitle,
        title = title,
        visibilityType = visibilityType,
        pinnedDateTimeRaw = pinnedDateTime,
        imageName = imageName,
        videoName = videoName,
        imageUrl = url,
        description = description,
        location = location,
        id = id,
        ownerType = ownerType,
        isFixed = isFixed,
        feedOwner = feedOwner,
        isLikedRaw = isLiked,
        likesCount = likesCount,
        commentsCount = commentsCount,
        amountOfReports = amountOfReports,
        openGraph = openGraph,
        attachments = attachments,
        eventModel = eventModel,
        productModel = productModel,
        booking = booking,
        couponFeed = couponFeed,
    )
}
