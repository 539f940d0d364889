/*
 * Lets the user search for and pick the vehicle's registration city for the OSAGO form, then saves
 * it into the form and moves on. Each non-blank edit of the search field asks OsagoCityViewModel
 * for suggestions. Its answers reach renderAnswer through LiveData, and renderAnswer hands the
 * cities to CityAdapter. A tap on a row sets selectedCity, which validateAll checks and
 * goToNextPage writes to the form's vehicle region before navigating. All view access goes through
 * binding, which exists only between onCreateView and onDestroyView.
 */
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
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.viewmodel.OsagoCityViewModel
import app.ray.smartdriver.user.backend.UserApi.screenName
import app.ray.smartdriver.user.backend.UserApi.uuid
import app.ray.smartdriver.user.backend.models.SuggestCity

import app.core.CityAnswer
import app.core.FragmentOsagoCityBinding
import app.core.OsagoCityFragmentArgs
import app.core.TextUtils2

import kotlinx.coroutines.launch

import ray.radardetector.R

class OsagoCityFragment : OsagoSearchFragment() {
    private val viewModel: OsagoCityViewModel by viewModels()
    private val cityNavArgs: OsagoCityFragmentArgs by navArgs()
    /**
     * Stays null until it is restored from the form or a row is tapped. validateAll returns true
     * only when its screenName is not blank, and clearSearch resets it.
     */
    private var selectedCity: SuggestCity? = null
    private val screenTitle = "ОСАГО/Город/"
    /**
     * Set in onCreateView and nulled in onDestroyView. The view getters below all go through
     * requireBinding, so they throw if they are used outside that window.
     */
    private var binding: FragmentOsagoCityBinding? = null
    
    // Android View objects - backed by view binding fields
    private val etSearch: EditText get() {
        return requireBinding().searchBar.etSearch
    }
    private val hintSearchLayout: LinearLayout get() {
        return requireBinding().hintSearchLayout
    }
    private val ivClearSearch: AppCompatImageView get() {
        return requireBinding().searchBar.clearSearchIcon
    }
    private val layoutEmptyResult: LinearLayout get() {
        return requireBinding().emptyResultLayout
    }
    private val loadingBar: ProgressBar get() {
        return requireBinding().loadingBar
    }

    private val adapter: CityAdapter = CityAdapter()
    /**
     * It is read only once, during setup, where true hides the search bar's hint label.
     */
    private var suppressHint = false
    /**
     * Forgets the chosen city as well as the query, so validateAll stays false until a new row is
     * tapped. The result list is hidden after the base class has cleared the search.
     */
    override fun clearSearch() {
        selectedCity = null
        super.clearSearch()
        resultsView.visibility = View.GONE
    }

    override fun validateAll(withAnim: Boolean): Boolean {
        return hasValidCity()
    }

    override val inputField: EditText get() = etSearch
    override val resultsView: View get() = requireBinding().recyclerView
    override val clearButton: View get() = ivClearSearch
    override val emptyView: View get() = layoutEmptyResult
    override val progressBar: ProgressBar get() = loadingBar
    override val analyticsQuery: String get() = screenTitle

