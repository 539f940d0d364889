/*
 * Edits the list of drivers in the shared OSAGO form, with one DriverItemView per driver inside
 * driversContainer. The form's drivers list and the container's views are kept in step: add,
 * remove and prefill change both, and removal renumbers the remaining views. When the no-incident
 * switch is on, the list is bypassed: it is hidden, and validation and completeness pass at once.
 * goNext saves each view's data into the form and then either returns to the previous screen or
 * moves on to the Check stage. At most five drivers can be added through the button.
 */
package app.ray.smartdriver.osago.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.FragmentOsagoDriversBinding
import app.core.OsagoDriversFragmentArgs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils.navigateSafe
import app.ray.smartdriver.osago.AddDriverDialogFragment
import app.ray.smartdriver.osago.DriverItemView
import app.ray.smartdriver.osago.form.Driver
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import kotlinx.coroutines.launch
import net.cachapa.expandablelayout.ExpandableLayout
import ray.radardetector.R

class OsagoDriversFragment : OsagoFormFragment() {
    val navArgsLazy: OsagoDriversFragmentArgs by navArgs()
    private var _binding: FragmentOsagoDriversBinding? = null
    val binding: FragmentOsagoDriversBinding
        get() = _binding!!

    /**
     * Index of the driver view expanded shortly after the views are rebuilt; 0 picks the first
     * view.
     */
    private var currentIndex = 0
    /**
     * Number of the driver the user has open; -1 matches no driver number, so validation then
     * expands the first invalid driver.
     */
    var selectedNumber = -1


    companion object

    /**
     * Rebuilt on every access by scanning the container in child order and skipping any non-driver
     * children; loops that call it repeatedly pay the scan each time.
     */
    val driverViews: List<DriverItemView>
        get() = mutableListOf<DriverItemView>().also { list ->
            for (index in 0 until binding.driversContainer.childCount) {
                val view = binding.driversContainer.getChildAt(index)
                if (view is DriverItemView) {
                    list.add(view)
                }
            }
        }

    override fun validateAll(withAnim: Boolean): Boolean {
        if (binding.noIncidentSwitch.isChecked) {
            return true
        }
        if (viewModel.form.drivers.isEmpty()) {
            Toast.makeText(requireContext(), R.string.OsagoDriverNoMistake, Toast.LENGTH_LONG).show()
            return false
        }
        // Emptied before the validate calls, which receive this fragment and the scroll view, so
        // positions from an earlier pass do not remain.
        scrollPositions.clear()
        // Keeps insertion order, so first() is the topmost invalid driver.
        val errorDrivers = LinkedHashMap<Int, DriverItemView>()
        var result = true
        // Every view is validated with no early exit, so all invalid drivers show their errors at
        // once.
        for (driverView in driverViews) {
            val valid = driverView.validate(this, binding.scrollView, withAnim)
            if (!valid) {
                result = false
                errorDrivers[driverView.number] = driverView
            }
        }
        if (!result) {
            if (errorDrivers.size > 0) {
                // The open driver keeps focus when it is among the failures; otherwise the first
                // failing one is expanded. For example, with drivers 1 and 2 invalid and
                // selectedNumber 0, driver 1 opens.
                val selectedKey = errorDrivers.containsKey(selectedNumber)
                if (!selectedKey) {
                    errorDrivers.values.first().let { view ->
                        view.setExpanded(true)
                    }
                }
            }
        }
        return result
    }

