package com.evmetor.base

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.evmetor.R
import com.evmetor.data.network.response.base.Image
import com.evmetor.utils.CENTER_CROP
import com.evmetor.utils.CENTER_INSIDE
import com.evmetor.utils.FIT_CENTER
import com.evmetor.utils.getImageWithSize

/**
 * The toolbar logo is both placeholder and error image, so a slow or failed load still shows it.
 */
private fun getRequestOptions(scaleType: Int): BaseRequestOptions<*> =
    RequestOptions().placeholder(R.drawable.ic_toolbar_logo).error(R.drawable.ic_toolbar_logo)
        .apply {
            when (scaleType) {
                FIT_CENTER -> fitCenter()
                CENTER_CROP -> centerCrop()
                CENTER_INSIDE -> centerInside()
                else -> {}
            }
        }

internal fun prepareImage(
    image: Image?,
    w: Int,
    h: Int,
    iv: ImageView,
    imageLoader: RequestManager,
    scaleType: Int
) {
    // Asks getImageWithSize for a w-by-h variant, then loads it into iv with the options for
    // scaleType.
    imageLoader.load(image.getImageWithSize(w, h)).apply(getRequestOptions(scaleType)).into(iv)
}

/**
 * Base of the app's adapters: the activity, Glide and the inflater of the context it is built
 * with, which must be a BaseActivity.
 */
abstract class BaseAdapter(ctx: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BaseAdapterActions {
    override val mActivityContext: BaseActivity = ctx as BaseActivity
    override val imageLoader: RequestManager = Glide.with(ctx)
    override val inflater: LayoutInflater = LayoutInflater.from(ctx)

    override fun setImage(image: Image?, width: Int, height: Int, iv: ImageView, scaleType: Int) =
        prepareImage(image, width, height, iv, imageLoader, scaleType)
}
