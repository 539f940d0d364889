package app.ray.smartdriver

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README "Start"): not a test that surefire picks by itself. Robolectric creates
 * the Application from the manifest; this starts the stubs server on 127.0.0.1:8089, opens the
 * launcher activity (or the quick-launch alias with -Dstart.quickLaunch=true), follows the screens
 * it forwards to, prints the visible texts and writes target/start/<Activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = StubServer.start(8089)
        try {
            val app: Application = RuntimeEnvironment.getApplication()
            println("Application: ${app.javaClass.name}")
            val pm = app.packageManager
            val intent = if (System.getProperty("start.quickLaunch") == "true") {
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(ComponentName(app.packageName, QUICK_LAUNCH_ALIAS))
            } else {
                pm.getLaunchIntentForPackage(app.packageName)
                    ?: error("no launcher activity in the manifest")
            }
            val info = pm.getActivityInfo(intent.component!!, PackageManager.MATCH_DISABLED_COMPONENTS)
            var next: Intent? = intent.setClassName(app.packageName, info.targetActivity ?: info.name)
            val out = StringBuilder()
            var hops = 0
            while (next != null && hops++ < 4) {
                val name = next.component!!.className
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(name) as Class<out Activity>
                val activity = Robolectric.buildActivity(cls, next).setup().get()
                shadowOf(Looper.getMainLooper()).idle()
                out.append("== ").append(name).append(if (activity.isFinishing) " (finished)" else "").append('\n')
                visibleTexts(activity.window.decorView).forEach { out.append("  ").append(it).append('\n') }
                screenshot(activity, File("target/start/${cls.simpleName}.png"))?.let {
                    out.append("  screenshot: ").append(it.path).append('\n')
                }
                next = shadowOf(activity).nextStartedActivity
                if (next != null) out.append("  -> starts ").append(next.component?.className).append(' ')
                    .append(next.extras?.keySet()?.associateWith { next!!.extras!!.get(it) } ?: "").append('\n')
                if (!activity.isFinishing) break
            }
            print(out)
            File("target/start").mkdirs()
            File("target/start/screen.txt").writeText(out.toString())
        } finally {
            server.stop()
        }
    }

    companion object {
        const val QUICK_LAUNCH_ALIAS = "main.java.com.usefulsoft.radardetector.QuickLaunch"

        /**
         * A fresh process's view model factory: androidx keeps the first one built in a static, with the
         * application of the test that built it, so a later test's view models would read that test's preferences.
         */
        fun freshViewModelFactory() {
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
                .apply { isAccessible = true }.set(null, null)
        }

        /** The shown TextViews (buttons and check boxes too) of the tree, in drawing order. */
        fun visibleTexts(view: View): List<String> {
            val texts = ArrayList<String>()
            if (!view.isShown) return texts
            if (view is TextView && (view.text.isNotBlank() || view is CompoundButton)) {
                val kind = view.javaClass.simpleName.removePrefix("AppCompat").removePrefix("Material")
                val state = (if (view is CompoundButton) (if (view.isChecked) ", checked" else ", unchecked") else "") +
                    (if (!view.isEnabled) ", disabled" else "")
                texts.add("[$kind$state] ${view.text}")
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) texts.addAll(visibleTexts(view.getChildAt(i)))
            return texts
        }

        /** Draws the decor view into a bitmap (native graphics), with its entry animations ended, and writes it as PNG. */
        fun screenshot(activity: Activity, file: File): File? {
            val decor = activity.window.decorView
            if (decor.width <= 0 || decor.height <= 0) return null
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            // the first draw starts the views' entry animations (a list's rows sliding in), which a direct draw never
            // advances; ended, the second draw shows the views where they settle
            decor.draw(Canvas(bitmap))
            fun endAnimations(view: View) {
                view.clearAnimation()
                if (view is ViewGroup) for (i in 0 until view.childCount) endAnimations(view.getChildAt(i))
            }
            endAnimations(decor)
            bitmap.eraseColor(0)
            decor.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        }
    }
}
