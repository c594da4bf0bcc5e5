/*
 * Owner shortcuts for likes. ownerId returns -1 without an owner; the name and image stay
 * nullable.
 */
package com.ralvevex.app13401.util.extension.model.feed

import com.ralvevex.app13401.model.account.OwnerType
import com.ralvevex.app13401.model.feed.LikeModel

val LikeModel.isClient: Boolean
    get() = ownerType == OwnerType.CLIENT

fun LikeModel.ownerId()= owner?.id ?: -1

fun LikeModel.ownerName() = owner?.userName

fun LikeModel.ownerImageName() = owner?.imageName
