/*
 * Shows one web page from the activity's payload bundle on a toolbar screen with close, refresh,
 * back and forward buttons. onCreate reads the URL and an optional title and finishes at once when
 * the URL is empty. Otherwise it configures the WebView and attaches a WebViewClient whose page
 * callbacks drive the progress bar, the title and the navigation buttons. The isPaused flag, set
 * in onResume and onPause, is state shared with the page-start callback.
 */
package com.evmetor.ui.webview

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.evmetor.base.BaseActivity
import com.evmetor.databinding.ActivityWebViewBinding
import com.evmetor.utils.hide
import com.evmetor.utils.show
import java.net.URL

class WebViewActivity : BaseActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; the binding getter throws if it is used outside
     * that span.
     */
    private var _binding: ActivityWebViewBinding? = null
    private val binding get() = _binding!!

    /**
     * Starts true, so a page start reported before the first onResume does not show the progress
     * bar.
     */
    private var isPaused = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On API 35 and newer the app bar takes the status bar height as its top padding; older
        // versions let the decor view fit the system windows instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.appbarlayout) { appbarView, insets ->
                val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                appbarView.setPadding(
                    appbarView.paddingLeft,
                    statusBars.top,
                    appbarView.paddingRight,
                    appbarView.paddingBottom
                )

                // Consuming the insets stops them from reaching child views, so only the app bar
                // pads itself.
                WindowInsetsCompat.CONSUMED
            }
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, true)
        }

        initActionBar()

        val mBundle = payloadBundle
        // Both keys default to an empty string, so openURL and pageTitle are never null, and an
        // empty URL leads to the finish() at the end.
        val openURL = mBundle.getString("openURL", "")
        val pageTitle = mBundle.getString("title", "")

        // An explicit title wins; when it is empty, onPageFinished fills the title from the loaded
        // page.
        if (pageTitle.isNotEmpty())
            binding.acWebviewTxtTitle.text = pageTitle

        if (openURL.isNotEmpty()) {
            // The subtitle shows the URL after java.net.URL has parsed it, not the raw string.
            val myURL = URL(openURL)
            binding.acWebviewTxtSubtitle.text = myURL.toString()
        }

        if (openURL.isNotEmpty()) {
            binding.acWebviewBtnClose.setOnClickListener {
                finish()
            }
            binding.acWebviewBtnRefresh.setOnClickListener {
                binding.acWebviewVw.reload()
            }
            binding.acWebviewBtnGoForward.setOnClickListener {
                if (binding.acWebviewVw.canGoForward()) {
                    binding.acWebviewVw.goForward()
                }
            }
            binding.acWebviewBtnGoBack.setOnClickListener {
                if (binding.acWebviewVw.canGoBack()) {
                    binding.acWebviewVw.goBack()
                }
            }

            binding.acWebviewVw.settings.javaScriptEnabled = true
            binding.acWebviewVw.settings.javaScriptCanOpenWindowsAutomatically = true
            binding.acWebviewVw.settings.builtInZoomControls = true
            binding.acWebviewVw.settings.displayZoomControls = true
            binding.acWebviewVw.setBackgroundColor(Color.TRANSPARENT)
            binding.acWebviewVw.setLayerType(View.LAYER_TYPE_NONE, null)
            binding.acWebviewVw.loadUrl(openURL)

            // The callbacks capture pageTitle and read isPaused when they run, not when the client
            // is created.
            binding.acWebviewVw.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                    if (!isPaused)
                        binding.progressBarWrapper.progressBar.show()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    if (!isFinishing)
                        binding.progressBarWrapper.progressBar.hide()

                    if (pageTitle.isEmpty())
                        binding.acWebviewTxtTitle.text = view?.title

                    // Forward is disabled here whenever back history exists, and the next check
                    // enables it again if forward history exists. For example, after visiting A,
                    // then B, then pressing back to A, canGoBack is false and canGoForward is
                    // true, so back is dimmed to 0.2 and forward is enabled at full alpha.
                    if (binding.acWebviewVw.canGoBack()) {
                        binding.acWebviewBtnGoBack.show()
                        binding.acWebviewBtnGoBack.isEnabled = true
                        binding.acWebviewBtnGoBack.alpha = 1f

                        binding.acWebviewBtnGoForward.show()
                        binding.acWebviewBtnGoForward.isEnabled = false
                        binding.acWebviewBtnGoForward.alpha = 0.2f
                    } else {
                        binding.acWebviewBtnGoBack.isEnabled = false
                        binding.acWebviewBtnGoBack.alpha = 0.2f
                    }

                    if (binding.acWebviewVw.canGoForward()) {
                        binding.acWebviewBtnGoForward.isEnabled = true
                        binding.acWebviewBtnGoForward.alpha = 1f
                    } else {
                        binding.acWebviewBtnGoForward.isEnabled = false
                        binding.acWebviewBtnGoForward.alpha = 0.2f
                    }
                }
            }
        } else
            finish()
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(false)
            it.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed before _binding is cleared because the binding getter throws
        // once it is null.
        binding.acWebviewVw.destroy()
        _binding = null
    }

    override fun onResume() {
        // Marks the screen as resumed so that later page starts show the progress bar.
        isPaused = false
        super.onResume()
    }

    override fun onPause() {
        isPaused = true
        super.onPause()
    }
}
