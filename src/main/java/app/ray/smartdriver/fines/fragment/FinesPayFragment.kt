/*
 * Shows a fine's payment page in a WebView, using the navigation arguments, and keeps the page
 * hidden behind a progress bar until a load finishes. Each finished page stops a performance trace
 * and reports its load time. It also records when the page became visible and matches the URL
 * against remotely configured step patterns to report payment steps. The back button and the
 * toolbar's navigation button share one callback that pops the back stack. On pause, the fragment
 * reports the seconds spent since the latest finished load.
 */
package app.ray.smartdriver.fines.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.FinesPayArgs
import app.core.Logger2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.proxy.GoogleProxy
import com.google.firebase.perf.FirebasePerformance
import org.joda.time.DateTime
import org.joda.time.Duration
import org.json.JSONObject
import ray.radardetector.R
import ray.radardetector.databinding.FragmentFinesPayBinding

class FinesPayFragment : Fragment(R.layout.fragment_fines_pay) {

    private var _binding: FragmentFinesPayBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView, and throws outside that window, so the
     * WebView callbacks below use _binding with safe calls instead.
     */
    private val binding get() = _binding!!
    val args: FinesPayArgs by navArgs()

    /**
     * Overwritten on every finished page load, so secondsOnPage counts from the latest page rather
     * than from when the fragment opened.
     */
    internal var loadedTime: DateTime? = null

    val secondsOnPage: Long
        get() {
            // Zero until a page has finished loading; for example, a page loaded at 10:00:00 and
            // paused at 10:00:45 gives 45.
            return loadedTime?.let { Duration(it, DateTime.now()).standardSeconds } ?: 0L
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFinesPayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The isAdded check keeps findNavController from being called on a fragment that is no
        // longer attached.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isAdded) {
                    findNavController().popBackStack()
                }
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            callback.handleOnBackPressed()
        }

        // Bound to viewLifecycleOwner so the dispatcher drops the callback when this view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // Captured once, so the load duration reported for any later page is still measured from
        // this moment, not from that page's own start.
        val start = DateTime.now()

        val loadTrace = FirebasePerformance.startTrace("fines_buy_load")

        binding.webView.isInvisible = true
        binding.progressBar.isVisible = true

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logger2.debug("PayWebView", "page started $url")
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                Logger2.debug("PayWebView", "page finished $url")

                // Skips the UI updates and analytics when the fragment is no longer attached to an
                // activity.
                activity?.let { act ->

                    _binding?.webView?.isVisible = true
                    _binding?.progressBar?.isVisible = false

                    loadTrace.stop()

                    val end = DateTime.now()
                    val loadDuration = Duration(start, end).millis
                    AnalyticsHelper.trackPageLoaded(url, loadDuration)
                    loadedTime = DateTime.now()

                    // Maps step names to URL patterns; every matching step is reported
                    val stepsStr = GoogleProxy.getInstance().getStringValue("fines_pay_steps")
                    val steps = JSONObject(stepsStr)
                    val iter = steps.keys()
                    // Each value is used as a regex searched anywhere in the URL, and keys are not
                    // exclusive, so one URL can report several steps; for example, a pattern
                    // "success" matches a URL ending in "/payment/success".
                    while (iter.hasNext()) {
                        val key = iter.next() as String
                        val urlPattern = steps.get(key).toString()
                        val regex = Regex(urlPattern)
                        if (regex.containsMatchIn(url)) {
                            AnalyticsHelper.trackPaymentStep(act.applicationContext, key, args.fine, null, args.from)
                        }
                    }

                }
            }
        }

        binding.webView.webChromeClient = ConsoleWebChromeClient()

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true

        // Loading starts in this coroutine after both clients are attached, so the first page's
        // start and finish events reach them.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            binding.webView.loadUrl(args.fine.paymentUrl)
        }

        AnalyticsHelper.trackPayOpened(args.from)
    }

    override fun onPause() {
        super.onPause()
        // Reports the time since the latest finished load, or 0 if no page has finished yet.
        AnalyticsHelper.trackPayTime(secondsOnPage)
    }

    class ConsoleWebChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            // Logs each JavaScript console message from the page under the same tag as the page
            // events.
            Logger2.debug("PayWebView", consoleMessage!!.message())
            return super.onConsoleMessage(consoleMessage)
        }
    }

    companion object


}
