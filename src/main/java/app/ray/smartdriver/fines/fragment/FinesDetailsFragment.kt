/*
 * Shows the details of one fine or one past payment, both taken from navigation arguments, with a
 * non-null payment taking precedence over the fine. All setup runs in onActivityCreated, after
 * onCreateView has inflated the binding. It fills the header from the stored vehicle or driver,
 * loads photos and the map, and wires the copy, support, dispute, hide and pay actions. For a
 * fine, a LiveData observer on the stored record calls updatePayInfo again on each emission, and
 * that call drives updateSaleNow, updateOverdue and updatePayButton to switch layouts on and off.
 * The binding is only usable between onCreateView and onDestroyView.
 */
package app.ray.smartdriver.fines.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.core.AppContainer
import app.core.ButtonStyler
import app.core.DeprecatedApi
import app.ray.smartdriver.fines.fragment.FinesDetailsArgs
import app.core.FinesDetailsBinding
import app.ray.smartdriver.fines.fragment.FinesDetailsViewModel
import app.core.PluralUtils
import app.core.SupportDialogs

import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.fines.FinesDataAdapter
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.Fine
import app.ray.smartdriver.fines.model.Payment
import app.ray.smartdriver.fines.model.PaymentStatus
import app.ray.smartdriver.fines.model.Photo
import app.ray.smartdriver.fines.model.Vehicle
import app.ray.smartdriver.fines.model.Vehicle.Companion.plate
import app.ray.smartdriver.fines.model.getAmountSale
import app.ray.smartdriver.fines.model.getFineTime
import app.ray.smartdriver.fines.model.getPrice
import app.ray.smartdriver.fines.view.FineListItemView
import app.ray.smartdriver.fines.view.FineListItemView.Companion.noDecimalWhenZero
import app.ray.smartdriver.fines.view.FineListItemView.Companion.normalizeKoAP
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.support.gui.HtmlActivity
import app.ray.smartdriver.support.gui.WebActivity

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.Duration

import ray.radardetector.R

/**
 * Expects args.payment or args.fine to be non-null. The lazy fields below and most handlers
 * dereference fine with !! whenever payment is absent.
 */
class FinesDetailsFragment:BaseModelFragment(R.layout.fragment_fines_details) {

    val args: FinesDetailsArgs by navArgs()
    val model: FinesDetailsViewModel by viewModels()
    /**
     * Lazy, so args are read only on first use. A payment value wins over the fine value, and if
     * both are null the !! throws. The three fields below follow the same rule.
     */
    private val uin: String by lazy {
        args.payment?.uin ?: args.fine!!.uin
    }
    private val orderDate: DateTime? by lazy {
        args.payment?.orderDate ?: args.fine!!.orderDate
    }
    private val fineDateTime: DateTime? by lazy {
        args.payment?.date ?: args.fine!!.fineDate
    }
    private val fineDescription: String by lazy {
        args.payment?.description ?: args.fine!!.description
    }
    private var parkFines = false

