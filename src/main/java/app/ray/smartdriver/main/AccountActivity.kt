/*
 * Shows the account screen, which holds the premium or referral licence state, the referral invite
 * bonus, ride statistics for a chosen period and an optional banner ad. onCreate wires the click
 * handlers and collects the billing premiumStatus flow in lifecycleScope. Each emission runs
 * updateUi, which redraws the licence block, adds the banner at most once, sets up the referral
 * and share block and then calls updateStatistics. The period menu stores the chosen period and
 * calls updateStatistics again. The companion helpers open store listings and send ride reports
 * with request code 2181, and handleActivityResult checks results for that code.
 */
package app.ray.smartdriver.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import app.ray.billing.play.model.ProductStatus
import app.ray.billing.play.model.isEntitlementActive
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.general.ShareHelper
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.licensing.ui.PremiumActivity
import app.ray.smartdriver.poll.GasStationDialog
import app.ray.smartdriver.referral.ReferralActivateActivity
import app.ray.smartdriver.referral.ReferralInfoActivity
import app.ray.smartdriver.referral.ReferralStatusActivity
import app.ray.smartdriver.statistic.StatisticsPeriod
import app.ray.smartdriver.tracking.statistics.Economy
import app.ray.smartdriver.tracking.statistics.RideReport
import app.ray.smartdriver.utils.IntentHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.appcompat.app.AlertDialog
import org.joda.time.DateTime
import org.joda.time.Duration
import app.core.AccountBinding
import app.core.AdsConfig
import app.core.AppContainer
import app.core.Logger2
import app.core.Settings2
import app.core.ReferralActivation
import ray.radardetector.R

// Account screen: license state, referral program and ride statistics
class AccountActivity : BaseActivity() {
	/**
	 * Assigned in onCreate before any listener or flow collector can use it; every later method
	 * reads views through it.
	 */
	private lateinit var binding: AccountBinding
	/**
	 * Set once the banner AdView has been created, so later premiumStatus emissions only toggle
	 * the banner box and never add a second AdView.
	 */
	private var adRequested: Boolean = false
	/**
	 * Created and registered only on API 33 and above; onDestroy unregisters it under the same
	 * check, so the lateinit is never read on older versions.
	 */
	private lateinit var shareReceiver: BroadcastReceiver

	/**
	 * Used as the analytics screen name, and also as the "from" extra passed to the referral,
	 * premium and share flows.
	 */
	override fun getAnalyticsScreenName(): String {
		return "Аккаунт"
	}

	/**
	 * Share results started with startActivityForResult come back here and go to the companion's
	 * request-code check.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		handleActivityResult(requestCode, resultCode, getAnalyticsScreenName())
	}

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Base context, reused for colour lookup; the UI methods take their own context the same
		// way.
		val context = baseContext

		this.binding = AccountBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// These listeners are the defaults; updateUi may later clear or replace the licence and
		// referralMore listeners depending on region and purchase.
		binding.shareButton.setOnClickListener { openHelper() }
		binding.shareCode.setOnClickListener { openReferralStatus() }
		binding.license.setOnClickListener { openLicense() }
		binding.statisticsPeriod.setOnClickListener { showStatisticsPeriodMenu() }
		binding.referral.setOnClickListener { openReferralStatusScreen() }
		binding.referralMore.setOnClickListener { openReferralStatusScreen() }
		binding.referralActivate.setOnClickListener { openReferralActivate() }
		binding.back.setOnClickListener { finishScreen() }
		binding.likeButton.setOnClickListener { openFacebookPage() }
		binding.insuranceButton.setOnClickListener { shareApp() }

		// Every emitted status, including null, redraws the whole screen, so everything updateUi
		// triggers (analytics events, the gas-station dialog check) repeats on each emission.
		AppContainer.billing.premiumStatus
			.onEach {
				updateUi(it)
			}
			.launchIn(lifecycleScope)

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Receives the app's own share broadcast and logs which target package and class the
			// user picked in the chooser.
			shareReceiver = object : BroadcastReceiver() {
				override fun onReceive(context: Context, intent: Intent) {
					// A broadcast without the chosen component is ignored.
					val cn = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT) ?: return
					val packageName = cn.packageName
					val className = cn.shortClassName

					AnalyticsHelper.logShareTarget("Условия", packageName, className)
				}
			}

			// RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the receiver.
			registerReceiver(shareReceiver, IntentFilter("app.ray.smartdriver.referral.ACTION_SHARE"), RECEIVER_NOT_EXPORTED)
		}

		val window = window
		// Tints the status bar to match the account header background.
		window.statusBarColor = CommonUtils.getColorCompat(context, R.color.accountAccentBackground)
	}

	override fun onDestroy() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			unregisterReceiver(shareReceiver)
		}

		super.onDestroy()
	}

	private fun finishScreen() {
		finish()
	}

	/**
	 * Multiplies by scaledDensity, so the value follows the user's font scale as well as screen
	 * density; for example 16 at scaledDensity 2.0 gives 32.
	 */
	private fun toScaledPixels(px: Int): Int {
		val displayMetrics = DisplayMetrics()
		windowManager.defaultDisplay.getMetrics(displayMetrics)
		return (px * displayMetrics.scaledDensity).toInt()
	}

