/*
 * Forwards each float to viewModel.updateRate, tagged with the fixed from label.
 */
package app.ray.smartdriver.main

internal class SendValue(private val activity: MainActivity, private val from: String) : Function1<Float, Unit> {
    override fun invoke(f: Float) {
        activity.viewModel.updateRate(f, from)
    }
}
