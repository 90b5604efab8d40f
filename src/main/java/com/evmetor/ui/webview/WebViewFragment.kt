/*
 * Shows a web page inside a fragment whose URL and title come from the arguments bundle that
 * newInstance builds. onViewCreated sets the title, configures and loads the WebView, and hides
 * the progress bar when a page finishes. Nothing loads when there are no arguments. The
 * hasBeenPaused flag is set in onPause and kept across view recreation, so the progress bar
 * appears on load only for a view created before the first pause.
 */
package com.evmetor.ui.webview

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evmetor.base.BaseFragment
import com.evmetor.databinding.FragmentWebViewBinding
import com.evmetor.utils.hide
import com.evmetor.utils.show
import java.net.URL

class WebViewFragment : BaseFragment() {

    private var _binding: FragmentWebViewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the getter throws outside that span.
     */
    private val binding: FragmentWebViewBinding get() = _binding!!

    /**
     * Held on the fragment rather than on the view, so it stays true when the view is rebuilt.
     */
    private var hasBeenPaused = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The keys read here must match the ones newInstance writes.
        arguments?.let { args ->
            val requestURL = args.getString("requestURL")
            val pageTitle = args.getString("mPageTitle")

            binding.frGeneralTitle.frGeneralTitleText.text = pageTitle

            if (!hasBeenPaused)
                binding.progressBarWrapper.progressBar.show()

            // Uses cached resources even when they are stale and goes to the network only when
            // nothing is cached.
            binding.acWebviewVw.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            binding.acWebviewVw.settings.javaScriptEnabled = true
            binding.acWebviewVw.settings.javaScriptCanOpenWindowsAutomatically = true
            binding.acWebviewVw.settings.builtInZoomControls = true
            binding.acWebviewVw.settings.displayZoomControls = true
            binding.acWebviewVw.setBackgroundColor(Color.TRANSPARENT)
            binding.acWebviewVw.setLayerType(View.LAYER_TYPE_NONE, null)
            // The string is parsed by java.net.URL before it is loaded.
            binding.acWebviewVw.loadUrl(URL(requestURL).toString())
            binding.acWebviewVw.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Runs after every finished page, including pages where the spinner was never
                    // shown.
                    binding.progressBarWrapper.progressBar.hide()
                }
            }
        }
    }

    override fun onPause() {
        hasBeenPaused = true
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment no longer holds the destroyed view hierarchy.
        _binding = null
    }

    companion object {
        fun newInstance(requestURL: String, pageTitle: String): WebViewFragment {
            val bundle = Bundle().apply {
                putString("requestURL", requestURL)
                putString("mPageTitle", pageTitle)
            }
            return WebViewFragment().apply {
                arguments = bundle
            }
        }
    }

}
