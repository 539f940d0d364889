/*
 * Holds a fixed table of purchasable products for three stores and publishes one of two variants
 * of it as allPurchases. The companion object builds a standard variant from three private store
 * lists declared above its init block. It builds an extended variant from three local lists inside
 * init, each concatenated as Google entries, then Store.Tinkoff, then Apple. Only the list
 * returned by CommonUtils.instance.selectByFlavour for those two variants becomes public, though
 * both are always built in full. Everything is assembled once, while the class initializes, and no
 * list is changed after init.
 */
package app.core

import app.ray.billing.play.model.PurchaseDescription
import app.ray.billing.play.model.PurchaseType
import app.ray.smartdriver.user.backend.models.Store
import app.ray.smartdriver.general.CommonUtils

/**
 * Abstract with nothing outside its companion, so it is never instantiated directly; callers read
 * the table through the class name, as PurchaseCatalog.allPurchases.
 */
abstract class PurchaseCatalog {

    /**
     * Property initializers and the init block here run top to bottom when the class is first
     * initialized, so the three store lists must stay declared above init, which reads them.
     * allPurchases, extendedPurchases and standardPurchases are vals with no initializer, so
     * Kotlin requires init to assign each exactly once, as it does.
     */
    companion object {

        @JvmStatic
        val allPurchases: List<PurchaseDescription>

        /**
         * Google entries of the standard variant, 13 in all. The second positional argument
         * appears only on subscriptions and matches the period in the label: "p1m" on every
         * monthly entry, "p1y" on every yearly one; InApp entries omit it. Two entries share the
         * label "Премиум/Пожизненно/" with different product ids (premium.inapp and
         * premium_version), so the label alone does not identify an entry; productId does.
         * premium.inapp.winback exists only here, not in the extended Google list.
         */
        private val googlePurchases = arrayListOf(
                PurchaseDescription("Премиум/Месячная подписка/", "p1m", productId = "month_id1", store = Store.Google, type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка -50%/", "p1m", productId = "month_sale_50", store = Store.Google, type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка/", "p1y", productId = "year_id1", store = Store.Google, type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка -50%/", "p1y", productId = "year_sale_50", store = Store.Google, type = PurchaseType.Subscription),

                PurchaseDescription("Премиум/Пожизненно/", productId = "premium.inapp", store = Store.Google, type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -50%", productId = "premium.inapp.sale50", store = Store.Google, type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -90%", productId = "premium.inapp.sale90", store = Store.Google, type = PurchaseType.InApp),
                PurchaseDescription("Премиум после отписки/Пожизненно/", productId = "premium.inapp.winback", store = Store.Google, type = PurchaseType.InApp),

                PurchaseDescription("Премиум/Месячная подписка БН/", "p1m", productId = "month_fw", store = Store.Google, type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН -50%", "p1m", productId = "month_sale_50_fw", store = Store.Google, type = PurchaseType.Subscription),
                PurchaseDescription("Премиум после отписки/Месячная подписка/", "p1m", productId = "month_unsubscribe_sale", store = Store.Google, type = PurchaseType.Subscription),
                PurchaseDescription("Премиум после отписки/Годовая подписка/", "p1y", productId = "year_unsubscribe_sale", store = Store.Google, type = PurchaseType.Subscription),

                PurchaseDescription("Премиум/Пожизненно/", productId = "premium_version", store = Store.Google, type = PurchaseType.InApp)
        )

        /**
         * The eight Store.Tinkoff entries of the standard variant; unlike the Google ones they
         * pass no period argument, even for subscriptions. The extended variant repeats the same
         * eight product ids in the same order, but its labels differ on discounted entries, e.g.
         * "MonthSale50" is "Премиум/Месячная подписка -50%/" here and "Премиум/Месячная подписка
         * -50%" there.
         */
        private val tinkoffPurchases = arrayListOf(
                PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Tinkoff, productId = "MonthTrial", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка/", store = Store.Tinkoff, productId = "Month", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка -50%/", store = Store.Tinkoff, productId = "MonthSale50", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка/", store = Store.Tinkoff, productId = "Year", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка -50%/", store = Store.Tinkoff, productId = "YearSale50", type = PurchaseType.Subscription),

                PurchaseDescription("Премиум/Пожизненно/", store = Store.Tinkoff, productId = "Lifetime", type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -50%/", store = Store.Tinkoff, productId = "LifetimeSale50", type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -90%/", store = Store.Tinkoff, productId = "LifetimeSale90", type = PurchaseType.InApp)
        )

        /**
         * The 29 Apple entries of the standard variant, in three runs: 9 bare ids (proVersion1
         * through year_subscription), then 10 ids under one reverse-domain prefix and 10 under
         * another. The bare run has no yearly -50% entry; both prefixed runs do. Only the two
         * prefixed runs also exist in the extended variant, so the bare ids are present in
         * allPurchases only when the standard variant is selected.
         */
        private val applePurchases = arrayListOf(
                PurchaseDescription("Премиум/Пожизненно/", store = Store.Apple, productId = "proVersion1", type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -50%/", store = Store.Apple, productId = "proVersionSale50", type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -90%/", store = Store.Apple, productId = "proVersionSale90", type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Месячная подписка/", store = Store.Apple, productId = "month_subscription", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка -50%/", store = Store.Apple, productId = "proVersionSaleSubscribeMonth", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Apple, productId = "proVersionMonthWithWeek", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН из стора/", store = Store.Apple, productId = "proVersionMonthWithWeekP", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка ВЦ/", store = Store.Apple, productId = "proVersionMonthPromotion", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка/", store = Store.Apple, productId = "year_subscription", type = PurchaseType.Subscription),

                PurchaseDescription("Премиум/Пожизненно/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersion1", type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -50%/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionSale50", type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -90%/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionSale90", type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Месячная подписка/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.month_subscription", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка -50%/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionSaleSubscribeMonth", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionMonthWithWeek", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН из стора/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionMonthWithWeekP", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка ВЦ/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionMonthPromotion", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.year_subscription", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка -50%/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionSaleSubscribeYear", type = PurchaseType.Subscription),

                PurchaseDescription("Премиум/Пожизненно/", store = Store.Apple, productId = "app.ray.radardetector.proVersion1", type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -50%/", store = Store.Apple, productId = "app.ray.radardetector.proVersionSale50", type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -90%/", store = Store.Apple, productId = "app.ray.radardetector.proVersionSale90", type = PurchaseType.InApp),
                PurchaseDescription("Премиум/Месячная подписка/", store = Store.Apple, productId = "app.ray.radardetector.month_subscription", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка -50%/", store = Store.Apple, productId = "app.ray.radardetector.proVersionSaleSubscribeMonth", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Apple, productId = "app.ray.radardetector.proVersionMonthWithWeek", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН из стора/", store = Store.Apple, productId = "app.ray.radardetector.proVersionMonthWithWeekP", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка ВЦ/", store = Store.Apple, productId = "app.ray.radardetector.proVersionMonthPromotion", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка/", store = Store.Apple, productId = "app.ray.radardetector.year_subscription", type = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка -50%/", store = Store.Apple, productId = "app.ray.radardetector.proVersionSaleSubscribeYear", type = PurchaseType.Subscription))

        /**
         * Concatenation of the three extended lists built in init: 75 Google + 8 Store.Tinkoff +
         * 20 Apple = 103 entries. It is read only once, as the first argument to selectByFlavour.
         */
        private val extendedPurchases: List<PurchaseDescription>
        /**
         * Concatenation of the three private store lists: 13 + 8 + 29 = 50 entries. Neither
         * variant contains the other. For example, premium_sale_50 is only in the extended one and
         * premium.inapp.winback only in the standard one. An id added to just one list reaches
         * allPurchases only when that variant is selected.
         */
        private val standardPurchases: List<PurchaseDescription>

        /**
         * Builds both variants completely before choosing, so every PurchaseDescription of both is
         * constructed at class initialization whichever variant wins. The steps must keep their
         * order: the local lists first, then the two concatenations, then allPurchases, because
         * each step reads the results of the one before.
         */
        init {

            // Google entries of the extended variant, 75 in all, grouped by label prefixes such as
            // 2a, 3b, 4a and x2. Subscriptions carry "p1m" or "p1y" exactly as in the standard
            // list. Ids like month_id1 and year_sale_50 also appear in googlePurchases, sometimes
            // with a different label: month_sale_50 is "Премиум/Месячная подписка -50%/" there and
            // "Премиум/Месячная подписка -50%" here. The 2b and 2c groups hold only three monthly
            // entries each (base, -30%, -60%). As a local, this list lives only during init.
            val googleExtendedPurchases = arrayListOf(PurchaseDescription("Премиум/Месячная подписка/", "p1m", productId = "month_id1", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка -50%", "p1m", productId = "month_sale_50", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка/", "p1y", productId = "year_id1", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка -50%", "p1y", productId = "year_sale_50", store = Store.Google, type = PurchaseType.Subscription),

                    PurchaseDescription("Премиум/Пожизненно/", productId = "premium_version", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -50%", productId = "premium_sale_50", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -90%", productId = "premium_sale_90", store = Store.Google, type = PurchaseType.InApp),

                    PurchaseDescription("Премиум 2a/Месячная подписка/", "p1m", productId = "month_2a", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2a/Месячная подписка -50%", "p1m", productId = "month_sale_50_2a", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2a/Годовая подписка/", "p1y", productId = "year_2a", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2a/Годовая подписка -50%", "p1y", productId = "year_sale_50_2a", store = Store.Google, type = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 2a/Пожизненно/", productId = "premium_2a", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум 2a/Пожизненно -50%", productId = "premium_sale_50_2a", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум 2a/Пожизненно -90%", productId = "premium_sale_90_2a", store = Store.Google, type = PurchaseType.InApp),

                    PurchaseDescription("Премиум 2b/Месячная подписка/", "p1m", productId = "month_2b", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2b/Месячная подписка -30%", "p1m", productId = "month_medium_2b", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2b/Месячная подписка -60%", "p1m", productId = "month_super_2b", store = Store.Google, type = PurchaseType.Subscription),


                    PurchaseDescription("Премиум 2c/Месячная подписка/", "p1m", productId = "month_2c", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2c/Месячная подписка -30%", "p1m", productId = "month_medium_2c", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2c/Месячная подписка -60%", "p1m", productId = "month_super_2c", store = Store.Google, type = PurchaseType.Subscription),

                    PurchaseDescription("Премиум/Месячная подписка БН/", "p1m", productId = "month_fw", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2a/Месячная подписка БН/", "p1m", productId = "month_2a_fw", store = Store.Google, type = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 3a/Месячная подписка/", "p1m", productId = "month_3a", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3a/Месячная подписка -50%", "p1m", productId = "month_sale_50_3a", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3a/Месячная подписка БН/", "p1m", productId = "month_3a_fw", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3a/Годовая подписка/", "p1y", productId = "year_3a", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3a/Годовая подписка -50%", "p1y", productId = "year_sale_50_3a", store = Store.Google, type = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 3a/Пожизненно/", productId = "premium_3a", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум 3a/Пожизненно -50%", productId = "premium_sale_50_3a", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум 3a/Пожизненно -90%", productId = "premium_sale_90_3a", store = Store.Google, type = PurchaseType.InApp),

                    PurchaseDescription("Премиум 3b/Месячная подписка/", "p1m", productId = "month_3b", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3b/Месячная подписка -50%", "p1m", productId = "month_sale_50_3b", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3b/Месячная подписка БН/", "p1m", productId = "month_3b_fw", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3b/Годовая подписка/", "p1y", productId = "year_3b", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3b/Годовая подписка -50%", "p1y", productId = "year_sale_50_3b", store = Store.Google, type = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 3b/Пожизненно/", productId = "premium_3b", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум 3b/Пожизненно -50%", productId = "premium_sale_50_3b", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум 3b/Пожизненно -90%", productId = "premium_sale_90_3b", store = Store.Google, type = PurchaseType.InApp),

                    PurchaseDescription("Премиум после отписки/Месячная подписка/", "p1m", productId = "month_unsubscribe_sale", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум после отписки/Годовая подписка/", "p1y", productId = "year_unsubscribe_sale", store = Store.Google, type = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 4a/Месячная подписка/", "p1m", productId = "month_4a", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4a/Месячная подписка -50%", "p1m", productId = "month_sale_50_4a2", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4a/Месячная подписка БН/", "p1m", productId = "month_4a_fw", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4a/Годовая подписка/", "p1y", productId = "year_4a", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4a/Годовая подписка -50%", "p1y", productId = "year_sale_50_4a", store = Store.Google, type = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 4a/Пожизненно/", productId = "premium_4a", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум 4a/Пожизненно -50%", productId = "premium_sale_50_4a", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум 4a/Пожизненно -90%", productId = "premium_sale_90_4a", store = Store.Google, type = PurchaseType.InApp),

                    PurchaseDescription("Премиум 4b/Месячная подписка/", "p1m", productId = "month_4b", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4b/Месячная подписка -50%", "p1m", productId = "month_sale_50_4b2", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4b/Месячная подписка БН/", "p1m", productId = "month_4b_fw", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4b/Годовая подписка/", "p1y", productId = "year_4b", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4b/Годовая подписка -50%", "p1y", productId = "year_sale_50_4b", store = Store.Google, type = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 4b/Пожизненно/", productId = "premium_4b", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум 4b/Пожизненно -50%", productId = "premium_sale_50_4b", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум 4b/Пожизненно -90%", productId = "premium_sale_90_4b", store = Store.Google, type = PurchaseType.InApp),

                    PurchaseDescription("Премиум/Месячная подписка БН -50%", "p1m", productId = "month_sale_50_fw", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4a/Месячная подписка БН -50%", "p1m", productId = "month_sale_50_fw_4a", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4b/Месячная подписка БН -50%", "p1m", productId = "month_sale_50_fw_4b", store = Store.Google, type = PurchaseType.Subscription),


                    PurchaseDescription("Премиум после отписки/Пожизненно/", productId = "premium_unsubscribe_sale", store = Store.Google, type = PurchaseType.InApp),

                    PurchaseDescription("Премиум x2/Месячная подписка/", "p1m", productId = "month_5", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Месячная подписка -50%", "p1m", productId = "month_sale_50_5", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Месячная подписка после отписки/", "p1m", productId = "month_unsubscribe_sale_5", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Месячная подписка БН/", "p1m", productId = "month_fw_5", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Месячная подписка БН -50%", "p1m", productId = "month_sale_50_fw_5", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Годовая подписка/", "p1y", productId = "year_5", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Годовая подписка -50%", "p1y", productId = "year_sale_50_5", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Годовая подписка после отписки/", "p1y", productId = "year_unsubscribe_sale_5", store = Store.Google, type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Пожизненно/", productId = "premium_5", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум x2/Пожизненно -50%", productId = "premium_sale_50_5", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум x2/Пожизненно -90%", productId = "premium_sale_90_5", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум x2/Пожизненно после отписки/", productId = "premium_unsubscribe_sale_5", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно/", productId = "premium.inapp", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -50%", productId = "premium.inapp.sale50", store = Store.Google, type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -90%", productId = "premium.inapp.sale90", store = Store.Google, type = PurchaseType.InApp))

            // Same eight Store.Tinkoff product ids as tinkoffPurchases, in the same order. Only
            // the labels of the four discounted entries (MonthSale50, YearSale50, LifetimeSale50,
            // LifetimeSale90) differ, lacking the trailing slash. Because the two lists are
            // separate, a change to one store id must be made in both to hold under either
            // variant.
            val tinkoffExtendedPurchases = arrayListOf(
                    PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Tinkoff, productId = "MonthTrial", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка/", store = Store.Tinkoff, productId = "Month", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка -50%", store = Store.Tinkoff, productId = "MonthSale50", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка/", store = Store.Tinkoff, productId = "Year", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка -50%", store = Store.Tinkoff, productId = "YearSale50", type = PurchaseType.Subscription),

                    PurchaseDescription("Премиум/Пожизненно/", store = Store.Tinkoff, productId = "Lifetime", type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -50%", store = Store.Tinkoff, productId = "LifetimeSale50", type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -90%", store = Store.Tinkoff, productId = "LifetimeSale90", type = PurchaseType.InApp)
            )

            // Only the two prefixed runs of applePurchases, 10 entries each, with the same ids in
            // the same order; the bare ids are absent. Here the -50% and -90% labels lack the
            // trailing slash that the standard list gives them.
            val appleExtendedPurchases = arrayListOf<PurchaseDescription>(
                    PurchaseDescription("Премиум/Пожизненно/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersion1", type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -50%", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionSale50", type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -90%", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionSale90", type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Месячная подписка/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.month_subscription", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка -50%", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionSaleSubscribeMonth", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionMonthWithWeek", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка БН из стора/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionMonthWithWeekP", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка ВЦ/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionMonthPromotion", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка/", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.year_subscription", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка -50%", store = Store.Apple, productId = "ru.reactivephone.AntiRadar.proVersionSaleSubscribeYear", type = PurchaseType.Subscription),

                    PurchaseDescription("Премиум/Пожизненно/", store = Store.Apple, productId = "app.ray.radardetector.proVersion1", type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -50%", store = Store.Apple, productId = "app.ray.radardetector.proVersionSale50", type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -90%", store = Store.Apple, productId = "app.ray.radardetector.proVersionSale90", type = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Месячная подписка/", store = Store.Apple, productId = "app.ray.radardetector.month_subscription", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка -50%", store = Store.Apple, productId = "app.ray.radardetector.proVersionSaleSubscribeMonth", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Apple, productId = "app.ray.radardetector.proVersionMonthWithWeek", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка БН из стора/", store = Store.Apple, productId = "app.ray.radardetector.proVersionMonthWithWeekP", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка ВЦ/", store = Store.Apple, productId = "app.ray.radardetector.proVersionMonthPromotion", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка/", store = Store.Apple, productId = "app.ray.radardetector.year_subscription", type = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка -50%", store = Store.Apple, productId = "app.ray.radardetector.proVersionSaleSubscribeYear", type = PurchaseType.Subscription)
            )

            // Copies the three local lists into one new ArrayList in store order, then into a
            // read-only list. The locals are discarded after init and only this copy survives.
            extendedPurchases =
                    arrayListOf<PurchaseDescription>().let { list ->
                        list.addAll(googleExtendedPurchases)
                        // The Store.Tinkoff entries follow all 75 Google entries, at indexes 75 to
                        // 82.
                        list.addAll(tinkoffExtendedPurchases)
                        // The Apple entries fill indexes 83 to 102, the tail of the extended list.
                        list.addAll(appleExtendedPurchases)

                        // toList returns a new list separate from the ArrayList and typed as
                        // read-only List; the ArrayList is dropped when let returns.
                        list.toList()
                    }

            // Built the same way from the private store lists. Those lists stay alive as companion
            // fields, while this copy is what gets passed on.
            standardPurchases =
                    arrayListOf<PurchaseDescription>().let { list ->
                        list.addAll(googlePurchases)
                        // The Store.Tinkoff entries sit at indexes 13 to 20, right after the 13
                        // Google entries at 0 to 12.
                        list.addAll(tinkoffPurchases)
                        // The Apple entries fill indexes 21 to 49: bare ids at 21 to 29, then the
                        // two prefixed runs at 30 to 39 and 40 to 49.
                        list.addAll(applePurchases)

                        // Same copy step as for the extended list, giving 50 entries.
                        list.toList()
                    }

            // selectByFlavour gets the extended list first and the standard list second, each as a
            // further toList copy, so swapping the arguments would swap which variant each case
            // receives. The unchecked cast verifies only that the result is a List; element types
            // are erased, so a wrong element type would fail later, where an element is read as
            // PurchaseDescription. An exception here surfaces on first access to the class as
            // ExceptionInInitializerError, and the class stays unusable afterwards.
            @Suppress("UNCHECKED_CAST")
            allPurchases = CommonUtils.instance.selectByFlavour(extendedPurchases.toList(), standardPurchases.toList()) as List<PurchaseDescription>
        }
    }
}
