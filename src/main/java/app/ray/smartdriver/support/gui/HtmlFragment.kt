/*
 * Shows an HTML file from the app's assets in a WebView, with a toolbar title and a progress bar.
 * onCreate reads the title and file name from the arguments, and onCreateView sets up the WebView
 * clients. It then either loads the asset URL or restores a WebView state kept in the companion's
 * savedState. That state is shared by every instance: HtmlActivity clears it through
 * saveState(null), and onViewStateRestored sets it, so it must be null whenever a page should load
 * fresh.
 */
package app.ray.smartdriver.support.gui

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.core.HtmlFragmentBinding
import app.core.Logger2
import app.core.StatefulFragment

class HtmlFragment : StatefulFragment() {
    private var title: String? = null
    private var fileName: String? = null
    private var binding: HtmlFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            title = args.getString(titleKey)
            fileName = args.getString(fileNameKey)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HtmlFragmentBinding.inflate(inflater, container, false)
        // The host must be HtmlActivity, because this fragment installs its own toolbar as that
        // activity's action bar.
        val activity = activity as HtmlActivity
        activity.setSupportActionBar(requireBinding().toolbar)
        val actionBar = activity.supportActionBar
        actionBar!!.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayShowTitleEnabled(true)
        requireBinding().title.text = title
        val webSettings = requireBinding().webView.getSettings()
        webSettings.setJavaScriptEnabled(true)
        webSettings.setDefaultTextEncodingName("utf-8")
        requireBinding().webView.getSettings().setAllowFileAccessFromFileURLs(true)
        requireBinding().webView.setWebViewClient(object : WebViewClient() {
            var hasError = false

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A mailto link opens a chooser for an email app and returns true, so the WebView
                // does not navigate; other schemes get the default handling.
                return if ("mailto" == request?.url?.scheme) {
                    val emailIntent = Intent(Intent.ACTION_SENDTO, request!!.url)
                    requireActivity().startActivity(Intent.createChooser(emailIntent, ""))
                    true
                } else super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageFinished(view: WebView, url: String) {
                Logger2.debug("WebView", "Content height " + view.getContentHeight())
                // binding is null once the view is destroyed, so the safe calls cover callbacks
                // that arrive after that.
                binding?.progress?.setVisibility(View.GONE)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding?.progress?.setVisibility(View.VISIBLE)
            }

            // Anchored local pages may fail to load; retry without the fragment part
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                val sharpPosition = failingUrl.indexOf('#')
                if (sharpPosition > 0) {
                    hasError = true
                    val newUrl = failingUrl.substring(0, sharpPosition)
                    view.loadUrl(newUrl)
                }
            }
        })
        requireBinding().webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                super.onProgressChanged(view, progress)
                // Values below 100 move the bar, and onPageFinished hides the bar when loading
                // completes.
                if (progress < 100) {
                    binding?.progress?.setProgress(progress)
                }
            }
        })
        // Restoring consumes the shared bundle, so the next view creation loads the URL again
        // unless onViewStateRestored has stored a new one.
        if (savedState == null) {
            requireBinding().webView.loadUrl(url)
        } else {
            requireBinding().webView.restoreState(savedState!!)
            savedState = null
        }
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This runs after onCreateView, so the bundle serves the next view creation, not the
        // current one.
        savedState = savedInstanceState
    }

    private fun requireBinding(): HtmlFragmentBinding {
        return binding!!
    }

    private val url: String
        get() = "file:///android_asset/html/${fileName!!}"

    companion object {
        private var titleKey = "title"
        private var fileNameKey = "fileName"
        private var savedState: Bundle? = null

        fun saveState(stateBundle: Bundle?) {
            savedState = stateBundle
        }
    }
}
