/*
 * Screen for viewing fines. On creation it hands the app resources to FineReader and sets the
 * welcome flag when the view model has no documents. openPay starts the payment screen with the
 * chosen fine and its source.
 */
package app.ray.smartdriver.fines

import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels

import app.ray.smartdriver.analytics.gui.AnalyticsActivity
import app.core.FineReader
import app.ray.smartdriver.fines.model.Fine

import ray.radardetector.R

class FinesActivity : AnalyticsActivity() {

    /**
     * viewModels scopes this to the activity, so it survives configuration changes such as
     * rotation.
     */
    val model: FinesModel by viewModels()

    override fun getAnalyticsScreenName() = "Штрафы"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fines)
        FineReader.setResources(resources)

        if (!model.haveDocuments) {
            model.welcome = true
        }
    }

    fun openPay(fine: Fine, from: String) {
        val i = Intent(this, FinesPayActivity::class.java)
        i.putExtra("fine", fine)
        i.putExtra("from", from)
        // push_type is added only when the model holds one; otherwise the intent carries no such
        // extra.
        model.pushType?.let {
            i.putExtra("push_type", it)
        }
        startActivity(i)
    }
}
