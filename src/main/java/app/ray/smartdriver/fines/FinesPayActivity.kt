/*
 * Shows the payment page of a fine in a WebView and records the payment flow in analytics.
 * onCreate reads the fine and its source from the intent, hides the WebView behind a progress bar
 * and starts a load trace. PayWebViewClient then writes page timings into this activity's two time
 * fields. On each finished page it tests the URL against remotely configured step patterns, and a
 * matching success step marks the fine's payment as in process. onPause reports the seconds
 * elapsed since the first page finished.
 */
package app.ray.smartdriver.fines

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fines.model.Fine
import app.ray.smartdriver.fines.model.PaymentStatus
import app.ray.smartdriver.proxy.GoogleProxy
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import app.core.AppContainer
import ray.radardetector.databinding.FragmentFinesPayBinding
import app.core.Logger2
import org.joda.time.DateTime
import org.joda.time.Duration
import org.json.JSONObject
import ray.radardetector.R

class FinesPayActivity : AppCompatActivity(R.layout.fragment_fines_pay) {

	companion object {
		/**
		 * Matched exactly against the keys of the remote step JSON, so the key for the success
		 * step must be spelled the same way.
		 */
		val paymentSuccessfulStep: String
			get() = "Успешная оплата"
	}

	lateinit var binding: FragmentFinesPayBinding
	/**
	 * Stays null until the first onPageFinished sets it, so later pages do not reset it.
	 */
	internal var firstPageLoadedTime: DateTime? = null
	/**
	 * Starts at construction time so it is never uninitialised, and onPageStarted overwrites it
	 * for each page.
	 */
	internal var currentPageStartLoadingTime: DateTime = DateTime.now()

	/**
	 * Whole seconds are truncated, so a first page that finished 90.7 s ago gives 90. Gives 0 when
	 * no page has finished yet.
	 */
	private fun getSecondsOnPage(): Long =
		firstPageLoadedTime?.let { Duration(it, DateTime.now()).standardSeconds } ?: 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = FragmentFinesPayBinding.inflate(layoutInflater)
		setContentView(binding.root)
		val trace = FirebasePerformance.startTrace("fines_buy_load")
		// Both "from" and "fine" are required extras, and the call throws if either is missing.
		// push_type may be absent.
		val from = intent.getStringExtra("from")!!
		val fine = intent.getParcelableExtra<Fine>("fine")!!
		val pushType = intent.getStringExtra("push_type")
		binding.toolbar.setNavigationOnClickListener { this.finish() }
		// Stays invisible until the first onPageFinished, so half-loaded content is not shown.
		binding.webView.visibility = View.INVISIBLE
		binding.progressBar.visibility = View.VISIBLE

		binding.webView.webViewClient = PayWebViewClient(this, trace, fine, pushType, from)
		binding.webView.webChromeClient = PayWebChromeClient()
		binding.webView.settings.javaScriptEnabled = true
		binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
		binding.webView.loadUrl(fine.paymentUrl)
		AnalyticsHelper.trackPayOpened(from)
	}

	override fun onPause() {
		super.onPause()
		AnalyticsHelper.trackPayClosed(getSecondsOnPage())
	}

	class PayWebViewClient(
		private val activity: FinesPayActivity,
		private val storyTrace: Trace,
		private val fine: Fine,
		private val pushType: String?,
		private val from: String
	) : WebViewClient() {
		/**
		 * Runs for every finished page, not only the first one.
		 */
		override fun onPageFinished(view: WebView, url: String) {
			super.onPageFinished(view, url)
			Logger2.debug("PayWebView", "page finished $url")
			activity.binding.webView.visibility = View.VISIBLE
			activity.binding.progressBar.visibility = View.GONE
			// Called on every finished page, although the trace is started only once in onCreate.
			storyTrace.stop()
			if (activity.firstPageLoadedTime == null) activity.firstPageLoadedTime = DateTime.now()
			AnalyticsHelper.trackPageFinished(
				url,
				Duration(activity.currentPageStartLoadingTime, DateTime.now()).millis
			)
			// Each remotely configured step maps its name to a URL pattern
			val obj = JSONObject(GoogleProxy.getInstance().getStringValue("fines_pay_steps"))
			// All keys are checked, so one URL can match and report several steps.
			obj.keys().forEach {
				val stepRexStr = obj[it].toString()
				val r = Regex(stepRexStr)
				if (r.containsMatchIn(url)) {
					if (it == paymentSuccessfulStep) AppContainer.instance.pointStorage.finesDao.setFinePaymentStatus(fine.id, PaymentStatus.InProcess)
					AnalyticsHelper.trackPayStep(activity.applicationContext, it, fine, pushType, from)
				}
			}
		}

		override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
			super.onPageStarted(view, url, favicon)
			Logger2.debug("PayWebView", "page started $url")
			activity.currentPageStartLoadingTime = DateTime.now()
		}

		override fun onReceivedError(view: WebView, req: WebResourceRequest, err: WebResourceError) {
			super.onReceivedError(view, req, err)
			// The error code and description are logged only on API 23 and later. The error is
			// sent to analytics on every version.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Logger2.debug("PayWebView", "page error: ${req.url}: ${err.errorCode} ${err.description}")
			}
			AnalyticsHelper.trackResourceError(req, err)
		}

		override fun onReceivedHttpError(view: WebView, req: WebResourceRequest, error: WebResourceResponse) {
			super.onReceivedHttpError(view, req, error)
			Logger2.debug("PayWebView", "page HTTP error: ${req.url}: ${error.statusCode} ${error.reasonPhrase}")
			AnalyticsHelper.trackHttpError(req, error)
		}

		override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
			// The default handling cancels the load, so the page does not proceed after an SSL
			// error. The error is only logged and tracked here.
			super.onReceivedSslError(view, handler, error)
			Logger2.debug("PayWebView", "page SSL error: ${error.url}: ${error.primaryError}")
			AnalyticsHelper.trackSslError(error)
		}
	}

	class PayWebChromeClient : WebChromeClient() {
		override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
			// Throws if the platform passes a null message.
			Logger2.debug("PayWebView", message!!.message())
			return super.onConsoleMessage(message)
		}
	}
}
