package app.ray.smartdriver

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** The texts a Compose screen shows, read from its merged semantics (the build has no Compose test rule). */
fun Activity.composeTexts(): List<String> {
    shadowOf(Looper.getMainLooper()).idle()
    return composeRoots(window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
}

/** Taps the clickable Compose node (the [index]th of the screen's) whose merged texts or content descriptions hold [text]. */
fun Activity.clickComposeText(text: String, index: Int = 0) {
    shadowOf(Looper.getMainLooper()).idle()
    val node = composeRoots(window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.filter { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null &&
            (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text))
    }[index]
    node.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}

private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
    is ViewRootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}