    @DeprecatedApi
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.toolbarTitle.setText(getString(R.string.FinesDocumentsForm_СheckDocsTitle))
        // A payment has no vehicle or driver looked up, so the plate and document lines are
        // hidden. In both branches the title set just above is replaced.
        if(args.payment!=null){
            binding.toolbarTitle.setText(R.string.FinesDetailActivityPayment)
            binding.tvCarNumber.visibility = View.GONE
            binding.tvCarSts.visibility = View.GONE
        }
        else{

            // Looks up the owning vehicle or driver by documentId and keeps it in the view model.
            // The support click handler later reads it back with !!.
            val repository = AppContainer.instance.pointStorage.finesDao

            val vehicleName: String?
            val driverName: String?
            when (args.fine!!.documentType) {
                DocumentType.Vehicle -> {
                    model.vehicle = repository.getVehicle(args.fine!!.documentId)
                    vehicleName = model.vehicle?.name
                    driverName = null
                }
                DocumentType.Driver -> {
                    vehicleName = null
                    model.driver = repository.getDriver(args.fine!!.documentId)
                    driverName = model.driver?.name
                }
                else -> throw IllegalStateException("unknown document type")
            }
            // A vehicle name wins over a driver name. For example, a driver fine whose stored
            // driver has an empty name falls back to the generic title without a name.
            val driverVehicleTitle = if (!vehicleName.isNullOrEmpty()) {
                getString(R.string.FinesDetailActivityTitleFormat, vehicleName)
            } else if (!driverName.isNullOrEmpty()) {
                getString(R.string.FinesDetailActivityTitleFormat, driverName)
            } else {
                getString(R.string.FinesDetailActivityTitle)
            }

            binding.toolbarTitle.setText(driverVehicleTitle)
            model.vehicle?.let {
                // For a vehicle, tvCarSts shows the STS text. For a driver, the same view shows
                // the licence text instead, while tvCarNumber keeps its layout value.
                it.sts?.let { sts ->
                    binding.tvCarSts.text = PluralUtils.getDocumentFormat(
                        requireContext(),
                        sts,
                        R.string.my_fines_sts_info,
                        R.string.my_fines_sts_info_more
                    )
                }
            }
            model.vehicle?.let {
                it.plate.let { plate ->
                    binding.tvCarNumber.text = plate
                }
            }
            model.driver?.let {
                it.license?.let { license ->
                    binding.tvCarSts.text = PluralUtils.getDocumentFormat(
                        requireContext(),
                        license,
                        R.string.my_fines_driver_license_info,
                        R.string.my_fines_driver_license_info_more
                    )
                }
            }
        }

        // Enabled from the start and registered with viewLifecycleOwner, so it is dropped together
        // with the view. The toolbar arrow calls the same handler, and the isAdded check keeps a
        // detached fragment from touching the nav controller.
        val onBackPressed = object : OnBackPressedCallback(
            true // default to enabled
        ) {
            override fun handleOnBackPressed() {
                if(isAdded)
                    findNavController().popBackStack()
            }
        }
        binding.toolbar.setNavigationOnClickListener { onBackPressed.handleOnBackPressed() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed)


        // A payment opens the questions screen with no metadata. A fine attaches the vehicle STS
        // and plate under "car", or the driver licence under "driver". These !! reads rely on the
        // lookup in the fine branch having found the record.
        binding.support.setOnClickListener {
            if(args.payment!=null){
                findNavController().navigate(FinesDetailsFragmentDirections
                    .actionFinesDetailsFragmentToFinesQuestionsFragment(args.fine, 4, "Детали штрафа", null, null, null))
            }

            else{
                val metadata2 = SupportMetadata()
                if(args.fine!=null){
                    when (args.fine!!.documentType) {
                        DocumentType.Vehicle -> {
                            metadata2.values.put("car", model.vehicle!!.sts + "," + model.vehicle!!.plateMain + "," + model.vehicle!!.plateRegion)
                        }
                        DocumentType.Driver -> {
                            metadata2.values.put("driver", model.driver!!.license)
                        }
                    }
                }
                findNavController().navigate(FinesDetailsFragmentDirections
                    .actionFinesDetailsFragmentToFinesQuestionsFragment(args.fine, 2, "Детали штрафа",
                        null, metadata2, null))
            }

        }
        viewLifecycleOwner.lifecycleScope.launch {


            // Without a fine there is nothing to observe or locate, so a static placeholder image
            // replaces the map.
            if (args.fine == null) {
                binding.mapPlaceholder.setImageResource(R.drawable.map_placeholder)
                binding.mapPlaceholder.visibility = View.VISIBLE
                binding.mapLoading.visibility = View.GONE
                binding.mapView.visibility = View.INVISIBLE
            } else {
                val repository = AppContainer.instance.pointStorage.finesDao

                val fineLive = repository.getFineLive(args.fine!!.id)
                // Each emission of the stored fine refreshes the hide/show labels and re-runs
                // updatePayInfo with the current record. Stored changes therefore show while the
                // view is alive. A null emission is ignored and leaves the previous state.
                fineLive.observe(viewLifecycleOwner, { fine ->
                    if (fine != null) {
                        if (!fine.hidden)
                            binding.tvHideTitle.setText(R.string.FinesDetailActivityHide)
                        else
                            binding.tvHideTitle.setText(R.string.FinesDetailActivityShow)
                        if (!fine.hidden)
                            binding.tvHideDesc.setText(R.string.FinesDetailActivityDesc)
                        else
                            binding.tvHideDesc.setText(R.string.FinesDetailActivityDescShow)
                        updatePayInfo(fine, args.payment)
                    }
                })
                FineListItemView.updateMap(
                    requireContext(), args.fine!!,
                    binding.mapPlaceholder, binding.mapLoading,
                    binding.mapView
                )
            }
        }