	private fun shareApp() {
		// A blank url makes openStoreListing fall back to its fixed listing address.
		openStoreListing(this, "")

		AnalyticsHelper.logShareApp()
	}

	private fun openLicense() {
		// With billing enabled the premium purchase screen opens; otherwise the activity class
		// chosen by CommonUtils opens. Both receive the screen name as their origin extra.
		if (AppContainer.billing.isEnabled()) {
			startActivityWithScreen(this, PremiumActivity::class.java)
		} else {
			startActivityWithScreen(this, CommonUtils.getPremiumFeatureActivityClass())
		}
	}

	private fun openFacebookPage() {
		val openFacebookIntent = Intent(Intent.ACTION_VIEW)
		openFacebookIntent.data = Uri.parse("fb://page/" + "123456789012345")
		startActivity(openFacebookIntent)

		AnalyticsHelper.logFacebookOpened()
	}

	private fun updateDaysRemaining(days: Long) {
		// Bigger numbers use smaller text: 7 days gives 48sp, 45 gives 32sp and 365 gives 24sp.
		binding.daysLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (days < 10L) 48f else if (days < 100L) 32f else 24f)

		// Top padding grows as the text shrinks (0, 16 or 24 before scaling), which keeps the
		// shrunken digits vertically aligned with the icon.
		val topPadding = if (days < 10L) 0 else if (days < 100L) 16 else 24
		binding.daysLeft.setPadding(0, toScaledPixels(topPadding), 0, 0)
		binding.daysLeft.text = days.toString()

		binding.licenseIcon.setImageResource(R.drawable.ic_license_digits_white)

		// Uppercasing with Locale.ENGLISH applies English case rules whatever the device locale
		// is.
		binding.licenseTitle.text = CommonUtils.getQuantityText(baseContext, days, R.plurals.days).uppercase(Locale.ENGLISH)
		binding.licenseTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
		binding.licenseSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

