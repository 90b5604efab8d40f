/*
 * Shows one content-category item passed in as a parcelable payload: the meta title, the item
 * name, optional HTML text in a WebView, and a cover image fitted into a 16:9 box that is 40 dp
 * narrower than the screen. newInstance stores the payload in the arguments bundle, and
 * onViewCreated reads it back and fills the views through the view binding. That binding exists
 * only between onCreateView and onDestroyView. On API N and up, link taps inside the WebView are
 * passed to mActivity.openWebView instead of being loaded in place.
 */
package com.evmetor.ui.content_categories

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import com.evmetor.base.BaseFragment
import com.evmetor.data.network.response.content_categories.view.ContentCategoriesViewResponse
import com.evmetor.databinding.FragmentContentCategoriesViewBinding
import com.evmetor.utils.getMimeType
import com.evmetor.utils.show
import com.evmetor.utils.toPx

class ContentCategoriesViewFragment : BaseFragment() {

    private var _binding: FragmentContentCategoriesViewBinding? = null
    /**
     * Throws if read while _binding is null, which is before onCreateView and after onDestroyView.
     */
    private val binding: FragmentContentCategoriesViewBinding get() = _binding!!

    /**
     * Turns the screen width into dp, takes 40 off, truncates it and passes the result to toPx.
     * For example, 1080 px at density 2.75 is 392.72 dp, minus 40 is 352.72, truncated to 352. It
     * is lazy, so it is worked out once, on first read, and it needs mActivity to be available by
     * then.
     */
    private val imageContainerWidth by lazy {
        val displayMetrics = mActivity.displayMetrics
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        val padding = 40
        val width = (dpWidth - padding).toInt()
        width.toPx(mActivity)
    }
    /**
     * Reading this also forces imageContainerWidth, so the height always follows the width that is
     * actually in use.
     */
    private val imageContainerHeight by lazy {
        val heightRatio = 9
        val widthRatio = 16
        // Divided as a Double, so ceil rounds a part pixel up: 970 * 9 / 16 = 545.625 gives 546.
        Math.ceil(imageContainerWidth * heightRatio / widthRatio.toDouble()).toInt()
    }

    companion object {
        /**
         * The key "args" must match the key that onViewCreated reads.
         */
        fun newInstance(payload: ContentCategoriesViewResponse): ContentCategoriesViewFragment {
            val bundle = Bundle().apply {
                putParcelable("args", payload)
            }
            return ContentCategoriesViewFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentContentCategoriesViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * If the arguments or the payload are missing, nothing is bound. A null meta or null data
     * skips only its own section.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bundle is kept, so a recreated view binds the payload again.
        arguments?.let { args ->
            val payload = args.getParcelable<ContentCategoriesViewResponse>("args")
            if (payload != null) {
                payload.meta?.apply {
                    binding.frGeneralTitle.frGeneralTitleText.text = title.toString()
                }
                payload.data?.apply {
                    binding.frContentCategoriesContentTitle.text = name.toString()

                    // The WebView is shown and loaded only when text is non-null. Otherwise it
                    // keeps the visibility set in the layout.
                    text?.let {
                        binding.frContentCategoriesContentExtraWebview.show()
                        // JavaScript is enabled so that scripts inside the supplied HTML run.
                        binding.frContentCategoriesContentExtraWebview.settings.javaScriptEnabled =
                            true
                        // A transparent background lets the layout behind show through the page.
                        binding.frContentCategoriesContentExtraWebview.setBackgroundColor(Color.TRANSPARENT)
                        binding.frContentCategoriesContentExtraWebview.setLayerType(
                            View.LAYER_TYPE_NONE,
                            null
                        )

                        // The font URL is relative, so it resolves against the base URL passed to
                        // loadDataWithBaseURL below.
                        val head =
                            "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0,'><meta charset=\"UTF-8\"><style>@font-face{font-family:'futuralRegular';src:url('font/futural.ttf')} body {  font-family:'futuralRegular';margin:0;padding:0;line-height:1.5em;color : #000;font-size:0.9em;}a{text-decoration:none;}</style>"

                        val close = ("</head>")
                        val html = "$head$close"

                        val bodyCardOpen = "<body><div>"
                        val bodyCardClose = "</div></body>"

                        // The item text is inserted as raw HTML, without escaping, inside a single
                        // div between the fixed head and the closing tags.
                        val page = html +
                                bodyCardOpen +
                                "$it" +
                                bodyCardClose +
                                "</html>"

                        binding.frContentCategoriesContentExtraWebview.loadDataWithBaseURL(
                            "file:///android_res/",
                            page,
                            getMimeType(),
                            "utf-8",
                            null
                        )

                        binding.frContentCategoriesContentExtraWebview.webViewClient =
                            @Suppress("DEPRECATION")
                            object :
                                WebViewClient() {
                                // A request that has a URL is handed to mActivity.openWebView, and
                                // returning true stops the WebView from navigating itself. A null
                                // request or URL returns false, which leaves the load to the
                                // WebView.
                                @RequiresApi(Build.VERSION_CODES.N)
                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    webRequest: WebResourceRequest?
                                ): Boolean {
                                    webRequest?.url?.let { url ->
                                        mActivity.openWebView(url.toString())
                                        return true
                                    }
                                    return false
                                }

                                // This older overload returns true for every URL, so no navigation
                                // goes through this path.
                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    url: String?
                                ): Boolean {
                                    return true
                                }
                            }
                    }

                    // Show exact size to the dp
                    // The cover and its container both take the computed 16:9 size.
                    binding.rowHorizontalItemIvCover.layoutParams.width = imageContainerWidth
                    binding.rowHorizontalItemIvCover.layoutParams.height =
                        imageContainerHeight

                    // Adjust image viewer resize
                    binding.imageContainer.layoutParams.width =
                        binding.rowHorizontalItemIvCover.layoutParams.width
                    binding.imageContainer.layoutParams.height =
                        binding.rowHorizontalItemIvCover.layoutParams.height

                    // Runs after the layout params are set, so the image loads into a view that
                    // already has its final size.
                    imageProvider.setImage(
                        image,
                        400,
                        400,
                        binding.rowHorizontalItemIvCover
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super, so no reference to the destroyed view hierarchy stays in the
        // fragment.
        _binding = null
    }
}
