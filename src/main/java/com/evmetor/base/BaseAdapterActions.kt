package com.evmetor.base

import android.view.LayoutInflater
import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.evmetor.data.network.response.base.Image
import com.evmetor.utils.CENTER_CROP

interface BaseAdapterActions {
    val mActivityContext: BaseActivity
    val imageLoader: RequestManager
    val inflater: LayoutInflater

    /**
     * scaleType selects scaling: 0 (default) centre-crop, 1 fit-centre, 2 centre-inside. Any other
     * value sets no scale option.
     */
    fun setImage(image: Image?, width: Int, height: Int, iv: ImageView, scaleType: Int = CENTER_CROP)

}
