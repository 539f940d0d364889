/*
 * Lets the user open the terms and policy screens and toggle the personalized-events flag. After
 * each toggle it re-applies the SDK settings through Privacy.applyPrivacySettings. The checkbox
 * mirrors the stored flag, not the other way round.
 */
package app.ray.smartdriver.privacy

import android.content.Context
import android.os.Bundle
import android.view.View
import app.core.PrivacySettingsBinding
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.settings.gui.controls.SubtitledCheckBox
import app.core.ActivityIntents
import ray.radardetector.R

class PrivacySettingsActivity : BaseActivity() {

    lateinit var binding: PrivacySettingsBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrivacySettingsBinding.inflate(layoutInflater)
        val rootView = binding.getRoot()
        setContentView(rootView)

        binding.termsButton.setOnClickListener ({ v: View? ->
            this.onTermsClick(v!!)
        })
        binding.policyButton.setOnClickListener { v: View? ->
            this.onPolicyClick(v!!)
        }
        val personalizedEvents = binding.enablePersonalizedEvents
        val baseContext = getBaseContext()
        val privacyPrefs = PrivacyPrefs.fromContext(baseContext)
        personalizedEvents.isChecked = privacyPrefs.isPersonalizedEventsEnabled
        personalizedEvents.setOnClickListener(View.OnClickListener { view: View? ->
            this.onPersonalizedToggle(
                privacyPrefs,
                personalizedEvents,
                baseContext,
            )
        })
    }

    fun onTermsClick(view: View) {
        this.openTermsOfService()
    }

    fun onPolicyClick(view: View) {
        openPrivacyPolicy()
    }

    fun openPrivacyPolicy() {
        val intent = ActivityIntents.createIntent(this, PrivacyPolicyActivity::class.java)
        startActivity(intent)
    }

    fun openTermsOfService() {
        val intent = ActivityIntents.createIntent(this, TermsOfServiceActivity::class.java)
        startActivity(intent)
    }

    fun onPersonalizedToggle(
        privacyPrefs: PrivacyPrefs,
        personalizedEvents: SubtitledCheckBox,
        baseContext: Context
    ) {
        // The new value is the stored flag flipped, not the checkbox's own state, and the checkbox
        // is then set to it, so the two cannot drift apart.
        val newValue = !privacyPrefs.isPersonalizedEventsEnabled
        privacyPrefs.edit().putBoolean(
            PrivacyPrefs.personalizedEventsKey, newValue
        ).apply()
        personalizedEvents.isChecked = newValue
        // Outside the listed countries consent is implied whatever the flag says, so the SDK state
        // this applies does not change there; inside them, it turns the SDKs on or off at once.
        Privacy.applyPrivacySettings(baseContext)
    }

    override fun getAnalyticsScreenName(): String {
        return "Настройки приватности"
    }
}