		binding.licenseIcon.visibility = View.VISIBLE
		binding.licenseTitle.visibility = View.VISIBLE
		binding.daysLeft.visibility = View.VISIBLE
	}

	/**
	 * Called for every premiumStatus emission. It sets the licence title, then the icon, days and
	 * subtitle for the purchase kind, the banner, the statistics and finally the region or
	 * lifetime specific referral block.
	 */
	private fun updateUi(premiumStatus: ProductStatus?) {
		val context = baseContext
		val em = AppContainer.billing

		Logger2.debug("AccountActivity", "updateUi: entitlement active = ${premiumStatus?.isEntitlementActive() ?: false}")

		// Lifetime, Year and Month flags choose the subtitle text; MonthTrial counts as Month here
		// and is also tested again below.
		val namePremium = em.isEntitlementFor(PremiumPurchaseType.Lifetime, premiumStatus)
		val nameYear = em.isEntitlementFor(PremiumPurchaseType.Year, premiumStatus)
		val nameMonth = em.isEntitlementFor(PremiumPurchaseType.Month, premiumStatus) || em.isEntitlementFor(PremiumPurchaseType.MonthTrial, premiumStatus)
		val isPremium = em.isPremiumEntitled(premiumStatus)

		binding.licenseTitle
				.text = context.getString(
				if (isPremium) {
					R.string.account_licensePremium
				} else {
					R.string.account_licenseFree
				}
		)

		// Premium can come from an active store entitlement or from elsewhere (the stored premium
		// end or a referral); the inner branch tells these apart.
		if (isPremium) {
			if (premiumStatus?.isEntitlementActive() == true) {
				val duration = em.getRemainingTime()
				// Lifetime, a month trial, or no known remaining time shows the infinity icon
				// instead of a day count.
				if (namePremium || em.isEntitlementFor(PremiumPurchaseType.MonthTrial, premiumStatus) || duration == null) {
					binding.licenseIcon
						.setImageResource(R.drawable.ic_infinite_white)

					binding.daysLeft
						.visibility = View.GONE

					binding.licenseSubtitle
							.text = context.getString(
							if (namePremium) {
								R.string.account_licenseLifetime
							} else if (nameYear) {
								R.string.account_licenseYear
							} else if (nameMonth) {
								R.string.account_licenseMonth
							} else {
								// An active entitlement that matches none of the three purchase
								// kinds throws here and ends the collector.
								throw IllegalStateException("Unknown purchase")
							}
					)
				} else {
					// toStandardDays truncates, so 2 days 23 hours shows 2.
					val daysLeft = duration.toStandardDays().days.toLong()

					updateDaysRemaining(daysLeft)

					binding.licenseSubtitle
						.text = CommonUtils.getQuantityText(context, daysLeft, R.plurals.subscriptionRemained).uppercase(Locale.ENGLISH)
				}
			} else {
				// In Central Asian countries the whole licence detail block is hidden rather than
				// showing referral days.
				if (CountryUtils.isCentralAsianCountry(context)) {
					binding.licenseIcon
						.visibility = View.GONE

					binding.licenseTitle
						.visibility = View.GONE

					binding.licenseSubtitle
						.visibility = View.GONE

					binding.daysLeft
						.visibility = View.GONE
				} else {
					val now = DateTime.now().millis

					// Both values are epoch milliseconds; 0 acts as the "not set" value in the
					// checks below.
					val lastTrustedMoment = Settings2.get(context).getPremiumEndMillis()
					val referralEnd = AppContainer.referral.expiryMillis()
					var premiumMillis: Duration

					// premium left from the stored end, the referral end or both combined
					when {
						// Cases are tried in order: a future stored end wins, then a future
						// referral end, then zero if either is unset; only when both are set and
						// past does the combined formula apply.
						lastTrustedMoment >= now -> premiumMillis = Duration(now, lastTrustedMoment)
						referralEnd >= now -> premiumMillis = Duration(now, referralEnd)
						lastTrustedMoment == 0L || referralEnd == 0L -> premiumMillis = Duration(0)
						else -> {
							val premiumEnd = lastTrustedMoment - now + referralEnd

							premiumMillis = when {
								premiumEnd >= now -> Duration(now, premiumEnd)
								else -> Duration(0)
							}
						}
					}

					// Any positive remainder counts as a whole day, so 1.5 days shows 2 and 10
					// minutes shows 1, while zero shows 0.
					val premiumDaysCount = if (premiumMillis.millis > 0) premiumMillis.standardDays + 1 else 0L

					updateDaysRemaining(premiumDaysCount)

					binding.licenseSubtitle
						.text = context.getString(R.string.referralPremiumAhead)
				}
			}

			binding.licenseSubtitle
				.visibility = View.VISIBLE
		} else {
			binding.licenseIcon
				.setImageResource(R.drawable.ic_license_free)

			binding.licenseSubtitle
				.visibility = View.GONE

			binding.daysLeft
				.visibility = View.GONE
		}

		// AdsConfig decides per context; when ads are off the box is hidden, but an AdView already
		// added stays in it.
		if (AdsConfig.showAds(context)) {
			if (!adRequested) {
				adRequested = true

				val slotId = AdsConfig.accountBannerName(context)

				Logger2.debug("AccountActivity/Adv", "begin load $slotId")

				// Created inside lifecycleScope, so the creation is cancelled if the activity is
				// destroyed before it runs.
				lifecycleScope.launch {
					val adView = AdView(this@AccountActivity)

					adView.adUnitId = AdsConfig.accountBannerUnitId()
					adView.adSize = AdSize.BANNER

					binding.advertiseBannerBox.addView(adView)

					val adRequest = AdRequest.Builder().build()
					adView.loadAd(adRequest)

					Logger2.debug("AccountActivity/Adv", "end load $slotId")

					// The listener is attached after loadAd has been called; paid events are
					// reported with the slot name and unit id.
					adView.adListener = AdsConfig.adListener(context, slotId, adView.adUnitId)

					adView.setOnPaidEventListener { adValue ->
						AnalyticsHelper.logAdPaid(slotId, adView.adUnitId, adValue)
					}
				}
			}

			binding.advertiseBannerBox
				.visibility = View.VISIBLE
		} else {
			binding.advertiseBannerBox
				.visibility = View.GONE
		}

		// Statistics are redrawn on every premium status change too, not only when the period
		// changes.
		updateStatistics(context)

		when {
			// The region check comes before the lifetime check, so a Central Asian lifetime owner
			// gets the fully hidden layout.
			CountryUtils.isCentralAsianCountry(context) -> {
				// Clearing the listener makes the licence row inert; the else branch restores it
				// in case an earlier emission cleared it.
				binding.license.setOnClickListener(null)
				binding.licenseSubtitle.visibility = View.GONE
				binding.licenseMore.visibility = View.GONE
				binding.referralDelimiter.visibility = View.GONE
				binding.referral.visibility = View.GONE

				binding.shareText.visibility = View.GONE
				binding.shareBlock.visibility = View.GONE
				binding.shareCodeCopyHint.visibility = View.GONE

				binding.referralMore.visibility = View.GONE
			}
			// Lifetime owners lose the licence link and invite counter but keep the share block,
			// with premium-specific share text.
			namePremium -> {
				binding.license.setOnClickListener(null)
				binding.licenseMore.visibility = View.GONE
				binding.referralDelimiter.visibility = View.GONE
				binding.referral.visibility = View.GONE

				binding.referralShareText.text = context.getString(R.string.referralActivateSharePremium)

				binding.referralMore.setOnClickListener { startActivity(Intent(this, ReferralInfoActivity::class.java)) }
			}
			else -> {
				// Everything hidden by the branches above is made visible again here, since the
				// same views survive between emissions.
				binding.license.setOnClickListener { openLicense() }
				binding.licenseMore.visibility = View.VISIBLE
				binding.referralDelimiter.visibility = View.VISIBLE
				binding.referral.visibility = View.VISIBLE

				binding.shareText.visibility = View.VISIBLE
				binding.shareBlock.visibility = View.VISIBLE
				binding.shareCodeCopyHint.visibility = View.VISIBLE

				binding.referralMore.visibility = View.VISIBLE
				binding.referralMore.setOnClickListener { startActivity(Intent(this, ReferralInfoActivity::class.java)) }

				val count = AppContainer.referral.getInvites()
				// Trailing space separates the number from the units text next to it.
				binding.referralFriendsNumber.text = "$count "
				binding.referralFriendsUnits.text = CommonUtils.getQuantityText(context, count, R.plurals.friends)

				binding.referralSubtitle.text = context.getString(if (count == 1L) R.string.account_referralSubtitleOne else R.string.account_referralSubtitleMany)

				val referralActivationAvailable = ReferralActivation.isAvailable(AppContainer.referral.getInviteCode())
				// An invite code that is no longer available for activation adds one extra bonus
				// week. For example, 2 invites give 14 days while activation is available and 21
				// days once it is not.
				val bonusDaysCount = count + if (referralActivationAvailable) 0 else 1

				val daysBonus = 7 * bonusDaysCount

				binding.referralBonusTitle.text = context.getString(R.string.account_referralBonusTitle, daysBonus, CommonUtils.getQuantityText(context, daysBonus, R.plurals.days))

				binding.referralActivate.visibility = if (referralActivationAvailable) View.VISIBLE else View.GONE

				val scaledPadding = toScaledPixels(32)
				// When the activate link is hidden, bottom padding keeps the referral block's
				// spacing.
				binding.referral.setPadding(0, 0, 0, if (referralActivationAvailable) 0 else scaledPadding)

				PremiumActivity.setColoredLinkText(context, binding.referralActivate, R.color.referralBlue, context.getString(R.string.account_referralActivate))
			}
		}

		PremiumActivity.setColoredLinkText(context, binding.referralMore, R.color.referralBlue, context.getString(R.string.account_referralMore))

		val referralCode = AppContainer.referral.getPromoCode()
		binding.shareCode.text = referralCode.uppercase(Locale.ENGLISH)

		// The insurance and like sections are always hidden here, although the like title is still
		// filled in.
		binding.insurance.visibility = View.GONE
		binding.insuranceIcon.visibility = View.GONE
		binding.likeDelimiter.visibility = View.GONE
		binding.like.visibility = View.GONE

		binding.likeTitle.text = context.getString(R.string.account_fb_like_title, context.getString(R.string.app_name))

		FirebaseAnalytics.getInstance(context).logEvent("stat_open", null)

		// Checked on every redraw; the dialog's own logic decides whether it actually appears.
		GasStationDialog.showIfNeeded(context, supportFragmentManager, getAnalyticsScreenName())

		AnalyticsHelper.logStatisticsShown(Settings2.get(context).statisticsPeriod())
	}

	private fun openHelper() {
		IntentHelper.showShareDialog(this)
	}

	private fun openReferralStatus() {
		ReferralStatusActivity.start(this)
	}

	private fun openReferralActivate() {
		startActivity(Intent(this, ReferralActivateActivity::class.java).putExtra("from", getAnalyticsScreenName()))
	}

	private fun openReferralStatusScreen() {
		startActivity(Intent(this, ReferralStatusActivity::class.java).putExtra("from", getAnalyticsScreenName()))
	}

	/**
	 * Reset asks for confirmation before clearing stored statistics. The period items update the
	 * label, store the choice and redraw. Any other id throws. Returning true marks the click as
	 * handled.
	 */
	private fun showStatisticsPeriodMenu() {
		val context = baseContext

		val popup = PopupMenu(this, binding.statisticsPeriod, 0, 0, R.style.MyPopupMenu)

		popup.setOnMenuItemClickListener { item ->
			if (item.itemId == R.id.reset) {
				AlertDialog.Builder(this).setMessage(R.string.statistics_reset_dialogMessage).setTitle(R.string.statistics_reset_dialogTitle)
					.setPositiveButton(R.string.statistics_reset_dialogConfirm) { _, _ ->
						AppContainer.storage.resetRideStatistics(context)

						updateStatistics(context)

						AnalyticsHelper.logStatisticsPeriodShown(Settings2.get(context).statisticsPeriod())
					}
					.setNegativeButton(android.R.string.cancel) { _, _ -> }
					.show()
			} else {
				binding.statisticsPeriod.text = item.title.toString()

				val period = when (item.itemId) {
					R.id.allTime -> {
						StatisticsPeriod.All
					}
					R.id.lastRide -> {
						StatisticsPeriod.LastRide
					}
					else -> throw IllegalStateException("unknown item id ${item.itemId}")
				}

				// The enum's int value is stored under "showStatisticsPeriod"; updateStatistics
				// reads the period back through Settings2.
				Settings2.get(context)
					.edit()
					.putInt("showStatisticsPeriod", period.value)
					.apply()

				updateStatistics(context)

				AnalyticsHelper.logStatisticsPeriodSelected(item.itemId)
			}

			true
		}

		popup.inflate(R.menu.account_statistics_period)
		popup.show()
	}

	/**
	 * Loads the report for the stored period, or a zeroed report in the saved country's currency
	 * when none exists, then fills the economy, cameras, speedings, duration, speed and distance
	 * views.
	 */
	private fun updateStatistics(context: Context) {
		val showPeriod = Settings2.get(context).statisticsPeriod()

		var statistics: RideReport? = null

		when (showPeriod) {
			StatisticsPeriod.LastRide -> {
				statistics = AppContainer.storage.getLastRide(context)
			}
			else -> {
				// Every period other than LastRide reads the alternate ride report.
				statistics = AppContainer.storage.getAlternateRideReport(context)
			}
		}

		binding.statisticsPeriod.text = context.getString(when (showPeriod) {
			StatisticsPeriod.LastRide -> R.string.statistics_lastRide
			else -> R.string.statistics_allTime
		})

		// A zeroed report keeps the screen filled with zeros instead of empty views when nothing
		// has been recorded.
		if (statistics == null) {
			val countryCode = CountryUtils.getSavedCountry(context)
			val currency = CountryUtils.getCurrency(countryCode)
			statistics = RideReport(0, 0L, Duration.ZERO, 0, 0,
									countryCode,
									Economy(currency, 0, 0, Duration.ZERO, 0),
									Economy(currency, 0, 0, Duration.ZERO, 0),
									Economy(currency, 0, 0, Duration.ZERO, 0),
									false)
		}

		// The !! throws if the report's economy has no currency.
		val currencyCode = statistics.economy.currency!!.currencyCode

		var currencyIconResource = 0
		var currencyString = 0
		// Only USD, EUR and RUB have their own icon and label; any other code leaves both ids at
		// 0.
		when(currencyCode) {
			"USD" -> {
				currencyIconResource = R.drawable.ic_currency_usd
				currencyString = R.string.usd
			}
			"EUR" -> {
				currencyIconResource = R.drawable.ic_currency_eur
				currencyString = R.string.eur
			}
			"RUB" -> {
				currencyIconResource = R.drawable.ic_currency_rus
				currencyString = R.string.rub
			}
		}

		if (currencyIconResource != 0) {
			binding.economyIcon.setImageResource(currencyIconResource)
			binding.economyIcon.visibility = View.VISIBLE
		} else {
			binding.economyIcon.visibility = View.INVISIBLE
		}

		binding.economyAmount.text = "${statistics.economy.money} "


		// An unknown code still shows its symbol from CountryUtils; the currency view is hidden
		// only for a blank code with no label.
		if (currencyString == 0 && currencyCode.isBlank()) {
			binding.economyCurrency.visibility = View.INVISIBLE
		} else {
			val currencyText = if (currencyString != 0)
				context.getString(currencyString)
			else
				CountryUtils.getCurrencySymbol(currencyCode)

			binding.economyCurrency.text = currencyText
			binding.economyCurrency.visibility = View.VISIBLE
		}

		binding.economyCamerasTitle.text = statistics.alerts.toString()
		binding.economyCamerasSubtitle.text = context.getString(R.string.account_economyCamerasSubtitle,
																CommonUtils.getQuantityText(baseContext, statistics.alerts.toLong(), R.plurals.cameras))

		binding.economySpeedingsTitle.text = statistics.fines.counter.toString()
		binding.economySpeedingsSubtitle.text = CommonUtils.getQuantityText(baseContext, statistics.fines.counter.toLong(), R.plurals.speedExceeds)

		// Shown as days, hours and minutes left over; for example 26h 5m gives days 1, hours 26 −
		// 24 = 2 and minutes 1565 − 1560 = 5.
		val d = statistics.time
		if (d.standardDays > 0) {
			binding.rideDays.visibility = View.VISIBLE
			binding.rideDays.text = "${d.standardDays}"
			binding.rideDaysUnits.visibility = View.VISIBLE
			binding.rideHours.visibility = View.VISIBLE
			binding.rideHours.text = " ${d.standardHours - d.standardDays * 24}"
			binding.rideHoursUnits.visibility = View.VISIBLE
			binding.rideMinutes.visibility = View.VISIBLE
			binding.rideMinutes.text = " ${d.standardMinutes - d.standardHours * 60}"
			binding.rideMinutesUnits.visibility = View.VISIBLE
		} else {
			binding.rideDays.visibility = View.GONE
			binding.rideDaysUnits.visibility = View.GONE
			if (d.standardHours > 0) {
				binding.rideHours.visibility = View.VISIBLE
				binding.rideHours.text = "${d.standardHours}"
				binding.rideHoursUnits.visibility = View.VISIBLE
				binding.rideMinutes.visibility = View.VISIBLE
				binding.rideMinutes.text = " ${d.standardMinutes - d.standardHours * 60}"
				binding.rideMinutesUnits.visibility = View.VISIBLE
			} else {
				binding.rideHours.visibility = View.GONE
				binding.rideHoursUnits.visibility = View.GONE
				binding.rideMinutes.visibility = View.VISIBLE
				binding.rideMinutes.text = "${d.standardMinutes} "
				binding.rideMinutesUnits.visibility = View.VISIBLE
				binding.rideMinutesUnits.text = CommonUtils.getQuantityText(baseContext, d.standardMinutes, R.plurals.minutes)
			}
		}

		// the units flag (metric), as the other ride statistics read it
		val mobileDataAllowed = CommonUtils.isFirstRun(context)

		// Multiplying metres by 3.6 and dividing by seconds gives km/h; for example 36000 m over
		// 3600 s gives 36.
		val distance = statistics.distanceInMeters
		// meters per second to kilometers per hour
		val speed = distance * 3.6f
		// The float result is truncated to an int before formatting.
		binding.rideSpeedTitle.text = AfterRideDialogFragment.formatSpeed(context, (speed / d.standardSeconds).toInt(), mobileDataAllowed, true)

		binding.rideDistanceTitle.text = AfterRideDialogFragment.formatDistance(context, distance, mobileDataAllowed)
	}

	companion object {
		/**
		 * Adds the account screen name under PremiumActivity's origin key so the opened screen
		 * knows where it was launched from.
		 */
		private fun startActivityWithScreen(activity: AccountActivity, activityClass: Class<*>) {
			val intent = Intent(activity, activityClass)

			intent.putExtra(PremiumActivity.fromKey, activity.getAnalyticsScreenName())

			activity.startActivity(intent)
		}

		/**
		 * Only results from the share request code 2181 are considered; cancelled and OK results
		 * are skipped and any other result code is logged.
		 */
		fun handleActivityResult(requestCode: Int, resultCode: Int, from: String) {
			if (requestCode == 2181) {
				if (resultCode != Activity.RESULT_CANCELED && resultCode != Activity.RESULT_OK) {
					AnalyticsHelper.logShareResult(from, resultCode)
				}
			}
		}

		fun openStoreListing(activity: Activity, url: String) {
			@Suppress("NAME_SHADOWING")
			var url = url
			if (url.isBlank()) {
				url = "https://play.google.com/store/apps/details?id=com.example.partnerapp"
			}

			// This code tries to open Google Play
			// on the app store page
			val marketPrefix = "https://play.google.com/store/apps/details?id="
			if (url.startsWith(marketPrefix)) {
				try {
					// The package id is everything after the web prefix, for example "a.b.c" from
					// "…details?id=a.b.c".
					val packageName = url.substring(marketPrefix.length)

					activity.startActivity(Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=$packageName")))
				} catch (anfe: ActivityNotFoundException) {
					// Google Play app is not installed, open the app store link
					activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
				}

			} else {
				// not a Google Play link, open url as is
				activity.startActivity(Intent(Intent.ACTION_VIEW,
						Uri.parse(url)))
			}
		}

		/**
		 * Sends the last ride's economy and the promo code as plain text directly to one chosen
		 * package. The share target is logged whether or not the send succeeded.
		 */
		fun shareReport(activity: BaseActivity, packageName: String) {
			val context = activity.baseContext

			try {
				val i = Intent(Intent.ACTION_SEND)
				i.type = "text/plain"
				i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))

				// add last ride report
				val storage = AppContainer.storage

				// May be null when no ride is stored; the economy then reaches the share text
				// builder as null.
				val statistics = storage.getLastRide(context)

				i.putExtra(Intent.EXTRA_TEXT,
						ShareHelper.instance.buildShareText(context, statistics?.economy, true, false, AppContainer.referral.getPromoCode()))

				// Setting the package skips the chooser; if that package cannot handle SEND, the
				// catch below shows a toast.
				i.setPackage(packageName)

				// Request code 2181 is the one handleActivityResult checks for.
				activity.startActivityForResult(i, 2181)
			} catch (e: ActivityNotFoundException) {
				Logger2.error("AccountActivity", "share failed", e)

				Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
			}

			AnalyticsHelper.logShareTarget(activity.getAnalyticsScreenName(), packageName, "")
		}
	}
}
