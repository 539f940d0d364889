/*
 * Shows the first onboarding screen, or sends the user straight to MainActivity when onboarding is
 * already completed. The redirectedToMain flag links onCreate, the start button and onResume: once
 * it is set, the next onResume backs out of this screen. In GDPR countries a policy checkbox gates
 * the start button, and applyLinkSpans gives the policy text a tappable link. In that case,
 * pressing start stores consent for personalized events before applying the privacy settings.
 * Start then moves on to OnboardingPremiumActivity.
 */
package app.ray.smartdriver.onboarding

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.Settings2
import androidx.core.content.ContextCompat
import app.core.WelcomeBinding
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.AnalyticsActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.main.MainActivity
import app.ray.smartdriver.privacy.Privacy
import app.ray.smartdriver.privacy.PrivacyPolicyActivity
import app.ray.smartdriver.privacy.PrivacyPrefs
import ray.radardetector.R

class WelcomeActivity : AnalyticsActivity() {
	private val screenName = "Приветствие"

	/**
	 * Set when this screen hands control to another activity, so that returning here makes
	 * onResume call onBackPressed instead of showing the welcome again.
	 */
	private var redirectedToMain = false

	private lateinit var binding: WelcomeBinding

	override fun getAnalyticsScreenName(): String = screenName

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val context = getBaseContext()

		// The early return skips setContentView, so binding is never initialized on this path.
		// putExtras runs after putExtra, so a "from" extra in the incoming intent replaces this
		// one.
		if (Settings2.get(context).isOnboardingCompleted()) {
			redirectedToMain = true
			val intent = Intent(this, MainActivity::class.java)
				.putExtra("from", "Приветствие")
				.putExtras(getIntent())

			startActivity(intent)
			return
		}

		// Applied before inflation so the views are built with the onboarding theme.
		setTheme(R.style.OnboardingWhiteTheme)

		binding = WelcomeBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// 88 is in dp and is scaled by display density, e.g. 88 × 2.0 = 176 px on a density-2
		// screen.
		if (CommonUtils.hasNavigationBar(windowManager))
			(binding.startButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
				(88 * resources.displayMetrics.density).toInt()

		val gdpr = Privacy.isGdprCountry(context)
		if (gdpr) {
			binding.policyCheck.visibility = View.VISIBLE
			binding.policyText.visibility = View.VISIBLE

			// The enabled state follows the checkbox's current value, and the listener below keeps
			// enabled state and alpha in step with every later change.
			binding.startButton.isEnabled = binding.policyCheck.isChecked
			binding.startButton.alpha = 0.2f

			applyLinkSpans(
				this,
				binding.policyText,
				getText(R.string.onboarding_welcomePolicy),
				object : ClickableSpan() {
					override fun onClick(widget: View) {
						val i = Intent(this@WelcomeActivity, PrivacyPolicyActivity::class.java)
							.putExtra("from", "Приветствие")
						startActivity(i)
					}
				}
			)

			binding.policyCheck.setOnCheckedChangeListener { _, checked ->
				binding.startButton.isEnabled = checked
				binding.startButton.alpha = if (checked) 1.0f else 0.2f
			}
		} else {
			binding.policyCheck.visibility = View.GONE
			binding.policyText.visibility = View.GONE
		}

		binding.startButton.setOnClickListener {
			redirectedToMain = true

			if (gdpr) {
				// Start can only be pressed in GDPR mode after the box is ticked, so the key is
				// written as true rather than read from the checkbox.
				PrivacyPrefs.fromContext(context).edit()
					.putBoolean(PrivacyPrefs.personalizedEventsKey, true)
					.apply()
				Privacy.applyPrivacySettings(context)
			}

			startActivity(
				Intent(this, OnboardingPremiumActivity::class.java),
				ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
			)
			// Finishes 1000 ms after starting the next screen so that the scene transition can
			// play over this one.
			Handler().postDelayed({
				this.finish()
			}, 1000)
		}

		AnalyticsHelper.welcomeShown(context, gdpr)
	}

	override fun onResume() {
		super.onResume()
		window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN

		if (redirectedToMain)
			onBackPressed()
	}

	/**
	 * As a companion function it can be called without a WelcomeActivity instance.
	 */
	companion object LinkTextFormatter {
		// Turns every <annotation key="link"> part of the text into an underlined clickable link
		fun applyLinkSpans(
			activity: AppCompatActivity,
			article: TextView,
			text: CharSequence,
			span: ClickableSpan,
		) {
			val context = activity.baseContext
			val ss = SpannedString(text)
			// Spans are read from the immutable copy and written to the builder. Both hold the
			// same characters, so start and end indices taken from ss fit b unchanged.
			val b = SpannableStringBuilder(ss)
			val annotations = ss.getSpans(0, ss.length, Annotation::class.java)
			for (annotation in annotations) {
				// Annotations with any other key are left alone, and text with no link annotation
				// is shown without any styling.
				if (annotation.key != "link") continue

				val start = ss.getSpanStart(annotation)
				val end = ss.getSpanEnd(annotation)

				// The same ClickableSpan instance marks every link range, so all links in the text
				// run the same onClick.
				b.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
				b.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

				val color = ContextCompat.getColor(context, R.color.referralBlue)
				b.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
			}
			// LinkMovementMethod routes taps to the ClickableSpan; without it the links would only
			// be styled.
			article.movementMethod = LinkMovementMethod.getInstance()
			article.text = b
		}
	}
}
