/*
 * Loads server images into ImageViews through Glide, requesting a URL sized to the given width and
 * height. setImage builds that URL with getImageWithSize and applies the options from
 * getRequestOptions, which set the placeholder, error image and scaling transform.
 */
package com.evmetor.base

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.evmetor.R
import com.evmetor.data.network.response.base.Image
import com.evmetor.utils.getImageWithSize

class ImageProvider(private val mCtx: Context) {

    /**
     * Created on first use, so the Glide request manager is bound to mCtx only once an image is
     * actually loaded.
     */
    private val imageLoader by lazy { Glide.with(mCtx) }

    fun setImage(
        image: Image?,
        width: Int,
        height: Int,
        iv: ImageView,
        placeHolderImage: Int = R.drawable.ic_place_holder,
        scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    ) {
        // A null image or null prefix loads nothing and leaves the view's current drawable in
        // place.
        if (image != null) {
            if (image.prefix != null) {
                val url = image.getImageWithSize(width, height)
                imageLoader.load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(getRequestOptions(scaleType, placeHolderImage))
                    .into(iv)
            }
        }
    }

    private fun getRequestOptions(scaleType: ImageView.ScaleType, placeHolderImage: Int): BaseRequestOptions<*> {
        val requestOptions = RequestOptions()
            .placeholder(placeHolderImage)
            .error(placeHolderImage)

        // Only these three scale types set a Glide transform on requestOptions; any other, such as
        // FIT_XY, adds none.
        when (scaleType) {
            ImageView.ScaleType.CENTER_CROP -> requestOptions.centerCrop()
            ImageView.ScaleType.FIT_CENTER -> requestOptions.fitCenter()
            ImageView.ScaleType.CENTER_INSIDE -> requestOptions.centerInside()
            else -> { }
        }
        return requestOptions
    }
}
