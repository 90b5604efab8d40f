package com.evmetor.ui.preroll

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evmetor.base.BaseActivity
import com.evmetor.databinding.ActivityPrerollBinding
import com.evmetor.utils.KEY_PRE_ROLL_DATA
import com.evmetor.utils.hide
import com.evmetor.utils.makeDeepLink
import com.evmetor.utils.show

class ActivityPreroll : BaseActivity() {

    private var _binding: ActivityPrerollBinding? = null

    /**
     * Throws once onDestroy has cleared _binding, so it is only valid between onCreate and
     * onDestroy.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPrerollBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val bundle = payloadBundle
        binding.progressBarWrapper.progressBar.show()

        val url = bundle.getString("URL", "")
        val isClosable = bundle.getBoolean("isClosable", false)

        binding.acPrerollVw.apply {
            settings.javaScriptEnabled = true
            setBackgroundColor(Color.TRANSPARENT)
            setLayerType(View.LAYER_TYPE_NONE, null)
            loadUrl(url)
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // The block yields true whenever an authority exists, so super is consulted
                    // only when the request, its URL or its authority is null.
                    return if (request?.url?.authority?.let { authority ->
                        when (authority) {
                            "www.station.example" -> {
                                request.url?.toString()?.let(::makeDeepLink)?.also { deepLinkData ->
                                    setResult(RESULT_OK, Intent().apply {
                                        putExtra(KEY_PRE_ROLL_DATA, deepLinkData)
                                    })
                                }
                                ?: run {
                                    setResult(RESULT_CANCELED)
                                }
                            }
                            else -> {
                                openWebView(request.url.toString())
                                setResult(RESULT_CANCELED)
                            }
                        }
                        // Reached by both branches, so any navigation with an authority ends this
                        // screen.
                        finish()
                        true
                    } == true) {
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    binding.progressBarWrapper.progressBar.hide()
                }
            }
        }

        // A missing "isClosable" key reads as false, which hides the close button and leaves only
        // a link to leave.
        if (isClosable) {
            binding.acPrerollBtnClose.setOnClickListener {
                finish()
            }
            binding.acPrerollBtnClose.show()
        } else {
            binding.acPrerollBtnClose.hide()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs before _binding is cleared, because the binding getter throws afterwards.
        binding.acPrerollVw.destroy()
        _binding = null
    }
}