        // Photos are fetched only when the fine reports havePhoto. The resulting array, or null,
        // is also handed to analytics at the end of setup.
        val photos: Array<Photo>? = if (args.fine != null && args.fine!!.havePhoto) {
            showLoadingPhotoInfo()

            val repository = AppContainer.instance.pointStorage.finesDao
            val photosArray: Array<Photo> = repository.getPhotosForFine(args.fine!!.id)
            // Each photo gets its own inflated item appended to layoutPhoto with attachToRoot
            // false. Only the first item drops its left margin, so the strip starts flush with its
            // container.
            photosArray.forEachIndexed { index, photo ->
                val imageView = layoutInflater.inflate(
                    R.layout.image_item,
                    binding.layoutPhoto,
                    false
                ) as ViewGroup

                if (index == 0) {
                    (imageView.layoutParams as LinearLayout.LayoutParams).leftMargin = 0
                }

                val ivFinesPhoto = imageView.findViewById<ImageView>(R.id.ivFinesPhoto)!!
                // Glide loads the photo URL into the item. The listener switches the image to
                // center-crop and reveals the photo title once a load succeeds.
                Glide
                    .with(this)
                    .load(photo.url)
                    .listener(FinesPhotoLoadListener(ivFinesPhoto, this))
                    .into(ivFinesPhoto)

                ivFinesPhoto.setOnClickListener {
                    // The toast is shown only while the item view carries no tag.
                    if (imageView.getTag() == null)
                        Toast.makeText(requireContext(), R.string.FinesDetailPhotoMistake, Toast.LENGTH_LONG)
                            .show()
                }

                // The loading panel is hidden as soon as the first item is added, and again on
                // each later item.
                binding.layoutLoadingPhotoFine.visibility = View.GONE
                binding.layoutPhoto.addView(imageView)
            }
            photosArray
        } else {
            binding.layoutFinePhoto.visibility = View.GONE
            null
        }

        setFineDate()