    override fun goNext() {
        // Runs in the view's coroutine scope because loadErrors suspends, so the work stops if the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val model = viewModel
            if (!navArgsLazy.isReturning) {
                model.form.stage = Form.Stage.Drivers
            }
            // The form receives a new list object holding the same Driver elements before their
            // view data is saved.
            val newList = ArrayList<Driver>().apply {
                addAll(model.form.drivers)
            }
            model.form.drivers = newList
            loadErrors()
            if (navArgsLazy.isReturning) {
                findNavController().popBackStack()
            } else {
                val controller = findNavController()
                // From this screen, Check is the only accepted next stage; any other stage throws.
                val stage = viewModel.nextStage
                when (stage) {
                    Form.Stage.Check -> controller.navigateSafe(R.id.action_osagoDriverFragment_to_osagoCheckFragment)
                    else -> throw IllegalStateException("Direction from driver stage to ${stage.name} not allowed")
                }
            }
        }
    }

    /**
     * Unlike validateAll, it shows no UI, uses each view's own validateAll, and stops at the first
     * incomplete driver.
     */
    override fun isFormComplete(): Boolean {
        if (binding.noIncidentSwitch.isChecked) {
            return true
        } else if (viewModel.form.drivers.size == 0) {
            return false
        }
        for (driverView in driverViews) {
            val valid = driverView.validateAll()
            if (!valid) {
                return false
            }
        }
        return true
    }

    override suspend fun loadErrors() {
        // Copies what is typed in each view into its Driver before the base class loads errors, so
        // the base works on current data.
        for (driverView in driverViews) {
            driverView.saveDriverData()
        }
        super.loadErrors()
    }

    fun addEmptyDriver() {
        addDriver(Driver())
    }

    fun addDriver(driver: Driver) {
        // The model is updated first, then the view is inserted, so the add-button check below
        // already counts the new driver.
        viewModel.form.drivers.add(driver)
        insertDriverView(driver, true)
    }

    fun insertDriverView(driver: Driver, expand: Boolean) {
        val formDriverView = DriverItemView(requireContext())
        // Numbers are zero-based from the current view count: with two views present, the new one
        // gets 2.
        formDriverView.setNumber(driverViews.size, false, viewModel.form.isInsurerOwner)
        formDriverView.bind(this, viewModel.form, driver)
        binding.driversContainer.addView(formDriverView)
        if (expand) {
            formDriverView.setExpanded(true)
        }
        updateButtonState()
        updateAddButtonVisibility()
    }

    fun removeDriverWithAnimation(v: DriverItemView, driver: Driver) {
        val animation = CollapseAnimation(v, v.measuredHeight)
        // Duration in ms equals the height in dp: a 300 px view at density 2 collapses in 150 ms.
        animation.duration = (v.measuredHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // Removal runs only when the animation ends, so the collapsed view stays in the
                // list until then.
                removeDriver(v, driver)
            }

            override fun onAnimationRepeat(animation: Animation) {}

        })
        v.startAnimation(animation)
    }

    fun removeDriver(driverView: DriverItemView, driver: Driver) {
        binding.driversContainer.removeView(driverView)
        // remove drops the first element equal to driver.
        viewModel.form.drivers.remove(driver)
        // Renumbers the remaining views from 0 so the numbers stay contiguous after a removal in
        // the middle.
        for ((index, view) in driverViews.withIndex()) {
            view.setNumber(index, true, viewModel.form.isInsurerOwner)
        }
        updateButtonState()
        updateAddButtonVisibility()
    }

    fun updateCurrentNumber(curNumber: Int) {
        for (view in driverViews) {
            // Each view receives the current number and decides for itself whether to collapse.
            view.collapseOnNumberChange(curNumber)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.title.text = getString(R.string.OsagoDriverTitle)
        binding.subtitle.text = if (viewModel.form.drivers.isNotEmpty()) {
            OsagoViewModel.formatSubtitle(viewModel.form.driverNumbers())
        } else {
            // Without drivers, the subtitle is filled with fixed values, both 5.
            getString(R.string.OsagoSubTitle, 5, 5)
        }

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isAdded) {
                    findNavController().popBackStack()
                }
            }
        }
        binding.toolbar.setNavigationOnClickListener {
            callback.handleOnBackPressed()
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        setupFab()

        // Turning the switch on sets isAnyDriver and hides the list; turning it off clears the
        // flag and shows the list again.
        binding.noIncidentSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.driversLayout.visibility = View.GONE
                viewModel.form.isAnyDriver = true
                showActive()
            } else {
                binding.driversLayout.visibility = View.VISIBLE
                viewModel.form.isAnyDriver = false
                updateButtonState()
            }
        }

        // Set after the listener is attached, so a state change applied here runs the same hide or
        // show logic.
        binding.noIncidentSwitch.isChecked = viewModel.form.isAnyDriver

        binding.addDriverLayout.setOnClickListener { view ->
            val form = viewModel.form
            when {
                view.id == R.id.addDriverLayout -> addEmptyDriver()
                form.isInsurerOwner -> if (form.hasDriver(Driver.DriverStatus.Owner)) {
                    addEmptyDriver()
                } else {
                    AddDriverDialogFragment.show(requireActivity())
                }
                form.hasDriver(Driver.DriverStatus.Owner) && form.hasDriver(Driver.DriverStatus.Insurer) -> addEmptyDriver()
                else -> AddDriverDialogFragment.show(requireActivity())
            }
        }

        // Prefill drivers from the owner and insurer on first open
        val form = viewModel.form
        // Prefill happens only on request and only into an empty list. When the insurer is the
        // owner, one driver is copied from the insurer; otherwise the owner and then the insurer
        // are copied.
        if (navArgsLazy.shouldPrefill && form.drivers.isEmpty()) {
            if (form.isInsurerOwner) {
                form.drivers.add(Driver().apply { copyFrom(form.insurer) })
            } else {
                form.drivers.add(Driver().apply { copyFrom(form.owner) })
                if (!form.isInsurerOwner) {
                    form.drivers.add(Driver().apply { copyFrom(form.insurer) })
                }
            }
        }

        // Cleared so the container holds exactly one view per form driver, in list order.
        binding.driversContainer.removeAllViews()
        for ((index, driver) in viewModel.form.drivers.withIndex()) {
            insertDriverView(driver, false)
            if (index == 0 && !binding.noIncidentSwitch.isChecked) {
                // Scheduled once, on the first driver, and only while the switch is off; after 50
                // ms it expands the chosen view without animation, guarded in case views were
                // removed meanwhile.
                binding.noIncidentSwitch.postDelayed({
                    if (currentIndex < driverViews.size) {
                        val firstView = driverViews[currentIndex]
                        firstView.findViewById<ExpandableLayout>(R.id.expandableLayoutDriver)?.expand(false)
                    }
                }, 50)
            }
        }

        // Called again after the loop so the button state also reflects an empty list, where
        // insertDriverView never ran.
        updateButtonState()

        AnalyticsHelper.trackDriversOpen(requireContext(), viewModel.form.isInsurerOwner)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOsagoDriversBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun updateAddButtonVisibility() {
        // At five or more drivers, the limit label replaces the add button; below that, the button
        // returns.
        if (viewModel.form.drivers.size >= 5) {
            binding.driversLimit.visibility = View.VISIBLE
            binding.addDriverLayout.visibility = View.GONE
        } else {
            binding.driversLimit.visibility = View.GONE
            binding.addDriverLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Shrinks a driver view linearly from its measured height to nothing, then hides it;
     * willChangeBounds tells the framework that layout changes during the run.
     */
    private class CollapseAnimation(
        private val view: DriverItemView,
        private val height: Int
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                // At the last frame the view becomes GONE instead of being set to height 0.
                view.visibility = View.GONE
            } else {
                // Height at time t is height minus height·t: for 200 px at t = 0.25, 200 − 50 =
                // 150.
                view.layoutParams.height = height - (height * interpolatedTime).toInt()
                view.requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }
}
