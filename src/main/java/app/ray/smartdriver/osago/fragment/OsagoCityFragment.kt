package app.ray.smartdriver.osago.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.viewmodel.OsagoCityViewModel
import app.ray.smartdriver.user.backend.UserApi
import app.ray.smartdriver.user.backend.models.SuggestCity

import common.CityAnswer
import common.FragmentOsagoCityBinding
import common.OsagoCityFragmentArgs
import app.core.TextUtils2
import common.textChangedListener

import kotlinx.coroutines.launch

import ray.radardetector.R

class OsagoCityFragment : OsagoSearchFragment() {
    private val viewModel: OsagoCityViewModel by viewModels()
    private val cityNavArgs: OsagoCityFragmentArgs by navArgs()
    private var selectedCity: SuggestCity? = null
    private val screenTitle = "ОСАГО/Город/"
    private var binding: FragmentOsagoCityBinding? = null
    
    // Android View objects - backed by view binding fields
    private val etSearch: EditText by lazy {
        requireBinding().searchBar.etSearch
    }
    private val hintSearchLayout: LinearLayout by lazy {
        requireBinding().hintSearchLayout
    }
    private val ivClearSearch: AppCompatImageView by lazy {
        requireBinding().searchBar.clearSearchIcon
    }
    private val layoutEmptyResult: LinearLayout by lazy {
        requireBinding().emptyResultLayout
    }
    private val loadingBar: ProgressBar by lazy {
        requireBinding().loadingBar
    }

    private val adapter: CityAdapter = CityAdapter()
    private var suppressHint = false
    /**
     * The selection is cleared before super runs, and the list is hidden afterwards.
     */
    override fun clearSelectionOnExit() {
        selectedCity = null
        super.clearSelectionOnExit()
        hideCityList()
    }

    override fun isValidForNext(withAnim: Boolean): Boolean {
        return hasValidCity()
    }

    override fun getSearchField(): EditText = etSearch
    override fun getHintSearchLayout(): View = hintSearchLayout
    override fun getClearSearchIcon(): View = ivClearSearch
    override fun getEmptyResultLayout(): View = layoutEmptyResult
    override fun getLoadingBar(): ProgressBar = loadingBar
    override fun getScreenTitle(): String = screenTitle

