/*
 * Shows the paid total, the litres and the fuel type after a successful charge, all taken from the
 * navigation arguments. Both OK and Home lead to the rating screen. Back instead pops to the
 * column screen and skips the rating.
 */
package app.ray.smartdriver.fuel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import app.core.FuelChargeSuccessBinding
import app.core.FuelChargeSuccessFragmentArgs
import app.ray.smartdriver.fuel.fragment.BaseFuelFragment
import java.text.DecimalFormat
import ray.radardetector.R

class FuelChargeSuccessFragment : BaseFuelFragment(R.layout.fuel_charge_success_fragment) {

    private val args: FuelChargeSuccessFragmentArgs by navArgs()

    /**
     * Non-null only while the view exists; it is cleared in `onDestroyView`.
     */
    private var binding: FuelChargeSuccessBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FuelChargeSuccessBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.fuelLabel.text = Fuel.fuelMarkTextStyled(requireContext(), args.fuels, false)
        // `####.##` keeps at most two fraction digits, drops trailing zeros and does no grouping.
        // For example, 1500.0 shows "1500" and 1234.567 shows "1234.57". The decimal separator
        // follows the default locale.
        binding!!.priceText.text = "${DecimalFormat("####.##").format(args.total)} ₽"
        // `##.##` rounds in the same way; 40.125 gives "40.12" under `DecimalFormat`'s default
        // `HALF_EVEN` rounding.
        binding!!.litresText.text = "${DecimalFormat("##.##").format(args.litres)} л."


        // `inclusive = false` leaves `fuelColumnFragment` on top, so back returns to column
        // selection without rating.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(/* enabled= */ true) {
            override fun handleOnBackPressed() {
                NavHostFragment.findNavController(this@FuelChargeSuccessFragment).popBackStack(R.id.fuelColumnFragment, false)
            }
        })
        binding!!.okButton.setOnClickListener { view -> onOkClicked(view) }
        binding!!.homeButton.setOnClickListener { view -> onHomeClicked(view) }
    }

    private fun onOkClicked(view: View) {
        navigateToRating()
    }

    private fun onHomeClicked(view: View) {
        navigateToRating()
    }

    private fun navigateToRating() {
        // Both buttons take this same action, so neither one skips the rating screen.
        NavHostFragment.findNavController(this).navigate(FuelDirections.companion.getToFuelChargeRatingAction())
    }
}
