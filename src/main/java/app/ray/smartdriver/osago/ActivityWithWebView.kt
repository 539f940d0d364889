/*
 * Keeps cardIdNum across activity recreation: onSaveInstanceState writes it under "card_id_num",
 * and onCreate reads it back, falling back to an empty string.
 */
package app.ray.smartdriver.osago

import android.os.Bundle

abstract class ActivityWithWebView : AnimationActivity() {

    var cardIdNum: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        if (savedInstanceState != null)
            cardIdNum = savedInstanceState.getString("card_id_num", "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("card_id_num", cardIdNum)
    }
}
