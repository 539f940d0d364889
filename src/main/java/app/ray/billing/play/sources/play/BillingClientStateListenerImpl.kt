/*
 * Keeps a Play Billing client connected by acting as its own state listener. A failed setup or a
 * service disconnect launches a coroutine in the given scope that waits for retryDelay and then
 * calls startConnection again with this same listener, but only if the client still reports
 * DISCONNECTED. Each restart doubles retryDelay up to the 15-minute cap, and a successful setup
 * resets it to one second before onConnect runs. retryDelay is the only mutable state, and both
 * the retry coroutine and the setup callback write it.
 */
package app.ray.billing.play.sources.play

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import app.core.Logger2
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * An implementation of [BillingClientStateListener] that retries the connection
 * with an exponentially growing delay.
 */
internal class BillingClientStateListenerImpl(
  private val billingClient: BillingClient,
  private val logger: Logger2,
  private val onConnect: () -> Unit,
  private val onDisconnect: (Int) -> Unit,
  private val scope: CoroutineScope,
) : BillingClientStateListener {
  companion object {
    private const val TAG = "BillingClientStateListnr"
    private val initialRetryDelay = 1.seconds
    private val maxRetryDelay = 15.minutes
  }

  /**
   * Wait used by the next retry. With no successful setup in between, the waits run 1, 2, 4, … 512
   * seconds and then stay at 900 seconds, because 1024 seconds exceeds the cap.
   */
  private var retryDelay: Duration = initialRetryDelay

  private fun retryBillingServiceConnection() {
    scope.launch {
      logger.debug(TAG, "retryBillingServiceConnection: waiting for $retryDelay")
      delay(retryDelay)
      logger.debug(TAG, "retryBillingServiceConnection: waiting done")
      // The state is read after the delay, not before, so a connection started or closed elsewhere
      // during the wait cancels this retry.
      val connectionState = billingClient.connectionState
      when (connectionState) {
        BillingClient.ConnectionState.CONNECTING,
        BillingClient.ConnectionState.CONNECTED,
        BillingClient.ConnectionState.CLOSED -> {
          // retryBillingServiceConnection can be called in both onBillingSetupFinished
          // and onBillingServiceDisconnected. So this method maybe called multiple times.
          // Skip these case to prevent multiple startConnection.
          logger.debug(TAG, "retryBillingServiceConnection: connectionState=$connectionState, no need to start connection")
        }
        BillingClient.ConnectionState.DISCONNECTED -> {
          logger.debug(TAG, "retryBillingServiceConnection: start connection")
          retryDelay = minOf(retryDelay * 2, maxRetryDelay)
          billingClient.startConnection(this@BillingClientStateListenerImpl)
        }
      }
    }
  }

  override fun onBillingServiceDisconnected() {
    logger.debug(TAG, "onBillingServiceDisconnected")
    retryBillingServiceConnection()
  }

  override fun onBillingSetupFinished(billingResult: BillingResult) {
    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
      logger.debug(TAG, "onBillingSetupFinished: ok")
      retryDelay = initialRetryDelay
      onConnect()
    } else {
      val connectionState = billingClient.connectionState
      logger.error(TAG, "onBillingSetupFinished: connection state=$connectionState, responseCode=${billingResult.responseCode}, debugMessage=${billingResult.debugMessage}")
      when (connectionState) {
        BillingClient.ConnectionState.CLOSED -> {
          onDisconnect(connectionState)
        }
        // Only DISCONNECTED schedules a retry. After CLOSED the listener reports the state and
        // stops, and CONNECTING does nothing.
        BillingClient.ConnectionState.DISCONNECTED -> {
          onDisconnect(connectionState)
          retryBillingServiceConnection()
        }
        BillingClient.ConnectionState.CONNECTED -> {
          // The state is connected but response code is failed?
          throw IllegalStateException(
            "Client is connected but get response code ${billingResult.responseCode} in onBillingSetupFinished",
          )
        }
        BillingClient.ConnectionState.CONNECTING -> Unit
      }
    }
  }
}
