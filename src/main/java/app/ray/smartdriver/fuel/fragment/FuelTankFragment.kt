/*
 * Shows the last fuel screen, where the user picks how many litres to buy at the chosen column and
 * then opens a payment page in a Custom Tab. The volume lives in the shared view model, so a value
 * set earlier is kept on re-entry instead of being reset. Every change goes through updateVolume,
 * which redraws the litres, the sum and the tank fill. Views are wired only once the host activity
 * reaches ON_CREATE, through a one-shot lifecycle observer. The Custom Tabs service binding made
 * in populateViews is released in onDestroyView.
 */
package app.ray.smartdriver.fuel.fragment

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fuel.Fuel
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.proxy.GoogleProxy
import app.core.FuelTankBinding
import app.core.FuelTankFragmentArgs
import app.core.Logger2
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import ray.radardetector.R

class FuelTankFragment : BaseFuelFragment(R.layout.fuel_tank_fragment) {
    private val navArgs: FuelTankFragmentArgs by navArgs()
    /**
     * Holds a value only between onCreateView and onDestroyView, and binding throws outside that
     * span.
     */
    private var _binding: FuelTankBinding? = null
    private lateinit var customTabsClient: CustomTabsClient
    /**
     * Non-null only when binding succeeded, so onDestroyView unbinds only what was actually bound.
     */
    private var customTabsConnection: CustomTabsServiceConnection? = null

    private val binding get() = _binding!!

    @SuppressLint("SetTextI18n")
    private fun populateViews() {
        // Requires an active station in the view model; a null station throws here.
        binding.textTitle.text = viewModel.getActiveStation()!!.name
        binding.textAddress.text = viewModel.getActiveStation()!!.address
        val length = 20

        // Returns an empty suffix when the fuel has no name or is the standard grade. Otherwise it
        // returns a space followed by the lowercased name, so a name of Premium gives " premium".
        fun typeOfFuel(): String {
            val fuel = navArgs.fuel.name
            return if (fuel?.lowercase(Locale.ROOT) in arrayOf(null, "стандарт")) "" else " ${fuel!!.lowercase(
                Locale.ROOT
            )}"
        }

        // For example, column 3 with marka 95 and fuel Premium shows "3 колонка, 95 premium".
        binding.textCol.text = "${navArgs.column.columnNumber} колонка, ${navArgs.fuel.marka}${typeOfFuel()}"
        // Seeds 20 litres only when no volume has been stored yet.
        if (viewModel.getVolume() == null) viewModel.setVolume((length))
        updateVolume()
        binding.buttonIncrement.setOnClickListener {
            // Caps the volume at 60 litres, the same value updateVolume treats as a full tank.
            viewModel.setVolume(min(viewModel.getVolume()!!.toInt() + 1, 60))
            updateVolume()
        }

        binding.buttonDecrement.setOnClickListener {
            // The floor keeps the sum above 100 at the given price. At price 50, 100 / 50 = 2,
            // plus 1 gives a minimum of 3 litres, which costs 150.
            val minVolume = (100 / navArgs.price.price.toFloat()).toInt() + 1
            viewModel.setVolume(max(viewModel.getVolume()!!.toInt() - 1, minVolume))
            updateVolume()
        }

        binding.slider.addOnChangeListener { _, value, _ ->
            val minVolume = (100 / navArgs.price.price.toFloat()).toInt() + 1
            // Slider values are raised to the same floor but are not capped here.
            viewModel.setVolume(max(value.toInt(), minVolume))
            updateVolume()
        }

        val activity = requireContext()
        val uiBuilder = CustomTabsIntent.Builder()
        val packageName = "com.android.chrome"
        val connection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                customTabsClient = client
                customTabsClient.warmup(0)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                Logger2.info("FuelTank", "onServiceDisconnected")
            }
        }
        // If the bind fails, no connection is stored and the tab still opens later, just without
        // warmup.
        if (CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            customTabsConnection = connection
        }

        binding.buttonApply.setOnClickListener {
            val customTabs: CustomTabsIntent = uiBuilder.build()
            // Pins the launch to the package named above; if it is not installed, the system
            // chooses a browser.
            customTabs.intent.setPackage(packageName)
            val uri = buildChargeUri()
            try {
                customTabs.launchUrl(activity, uri)
            } catch (e: ActivityNotFoundException) {
                // Retries without a pinned package so any installed handler can open the URL.
                customTabs.intent.setPackage(null)
                customTabs.launchUrl(activity, uri)
            }
            AnalyticsHelper.logFuelChargeOpened(uri, packageName)
        }
        AnalyticsHelper.logFuelTankOpened(
            viewModel.getActiveStation()!!.stationId,
            navArgs.column.columnNumber,
            navArgs.fuel.id
        )
    }

    /**
     * Joins the base URL, station id, column number, fuel id, unit price and total into
     * slash-separated segments with a trailing slash. The total is appended as a Float, so price
     * 50 with 20 litres appends 1000.0.
     */
    private fun buildChargeUri(): Uri {
        val build = buildString {
            append(Fuel.getPayBaseUrl(GoogleProxy.getInstance()))
            append("/")
            append(viewModel.getActiveStation()!!.stationId)
            append("/")
            append(navArgs.column.columnNumber)
            append("/")
            append(navArgs.fuel.id)
            append("/")
            append(navArgs.price.price)
            append("/")
            append(navArgs.price.price.toFloat() * viewModel.getVolume()!!.toFloat())
            append("/")
        }
        Logger2.debug("FuelTank", "charge url = $build")
        return build.toUri()
    }

    private fun updateVolume() {
        val volume = viewModel.getVolume()!!.toFloat()
        val price = navArgs.price.price.toFloat()
        // Litres are truncated and shown with a fixed ",00" suffix. The sum uses at most one
        // decimal place, so 20 litres at 51.35 shows "1027 ₽".
        binding.textVolume.text = "${volume.toInt()},00 л."
        binding.textMoney.text = "${DecimalFormat("####.#").format(volume * price)} ₽"
        // The filled part of the tank is scaled against the tank view, 60 l being full
        if (CommonUtils.isPortrait(requireContext()))
            binding.viewVolume.layoutParams.apply {
                // Integer math scales the tank size. A 300-pixel tank at 20 litres gives 300 * 20
                // / 60 = 100 pixels.
                height = binding.viewTank.layoutParams.height * volume.toInt() / 60
            }
        else
            binding.viewVolume.layoutParams.apply {
                width = binding.viewTank.layoutParams.width * volume.toInt() / 60
            }

        // Above 54 litres, which is 90% of 60, the full-tank drawable is used.
        if (volume / 60 > 0.9)
            binding.viewVolume.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.fuel_volume_full_foreground)
        else
            binding.viewVolume.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.fuel_volume_foreground)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FuelTankBinding.inflate(inflater, container, false)
        .also { _binding = it }
        .root

    override fun onDestroyView() {
        // Releases the binding only if one was made; clearing the field prevents a second unbind.
        customTabsConnection?.let { requireContext().unbindService(it) }
        customTabsConnection = null
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonClose.setOnClickListener { requireActivity().finish() }
        binding.buttonBack.setOnClickListener { findNavController().popBackStack() }
        binding.textCol.setOnClickListener { findNavController().popBackStack() }
        // An observer added after the activity is created still receives ON_CREATE, because the
        // lifecycle replays past events. So populateViews runs right away in that case, and the
        // observer removes itself first so it fires once.
        requireActivity().lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    source.lifecycle.removeObserver(this)
                    populateViews()
                }
            }
        })
    }

    companion object
}
