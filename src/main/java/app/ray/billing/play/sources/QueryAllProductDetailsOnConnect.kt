/*
 * Extension on PlayLocalDataSourceImpl that only delegates to its queryAllProductDetails,
 * suspending until that returns.
 */
package app.ray.billing.play.sources

internal suspend fun PlayLocalDataSourceImpl.queryAllProductDetailsOnConnect() {
    queryAllProductDetails()
}
