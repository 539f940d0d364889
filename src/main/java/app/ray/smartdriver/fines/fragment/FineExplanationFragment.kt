/*
 * Shows the explanation screen for one fine passed in the navigation arguments, with a paid-fine
 * dialog, an appeal web page and a tappable link inside the description. The view binding exists
 * from onCreateView to onDestroyView. onActivityCreated runs in between and wires every listener
 * through that binding. Back presses and the toolbar arrow share one callback that navigates up.
 * The companion's toHowToAppeal takes the activity and a source label, so it can open the appeal
 * page without this fragment.
 */
package app.ray.smartdriver.fines.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.support.gui.WebActivity
import app.ray.smartdriver.utils.IntentHelper
import ray.radardetector.R
import ray.radardetector.databinding.FragmentFineExplanationBinding

class FineExplanationFragment : BaseModelFragment(R.layout.fragment_fine_explanation) {

    val args: FineExplanationFragmentArgs by navArgs()
    private var _binding: FragmentFineExplanationBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, because _binding is null
     * then.
     */
    private val binding get() = _binding!!

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Registered below with the view lifecycle owner, so it is removed with the view; the
        // isAdded check keeps it from using the fragment once detached.
        val onBackCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isAdded) {
                    findNavController().navigateUp()
                }
            }
        }

        // The toolbar arrow reuses the back callback, so both paths run the same isAdded check and
        // navigate up.
        binding.toolbar.setNavigationOnClickListener { onBackCallback.handleOnBackPressed() }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackCallback)

        binding.paidButton.setOnClickListener {
            // Sends the fine from this screen's arguments to the paid-fine dialog, with this
            // screen's label as the source.
            findNavController().navigate(
                FineExplanationFragmentDirections.actionFineExplanationFragmentToDialogFragmentPaidFine(
                    args.fine,
                    "Откуда штраф",
                    true
                )
            )
        }

        binding.appealButton.setOnClickListener {
            toHowToAppeal(requireActivity(), "Откуда штраф")
        }

        // The link text is put into the description's format string, and indexOf below finds where
        // it landed. If the format has no placeholder for it, linkStart is -1 and the text is
        // shown with no spans.
        val linkText = getString(R.string.FormFromFineGISDescLink)
        val fullText = getString(R.string.FormFromFineGISDesc, linkText)

        val spannable = SpannableString(fullText)

        val linkClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                IntentHelper.openUrl(
                    requireActivity(),
                    "https://pgu.mos.ru/ru/application/gibdd/fines"
                )
            }
        }

        val linkStart = fullText.indexOf(linkText)
        if (linkStart != -1) {
            // The span runs from the link's first character to the end of the whole text. If
            // setSpan throws IndexOutOfBoundsException, the end moves back one character and the
            // span is set again. The colour span below uses that same end.
            var linkEnd = fullText.length
            try {
                spannable.setSpan(linkClickableSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: IndexOutOfBoundsException) {
                linkEnd = fullText.length - 1
                spannable.setSpan(linkClickableSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.secondary)),
                linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.gisDescription.text = spannable
        // LinkMovementMethod routes taps to the ClickableSpan; without it the link is coloured but
        // does nothing.
        binding.gisDescription.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentFineExplanationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun toHowToAppeal(activity: Activity, from: String) {
            // The base URL is the GoogleProxy string value "fines_url". It is joined to the page
            // path with no separator added, so the stored value has to end with one.
            val gp = GoogleProxy.getInstance()
            val finesUrl = gp.getStringValue("fines_url")
            activity.startActivity(Intent(activity, WebActivity::class.java).apply {
                putExtra("from", from)
                putExtra("url", "$finesUrl${"static/how_to_appeal.html"}")
                putExtra("external", true)
                putExtra("title", activity.getString(R.string.FormFromFineWasWrong))
            })
        }

    }
}
