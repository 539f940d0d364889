/*
 * Returns the View behind a modifier node and fails with an illegal-state error when the node is
 * detached.
 */
package app.core

import android.view.View

fun ModifierNode.getNodeView(): View {
    if (!this.node().isAttached) {
        throwIllegalState(
            "Cannot get View because the Modifier node is not currently " +
                    "attached."
        )
    }
    val view = NodeUnwrapper.unwrap(ModifierNodes.nodeOf(this))
    return view as View
}
