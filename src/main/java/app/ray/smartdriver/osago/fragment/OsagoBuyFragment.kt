/*
 * Shows the insurer's payment page for the chosen offer in a WebView and reports how the user uses
 * it to analytics. The URL comes from the navigation args and is forced to https before loading. A
 * Firebase trace and a start time measure the load until the first finished page, which also sets
 * loadedTime. The back handler and onPause read secondsOnPage. System back and the toolbar arrow
 * share one callback, which pops the back stack and shows a toast with the form summary.
 */
package app.ray.smartdriver.osago.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.FragmentOsagoBuyBinding
import app.core.Logger2
import app.core.OsagoBuyFragmentArgs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.perf.FirebasePerformance
import org.joda.time.DateTime
import org.joda.time.Duration
import ray.radardetector.R

class OsagoBuyFragment : Fragment(R.layout.fragment_osago_buy) {
    /**
     * Supplies the offer (with payUrl) and the insurer; secureUrl re-reads it on every access.
     */
    val navArgsLazy: OsagoBuyFragmentArgs by navArgs()
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentOsagoBuyBinding? = null
    val binding: FragmentOsagoBuyBinding
        get() = _binding!!
    /** The activity's form model (OsagoActivity.viewModel). */
    val viewModel : OsagoViewModel by activityViewModels()

    /**
     * Stays null until a page finishes loading, so secondsOnPage reports 0 if the user leaves
     * before the page appears.
     */
    internal var loadedTime : DateTime? = null

    companion object

    // Payment pages are always opened over https
    val secureUrl : String
        get() {
            val url = navArgsLazy.offer.payUrl!!
            val useUrl : String = if (url.startsWith("http://")) {
                url.replace("http://", "https://")
            } else {
                url
            }
            return useUrl
        }

    val secondsOnPage : Long
        get() {
            // Whole seconds, truncated: a page loaded 90.7 s ago gives 90.
            return if (loadedTime == null) 0 else Duration(loadedTime, DateTime.now()).standardSeconds
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Captured before super, so the back callback and WebViewClient closures keep using this
        // instance rather than the getter.
        val binding = this.binding
        super.onActivityCreated(savedInstanceState)
        binding.title.text = navArgsLazy.insurer.name

        // Enabled from creation, so it intercepts system back for as long as the view lifecycle
        // keeps it registered.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback is also invoked from the toolbar, so it can run after detach.
                // findNavController and requireActivity would throw then.
                if (!isAdded) {
                    return
                }
                findNavController().popBackStack()
                AnalyticsHelper.trackBackFromBuy(navArgsLazy.offer, secureUrl, navArgsLazy.insurer, secondsOnPage)

                // The same text goes to the Snackbar and the Toast, built from the activity-scoped
                // form's summary.
                val text = getString(R.string.OsagoBuyToast, viewModel.form.summary())
                val container = requireActivity().findViewById<View>(android.R.id.content) as? ViewGroup
                val rootView = container?.getChildAt(0)!!
                Snackbar.make(rootView, text, Snackbar.LENGTH_LONG)
                Toast.makeText(requireActivity(), text, Toast.LENGTH_LONG).show()
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            callback.handleOnBackPressed()
        }

        // Tied to viewLifecycleOwner, so the dispatcher drops the callback when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // The start time and trace begin before loadUrl, so the reported duration covers setup
        // through onPageFinished.
        val started = DateTime.now()
        val trace = FirebasePerformance.startTrace("osago_buy_load")
        trace.putAttribute("title", navArgsLazy.insurer.name ?: "")
        trace.putAttribute("url", secureUrl)

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Logger2.debug("WebActivity", "page finished $url")
                // Each finished page, including a redirect, resets loadedTime. For example, a
                // finish 2350 ms after started reports a duration of 2350.
                if (activity != null) {
                    binding.webView.visibility = View.VISIBLE
                    binding.progress.visibility = View.GONE
                    trace.stop()
                    val end = DateTime.now()
                    val duration = Duration(started, end).millis
                    AnalyticsHelper.trackPageLoaded(navArgsLazy.offer, secureUrl, navArgsLazy.insurer, duration)
                    loadedTime = DateTime.now()
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logger2.debug("WebActivity", "page started $url")
            }
        }

        // Set before loadUrl so the first page already runs with JavaScript and may open windows.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView.loadUrl(secureUrl)

        AnalyticsHelper.trackBuyOpen(requireContext(), navArgsLazy.offer, secureUrl, navArgsLazy.insurer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOsagoBuyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()

        // Runs on every pause, including when the app is backgrounded, so a leave can be reported
        // more than once per visit.
        AnalyticsHelper.trackBuyLeave(navArgsLazy.offer, secureUrl, navArgsLazy.insurer, secondsOnPage)
    }
}
