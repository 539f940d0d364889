/*
 * Shows the account screen's track list and feeds its adapter from two sources: tracks from the
 * view model's LiveData and the premium status from the billing flow, collected in lifecycleScope.
 * Scrolling fades a shadow view in or out depending on the first visible list position. On API 33
 * and above, a broadcast receiver registered in onCreate and unregistered in onDestroy reports the
 * chosen share target to analytics. Activity results go through the companion onShareResult, which
 * is tagged with this screen's analytics name.
 */
package app.ray.smartdriver.history

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AccountViewModel
import app.core.ActivityAccountBinding
import app.core.Settings2
import app.core.AppContainer
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ray.radardetector.R

/**
 * Account screen: a list of tracks with premium status, plus share result tracking.
 */

class AccountActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the scroll listener is attached, since ScrollListener reaches
     * the shadow view through it.
     */
    lateinit var binding: ActivityAccountBinding
    val model: AccountViewModel by viewModels()
    companion object {
        // Callable without an instance, taking any screen name as the source. Example: requestCode
        // 2181 with resultCode 5 is tracked, while RESULT_OK (-1) and RESULT_CANCELED (0) are
        // dropped.
        fun onShareResult(requestCode: Int, resultCode: Int, from:String) {
            // Only report results of the referral share request that are neither cancelled nor OK
            if (requestCode == 2181 && resultCode != Activity.RESULT_CANCELED && resultCode != Activity.RESULT_OK) {
                AnalyticsHelper.trackShareResult(from, resultCode)
            }
        }
    }
    @CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onShareResult(requestCode, resultCode, getAnalyticsScreenName())
    }
    /**
     * Initialized only on API 33 and above, and onDestroy checks the same version, so the
     * uninitialized property is never read.
     */
    private lateinit var shareReceiver: BroadcastReceiver

    /**
     * The alpha checks only start an animation from a settled state, so an alpha between 0 and 1
     * matches neither branch. Example: the first visible position reaching 5 while alpha is 0
     * fades the shadow to 1 over 100 ms.
     */
    class ScrollListener(private val linearLayoutManager: LinearLayoutManager, private val activity: AccountActivity) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
            val shadow = activity.binding.shadow
            if (firstVisible>= 5 && shadow.alpha==0f) { shadow.animate().alpha(1f).setDuration(100) }
            if (firstVisible< 5 && shadow.alpha==1f) { shadow.animate().alpha(0f).setDuration(100) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val adapter = AccountAdapter(this)
        val listLayoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        binding.recycler.layoutManager = listLayoutManager
        binding.recycler.adapter = adapter
        binding.recycler.addOnScrollListener(ScrollListener(listLayoutManager, this))

        model.getTracks().observe(this) {
            adapter.setTracks(it)
        }
        val billing = AppContainer.instance.getBilling()
        // The collection is cancelled together with lifecycleScope when the activity is destroyed.
        billing.premiumStatus.onEach {
            adapter.updatePremium(it)
        }.launchIn(lifecycleScope)

        if (android.os.Build.VERSION.SDK_INT >= 33) {
            shareReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Broadcasts without a chosen component return early and are not tracked.
                    val target: ComponentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java) ?: return
                    AnalyticsHelper.trackShareTarget("Условия", target.packageName, target.shortClassName)
                }
            }
            registerReceiver(shareReceiver, IntentFilter("app.ray.smartdriver.referral.ACTION_SHARE"),
                RECEIVER_EXPORTED )
        }

        val utils = CommonUtils.instance
        window.statusBarColor = utils.getColorCompat(baseContext, R.color.accountAccentBackground)

        AnalyticsHelper.setAccount(AppContainer.account.id)
    }

    override fun getAnalyticsScreenName(): String {
        return "Аккаунт"
    }

    override fun onDestroy() {
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // Pairs with the registration in onCreate under the same version check.
            unregisterReceiver(shareReceiver)
        }
        super.onDestroy()
    }
}
