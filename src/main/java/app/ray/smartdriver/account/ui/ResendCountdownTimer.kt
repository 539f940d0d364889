/*
 * Android countdown that, on each tick, updates the view model's waitText and timeLabel and clears
 * codeExpired, and on finish calls onResendTimerFinished.
 */
package app.ray.smartdriver.account.ui

import android.os.CountDownTimer
import app.core.Logger2

class ResendCountdownTimer(
    private val viewModel: ConfirmEmailViewModel,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        Logger2.debug("ConfirmEmailViewModel", "timer tick")
        when {
            // At or below timerStopThreshold the tick returns early, so timeLabel and codeExpired
            // keep their last values.
            millisUntilFinished <= viewModel.timerStopThreshold -> {
                return
            }
            // Only during the first timerOffsetMillis of the span does waitText show the time left
            // in that window; with a 2-minute total and a 30000 ms offset, a tick at 100000 gives
            // passed 20000, s 10000 and "0:10".
            millisUntilFinished > viewModel.resendTotalMinutes * 60 * 1000 - viewModel.timerOffsetMillis -> {
                val passed =
                    (viewModel.resendTotalMinutes * 60 * 1000 - millisUntilFinished)
                val s = viewModel.timerOffsetMillis - passed
                val minutes = s / 60 / 1000
                val seconds = s / 1000 - minutes * 60
                viewModel.waitText = "${minutes}:$seconds"
            }
            else -> {
                viewModel.waitText = ""
            }
        }
        val minutes = millisUntilFinished / 60000
        val seconds = (millisUntilFinished - minutes * 60 * 1000) / 1000
        viewModel.timeLabel = viewModel.formatTime(minutes, seconds)
        viewModel.codeExpired = false
    }

    override fun onFinish() {
        Logger2.debug("ConfirmEmailViewModel", "timer finish")
        viewModel.onResendTimerFinished()

    }

}
