/*
 * Hosts an HtmlFragment that shows a bundled HTML page: onCreate copies the title and fileName
 * extras into the fragment's arguments and puts the fragment into the htmlFragment container.
 */
package app.ray.smartdriver.support.gui

import android.os.Bundle
import app.ray.smartdriver.analytics.gui.HorizontalTransitionActivity
import ray.radardetector.R

class HtmlActivity : HorizontalTransitionActivity() {
    private var title: String? = null
    private var fileName: String? = null
    private lateinit var htmlFragment: HtmlFragment

    override fun getAnalyticsScreenName(): String {
        return "Статья"
    }

    override fun useToolbar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        fileName = intent.getStringExtra("fileName")
        setContentView(R.layout.activity_html)
        val fragment = HtmlFragment()
        val args = Bundle()
        args.putString("title", title)
        args.putString("fileName", fileName)
        fragment.arguments = args
        htmlFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.htmlFragment, htmlFragment).commit()
        // The transaction commit runs later, so the shared saved state is already cleared when the
        // new fragment builds its view, and the page loads fresh instead of restoring an earlier
        // WebView state.
        HtmlFragment.saveState(null)
    }

    companion object
}
