package com.evmetor.base

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.evmetor.R
import com.evmetor.data.network.response.base.Image
import com.evmetor.utils.getImageWithSize

/**
 * The toolbar logo is both placeholder and error image, so a slow or failed load still shows it.
 */
private fun getRequestOptions(scyleType: Int): BaseRequestOptions<*> =
    RequestOptions().placeholder(R.drawable.ic_toolbar_logo).error(R.drawable.ic_toolbar_logo)
        .apply {
            when (scyleType) {
                1 -> fitCenter()
                0 -> centerCrop()
                2 -> centerInside()
                else -> {}
            }
        }

internal fun prepareImage(
    image: Image,
    w: Int,
    h: Int,
    iv: ImageView,
    imageLoader: RequestManager,
    scyleType: Int
) {
    // Asks getImageWithSize for a w-by-h variant, then loads it into iv with the options for
    // scyleType.
    imageLoader.load(image.getImageWithSize(w, h)).apply(getRequestOptions(scyleType)).into(iv)
}