    override fun retry() {
        // Repeats the search for the current text, bypassing any request-state check.
        viewModel.requestCity(forceRequest = true, searchQuery = requireBinding().searchBar.etSearch.text.toString())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupViews()
        setLoadingAndErrorViews(
            requireBinding().loadingOffer.tvLoadingTitle,
            requireBinding().errorLayout.tvErrorDesc,
            requireBinding().loadingOffer.loadingOfferLayout,
            requireBinding().errorLayout.root,
            requireBinding().errorLayout.ivProblem,
            requireBinding().errorLayout.btnReload
        )

        requireActivity().onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The isAdded check avoids calling findNavController() on a detached fragment.
                    if (isAdded) findNavController().popBackStack()
                }
            }
        )

        setupBackHandler()

        setSearchHint(getString(R.string.OsagoCitySearchHint))
        requireBinding().screenTitleView.text = getHeaderText()

        showHintSearch()

        requireBinding().recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireBinding().recyclerView.adapter = adapter

        // Prefill from the form: a stored city with a non-blank screen name becomes the selection
        // and the only list entry.
        val city = getInitialCity()
        val screenName = city?.let { UserApi.getScreenName(it) } ?: ""
        if (!TextUtils2.isBlank(screenName)) {
            showCityList()
            selectedCity = city
            setSearchQuery(screenName)
            val selectedCity = ArrayList<SuggestCity>().apply { add(city!!) } // city is set when screenName is not blank
            adapter.updateCities(selectedCity)
        }

        if (suppressHint) {
            requireBinding().searchBar.hintLabel.visibility = View.GONE
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, when binding
        // is null.
        viewModel.getAnswer().observe(viewLifecycleOwner, Observer { renderAnswer(it!!) })
        requireBinding().searchBar.etSearch.textChangedListener {
            afterTextChanged {
                // Clearing the text resets the answer to an empty CityAnswer so the list and
                // empty-result views start over.
                if (it.isNullOrBlank()) {
                    showHintSearch()
                    viewModel.setAnswer(CityAnswer())
                    clearCities()
                } else {
                    requireBinding().hintSearchLayout.visibility = View.GONE
                    // Queries are sent only when shouldRestoreSearch() allows it; otherwise typing
                    // only hides the hint.
                    if (shouldRestoreSearch()) {
                        viewModel.requestCity(
                            forceRequest = true,
                            searchQuery = it.toString()
                        )
                    }
                }
            }
        }

        if (shouldRestoreSearch()) {
            selectedCity?.let {
                val screenName = UserApi.getScreenName(it)
                if (!screenName.isNullOrBlank()) {
                    requireBinding().searchBar.etSearch.setText(screenName)
                    // Puts the caret after the restored name.
                    requireBinding().searchBar.etSearch.setSelection(screenName.length)
                }
            }
            restoreSearchState()
        }

        AnalyticsHelper.logOsagoCity(requireContext(), getFormHolder().getForm().formId())
    }

    private fun renderAnswer(answer: CityAnswer) {
        val b = requireBinding()
        // Answers may arrive while the fragment is not added; they are dropped then.
        if (!isAdded) return
        when (answer.status) {
            OsagoFormRequestFragment.Status.NotRequested -> {
                showResult()
            }

            OsagoFormRequestFragment.Status.Loading -> {
                b.errorLayout.root.visibility = View.GONE
                b.loadingBar.visibility = View.VISIBLE
            }

            OsagoFormRequestFragment.Status.HaveResult -> {
                showResult()
                // On a non-zero error code the error is shown, the request state reset and the
                // previous list left as it was.
                if (answer.errorCode != 0) {
                    showMistakeInfo(answer.errorCode, answer.errorMessage)
                    b.loadingBar.visibility = View.GONE
                    resetRequestState()
                } else {
                    adapter.updateCities(answer.cities)
                }
            }
        }
    }

    /**
     * Without a kladr on the selection no row can match, so this returns false.
     */
    private fun isSelectedCityInList(): Boolean {
        if (!hasCityKladr()) {
            return false
        }
        adapter.getCities().forEach {
            if (isSameCity(it)) {
                return true
            }
        }
        return false
    }

    private fun clearCities() {
        adapter.getCities().clear()
        adapter.notifyDataSetChanged()
    }

    inner class CityAdapter: RecyclerView.Adapter<CityAdapter.CityViewHolder>() {

        inner class CityViewHolder(view: View): RecyclerView.ViewHolder(view) {
            val itemLayout: View = view.findViewById(R.id.osagoItemLayout)
            val emptyView: View = view.findViewById(R.id.emptyView)
            val acceptIcon: AppCompatImageView = itemView.findViewById(R.id.ivOsagoAccept)
            val nameView: TextView = itemView.findViewById(R.id.tvItemOsago)
        }

        private var cities = ArrayList<SuggestCity>(0)

        fun getCities() = cities

        /**
         * The list is stored without copying, so clearCities() empties the same list the caller
         * passed in.
         */
        fun updateCities(cities: ArrayList<SuggestCity>) {
            this.cities = cities
            if (cities.isEmpty()){
                showEmptyResult()
                hideCityList()
            } else {
                // The city list is shown only when the current selection, matched by kladr, is
                // among the results.
                if (isSelectedCityInList()) {
                    showCityList()
                } else {
                    hideCityList()
                }
                requireBinding().hintSearchLayout.visibility = View.GONE
                requireBinding().emptyResultLayout.visibility = View.GONE
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
            return CityViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_list_osago,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount() = cities.size

        override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
            val city = cities[position]

            holder.acceptIcon.visibility = if (hasCityKladr() && isSameCity(city)) View.VISIBLE else View.GONE
            holder.nameView.text = UserApi.getScreenName(city)

            // This check sets the final icon state: visible only when the selected city has a
            // non-blank uuid equal to this row's, otherwise INVISIBLE. Binding the matching row
            // also shows the city list.
            if (selectedCity != null && !TextUtils2.isBlank(UserApi.getUuid(selectedCity!!))) {
                if (UserApi.getUuid(selectedCity!!) == UserApi.getUuid(city)) {
                    holder.acceptIcon.visibility = View.VISIBLE
                    showCityList()
                } else holder.acceptIcon.visibility = View.INVISIBLE
            } else holder.acceptIcon.visibility = View.INVISIBLE

            // Rebinding every row after selection moves the check mark off the previously selected
            // city.
            holder.itemLayout.setOnClickListener {
                holder.acceptIcon.visibility = View.VISIBLE
                setSelectedCity(city)
                notifyDataSetChanged()
            }

            // Only the last row gets the trailing empty view: with 5 items, position > 3 holds
            // just for position 4.
            holder.emptyView.visibility = if (position > (itemCount - 2)) View.VISIBLE else View.GONE
        } // onBindViewHolder

    }

    /**
     * Requires a non-null selectedCity; callers check hasCityKladr() first.
     */
    private fun isSameCity(tmpCity: SuggestCity): Boolean {
        return selectedCity!!.getCityKladr() == tmpCity.getCityKladr()
    }

    private fun hasCityKladr() = !selectedCity?.getCityKladr().isNullOrBlank()

    /**
     * A city counts as valid only if its screen name is non-blank; this alone gates moving to the
     * next page.
     */
    override fun hasValidCity(): Boolean {
        return !(selectedCity?.let { UserApi.getScreenName(it) }).isNullOrBlank()
    }

    private fun setSelectedCity(city: SuggestCity) {
        selectedCity = city
    }

    private suspend fun saveSelectedCity(suggest: SuggestCity?) {
        val form = getFormHolder().getForm()
        // Only Property.VehicleUse can be saved; any other value throws.
        when (cityNavArgs.property) {
            Property.VehicleUse -> {
                form.cityPart().setCity(suggest)
                saveForm()
            }

            else -> throw IllegalStateException("unexpected property value ${cityNavArgs.property}")
        }
    }

    private fun getInitialCity(): SuggestCity? {
        val form = getFormHolder().getForm()
        // Other properties have no stored city, so the screen starts empty.
        return when (cityNavArgs.property) {
            Property.VehicleUse -> form.cityPart().getCity()
            else -> null
        }
    }

    override fun goToNextPage() {
        // Runs in the view lifecycle scope, so the save and navigation are cancelled if the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // The stage is set to City before saving, so the saved form records this step.
            getFormHolder().getForm().setStage(Form.Stage.City)
            saveSelectedCity(selectedCity)

            if (cityNavArgs.isFinalStep) {
                findNavController().popBackStack()
            } else {
                // The next screen depends on the form holder's stage: Insurer and Owner both go to
                // the citizen screen with the matching flag, and any other stage throws.
                val direction: NavDirections = when (getFormHolder().getStage()) {
                    Form.Stage.Insurer -> {
                        OsagoCityFragmentDirections.actionToOsagoCitizen(isInsurer = true)
                    }

                    Form.Stage.Owner -> {
                        OsagoCityFragmentDirections.actionToOsagoCitizen(isInsurer = false)
                    }

                    else -> {
                        throw IllegalStateException("Direction from city stage to ${getFormHolder().getStage().name} not allowed")
                    }
                }
                findNavController().navigate(direction)
            }
        }
    }

    /**
     * Throws outside the onCreateView to onDestroyView window.
     */
    private fun requireBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOsagoCityBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