    /**
     * Repeats the request with whatever text is in the field now, with force set to true.
     */
    override fun retry() {
        viewModel.getCity(force = true, input = requireBinding().searchBar.etSearch.text.toString())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupClearClick()
        initSubmitButton()
        bindStateViews(
            requireBinding().loadingOffer.tvLoadingTitle,
            requireBinding().errorLayout.tvErrorDesc,
            requireBinding().loadingOffer.loadingOfferLayout,
            requireBinding().errorLayout.root,
            requireBinding().errorLayout.ivProblem,
            requireBinding().errorLayout.btnReload
        )

        // The callback is tied to viewLifecycleOwner, so it is removed with the view. The isAdded
        // check keeps findNavController from running on a detached fragment, where it would throw.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isAdded) findNavController().popBackStack()
                }
            }
        )

        etSearch.hint = getString(R.string.OsagoCitySearchHint)
        requireBinding().screenTitleView.text = getString(R.string.OsagoSubTitle, 3, 5)

        hintSearchLayout.visibility = View.VISIBLE

        requireBinding().recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireBinding().recyclerView.adapter = adapter

        // When the form already holds a region with a non-blank screenName, that city is restored
        // as the selection. It is shown as a one-item list and its name is put into the query.
        val city = getInitialCity()
        val screenName = city?.screenName ?: ""
        if (!TextUtils2.isBlank(screenName)) {
            showResults()
            selectedCity = city
            selectQuery(screenName)
            val selectedCity = ArrayList<SuggestCity>().apply { add(city!!) } // city is set when screenName is not blank
            adapter.updateCities(selectedCity)
        }

        if (suppressHint) {
            requireBinding().searchBar.hintLabel.visibility = View.GONE
        }
        // The observer assumes the answer is never null; it force-unwraps before rendering.
        viewModel.answer.observe(viewLifecycleOwner, Observer { renderAnswer(it!!) })
        // A blank field resets the answer to a default CityAnswer, shows the hint and empties the
        // list. Non-blank text hides the hint and may start a request.
        requireBinding().searchBar.etSearch.doAfterTextChanged {
            run {
                if (it.isNullOrBlank()) {
                    hintSearchLayout.visibility = View.VISIBLE
                    viewModel.setAnswer(CityAnswer())
                    clearCities()
                } else {
                    requireBinding().hintSearchLayout.visibility = View.GONE
                    // Queries are sent only while the input is enabled; otherwise typing
                    // only hides the hint.
                    if (isInputEnabled) {
                        viewModel.getCity(
                            force = true,
                            input = it.toString()
                        )
                    }
                }
            }
        }

        // The text watcher is attached above, so setText here fires it. With input enabled, this
        // sends a getCity request for the restored city's name. The cursor is placed at the end of
        // that name.
        if (isInputEnabled) {
            selectedCity?.let {
                val screenName = it.screenName
                if (!screenName.isNullOrBlank()) {
                    requireBinding().searchBar.etSearch.setText(screenName)
                    requireBinding().searchBar.etSearch.setSelection(screenName.length)
                }
            }
            postFocusInput()
        }

        AnalyticsHelper.logOsagoCity(requireContext(), osagoViewModel.form.formType)
    }

    /**
     * Loading hides the error view and shows the bar. HaveResult with a non-zero errorCode shows
     * the error and hides the bar. Otherwise the cities go to the adapter as a fresh ArrayList, so
     * clearCities never mutates the answer's own list.
     */
    private fun renderAnswer(answer: CityAnswer) {
        val b = requireBinding()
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
                if (answer.errorCode != 0) {
                    showMistakeInfo(answer.errorCode, answer.errorMessage)
                    b.loadingBar.visibility = View.GONE
                    loadResult()
                } else {
                    adapter.updateCities(ArrayList(answer.cities))
                }
            }
        }
    }

    /**
     * Matches by cityKladr only. It returns false when the selection has no kladr, and that check
     * also keeps isSameCity from unwrapping a null selectedCity.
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

    /**
     * Clears the list in place. updateCities keeps the list it was given, so this empties whatever
     * list was passed last.
     */
    private fun clearCities() {
        adapter.getCities().clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the suggested cities as rows. Tapping a row changes the fragment's selectedCity, and
     * the adapter also switches the fragment's result views.
     */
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
         * An empty list shows the empty state and hides the results. A non-empty list hides both
         * the hint and the empty layout. For example, if the selected kladr is A and the results
         * have kladrs B and C, the list stays hidden; with no selection it is shown.
         */
        fun updateCities(cities: ArrayList<SuggestCity>) {
            this.cities = cities
            if (cities.isEmpty()){
                showEmptyState()
                resultsView.visibility = View.GONE
            } else {
                // The suggestions are shown to pick from; a chosen city, matched by kladr, keeps
                // them only while it is among the results.
                if (selectedCity == null || isSelectedCityInList()) {
                    showResults()
                } else {
                    resultsView.visibility = View.GONE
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
            holder.nameView.text = city.screenName

            // Decides the final icon state. The icon is VISIBLE only when the selection has a
            // non-blank uuid equal to this row's uuid, and every other case sets INVISIBLE. This
            // replaces the kladr-based value set above.
            if (selectedCity != null && !TextUtils2.isBlank(selectedCity!!.uuid)) {
                if (selectedCity!!.uuid == city.uuid) {
                    holder.acceptIcon.visibility = View.VISIBLE
                    // Binding the selected row makes sure the result list is visible.
                    showResults()
                } else holder.acceptIcon.visibility = View.INVISIBLE
            } else holder.acceptIcon.visibility = View.INVISIBLE

            // Every row is rebound after a tap, so the previously selected row loses its icon
            // through the uuid check.
            holder.itemLayout.setOnClickListener {
                holder.acceptIcon.visibility = View.VISIBLE
                setSelectedCity(city)
                notifyDataSetChanged()
            }

            // position > itemCount - 2 holds only for the last row. With 5 items, only position 4
            // shows the empty view.
            holder.emptyView.visibility = if (position > (itemCount - 2)) View.VISIBLE else View.GONE
        } // onBindViewHolder

    }

    /**
     * Force-unwraps selectedCity, so callers must check hasCityKladr first.
     */
    private fun isSameCity(tmpCity: SuggestCity): Boolean {
        return selectedCity!!.cityKladr == tmpCity.cityKladr
    }

    private fun hasCityKladr() = !selectedCity?.cityKladr.isNullOrBlank()

    private fun hasValidCity(): Boolean {
        return !(selectedCity?.screenName).isNullOrBlank()
    }

    private fun setSelectedCity(city: SuggestCity) {
        selectedCity = city
    }

    /**
     * Writes the city, or null, into the form's vehicle region, then suspends while storeIfUpdated
     * runs.
     */
    private suspend fun saveSelectedCity(suggest: SuggestCity?) {
        // The registration city is the vehicle's region in the form.
        osagoViewModel.form.vehicle.region = suggest
        osagoViewModel.storeIfUpdated(requireContext())
    }

    private fun getInitialCity(): SuggestCity? {
        return osagoViewModel.form.vehicle.region
    }

    /**
     * Runs in the view's lifecycle scope, so the work is cancelled if the view is destroyed. The
     * stage is set to City before saving, so the stored form carries it. On the final step it only
     * returns to the previous screen.
     */
    override fun goToNextPage() {
        viewLifecycleOwner.lifecycleScope.launch {
            osagoViewModel.form.stage = Form.Stage.City
            saveSelectedCity(selectedCity)

            if (cityNavArgs.isFinalStep) {
                findNavController().popBackStack()
            } else {
                // The next screen depends on the form's next stage: Insurer and Owner both go to
                // the citizen screen with the matching flag, and any other stage throws.
                val direction: NavDirections = when (osagoViewModel.nextStage) {
                    Form.Stage.Insurer -> {
                        OsagoCityFragmentDirections.companion.actionToOsagoCitizen(false, true)
                    }

                    Form.Stage.Owner -> {
                        OsagoCityFragmentDirections.companion.actionToOsagoCitizen(false, false)
                    }

                    else -> {
                        throw IllegalStateException("Direction from city stage to ${osagoViewModel.nextStage.name} not allowed")
                    }
                }
                findNavController().navigate(direction)
            }
        }
    }

    /**
     * Throws a NullPointerException when it is called while the view does not exist.
     */
    private fun requireBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        binding = FragmentOsagoCityBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop holding the
        // destroyed view tree.
        binding = null
    }
}
