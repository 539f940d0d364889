/*
 * Screen that lets the user dispute a fine. The toolbar arrow and the system back button share one
 * callback that navigates up, but only while the fragment is attached. One button opens the appeal
 * guide through FineExplanationFragment, and the other navigates to the explanation screen with
 * the fine from the arguments. The binding exists only between onCreateView and onDestroyView.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.FineDisputeFragmentArgs
import app.core.FragmentFineDisputeBinding
import ray.radardetector.R

class FineDisputeFragment : BaseModelFragment(R.layout.fragment_fine_dispute) {

	companion object {}

	val args: FineDisputeFragmentArgs by navArgs()
	private var _binding: FragmentFineDisputeBinding? = null
	/**
	 * Throws if accessed outside the view lifecycle, since onDestroyView sets the backing field to
	 * null.
	 */
	private val binding get() = _binding!!

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = FragmentFineDisputeBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		binding.title.text = getString(R.string.FormDisputeFineTitle)
		val onBackCallback = object: OnBackPressedCallback(true) {
			// The isAdded check keeps a late click from calling findNavController on a detached
			// fragment.
			override fun handleOnBackPressed() { if (this@FineDisputeFragment.isAdded()) { findNavController().navigateUp() } }
		}
		// The toolbar arrow reuses the back callback, so both paths behave the same.
		binding.toolbar.setNavigationOnClickListener { onBackCallback.handleOnBackPressed() }
		// Registered with the view lifecycle, so it is removed when the view is destroyed.
		requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackCallback)
		binding.howToAppealButton.setOnClickListener {
			FineExplanationFragment.toHowToAppeal(requireActivity(), "Причина обжалования штрафа")
		}
		binding.explanationButton.setOnClickListener {
			findNavController().navigate(FineDisputeFragmentDirections.actionFineDisputeFragmentToFineExplanationFragment(args.fine))
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the view references so the destroyed view is not kept alive by the fragment.
		_binding = null
	}
}
