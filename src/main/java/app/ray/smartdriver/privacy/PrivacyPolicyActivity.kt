/*
 * Shows a long legal text as a vertical RecyclerView with one row per string resource, turning the
 * <annotation> tags inside each resource into visual spans. onCreate builds the list from
 * partResources, and the adapter calls applyAnnotations for each row as it is bound. Link spans
 * open their URLs in WebActivity. Subclasses reuse the whole screen by overriding partResources
 * and the analytics screen name.
 */
package app.ray.smartdriver.privacy

import android.content.Intent
import android.os.Bundle
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.BulletSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.PrivacyPolicyBinding
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.support.gui.WebActivity
import ray.radardetector.R

/** @noinspection ForLoopReplaceableByForEach */
open class PrivacyPolicyActivity : BaseActivity() {

    override fun getAnalyticsScreenName(): String {
        return "Политика конфиденциальности"
    }

    /**
     * Assigned in onCreate before the adapter exists; reading it earlier throws.
     */
    lateinit var binding: PrivacyPolicyBinding

    /**
     * Holds resource ids, not text; styling is rebuilt on every bind, so a recycled row never
     * keeps spans from a previous part.
     */
    inner class PartAdapter(private val dataset: IntArray) :
        RecyclerView.Adapter<PartAdapter.PartViewHolder>() {

        inner class PartViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            /**
             * The item layout's root must be a TextView, otherwise this cast throws.
             */
            val view = inflater.inflate(R.layout.text_list_item, parent, false) as TextView
            return PartViewHolder(view)
        }

        override fun onBindViewHolder(holder: PartViewHolder, position: Int) {
            applyAnnotations(holder.textView, dataset[position])
        }

        override fun getItemCount(): Int {
            return dataset.size
        }
    }

    /**
     * A getter that builds a fresh array on each read; the order here is the display order, top to
     * bottom.
     */
    open val partResources: IntArray
        get() = intArrayOf(
            R.string.privacyPolicyPart1,
            R.string.privacyPolicyPart2,
            R.string.privacyPolicyPart3,
            R.string.privacyPolicyPart4,
            R.string.privacyPolicyPart5,
            R.string.privacyPolicyPart6,
            R.string.privacyPolicyPart7,
            R.string.privacyPolicyPart8
        )

    /**
     * Keeps the annotation so that a click can read its value as the target.
     */
    private class LinkSpan(annotation: Annotation, activity: PrivacyPolicyActivity?) :
        ClickableSpan() {
        var annotation: Annotation? = null
        var activity: PrivacyPolicyActivity? = null

        init {
            this.annotation = annotation
            this.activity = activity
        }

        override fun onClick(widget: View) {
            // Only values starting with "http" open anything; other link values, such as "email",
            // do nothing when clicked.
            if (annotation!!.getValue() != "email" && annotation!!.getValue().startsWith("http")) {
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("url", annotation!!.getValue())
                activity!!.startActivity(intent)
            }
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrivacyPolicyBinding.inflate(layoutInflater)
        val rootView = binding.getRoot()
        setContentView(rootView)

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setLayoutManager(layoutManager)

        val partResources = this.partResources
        binding.recyclerView.setAdapter(PartAdapter(partResources))
    }

    /**
     * getText keeps the resource's <annotation> tags as Annotation spans. Their ranges are read
     * from the immutable copy, and the new spans go into a builder over the same text, so the
     * positions line up one to one.
     */
    fun applyAnnotations(view: TextView, partTextResource: Int) {
        val baseContext = getBaseContext()
        val textResource: CharSequence = getText(partTextResource)
        val spannedString = SpannedString(textResource)
        val builder: SpannableStringBuilder = SpannableStringBuilder(spannedString)
        val annotations = spannedString.getSpans(0, spannedString.length, Annotation::class.java)
        for (i in annotations.indices) {
            val annotation = annotations[i]
            val start = spannedString.getSpanStart(annotation)
            val end = spannedString.getSpanEnd(annotation)
            val key = annotation.getKey()
            // Keys other than style, header, list and link get no extra styling.
            when (key) {
                "style" -> {
                    val themeResource: Int
                    // Only the exact value "bold" picks the bold style; any other value gets the
                    // other style.
                    if ("bold" == annotation.getValue()) {
                        themeResource = R.style.bold
                    } else {
                        themeResource = R.style.other
                    }
                    builder.setSpan(
                        TextAppearanceSpan(baseContext, themeResource),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                "header" -> {
                    val header_theme: Int
                    // For example, header="h3" uses privacyHeader3, while "h1" or "h4" both fall
                    // through to privacyHeader4.
                    header_theme = when (annotation.getValue()) {
                        "h2" -> R.style.privacyHeader2
                        "h3" -> R.style.privacyHeader3
                        else -> R.style.privacyHeader4
                    }
                    val textAppearanceSpan = TextAppearanceSpan(baseContext, header_theme)
                    builder.setSpan(textAppearanceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                "list" -> {
                    val bulletSpan = BulletSpan()
                    builder.setSpan(bulletSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                "link" -> {
                    val linkSpan = LinkSpan(annotation, this)
                    builder.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Link text gets the accent colour through its own span, separate from the
                    // clickable span.
                    val accentColor = ContextCompat.getColor(baseContext, R.color.blue100)
                    val span = ForegroundColorSpan(accentColor)
                    builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Without LinkMovementMethod the TextView does not pass taps to a
                    // ClickableSpan, so links would do nothing; it is set only for rows that
                    // contain a link.
                    view.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
        view.text = builder
    }
}
