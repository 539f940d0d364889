/*
 * A bottom sheet tutorial that turns chosen words inside two text blocks into tappable, coloured
 * links. Each link shows its own hint image with the scale_alpha animation and hides the other
 * two, so after a tap only one of the three hints is shown. The view binding lives only between
 * onCreateView and onDestroyView, and all wiring happens in onViewCreated. The companion show()
 * adds the sheet under a fixed tag, and only when no fragment with that tag is present.
 */
package app.ray.smartdriver.osago

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.core.VinTutorialBinding
import ray.radardetector.R

class BottomDialogVinTutorial : OsagoBottomSheetDialog() {

    private var binding: VinTutorialBinding? = null
    /**
     * A non-null accessor that is valid only while the view exists; reading it after onDestroyView
     * throws.
     */
    private val b get() = binding!!

    private fun setClickableSubstring(
        message: String,
        subText: String,
        spannableString: SpannableString,
        clickableSpanVin: ClickableSpan
    ) {
        // Only the first occurrence of subText is marked, so subText must occur in message,
        // because indexOf returns -1 otherwise.
        val start = message.indexOf(subText)
        val end = start + subText.length
        // The click span and the colour span share one range, so the linked word is both tappable
        // and tinted; EXCLUSIVE_EXCLUSIVE stops the spans from spreading over text inserted at
        // either edge.
        spannableString.setSpan(clickableSpanVin, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.secondary)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun showHint(ivHint: View) {
        ivHint.visibility = View.VISIBLE
        ivHint.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.scale_alpha))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VinTutorialBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with (b) {
            val vinAuto = getString(R.string.VinDescAuto)
            // vinAuto is put into a format string and then found again in the result, so the word
            // that was inserted is the one that becomes the link.
            val vinTitle = getString(R.string.VinDescFormat, vinAuto)
            val spanableVin = SpannableString(vinTitle)

            setClickableSubstring(vinTitle, vinAuto, spanableVin,
                object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        showHint(ivVin)
                        ivChassis.visibility = View.GONE
                        ivBody.visibility = View.GONE
                    }
                }
            )
            tvVinDesc.text = spanableVin
            // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan's
            // onClick.
            tvVinDesc.movementMethod = LinkMovementMethod.getInstance()

            val chassisTitleFirst = getString(R.string.VinDescChassis)
            val chassisTitleSecond = getString(R.string.VinDescBody)
            val vinSecondText = getString(R.string.VinDescFormatSecond, chassisTitleFirst, chassisTitleSecond)
            val spannableChassis = SpannableString(vinSecondText)

            setClickableSubstring(vinSecondText, chassisTitleFirst, spannableChassis,
                object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        showHint(ivChassis)
                        ivVin.visibility = View.GONE
                        ivBody.visibility = View.GONE
                    }
                }
            )

            // Both links go on the same SpannableString, so one TextView carries two separate
            // tappable words.
            setClickableSubstring(vinSecondText, chassisTitleSecond, spannableChassis,
                object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        showHint(ivBody)
                        ivVin.visibility = View.GONE
                        ivChassis.visibility = View.GONE
                    }
                }
            )
            tvChassisDesc.text = spannableChassis
            tvChassisDesc.movementMethod = LinkMovementMethod.getInstance()

            btnClose.setOnClickListener {
                dialog?.dismiss()
            }
        }
    }

    companion object {
        fun show(activity: FragmentActivity?) {
            // Skips a null or finishing activity, and the tag check keeps repeated calls from
            // stacking a second sheet.
            if (activity != null && !activity.isFinishing) {
                val fm = activity.supportFragmentManager
                if (fm.findFragmentByTag("BottomDialogVinTutorial") == null)
                    BottomDialogVinTutorial().show(
                        fm, "BottomDialogVinTutorial"
                    )
            }
        }
    }
}
