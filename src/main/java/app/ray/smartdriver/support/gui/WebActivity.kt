/*
 * Shows a web page in a WebView. The source label, URL, title, external-links flag and optional
 * story JSON come from the intent extras, and a deep-link URI's query parameters override the
 * first three. When a story is given, the load is timed with a performance trace and reported to
 * analytics once a page finishes. The finish time is stored in the startTime field, which onPause
 * uses to report how long the story was viewed. Pages opened from either of two source labels also
 * log an analytics event and cancel a notification.
 */
package app.ray.smartdriver.support.gui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.core.AppContainer
import app.core.AccountIdProvider
import app.core.Logger2
import app.core.WebActivityBinding
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.settings.gui.BaseSettingsActivity
import app.ray.smartdriver.utils.IntentHelper
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import org.joda.time.DateTime
import org.joda.time.Duration
import org.json.JSONObject

class WebActivity : BaseSettingsActivity() {

    private var from: String? = null
    private var url: String? = null
    private var title: String? = null
    private var external: Boolean = false
    private var story: String? = null
    /**
     * This is set every time a page finishes, and onPause measures viewing time from it.
     */
    private var startTime: DateTime? = null
    private val screenName: String = "Веб–страница"
    private lateinit var binding: WebActivityBinding

    override fun getAnalyticsScreenName(): String {
        return screenName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar()
        from = intent.getStringExtra("from")
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        external = intent.getBooleanExtra("external", false)
        story = intent.getStringExtra("story")
        val data = intent.data

        // Query parameters replace from, title and url even when absent, in which case that value
        // becomes null.
        if (data != null) {
            Logger2.debug("WebActivity", "query = " + data.query)
            from = data.getQueryParameter("from")
            title = data.getQueryParameter("title")
            url = data.getQueryParameter("url")
        }
        if (url != null && url!!.contains("[user_id]")) {
            // Every [user_id] placeholder is replaced by the account id; the brackets are escaped
            // in the regex, so .../p?u=[user_id] becomes .../p?u= followed by the id.
            url = url!!.replace("\\[user_id\\]".toRegex(), AccountIdProvider.getAccountId(baseContext, AppContainer.account))
        }
        Logger2.debug("WebActivity", "from = $from")
        Logger2.debug("WebActivity", "title = $title")
        Logger2.debug("WebActivity", "url = $url")
        var t: DateTime? = null
        var trace: Trace? = null
        // When a story is present, title and url must be non-null, because both are added as trace
        // attributes.
        if (!story.isNullOrBlank()) {
            t = DateTime.now()
            trace = FirebasePerformance.startTrace("story_load")
            trace!!.putAttribute("title", title!!)
            trace.putAttribute("url", url!!)
        }

        // These are copied into vals so the client below captures fixed values; this local
        // startTime shadows the field, which is therefore assigned through this@WebActivity.
        val startTime = t
        val trace2 = trace
        setTitle(title)
        binding.webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Logger2.debug("WebActivity", "page finished $url")
                binding.webView.setVisibility(View.VISIBLE)
                binding.progress.setVisibility(View.GONE)
                if ("Пуш" == from || "Диалог Заправки" == from) {
                    val ctx: Context = baseContext
                    AnalyticsHelper.webPageOpened(ctx, title!!, from!!)
                    val notificationManager = ctx.getSystemService(
                            Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.cancel(5)
                }
                if (!story.isNullOrBlank()) {
                    trace2!!.stop()
                    val finishTime = DateTime.now()
                    // Elapsed time is measured from the local start, so a start at 10:00:00.000
                    // and a finish at 10:00:01.250 report 1250 ms.
                    val elapsed = Duration(startTime!!, finishTime).millis
                    val storyJson = JSONObject(story!!)
                    AnalyticsHelper.storyLoaded(storyJson, elapsed)
                }
                // The view timer resets on each page finish, so onPause counts from the most
                // recent page.
                this@WebActivity.startTime = DateTime.now()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Logger2.debug("WebActivity", "page started $url")
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                return if ("mailto" == request.url.scheme) {
                    val emailIntent = Intent(Intent.ACTION_SENDTO, request.url)
                    startActivity(Intent.createChooser(emailIntent, ""))
                    true
                } else if (external) {
                    IntentHelper.openUrl(this@WebActivity, request.url.toString())
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }
        })
        // These settings are applied before loadUrl so the first page already uses them; url must
        // be non-null at this point.
        binding.webView.let { webView ->
            webView.getSettings().setJavaScriptEnabled(true)
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
            webView.getSettings().setLoadWithOverviewMode(true)
            webView.getSettings().setUseWideViewPort(true)
            webView.getSettings().setBuiltInZoomControls(true)
            webView.getSettings().setDisplayZoomControls(false)
            webView.getSettings().setMixedContentMode(2)
            webView.getSettings().setDefaultTextEncodingName("utf-8")
            webView.loadUrl(url!!)
        }

    }

    override fun onPause() {
        super.onPause()
        if (!story.isNullOrBlank()) {
            // If no page has finished yet, startTime is null and 0 is reported; a finish at
            // 12:00:00 and a pause at 12:00:45.8 give 45, since partial seconds are dropped.
            var timeSpent: Long = 0
            if (startTime != null) {
                timeSpent = Duration(startTime, DateTime.now()).standardSeconds
            }
            // The story is parsed again on each pause, and a string that is not valid JSON throws
            // JSONException here.
            val storyJson = JSONObject(story!!)
            AnalyticsHelper.storyViewed(timeSpent, storyJson)
        }
    }

    companion object
}
