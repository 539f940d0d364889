package app.ray.smartdriver.licensing

/** The kinds of premium purchase. */
enum class PremiumPurchaseType { Lifetime, Year, Month, MonthTrial }
