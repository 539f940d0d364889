package app.core

import app.ray.billing.play.model.PurchaseDescription
import app.ray.billing.play.model.PurchaseType
import app.ray.smartdriver.user.backend.models.Store
import app.ray.smartdriver.general.CommonUtils

/**
 * Holds only a companion object of fixed catalogs. Being abstract, it is never instantiated and
 * serves as a namespace for allPurchases.
 */
abstract class PurchaseCatalog {

    /**
     * Property initializers and the init block below run in textual order, once, when the
     * companion is first initialised. The three store lists must therefore stay declared above the
     * init block that reads them.
     */
    companion object {

        @JvmStatic
        val allPurchases: List<PurchaseDescription>

        /**
         * This is the standard Google catalog. Titles repeat: "Премиум/Пожизненно/" names both
         * premium.inapp and premium_version. Each entry is told apart by purchaseId, and as listed
         * no purchaseId repeats here. The second positional argument appears only on
         * subscriptions: p1m on the monthly titles and p1y on the yearly ones. In-app entries
         * leave it out. Of these Google ids, premium.inapp.winback is the one that never appears
         * in the extended Google list.
         */
        private val googlePurchases = arrayListOf(
                PurchaseDescription("Премиум/Месячная подписка/", "p1m", purchaseId = "month_id1", store = Store.Google, purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка -50%/", "p1m", purchaseId = "month_sale_50", store = Store.Google, purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка/", "p1y", purchaseId = "year_id1", store = Store.Google, purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка -50%/", "p1y", purchaseId = "year_sale_50", store = Store.Google, purchaseType = PurchaseType.Subscription),

                PurchaseDescription("Премиум/Пожизненно/", purchaseId = "premium.inapp", store = Store.Google, purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -50%", purchaseId = "premium.inapp.sale50", store = Store.Google, purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -90%", purchaseId = "premium.inapp.sale90", store = Store.Google, purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум после отписки/Пожизненно/", purchaseId = "premium.inapp.winback", store = Store.Google, purchaseType = PurchaseType.InApp),

                PurchaseDescription("Премиум/Месячная подписка БН/", "p1m", purchaseId = "month_fw", store = Store.Google, purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН -50%", "p1m", purchaseId = "month_sale_50_fw", store = Store.Google, purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум после отписки/Месячная подписка/", "p1m", purchaseId = "month_unsubscribe_sale", store = Store.Google, purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум после отписки/Годовая подписка/", "p1y", purchaseId = "year_unsubscribe_sale", store = Store.Google, purchaseType = PurchaseType.Subscription),

                PurchaseDescription("Премиум/Пожизненно/", purchaseId = "premium_version", store = Store.Google, purchaseType = PurchaseType.InApp)
        )

        /**
         * These Tinkoff ids match tinkoffExtendedPurchases one for one; only some title endings
         * differ. To offer an id in both flavours, add it here and there. No Tinkoff entry passes
         * a period argument, even the subscriptions.
         */
        private val tinkoffPurchases = arrayListOf(
                PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Tinkoff, purchaseId = "MonthTrial", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка/", store = Store.Tinkoff, purchaseId = "Month", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка -50%/", store = Store.Tinkoff, purchaseId = "MonthSale50", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка/", store = Store.Tinkoff, purchaseId = "Year", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка -50%/", store = Store.Tinkoff, purchaseId = "YearSale50", purchaseType = PurchaseType.Subscription),

                PurchaseDescription("Премиум/Пожизненно/", store = Store.Tinkoff, purchaseId = "Lifetime", purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -50%/", store = Store.Tinkoff, purchaseId = "LifetimeSale50", purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -90%/", store = Store.Tinkoff, purchaseId = "LifetimeSale90", purchaseType = PurchaseType.InApp)
        )

        /**
         * These are Apple entries in three groups that repeat the same titles. The first group has
         * bare ids (9 entries, with no yearly -50%). The second uses the
         * ru.reactivephone.AntiRadar. prefix and the third the app.ray.radardetector. prefix, 10
         * entries each. Only the two prefixed groups also appear in appleExtendedPurchases. The
         * bare ids exist in the standard catalog alone. None of the Apple entries passes a period
         * argument.
         */
        private val applePurchases = arrayListOf(
                PurchaseDescription("Премиум/Пожизненно/", store = Store.Apple, purchaseId = "proVersion1", purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -50%/", store = Store.Apple, purchaseId = "proVersionSale50", purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -90%/", store = Store.Apple, purchaseId = "proVersionSale90", purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Месячная подписка/", store = Store.Apple, purchaseId = "month_subscription", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка -50%/", store = Store.Apple, purchaseId = "proVersionSaleSubscribeMonth", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Apple, purchaseId = "proVersionMonthWithWeek", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН из стора/", store = Store.Apple, purchaseId = "proVersionMonthWithWeekP", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка ВЦ/", store = Store.Apple, purchaseId = "proVersionMonthPromotion", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка/", store = Store.Apple, purchaseId = "year_subscription", purchaseType = PurchaseType.Subscription),

                PurchaseDescription("Премиум/Пожизненно/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersion1", purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -50%/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionSale50", purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -90%/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionSale90", purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Месячная подписка/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.month_subscription", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка -50%/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionSaleSubscribeMonth", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionMonthWithWeek", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН из стора/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionMonthWithWeekP", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка ВЦ/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionMonthPromotion", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.year_subscription", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка -50%/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionSaleSubscribeYear", purchaseType = PurchaseType.Subscription),

                PurchaseDescription("Премиум/Пожизненно/", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersion1", purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -50%/", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionSale50", purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Пожизненно -90%/", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionSale90", purchaseType = PurchaseType.InApp),
                PurchaseDescription("Премиум/Месячная подписка/", store = Store.Apple, purchaseId = "app.ray.radardetector.month_subscription", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка -50%/", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionSaleSubscribeMonth", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionMonthWithWeek", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка БН из стора/", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionMonthWithWeekP", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Месячная подписка ВЦ/", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionMonthPromotion", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка/", store = Store.Apple, purchaseId = "app.ray.radardetector.year_subscription", purchaseType = PurchaseType.Subscription),
                PurchaseDescription("Премиум/Годовая подписка -50%/", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionSaleSubscribeYear", purchaseType = PurchaseType.Subscription))

        /**
         * This is assigned once in init from the three *ExtendedPurchases lists. It stays private
         * and is reachable only through allPurchases.
         */
        private val extendedPurchases: List<PurchaseDescription>
        /**
         * This is assigned once in init from the three store lists declared above. It stays
         * private and is reachable only through allPurchases.
         */
        private val standardPurchases: List<PurchaseDescription>

        /**
         * Both catalogs are always built here, whichever one allPurchases ends up holding.
         */
        init {

            // This is the extended Google catalog. It has the same base entries as
            // googlePurchases, except that the lifetime discounts use premium_sale_50 and
            // premium_sale_90 ids. It adds several parallel groups, each with its own id suffix:
            // 2a, 2b, 2c, 3a, 3b, 4a, 4b and x2 (ids ending in _5). It also keeps the
            // premium.inapp ids at the end, for 75 entries in all. Titles again repeat between
            // groups. Entries are told apart by purchaseId, and as listed no purchaseId repeats.
            // The 4a and 4b monthly -50% entries end in "2" (month_sale_50_4a2,
            // month_sale_50_4b2), so these ids cannot be derived from the group suffix alone.
            val googleExtendedPurchases = arrayListOf(PurchaseDescription("Премиум/Месячная подписка/", "p1m", purchaseId = "month_id1", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка -50%", "p1m", purchaseId = "month_sale_50", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка/", "p1y", purchaseId = "year_id1", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка -50%", "p1y", purchaseId = "year_sale_50", store = Store.Google, purchaseType = PurchaseType.Subscription),

                    PurchaseDescription("Премиум/Пожизненно/", purchaseId = "premium_version", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -50%", purchaseId = "premium_sale_50", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -90%", purchaseId = "premium_sale_90", store = Store.Google, purchaseType = PurchaseType.InApp),

                    PurchaseDescription("Премиум 2a/Месячная подписка/", "p1m", purchaseId = "month_2a", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2a/Месячная подписка -50%", "p1m", purchaseId = "month_sale_50_2a", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2a/Годовая подписка/", "p1y", purchaseId = "year_2a", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2a/Годовая подписка -50%", "p1y", purchaseId = "year_sale_50_2a", store = Store.Google, purchaseType = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 2a/Пожизненно/", purchaseId = "premium_2a", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум 2a/Пожизненно -50%", purchaseId = "premium_sale_50_2a", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум 2a/Пожизненно -90%", purchaseId = "premium_sale_90_2a", store = Store.Google, purchaseType = PurchaseType.InApp),

                    PurchaseDescription("Премиум 2b/Месячная подписка/", "p1m", purchaseId = "month_2b", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2b/Месячная подписка -30%", "p1m", purchaseId = "month_medium_2b", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2b/Месячная подписка -60%", "p1m", purchaseId = "month_super_2b", store = Store.Google, purchaseType = PurchaseType.Subscription),


                    PurchaseDescription("Премиум 2c/Месячная подписка/", "p1m", purchaseId = "month_2c", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2c/Месячная подписка -30%", "p1m", purchaseId = "month_medium_2c", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2c/Месячная подписка -60%", "p1m", purchaseId = "month_super_2c", store = Store.Google, purchaseType = PurchaseType.Subscription),

                    PurchaseDescription("Премиум/Месячная подписка БН/", "p1m", purchaseId = "month_fw", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 2a/Месячная подписка БН/", "p1m", purchaseId = "month_2a_fw", store = Store.Google, purchaseType = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 3a/Месячная подписка/", "p1m", purchaseId = "month_3a", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3a/Месячная подписка -50%", "p1m", purchaseId = "month_sale_50_3a", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3a/Месячная подписка БН/", "p1m", purchaseId = "month_3a_fw", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3a/Годовая подписка/", "p1y", purchaseId = "year_3a", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3a/Годовая подписка -50%", "p1y", purchaseId = "year_sale_50_3a", store = Store.Google, purchaseType = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 3a/Пожизненно/", purchaseId = "premium_3a", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум 3a/Пожизненно -50%", purchaseId = "premium_sale_50_3a", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум 3a/Пожизненно -90%", purchaseId = "premium_sale_90_3a", store = Store.Google, purchaseType = PurchaseType.InApp),

                    PurchaseDescription("Премиум 3b/Месячная подписка/", "p1m", purchaseId = "month_3b", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3b/Месячная подписка -50%", "p1m", purchaseId = "month_sale_50_3b", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3b/Месячная подписка БН/", "p1m", purchaseId = "month_3b_fw", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3b/Годовая подписка/", "p1y", purchaseId = "year_3b", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 3b/Годовая подписка -50%", "p1y", purchaseId = "year_sale_50_3b", store = Store.Google, purchaseType = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 3b/Пожизненно/", purchaseId = "premium_3b", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум 3b/Пожизненно -50%", purchaseId = "premium_sale_50_3b", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум 3b/Пожизненно -90%", purchaseId = "premium_sale_90_3b", store = Store.Google, purchaseType = PurchaseType.InApp),

                    PurchaseDescription("Премиум после отписки/Месячная подписка/", "p1m", purchaseId = "month_unsubscribe_sale", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум после отписки/Годовая подписка/", "p1y", purchaseId = "year_unsubscribe_sale", store = Store.Google, purchaseType = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 4a/Месячная подписка/", "p1m", purchaseId = "month_4a", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4a/Месячная подписка -50%", "p1m", purchaseId = "month_sale_50_4a2", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4a/Месячная подписка БН/", "p1m", purchaseId = "month_4a_fw", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4a/Годовая подписка/", "p1y", purchaseId = "year_4a", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4a/Годовая подписка -50%", "p1y", purchaseId = "year_sale_50_4a", store = Store.Google, purchaseType = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 4a/Пожизненно/", purchaseId = "premium_4a", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум 4a/Пожизненно -50%", purchaseId = "premium_sale_50_4a", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум 4a/Пожизненно -90%", purchaseId = "premium_sale_90_4a", store = Store.Google, purchaseType = PurchaseType.InApp),

                    PurchaseDescription("Премиум 4b/Месячная подписка/", "p1m", purchaseId = "month_4b", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4b/Месячная подписка -50%", "p1m", purchaseId = "month_sale_50_4b2", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4b/Месячная подписка БН/", "p1m", purchaseId = "month_4b_fw", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4b/Годовая подписка/", "p1y", purchaseId = "year_4b", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4b/Годовая подписка -50%", "p1y", purchaseId = "year_sale_50_4b", store = Store.Google, purchaseType = PurchaseType.Subscription),

                    PurchaseDescription("Премиум 4b/Пожизненно/", purchaseId = "premium_4b", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум 4b/Пожизненно -50%", purchaseId = "premium_sale_50_4b", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум 4b/Пожизненно -90%", purchaseId = "premium_sale_90_4b", store = Store.Google, purchaseType = PurchaseType.InApp),

                    PurchaseDescription("Премиум/Месячная подписка БН -50%", "p1m", purchaseId = "month_sale_50_fw", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4a/Месячная подписка БН -50%", "p1m", purchaseId = "month_sale_50_fw_4a", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум 4b/Месячная подписка БН -50%", "p1m", purchaseId = "month_sale_50_fw_4b", store = Store.Google, purchaseType = PurchaseType.Subscription),


                    PurchaseDescription("Премиум после отписки/Пожизненно/", purchaseId = "premium_unsubscribe_sale", store = Store.Google, purchaseType = PurchaseType.InApp),

                    PurchaseDescription("Премиум x2/Месячная подписка/", "p1m", purchaseId = "month_5", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Месячная подписка -50%", "p1m", purchaseId = "month_sale_50_5", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Месячная подписка после отписки/", "p1m", purchaseId = "month_unsubscribe_sale_5", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Месячная подписка БН/", "p1m", purchaseId = "month_fw_5", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Месячная подписка БН -50%", "p1m", purchaseId = "month_sale_50_fw_5", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Годовая подписка/", "p1y", purchaseId = "year_5", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Годовая подписка -50%", "p1y", purchaseId = "year_sale_50_5", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Годовая подписка после отписки/", "p1y", purchaseId = "year_unsubscribe_sale_5", store = Store.Google, purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум x2/Пожизненно/", purchaseId = "premium_5", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум x2/Пожизненно -50%", purchaseId = "premium_sale_50_5", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум x2/Пожизненно -90%", purchaseId = "premium_sale_90_5", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум x2/Пожизненно после отписки/", purchaseId = "premium_unsubscribe_sale_5", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно/", purchaseId = "premium.inapp", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -50%", purchaseId = "premium.inapp.sale50", store = Store.Google, purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -90%", purchaseId = "premium.inapp.sale90", store = Store.Google, purchaseType = PurchaseType.InApp))

            // The Tinkoff set is the same eight ids as tinkoffPurchases, so Tinkoff offerings do
            // not differ between flavours.
            val tinkoffExtendedPurchases = arrayListOf(
                    PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Tinkoff, purchaseId = "MonthTrial", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка/", store = Store.Tinkoff, purchaseId = "Month", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка -50%", store = Store.Tinkoff, purchaseId = "MonthSale50", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка/", store = Store.Tinkoff, purchaseId = "Year", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка -50%", store = Store.Tinkoff, purchaseId = "YearSale50", purchaseType = PurchaseType.Subscription),

                    PurchaseDescription("Премиум/Пожизненно/", store = Store.Tinkoff, purchaseId = "Lifetime", purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -50%", store = Store.Tinkoff, purchaseId = "LifetimeSale50", purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -90%", store = Store.Tinkoff, purchaseId = "LifetimeSale90", purchaseType = PurchaseType.InApp)
            )

            // This holds only the two prefixed Apple groups, 10 entries each. The bare Apple ids
            // from applePurchases are deliberately not repeated here. The explicit type argument
            // matches the inferred one and has no effect on the contents.
            val appleExtendedPurchases = arrayListOf<PurchaseDescription>(
                    PurchaseDescription("Премиум/Пожизненно/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersion1", purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -50%", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionSale50", purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -90%", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionSale90", purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Месячная подписка/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.month_subscription", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка -50%", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionSaleSubscribeMonth", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionMonthWithWeek", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка БН из стора/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionMonthWithWeekP", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка ВЦ/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionMonthPromotion", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка/", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.year_subscription", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка -50%", store = Store.Apple, purchaseId = "ru.reactivephone.AntiRadar.proVersionSaleSubscribeYear", purchaseType = PurchaseType.Subscription),

                    PurchaseDescription("Премиум/Пожизненно/", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersion1", purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -50%", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionSale50", purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Пожизненно -90%", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionSale90", purchaseType = PurchaseType.InApp),
                    PurchaseDescription("Премиум/Месячная подписка/", store = Store.Apple, purchaseId = "app.ray.radardetector.month_subscription", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка -50%", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionSaleSubscribeMonth", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка БН/", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionMonthWithWeek", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка БН из стора/", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionMonthWithWeekP", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Месячная подписка ВЦ/", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionMonthPromotion", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка/", store = Store.Apple, purchaseId = "app.ray.radardetector.year_subscription", purchaseType = PurchaseType.Subscription),
                    PurchaseDescription("Премиум/Годовая подписка -50%", store = Store.Apple, purchaseId = "app.ray.radardetector.proVersionSaleSubscribeYear", purchaseType = PurchaseType.Subscription)
            )

            // The order is Google, then Tinkoff, then Apple. Anything that scans the list and
            // stops at the first match sees entries in that order. With the counts above, the
            // extended list holds 75 + 8 + 20 = 103 entries.
            extendedPurchases =
                    arrayListOf<PurchaseDescription>().let { list ->
                        list.addAll(googleExtendedPurchases)
                        // Tinkoff entries sit between Google and Apple. Their ids do not collide
                        // with either neighbour.
                        list.addAll(tinkoffExtendedPurchases)
                        // The Apple entries come last. The extended catalog only has the prefixed
                        // ids, so a bare Apple id will not be found in it.
                        list.addAll(appleExtendedPurchases)

                        // The mutable ArrayList built in let is discarded. What gets stored is a
                        // copy typed as read-only List, so later additions to the temporary list
                        // cannot reach the catalog.
                        list.toList()
                    }

            // The merge follows the same Google, Tinkoff, Apple order as the extended list. Here
            // the counts are 13 + 8 + 29 = 50 entries.
            standardPurchases =
                    arrayListOf<PurchaseDescription>().let { list ->
                        list.addAll(googlePurchases)
                        // Tinkoff entries follow Google, as in the extended list, so positions of
                        // the first Tinkoff entry are 13 here and 75 there.
                        list.addAll(tinkoffPurchases)
                        // This adds all 29 Apple entries, the bare group and both prefixed groups.
                        list.addAll(applePurchases)

                        // This is the same copy step as for extendedPurchases. The private field
                        // holds its own list rather than the ArrayList used for building.
                        list.toList()
                    }

            // CommonUtils.selectByFlavour decides which of the two lists is returned. The extended
            // catalog is the first argument and the standard one the second, and swapping them
            // swaps which catalog each flavour sees. Each argument is a fresh toList() copy, so
            // the value handed out is a different list object from the private fields.
            allPurchases = CommonUtils.instance.selectByFlavour(extendedPurchases.toList(), standardPurchases.toList())
        }
    }
}
