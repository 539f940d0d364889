/*
 * First-run privacy screen: it explains data use, shows a consent checkbox only when the SIM
 * country is on Privacy's list, and on Continue applies the resulting SDK settings and closes.
 * Ticking the box only stores the flag; nothing is switched on until continueToApp runs
 * applyPrivacySettings.
 */
package app.ray.smartdriver.privacy

import android.content.Context
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import app.core.PrivacyWelcomeBinding
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.onboarding.WelcomeActivity
import app.core.ActivityIntents
import ray.radardetector.R

class PrivacyWelcomeActivity : BaseActivity() {

    lateinit var binding: PrivacyWelcomeBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrivacyWelcomeBinding.inflate(layoutInflater)
        val rootView = binding.getRoot()
        setContentView(rootView)
        binding.continueButton.setOnClickListener { view: View? ->
            this.onContinueClick(
                view!!
            )
        }
        val baseContext = getBaseContext()
        val gdpr = Privacy.isGdprCountry(baseContext)
        // Outside the listed countries consent is implied, so the box is hidden and the flag is
        // left as it is.
        binding.consentCheckBox.visibility = if (gdpr) View.VISIBLE else View.GONE

        // The text variant follows the same check, and the chosen string is formatted with the app
        // name as its argument.
        val articleOne = if (gdpr) R.string.privacy_welcome_articleOneGdpr else R.string.privacy_welcome_articleOne
        WelcomeActivity.applyLinkSpans(this,
            binding.articleOne, getString(articleOne, getString(
                ru.lorvimex.tds.sdk.R.string.app_name
            )),
            object : ClickableSpan() {
                // The link in the first article opens the privacy settings screen.
                override fun onClick(widget: View) {
                    startActivity(
                        ActivityIntents.createIntent(
                            this@PrivacyWelcomeActivity,
                            PrivacySettingsActivity::class.java
                        )
                    )
                }
            })
        WelcomeActivity.applyLinkSpans(this,
            binding.articleTwo,
            getText(R.string.privacy_welcome_articleTwo),
            object : ClickableSpan() {
                // The link in the second article opens the privacy policy.
                override fun onClick(widget: View) {
                    startActivity(
                        ActivityIntents.createIntent(
                            this@PrivacyWelcomeActivity,
                            PrivacyPolicyActivity::class.java
                        )
                    )
                }
            })

        binding.consentCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onConsentChanged(
                baseContext, buttonView!!, isChecked)
        }

    }

    private fun onContinueClick(view: View) {
        continueToApp()
    }

    /**
     * Stores the box's state directly; unlike the settings screen, it does not call
     * applyPrivacySettings and leaves that to continueToApp.
     */
    fun onConsentChanged(context: Context, buttonView: CompoundButton, isChecked: Boolean) {
        val privacyPrefs = PrivacyPrefs.fromContext(
            context
        )
        privacyPrefs.edit().putBoolean(
            PrivacyPrefs.personalizedEventsKey, isChecked
        ).apply()
    }

    public override fun getAnalyticsScreenName(): String {
        return "Приватность"
    }

    /**
     * Settings are applied before finish, so the SDKs reflect the choice by the time this screen
     * is gone.
     */
    fun continueToApp() {
        val baseContext = getBaseContext()
        Privacy.applyPrivacySettings(baseContext)
        finish()
    }
}
