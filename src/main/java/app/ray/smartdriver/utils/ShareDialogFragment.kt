/*
 * Shows the share targets built by IntentHelper as a grid in a bottom sheet. The companion show
 * puts the list in the fragment arguments. setupDialog reads the list back, inflates the layout
 * and binds a ShareProgramsAdapter. onStart narrows the window on tablets, and the fragment
 * dismisses itself once the sheet is dragged to hidden.
 */
package app.ray.smartdriver.utils

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.ShareProgramsAdapter
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ray.radardetector.R

class ShareDialogFragment : BottomSheetDialogFragment() {

  /**
   * Replaced in setupDialog by the list from the arguments; it becomes null if no list is stored
   * under that key.
   */
  private var shareProgramItems: ArrayList<ShareProgramItem>? = ArrayList()

  override fun onStart() {
    super.onStart()
    // On tablets the window width is set to the DialogBottomSheetWidth dimension; phones keep the
    // default width.
    if (CommonUtils.isTablet(activity!!.baseContext)) {
      val dialog = dialog
      if (dialog != null) {
        val window = dialog.window
        if (window != null) {
          val params = window.attributes
          params.width = resources.getDimensionPixelOffset(R.dimen.DialogBottomSheetWidth)
          window.attributes = params
        }
      }
    }
  }

  override fun setupDialog(dialog: Dialog, style: Int) {
    val baseContext = activity!!.baseContext
    val contentView = View.inflate(baseContext, R.layout.dialog_share, null)
    dialog.setContentView(contentView)
    // Arguments must already be set, as show does; a fragment created without them throws here.
    val args = arguments!!
    shareProgramItems = args.getParcelableArrayList(ARG_SHARE_PROGRAMS)
    val rv = contentView.findViewById<View>(R.id.apps) as RecyclerView
    val adapter = ShareProgramsAdapter((activity as BaseActivity?)!!, shareProgramItems!!)
    // The grid has 3 columns on phones and 4 on tablets.
    var columns = 3
    if (CommonUtils.isTablet(baseContext!!)) {
      columns = 4
    }
    val manager = GridLayoutManager(baseContext, columns)
    rv.layoutManager = manager
    rv.adapter = adapter

    // The content view's parent must carry CoordinatorLayout params, as BottomSheetDialog's sheet
    // container does; otherwise this cast throws.
    val params = (contentView.parent as View).layoutParams as CoordinatorLayout.LayoutParams
    val behavior = params.behavior

    // Without a BottomSheetBehavior the grid is still shown, but no hide callback is added.
    if (behavior !is BottomSheetBehavior<*>) return

    behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Hiding the sheet by dragging also removes the fragment.
        if (BottomSheetBehavior.STATE_HIDDEN == newState) dismiss()
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    })
  }

  companion object {
    private const val ARG_SHARE_PROGRAMS = "share_programs"
    private const val TAG = "DialogFragmentShareReward"

    /**
     * Does nothing for a null or finishing activity, or when a fragment tagged TAG is already
     * present, so a call while the dialog is showing opens no second one.
     */
    fun show(activity: BaseActivity?, shareProgramItems: ArrayList<ShareProgramItem>) {
      if (activity == null) return
      if (activity.isFinishing) return
      if (activity.supportFragmentManager.findFragmentByTag(TAG) != null) return
      val args = Bundle()
      args.putParcelableArrayList(ARG_SHARE_PROGRAMS, shareProgramItems)
      val fragment = ShareDialogFragment()
      fragment.setArguments(args)
      fragment.show(activity.supportFragmentManager, TAG)
    }
  }
}