        // Copies uin, not the text shown in the view, to the clipboard as plain text with a fixed
        // label.
        binding.decreeId.setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(getString(R.string.copy_decree_label), uin)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(requireContext(), R.string.copy_decree_toast, Toast.LENGTH_SHORT).show()
        }

        setKoapDescription()

        // With parkFines set, the two abbreviations in the division are replaced with the long
        // forms written here. An empty or missing division hides the whole row.
        var division = args.fine?.division?:""

        if (parkFines && division.isNotEmpty()) {
            division = "МАДИ".toRegex()
                .replace(division, "Московская административная дорожная инспекция (МАДИ)")

            division = "АМПП".toRegex()
                .replace(division, "Администратор Московского парковочного пространства (АМПП)")
        }

        if(division.isEmpty())
            binding.divisionLayout.visibility = View.GONE
        else
            binding.division.text = division

        // A payment shows the amount actually paid, while a fine shows getPrice of the fine. Both
        // go through noDecimalWhenZero and the currency format.
        val amount = if(args.payment!=null)
            args.payment!!.payedAmount
        else {
            getPrice(args.fine!!)
        }
        binding.amountNotPay.text = getString(R.string.my_fines_currency_format, noDecimalWhenZero(amount))

        if(uin.isEmpty())
            binding.decreeIdContainer.visibility = View.GONE
        else {
            binding.decreeId.text = uin
        }

        // Without an order date, both the decree date and the pay-before rows are hidden.
        // Otherwise the deadline is payBeforeDate, or the order date plus 60 days when that is
        // absent. For example, an order made 10 days ago gives a deadline 50 days ahead.
        if(orderDate==null)
            binding.layoutOrderDate.visibility = View.GONE
        else {
            binding.decreeDate.text = orderDate!!.toString("d MMM yyyy")

            val date = (args.fine?.payBeforeDate)?.toString("d MMM yyyy")
                    ?: (orderDate!!.plusDays(60).toString("d MMM yyyy"))

            binding.decreeDateLeft.text = date
        }

        // This is the first fill, from the navigation argument. The LiveData observer repeats it
        // with the stored record.
        updatePayInfo(args.fine, args.payment)

        binding.layoutDiscountNotPay.setOnClickListener { SupportDialogs.openFineDetailsSupport(requireActivity()) }

        // When the network is available, opens the page at the fines_url remote value plus a fixed
        // path in WebActivity, marked external. Offline, it shows the bundled about_safe_pay.html
        // in HtmlActivity under the same title.
        binding.layoutSafePayment.setOnClickListener {

            val title = getString(R.string.FormGuaranteePageTitleNew)

            if (CommonUtils.instance.isNetworkAvailable(requireContext(), false)) {
                val ukpvUrl = GoogleProxy.getInstance().getStringValue("fines_url")
                val intent = Intent(requireActivity(), WebActivity::class.java)
                intent.putExtra("from", "Детали штрафа")
                intent.putExtra("url", "${ukpvUrl}static/payment_fine.html")
                intent.putExtra("external", true)
                intent.putExtra("title", title)
                requireActivity().startActivity(intent)
            } else {
                val intent = Intent(activity, HtmlActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("fileName", "about_safe_pay.html")
                requireActivity().startActivity(intent)
            }
        }

        if(args.fine?.location.isNullOrEmpty())
            binding.finesLocationLayout.visibility = View.GONE
        else {
            binding.finesLocationLayout.visibility = View.VISIBLE
            binding.tvFinesLocation.text = args.fine?.location
        }



        // Needs a fine; the !! throws if the screen was opened for a payment alone.
        binding.disputeButton.setOnClickListener {
            findNavController().navigate(FinesDetailsFragmentDirections.actionFinesDetailsFragmentToFineDisputeFragment(args.fine!!))
        }

        // The direction is chosen by comparing the current title with the Hide string. The
        // observer sets that title from fine.hidden, so a visible fine gets hidden and a hidden
        // one gets shown.
        binding.hideButton.setOnClickListener {
            if (binding.tvHideTitle.text.toString() == getString(R.string.FinesDetailActivityHide)) {
                AppContainer.instance.pointStorage.finesDao.setFineHidden(args.fine!!.id, true)
            } else {
                AppContainer.instance.pointStorage.finesDao.setFineHidden(args.fine!!.id, false)
            }
        }

        AnalyticsHelper.trackFineDetailsOpened(args.fine, photos, supermodel.pushType, "Список штрафов")
    }

    /**
     * Returns the time, two spaces and a dd.MM.yyyy date, or null when there is no date. The bold
     * span starts where the time text ends, so it covers the separator and the date rather than
     * the time.
     */
    private fun getDate(date: DateTime?): Spannable? {
        return if (date == null) {
            null
        } else {
            val text = SpannableString(getFineTime(date) + "  " + date!!.toString("dd.MM.yyyy"))
            text.setSpan(StyleSpan(Typeface.BOLD), getFineTime(date).length, text.length, 0)
            text
        }
    }

    private fun hideChangeStatusButtons() {
        binding.layoutUserStatus.visibility = View.GONE
    }

    /**
     * Shows the time in bold before a "d MMM yyyy" date, or the date alone when getFineTime
     * returns an empty string. Any exception while formatting hides the row instead of breaking
     * setup.
     */
    private fun setFineDate() {
        if (fineDateTime == null)
            binding.fineDate.visibility = View.GONE
        else {
            try {
                val fineTime = fineDateTime?.let { getFineTime(it) } ?: ""
                val date = fineDateTime?.toString("d MMM yyyy") ?: ""
                if (fineTime.isEmpty()) {
                    binding.fineDate.text = date
                } else {
                    val text = SpannableString(fineTime + "  " + date)
                    text.setSpan(StyleSpan(Typeface.BOLD), 0, fineTime.length, 0)
                    binding.fineDate.text = text
                }
                binding.fineDate.visibility = View.VISIBLE
            } catch (e: Exception) {
                binding.fineDate.visibility = View.GONE
            }
        }
    }

     /**
      * Picks one of three displays from normalizeKoAP. If it returns the DescFinesPark or
      * DescFinesMadi text, that text replaces the article row. Any other non-empty value shows the
      * arrow line plus a title from FinesDataAdapter. An empty value hides the article row and
      * shows the fine description, or the default text when that description is empty or holds the
      * fixed generic phrase.
      */
     private fun setKoapDescription() {
        val koap = args.fine?.koap
        val desc = normalizeKoAP(koap, uin, requireContext())
        if (desc.isNotEmpty()) {
            if (desc == getString(R.string.DescFinesPark) || desc == getString(R.string.DescFinesMadi)) {
                binding.layoutKoap.visibility = View.GONE
                binding.tvFineInfo.text = desc
                binding.tvFineInfo.visibility = View.VISIBLE
            } else {
                binding.koap.text = getString(R.string.FinesDetailActivityArrow, desc)
                binding.layoutKoap.visibility = View.VISIBLE
                var title = FinesDataAdapter.getName(desc)
                if (desc == "null" || title.isNullOrEmpty())
                    title = desc
                if (!title.isNullOrEmpty()) {
                    binding.tvFineInfo.text = title
                    binding.tvFineInfo.visibility = View.VISIBLE
                } else {
                    binding.tvFineInfo.visibility = View.GONE
                }
            }
        } else {
            binding.layoutKoap.visibility = View.GONE
            val defaultDesc = if (fineDescription.isEmpty() ||
                fineDescription.contains("Штраф по административному правонарушению")
            ) {
                binding.tvFineInfo.visibility = View.VISIBLE
                getString(R.string.my_fines_def_desc_pdd)
            } else {
                binding.tvFineInfo.visibility = View.VISIBLE
                fineDescription
            }
            binding.tvFineInfo.text = defaultDesc
        }

        // The article row opens a support request only when no article was resolved and parkFines
        // is false. In every other case the click does nothing.
        binding.koap.setOnClickListener {
            if (!parkFines && desc.isEmpty()) {
                SupportDialogs.sendFineDetailsSupport(
                    requireActivity(),
                    args.fine,
                    SupportMetadata().values
                )
            }
        }
    }

    private fun showLoadingPhotoInfo() {
        binding.layoutBtnLoad.visibility = View.GONE
        binding.layoutLoadingPhotoFine.visibility = View.VISIBLE
    }

    private fun showOverdue(show:Boolean){
        binding.overdue.visibility = if(show) View.VISIBLE else View.GONE
        binding.tvOverdueText.visibility = if(show) View.VISIBLE else View.GONE
    }

    /**
     * The button shows the full amount when viewing a payment or when no sale is active. Otherwise
     * it shows the discounted price followed by the original price, struck through and faded. For
     * example, with amount 500 and sale 250, and if noDecimalWhenZero renders them as 250 and 500,
     * the text ends in "500 ₽" and both spans cover those last five characters.
     */
    private fun showPayButton() {
        val fine = args.fine!!
        val text: Spannable
        if (args.payment != null || !fine.saleActive) {
            binding.payButton.text = getString(R.string.my_fines_pay_fine_format, noDecimalWhenZero(fine.amount) + " ₽")
        } else {
            val originalText = noDecimalWhenZero(fine.amount) + " ₽"
            val discount = fine.getAmountSale()
            val priceWithDiscount = noDecimalWhenZero(discount) + " ₽"
            text = SpannableString(getString(R.string.my_fines_pay_fine_format, priceWithDiscount) + " " + originalText)
            text.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.transparent_white)), text.length - originalText.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(StrikethroughSpan(), text.length - originalText.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.payButton.text = text

        }
        binding.payButton.setClickable(true)
        binding.payButton.setEnabled(true)
        // The host activity must be FinesActivity, or this cast throws on click.
        binding.payButton.setOnClickListener {
            (requireActivity() as FinesActivity).openPay(args.fine!!, "Детали штрафа")
        }
        ButtonStyler.showGreenMaterialButton(requireContext(), binding.payButton)
    }

    /**
     * A fine is overdue once its deadline (payBeforeDate, else order date plus 60 days) has
     * passed. Then the days-left row is hidden, the overdue views are shown and both deadline
     * labels turn the error color. Otherwise the remaining days are shown with a bold count and
     * plural word.
     */
    private fun updateOverdue(fine: Fine) {
        if (orderDate == null)
            showOverdue(false)
        else {
            val computedPayDate = fine.payBeforeDate ?: fine.orderDate?.plusDays(60)
            if(computedPayDate != null && computedPayDate.isBeforeNow) {
                binding.layoutDaysLeft.visibility = View.GONE
                showOverdue(true)

                val color = ContextCompat.getColor(requireContext(), R.color.errorColor)
                binding.decreeDateLeftHeader.setTextColor(color)
                binding.decreeDateLeft.setTextColor(color)
            }
            else {
                showOverdue(false)

                binding.layoutDaysLeft.visibility = View.VISIBLE
                if (computedPayDate != null) {
                    // getLeftDays counts today, so a deadline 2.5 days ahead shows 3 days.
                    val daysLeft = getLeftDays(computedPayDate).toInt()
                    val plurals = resources.getStringArray(R.array.DaysPlural)
                    val dayPlural = PluralUtils.getPlural(daysLeft, plurals)

                    val half = daysLeft.toString() + " " + dayPlural
                    val text = SpannableString(getString(R.string.FinesDetailActivityDaysLeft, half))
                    text.setSpan(StyleSpan(Typeface.BOLD), 0, half.length, 0)
                    binding.tvDateLeft.text = text
                }
            }
        }
    }

    /**
     * Paid fines and payments get no pay section. With scroll true, the scroll view first jumps to
     * the bottom so the button is in view.
     */
    private fun updatePayButton(scroll: Boolean) {
        if (args.payment != null || args.fine?.paymentStatus == PaymentStatus.Paid) {
            binding.payLayoutInfo.visibility = View.GONE
        } else {
            binding.payLayoutInfo.visibility = View.VISIBLE
            if (scroll == true)
                binding.svDetail.fullScroll(View.FOCUS_DOWN)
            showPayButton()
        }
    }

    /**
     * updateSaleNow runs first and calls showOverdue(false), so the overdue views are reset before
     * updateOverdue may show them again. For a fine, only the None and InProcess statuses change
     * layouts. Other statuses, or a null fine, keep the earlier state.
     */
    private fun updatePayInfo(fine: Fine?, payment: Payment?) {
        updateSaleNow(fine, payment)

        if (payment == null) {
            when (fine?.paymentStatus) {
                PaymentStatus.None -> {
                    binding.paymentLayout.visibility = View.GONE
                    binding.layoutPriceNotPaid.visibility = View.VISIBLE
                    // Overdue is checked only when the fine has no active sale.
                    if (fine?.saleActive == false)
                        updateOverdue(fine)
                    updatePayButton(false)
                    binding.layoutFineInfo.visibility = View.VISIBLE
                    binding.payLayoutInfo.visibility = View.VISIBLE
                    binding.tvFineStatus.visibility = View.GONE
                }
                PaymentStatus.InProcess -> {
                    binding.paymentLayout.visibility = View.GONE
                    binding.layoutPriceNotPaid.visibility = View.VISIBLE
                    binding.layoutFineInfo.visibility = View.VISIBLE
                    binding.payLayoutInfo.visibility = View.GONE
                    binding.tvFineStatus.visibility = View.VISIBLE
                }
                else -> {}
            }
        } else {
            // A payment hides every fine-specific block and shows the receipt button and payment
            // summary instead.
            binding.layoutFineInfo.visibility = View.GONE
            binding.layoutPaidFine.visibility = View.GONE
            hideChangeStatusButtons()
            binding.payLayoutInfo.visibility = View.GONE
            binding.layoutPriceNotPaid.visibility = View.GONE
            binding.paymentLayout.visibility = View.VISIBLE
            binding.btnReceipt.visibility = View.VISIBLE
            // The receipt URL stored on the payment opens in WebActivity with the receipt title.
            binding.btnReceipt.setOnClickListener {
                val context = requireActivity()
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("from", "Детали штрафа")
                intent.putExtra("url", payment.receipt)
                intent.putExtra("title", context.getString(R.string.fine_receipt_title))
                context.startActivity(intent)
            }

            val context = requireContext()

            // The document line names the STS for vehicle payments and the licence for driver
            // payments, filled with the payment's document number.
            val documentString = context.getString(when(payment.documentType){
                DocumentType.Vehicle -> R.string.FinesHistoryPaidBySTS
                DocumentType.Driver -> R.string.FinesHistoryPaidByVU
            }, payment.documentNumber)

            val spannable = getSpannablePayInfo(
                requireContext(),documentString,
                payment.withSale,
                payment.payedAmount, payment.uin)
            binding.tvPayInformation.visibility = View.VISIBLE
            binding.tvPayInformation.text = spannable

            // The commission sentence is built in two steps, so getBoldStyleText can bold just the
            // inner commission part.
            val govPart = getString(R.string.FinesDetailActivity_Gibdd_Profit_Part1, "${payment.commission}")
            val pddText = getString(R.string.FinesDetailActivity_Gibdd_Profit_All, govPart)
            binding.tvFinesProfit.text = PluralUtils.getBoldStyleText(pddText, govPart)


            val payedAmount = payment.payedAmount
            // A zero paid amount hides the sum block, and the info text gets top padding instead.
            // Any other amount shows the sum, plus the paid date when the payment has one.
            if (payedAmount == 0F) {
                binding.layoutPaySum.visibility = View.GONE
                binding.tvPayInformation.setPadding(0, resources.getDimensionPixelOffset(R.dimen.Common_Padding_16dp), 0, 0)
            } else {
                binding.amountPay.text = requireContext().getString(R.string.my_fines_currency_format, noDecimalWhenZero(payedAmount))
                binding.layoutPaySum.visibility = View.VISIBLE
                val dateSpannable = getDate(payment.date)
                if (dateSpannable == null)
                    binding.tvPaidDate.visibility = View.GONE
                else {
                    binding.tvPaidDate.visibility = View.VISIBLE
                    binding.tvPaidDate.text = dateSpannable
                }
            }

            binding.finePayInfo.text = payment.info
            // The extra info line is hidden when the payment's info text is empty.
            binding.finePayInfo.visibility = if (payment.info.length > 0)  View.VISIBLE else View.GONE
        }
    }

    /**
     * A sale applies to a payment made with a sale, or to an unpaid fine whose sale is active.
     * When payment is null, fine must be non-null here. With a sale, the current amount gets a
     * yellow rounded background, and the full amount appears struck through unless it is zero.
     */
    private fun updateSaleNow(fine: Fine?, payment: Payment?) {
        val withSale = if (payment != null){
            payment.withSale
        }
        else{
            fine!!.paymentStatus == PaymentStatus.None && fine.saleActive
        }

        binding.layoutDiscountNotPay.visibility = if(withSale)
            View.VISIBLE
        else
            View.GONE

        showOverdue(false)

        val p = resources.getDimensionPixelOffset(R.dimen.Common_Padding_4dp)

        if (withSale) {
            binding.amountNotPay.setBackgroundResource(R.drawable.yellow_back_round4)
            binding.amountNotPay.setTextColor(ContextCompat.getColor(requireContext(), R.color.my_primary_text_default_material_light))
            binding.amountNotPay.setPadding(p, 0, p, 0)

            // The full amount prefers the payment's fineFullAmount, then the fine amount, then 0.
            val amount = payment?.fineFullAmount ?: (fine?.amount ?: 0F)
            if(amount == 0F)
                binding.tvFullPriceNotPay.visibility = View.GONE
            else {
                binding.tvFullPriceNotPay.paintFlags = binding.tvFullPriceNotPay.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.tvFullPriceNotPay.visibility = View.VISIBLE
                binding.tvFullPriceNotPay.text = getString(R.string.my_fines_currency_format, noDecimalWhenZero(amount))
            }
        }
        else {
            // Without a sale, the background is cleared and only end padding is kept, so the
            // amount lines up with the text beside it.
            binding.amountNotPay.setBackgroundResource(0)
            binding.amountNotPay.setTextColor(ContextCompat.getColor(requireContext(), R.color.text))

            binding.amountNotPay.setPadding(0, 0, p, 0)
            binding.tvFullPriceNotPay.visibility = View.GONE
        }

        // The discount countdown is set only for fines that have a saleDate. A payment always
        // hides the discount row, even when withSale showed it above.
        if (payment == null) {
            fine?.saleDate?.let {
                val daysLeft = getLeftDays(it).toInt()
                val plurals = resources.getStringArray(R.array.DaysPlural)
                val dayPlural = PluralUtils.getPlural(daysLeft, plurals)
                binding.tvDiscountDateNotPay.text = getString(R.string.FinesDetailActivityDiscountDate, StringBuilder().append(daysLeft).append(" ").append(dayPlural).toString())
            }
        } else {
            binding.layoutDiscountNotPay.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates into container without attaching it; the fragment manager attaches the returned
        // root.
        _binding = FinesDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy. Reading binding after this point
        // throws.
        _binding = null
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Reads through binding, including those
     * from FinesPhotoLoadListener, throw outside that window.
     */
    private var _binding: FinesDetailsBinding? = null
    internal val binding get() = _binding!!

    companion object {
        // Whole days left until the date, counting today; never negative
        fun getLeftDays(date: DateTime): Long {
            // standardDays truncates toward zero, and any non-negative result gets one added. For
            // example, 36 hours ahead gives 1, returned as 2; 10 hours past also truncates to 0
            // and returns 1; 30 hours past gives -1 and returns 0.
            var days = Duration(DateTime.now(), date).standardDays
            if (days >= 0)
                days++

            return if (days >= 0) days else 0
        }

        /**
         * The bold part is the CommonFine label, the formatted amount and, with a sale, the
         * discount marker. After that come the document text, with no leading space when the
         * discount marker precedes it, and the order line, each only when non-empty.
         */
        fun getSpannablePayInfo(context: Context, document: String, withSale: Boolean, amount: Float, orderId: String): Spannable {
            val payedByText = context.getString(R.string.CommonFine)
            var text = "$payedByText " + context.getString(
                R.string.my_fines_currency_format,
                noDecimalWhenZero(amount)
            )

            if (withSale)
                text += " " + context.getString(R.string.FinesHistoryDiscount)
            // Everything up to here is shown in bold
            val boldLength = text.length
            if (document.isNotEmpty())
                text += (if (withSale) document else " $document")
            if (orderId.isNotEmpty())
                text += " " + context.getString(R.string.FinesHistoryOrderFormat, orderId)

            val spannable = SpannableString(text)
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, boldLength, 0)
            return spannable
        }
    }
}
