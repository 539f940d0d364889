/*
 * Builds the purchase screen's month, year and lifetime price tiles and the dialog shown after
 * premium is activated, all driven by the shared billing state in AppContainer. updateButtons is
 * the entry point: on the main thread it first sizes and styles the tiles for premium or
 * non-premium users through applyPremiumLayout. It then reads the current offer and the active
 * offers for each tier and decides, per tier, whether an older higher price should appear.
 * applyButtonVisibilityLayout then re-anchors each tile's views with ConstraintSet, and every
 * price string passes through setPriceText and formatPrice before it is shown.
 */
package app.ray.smartdriver.licensing.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager
import app.core.AppContainer
import app.core.BillingManager
import app.core.DimensionResolver
import app.core.FontLoader
import app.core.Logger2
import app.core.TextStyler
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.referral.ui.PremiumActivatedReferralDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ray.radardetector.R

/**
 * Lint's concatenated-text warning is suppressed for the whole class; every text here is set from
 * a formatted price or a string resource.
 */
@SuppressLint("SetTextI18n")
abstract class BuyActivity {
    companion object {
        /**
         * Picks the referral variant when the referral program reports active; otherwise it shows
         * the plain dialog and passes the purchase type as its "purchaseType" argument. Each
         * dialog is tagged with its class name in the FragmentManager.
         */
        fun showPremiumActivatedDialog(
            manager: FragmentManager,
            type: PremiumPurchaseType,
            onClose: () -> Unit
        ) {
            if (AppContainer.referral.isActive()) {
                PremiumActivatedReferralDialog(type, onClose).show(
                    manager,
                    PremiumActivatedReferralDialog::class.java.name
                )
            } else PremiumActivatedDialog(onClose).apply {
                // The plain dialog receives the type through its arguments bundle as the enum's
                // toString value, while the referral dialog takes it through its constructor.
                this.arguments = Bundle().also {
                    it.putString("purchaseType", type.toString())
                }
            }.show(manager, PremiumActivatedDialog::class.java.name)
        }

        /**
         * Shows the activated dialog only if billing already reports premium; otherwise onClose
         * runs at once. In both paths onClose is eventually the caller's continuation, so it must
         * be safe to run immediately.
         */
        fun showPurchaseDialog(
            billingManager: BillingManager,
            fragmentManager: FragmentManager,
            purchaseType: PremiumPurchaseType,
            onClose: () -> Unit
        ) {
            if (billingManager.isPremium())
                showPremiumActivatedDialog(fragmentManager, purchaseType, onClose)
            else
                onClose()
        }

        /**
         * Suspends and switches to the main dispatcher, so it may be called from any coroutine;
         * all TextView and ConstraintLayout changes happen on the main thread. The id parameters
         * must be the child view ids inside the matching tile layouts, because the ConstraintSets
         * below connect by id.
         */
        suspend fun updateButtons(
            c: Context,
            windowManager: WindowManager,
            parent: ConstraintLayout,
            year: ConstraintLayout,
            month: ConstraintLayout,
            lifetime: ConstraintLayout,
            monthOldPriceId: Int,
            monthPriceId: Int,
            monthSubscriptionId: Int,
            yearOldPriceId: Int,
            yearPriceId: Int,
            lifetimeOldPriceId: Int,
            lifetimePriceId: Int,
            lifetimeTypeId: Int,
            monthOldPriceView: TextView,
            yearOldPriceView: TextView,
            lifetimeOldPriceView: TextView,
            monthPriceView: TextView,
            yearPriceView: TextView,
            lifetimePriceView: TextView,
            yearSubscriptionView: TextView,
            buyTrialText: TextView?,
            lifetimeTypeView: TextView
        ) {
            withContext(Dispatchers.Main) {
                val displayMetrics = DisplayMetrics()
                // Metrics from the default display feed every spToPx offset below and in the
                // helper methods.
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                val isPremium = AppContainer.billing.isPremium()

                // Runs before any price lookup, so premium-dependent widths, margins, fonts and
                // month visibility are applied even when a missing offer ends the update early
                // below.
                applyPremiumLayout(
                    c,
                    displayMetrics,
                    year,
                    lifetime,
                    parent,
                    month,
                    lifetimePriceId,
                    lifetimeOldPriceId,
                    lifetimeTypeId,
                    yearPriceView,
                    lifetimePriceView,
                    yearSubscriptionView,
                    lifetimeTypeView,
                    isPremium
                )

                // lowest listed offer; a missing entry aborts the update
                val monthOldPrice =
                    AppContainer.billing.getActivePurchaseDetails(PremiumPurchaseType.Month).minByOrNull {
                        // The non-local return leaves the whole withContext block, so a null in
                        // the list skips every later step, including the price texts. An empty
                        // list yields a null minimum, meaning no older price for this tier.
                        it?.priceMicrosCount ?: return@withContext
                    }
                // The current month offer is required; without it nothing after this point runs.
                val monthNewPrice =
                    AppContainer.billing.getPurchaseDetails(PremiumPurchaseType.Month) ?: return@withContext

                // The older price shows only when one exists and the new price in micros is
                // strictly lower. For example, an old price of 299000000 and a new one of
                // 199000000 gives true, while equal prices give false.
                val isMonthNewPriceLower = monthOldPrice != null &&
                        monthNewPrice.priceMicrosCount < monthOldPrice.priceMicrosCount

                // Same rule as the month tier: the cheapest active year offer is the comparison
                // point.
                val yearOldPrice =
                    AppContainer.billing.getActivePurchaseDetails(PremiumPurchaseType.Year).minByOrNull {
                        it?.priceMicrosCount ?: return@withContext
                    }
                val yearNewPrice =
                    AppContainer.billing.getPurchaseDetails(PremiumPurchaseType.Year) ?: return@withContext

                // Strictly lower only; a null older year price leaves the flag false.
                val isYearNewPriceLower = yearOldPrice != null &&
                        yearNewPrice.priceMicrosCount < yearOldPrice.priceMicrosCount

                // Same rule for the lifetime tier.
                val lifetimeOldPrice =
                    AppContainer.billing.getActivePurchaseDetails(PremiumPurchaseType.Lifetime).minByOrNull {
                        it?.priceMicrosCount ?: return@withContext
                    }
                val lifetimeNewPrice =
                    AppContainer.billing.getPurchaseDetails(PremiumPurchaseType.Lifetime)
                        ?: return@withContext

                // Strictly lower only; a null older lifetime price leaves the flag false.
                val isLifetimeNewPriceLower = lifetimeOldPrice != null &&
                        lifetimeNewPrice.priceMicrosCount < lifetimeOldPrice.priceMicrosCount

                // isPremium is not passed here, so the helper reads billing state again through
                // its default argument. Old prices that are null become empty strings, but those
                // strings are only displayed when the matching flag is true, which needs a
                // non-null old price.
                applyButtonVisibilityLayout(
                    isMonthNewPriceLower,
                    isYearNewPriceLower,
                    isLifetimeNewPriceLower,
                    monthOldPriceView,
                    month,
                    monthOldPriceId,
                    displayMetrics,
                    monthPriceId,
                    monthSubscriptionId,
                    yearOldPriceView,
                    year,
                    yearOldPriceId,
                    yearPriceId,
                    yearSubscriptionView,
                    lifetimeOldPriceView,
                    lifetime,
                    lifetimeOldPriceId,
                    lifetimePriceId,
                    lifetimeTypeId,
                    monthOldPrice?.formattedPrice ?: "",
                    yearOldPrice?.formattedPrice ?: "",
                    lifetimeOldPrice?.formattedPrice ?: ""
                )
                // Current prices are written after the layout pass; a blank formattedPrice leaves
                // the view's previous text in place.
                setPriceText(monthPriceView, monthNewPrice.formattedPrice)
                setPriceText(yearPriceView, yearNewPrice.formattedPrice)
                setPriceText(lifetimePriceView, lifetimeNewPrice.formattedPrice)
                // Overwrites the year caption with the resource string on every call.
                yearSubscriptionView.text =
                    c.getString(R.string.after_unsubscribe_year_period)

                // Screens without a trial label stop here, so the trial offer is never queried for
                // them.
                if (buyTrialText == null) {
                    Logger2.info("BuyActivity", "Buy buttons updated")
                    return@withContext
                }

                // With no trial offer, the label keeps whatever text it already had. A present
                // offer is formatted with formatPrice directly, not through setPriceText, so even
                // a blank price is inserted into the format string.
                val trialPrice = AppContainer.billing.getPurchaseDetails(PremiumPurchaseType.MonthTrial)
                if (trialPrice != null) {
                    val formattedPrice = c.getString(
                        R.string.onboarding_premiumTrialPriceFormat,
                        formatPrice(trialPrice.formattedPrice)
                    )
                    buyTrialText.text = formattedPrice
                }
                Logger2.info("BuyActivity", "Buy buttons updated")
            }
        }

        /**
         * Strips ordinary spaces and non-breaking spaces, so "1 490" and the same value with a
         * non-breaking space both become "1490".
         */
        private fun removeWhitespace(text: String): String {
            return text.replace(" ", "").replace(
                "\u00A0", ""
            )// also drops non-breaking spaces
        }

        /**
         * Compacts a store price: it removes spaces and ",00", then replaces RUB, KZT, EUR and USD
         * codes with their symbols. For example, "1 490,00 RUB" becomes "1490₽". The euro and
         * dollar checks look at the input, not the result, so "$4.00" keeps ".00" while "4.00 USD"
         * becomes "4$".
         */
        fun formatPrice(price: String): String {
            var result = removeWhitespace(price).replace(",00", "").replace("RUB", "\u20BD")
                .replace("KZT", "\u20B8")
                .replace("EUR", "\u20AC").replace("USD", "\$")
            // An input that already carries a euro or dollar sign returns here, before ".00" is
            // stripped.
            if (price.contains("\u20AC"))
                return result
            if (price.contains("$"))
                return result
            // Reached only for inputs without a euro or dollar sign; for example, "99.00 KZT"
            // becomes "99₸".
            result = result.replace(".00", "")
            return result
        }

        /**
         * Re-anchors each tile's children. When at least one tier has a lower new price, only
         * those tiers get an older-price row, and the other tiers' constraints and visibility stay
         * as they were. When no tier is lower, all three older-price views are hidden and the
         * price rows are pinned to the tile tops. Calling connect on an anchor that is already set
         * replaces the earlier constraint, so these constraints override those set by
         * applyPremiumLayout.
         */
        private fun applyButtonVisibilityLayout(
            isMonthNewPriceLower: Boolean,
            isYearNewPriceLower: Boolean,
            isLifetimeNewPriceLower: Boolean,
            monthTextViewOldPrice: TextView,
            layoutMonth: ConstraintLayout,
            monthOldPriceId: Int,
            metrics: DisplayMetrics,
            monthPriceId: Int,
            monthSubscriptionId: Int,
            yearTextViewOldPrice: TextView,
            layoutYear: ConstraintLayout,
            yearOldPriceId: Int,
            yearPriceId: Int,
            yearTextViewSubscription: TextView,
            lifetimeTextViewOldPrice: TextView,
            layoutLifetime: ConstraintLayout,
            lifetimeOldPriceId: Int,
            lifetimePriceId: Int,
            lifetimeTypeId: Int,
            monthPriceText: String,
            yearPriceText: String,
            lifetimePriceText: String,
            isPremium: Boolean = AppContainer.billing.isPremium()
        ) {
            // The else branch, which hides every older-price view, runs only when all three flags
            // are false.
            if (isMonthNewPriceLower || isYearNewPriceLower || isLifetimeNewPriceLower) {
                if (isMonthNewPriceLower) {
                    setPriceText(monthTextViewOldPrice, monthPriceText)

                    monthTextViewOldPrice.visibility = View.VISIBLE

                    // Cloning copies the tile's current constraints, so only the anchors connected
                    // below change when applyTo runs.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(layoutMonth)
                    // The month stack is: older price 16 from the top, new price 4 below it, and
                    // the subscription text 8 above the bottom.
                    constraintSet.connect(
                        monthOldPriceId,
                        ConstraintSet.TOP,
                        layoutMonth.id,
                        ConstraintSet.TOP,
                        CommonUtils.spToPx(metrics, 16)
                    )
                    constraintSet.connect(
                        monthPriceId,
                        ConstraintSet.TOP,
                        monthOldPriceId,
                        ConstraintSet.BOTTOM,
                        CommonUtils.spToPx(metrics, 4)
                    )
                    constraintSet.connect(
                        monthSubscriptionId,
                        ConstraintSet.BOTTOM,
                        layoutMonth.id,
                        ConstraintSet.BOTTOM,
                        CommonUtils.spToPx(metrics, 8)
                    )
                    constraintSet.applyTo(layoutMonth)
                }
                if (isYearNewPriceLower) {
                    setPriceText(yearTextViewOldPrice, yearPriceText)
                    yearTextViewOldPrice.visibility = View.VISIBLE

                    val constraintSet = ConstraintSet()
                    constraintSet.clone(layoutYear)
                    // The year stack uses larger offsets: older price 24 from the top, new price 8
                    // below it, caption 12 below that, and 24 to the bottom.
                    constraintSet.connect(
                        yearOldPriceId,
                        ConstraintSet.TOP,
                        layoutYear.id,
                        ConstraintSet.TOP,
                        CommonUtils.spToPx(metrics, 24)
                    )
                    constraintSet.connect(
                        yearPriceId,
                        ConstraintSet.TOP,
                        yearOldPriceId,
                        ConstraintSet.BOTTOM,
                        CommonUtils.spToPx(metrics, 8)
                    )
                    constraintSet.connect(
                        yearTextViewSubscription.id,
                        ConstraintSet.TOP,
                        yearPriceId,
                        ConstraintSet.BOTTOM,
                        CommonUtils.spToPx(metrics, 12)
                    )
                    constraintSet.connect(
                        yearTextViewSubscription.id,
                        ConstraintSet.BOTTOM,
                        layoutYear.id,
                        ConstraintSet.BOTTOM,
                        CommonUtils.spToPx(metrics, 24)
                    )

                    constraintSet.applyTo(layoutYear)
                }
                if (isLifetimeNewPriceLower) {
                    setPriceText(lifetimeTextViewOldPrice, lifetimePriceText)
                    lifetimeTextViewOldPrice.visibility = View.VISIBLE

                    val constraintSet = ConstraintSet()
                    constraintSet.clone(layoutLifetime)
                    // Premium tiles use the tighter month-style spacing (16/4/8), with the type
                    // label anchored only at the bottom. Non-premium tiles use the year-style
                    // spacing (24/8/12/24), with the label tied both below the price and to the
                    // bottom.
                    if (isPremium) {
                        constraintSet.connect(
                            lifetimeOldPriceId,
                            ConstraintSet.TOP,
                            layoutLifetime.id,
                            ConstraintSet.TOP,
                            CommonUtils.spToPx(metrics, 16)
                        )
                        constraintSet.connect(
                            lifetimePriceId,
                            ConstraintSet.TOP,
                            lifetimeOldPriceId,
                            ConstraintSet.BOTTOM,
                            CommonUtils.spToPx(metrics, 4)
                        )
                        constraintSet.connect(
                            lifetimeTypeId,
                            ConstraintSet.BOTTOM,
                            layoutLifetime.id,
                            ConstraintSet.BOTTOM,
                            CommonUtils.spToPx(metrics, 8)
                        )
                    } else {
                        constraintSet.connect(
                            lifetimeOldPriceId,
                            ConstraintSet.TOP,
                            layoutLifetime.id,
                            ConstraintSet.TOP,
                            CommonUtils.spToPx(metrics, 24)
                        )
                        constraintSet.connect(
                            lifetimePriceId,
                            ConstraintSet.TOP,
                            lifetimeOldPriceId,
                            ConstraintSet.BOTTOM,
                            CommonUtils.spToPx(metrics, 8)
                        )
                        constraintSet.connect(
                            lifetimeTypeId,
                            ConstraintSet.TOP,
                            lifetimePriceId,
                            ConstraintSet.BOTTOM,
                            CommonUtils.spToPx(metrics, 12)
                        )
                        constraintSet.connect(
                            lifetimeTypeId,
                            ConstraintSet.BOTTOM,
                            layoutLifetime.id,
                            ConstraintSet.BOTTOM,
                            CommonUtils.spToPx(metrics, 24)
                        )
                    }
                    constraintSet.applyTo(layoutLifetime)
                }
            } else {
                // All three are hidden together, so an older price shown by an earlier call
                // disappears once no tier is cheaper.
                monthTextViewOldPrice.visibility = View.GONE
                yearTextViewOldPrice.visibility = View.GONE
                lifetimeTextViewOldPrice.visibility = View.GONE
                var constraintSet = ConstraintSet()
                constraintSet.clone(layoutMonth)
                // With the older-price row gone, the month price moves to 16 from the top of its
                // tile.
                constraintSet.connect(
                    monthPriceId,
                    ConstraintSet.TOP,
                    layoutMonth.id,
                    ConstraintSet.TOP,
                    CommonUtils.spToPx(metrics, 16)
                )
                constraintSet.applyTo(layoutMonth)

                constraintSet = ConstraintSet()
                constraintSet.clone(layoutYear)
                // The year price moves to 24 from the top; the caption sits 4 below it and 28
                // above the bottom.
                constraintSet.connect(
                    yearPriceId,
                    ConstraintSet.TOP,
                    layoutYear.id,
                    ConstraintSet.TOP,
                    CommonUtils.spToPx(metrics, 24)
                )
                constraintSet.connect(
                    yearTextViewSubscription.id,
                    ConstraintSet.TOP,
                    yearPriceId,
                    ConstraintSet.BOTTOM,
                    CommonUtils.spToPx(metrics, 4)
                )
                constraintSet.connect(
                    yearTextViewSubscription.id,
                    ConstraintSet.BOTTOM,
                    layoutYear.id,
                    ConstraintSet.BOTTOM,
                    CommonUtils.spToPx(metrics, 28)
                )
                constraintSet.applyTo(layoutYear)

                constraintSet = ConstraintSet()
                constraintSet.clone(layoutLifetime)
                // A premium lifetime tile only re-pins its price at 16 from the top. A non-premium
                // tile also ties the type label 4 below the price and 28 above the bottom,
                // matching the year tile.
                if (isPremium) {
                    constraintSet.connect(
                        lifetimePriceId,
                        ConstraintSet.TOP,
                        layoutLifetime.id,
                        ConstraintSet.TOP,
                        CommonUtils.spToPx(metrics, 16)
                    )
                } else {
                    constraintSet.connect(
                        lifetimePriceId,
                        ConstraintSet.TOP,
                        layoutLifetime.id,
                        ConstraintSet.TOP,
                        CommonUtils.spToPx(metrics, 24)
                    )
                    constraintSet.connect(
                        lifetimeTypeId,
                        ConstraintSet.TOP,
                        lifetimePriceId,
                        ConstraintSet.BOTTOM,
                        CommonUtils.spToPx(metrics, 4)
                    )
                    constraintSet.connect(
                        lifetimeTypeId,
                        ConstraintSet.BOTTOM,
                        layoutLifetime.id,
                        ConstraintSet.BOTTOM,
                        CommonUtils.spToPx(metrics, 28)
                    )
                }
                constraintSet.applyTo(layoutLifetime)
            }
        }

        /**
         * Switches the tiles between two presets chosen by isPremium. Premium tiles use
         * wrap-content widths, 8 margins, 31sp/12sp text, regular weight and a two-line type
         * label, and the month tile is visible. Non-premium tiles use width 0 (match constraints
         * in ConstraintLayout), the dimension-resource margin, 36sp/20sp text, medium weight and a
         * one-line label, and the month tile is hidden.
         */
        private fun applyPremiumLayout(
            context: Context,
            metrics: DisplayMetrics,
            year: ConstraintLayout,
            lifetime: ConstraintLayout,
            parent: ConstraintLayout,
            month: ConstraintLayout,
            lifetimePriceId: Int,
            lifetimeOldPriceId: Int,
            lifetimeTypeId: Int,
            yearTextViewNewPrice: TextView,
            lifetimeTextViewNewPrice: TextView,
            yearTextViewSubscription: TextView,
            lifetimeTextViewTypeRef: TextView,
            isPremium: Boolean
        ) {
            // Width 0 lets year and lifetime stretch between their horizontal constraints, while
            // WRAP_CONTENT sizes them to their content.
            val yearWidth = if (isPremium) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                0
            }
            year.layoutParams.width = yearWidth
            // Lifetime reuses the year width so both tiles switch mode together.
            lifetime.layoutParams.width = yearWidth

            ConstraintSet().let {
                it.clone(parent)
                val margin = if (isPremium) {
                    CommonUtils.spToPx(metrics, 8)
                } else {
                    DimensionResolver.resolveDimension(context, R.dimen.onboarding_premiumHorizontalMargin)
                }
                // Year stays chained after month even when month is GONE; ConstraintLayout
                // collapses a gone view to a point, so this margin then spaces year from where
                // month would sit.
                it.connect(
                    year.id,
                    ConstraintSet.START,
                    month.id,
                    ConstraintSet.END,
                    margin
                )
                val margin2 = if (isPremium) {
                    CommonUtils.spToPx(metrics, 8)
                } else {
                    CommonUtils.spToPx(metrics, 12)
                }
                it.connect(
                    year.id,
                    ConstraintSet.END,
                    lifetime.id,
                    ConstraintSet.START,
                    margin2
                )
                // Applied to the parent because these anchors join sibling tiles rather than
                // children of one tile.
                it.applyTo(parent)
            }
            ConstraintSet().let {
                it.clone(lifetime)
                val margin3 = if (isPremium) {
                    CommonUtils.spToPx(metrics, 16)
                } else {
                    CommonUtils.spToPx(metrics, 24)
                }
                // The price is placed below the older-price view here, but the else branch of
                // applyButtonVisibilityLayout later re-pins it to the tile top when no tier is
                // cheaper.
                it.connect(
                    lifetimePriceId,
                    ConstraintSet.TOP,
                    lifetimeOldPriceId,
                    ConstraintSet.BOTTOM,
                    margin3
                )
                val margin4 = if (isPremium) {
                    CommonUtils.spToPx(metrics, 0)
                } else {
                    CommonUtils.spToPx(metrics, 8)
                }
                // Side margins are 0 for premium and 8 otherwise, the same values on start and
                // end, so the type label stays centred in the tile.
                it.connect(
                    lifetimeTypeId,
                    ConstraintSet.START,
                    lifetime.id,
                    ConstraintSet.START,
                    margin4
                )
                val margin5 = if (isPremium) {
                    CommonUtils.spToPx(metrics, 0)
                } else {
                    CommonUtils.spToPx(metrics, 8)
                }
                it.connect(
                    lifetimeTypeId,
                    ConstraintSet.END,
                    lifetime.id,
                    ConstraintSet.END,
                    margin5
                )
                val margin6 = if (isPremium) {
                    CommonUtils.spToPx(metrics, 8)
                } else {
                    CommonUtils.spToPx(metrics, 28)
                }
                it.connect(
                    lifetimeTypeId,
                    ConstraintSet.BOTTOM,
                    lifetime.id,
                    ConstraintSet.BOTTOM,
                    margin6
                )
                it.applyTo(lifetime)
            }
            // The year and lifetime new prices share one size, so the two tiles stay visually
            // matched.
            val textSize = if (isPremium) {
                31f
            } else {
                36f
            }
            yearTextViewNewPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            lifetimeTextViewNewPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            var textSize2 = if (isPremium) {
                12f
            } else {
                20f
            }
            yearTextViewSubscription.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2)
            lifetimeTextViewTypeRef.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2)
            val newPriceTypeface = if (isPremium) {
                R.font.roboto_400
            } else {
                R.font.roboto_medium
            }
            // If the font fails to load, the error is logged and the previous typefaces stay; the
            // steps after it still run.
            try {
                val typeface: Typeface = FontLoader.load(context, newPriceTypeface)
                yearTextViewNewPrice.typeface = typeface
                lifetimeTextViewNewPrice.typeface = typeface
            } catch (e: RuntimeException) {
                Logger2.error("BuyActivity", "Can't load font", e)
            }
            val lineCount = if (isPremium) {
                2
            } else {
                1
            }
            // The premium preset passes 2 and the non-premium preset passes 1.
            TextStyler.setLineCount(
                lifetimeTextViewTypeRef,
                lineCount
            )
            // Only premium users see the month tile; the year and lifetime constraints above are
            // built to work either way.
            month.visibility = if (isPremium) View.VISIBLE else View.GONE

        }

        /**
         * Blank prices are ignored, so the view keeps its earlier text; anything else is compacted
         * by formatPrice before it is shown.
         */
        fun setPriceText(
            view: TextView,
            price: String
        ) {
            if (price.isNotBlank()) {
                val formattedPriceText = formatPrice(price)
                view.text = formattedPriceText
            }
        }
    }
}
