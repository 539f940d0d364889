/*
 * Shows saved vehicles and drivers in a RecyclerView as two sections, and each section starts with
 * a title row that has an add button. Rows are laid out as title, vehicles, title, drivers.
 * getItemCount, getItemViewType and onBindViewHolder all work out positions from vehicles.size, so
 * the lists are replaced only through setVehicles and setDrivers, which refresh the whole list.
 * Document rows are swipe-reveal layouts bound through one ViewBinderHelper keyed by document uid.
 * Tapping a row opens its fines list, and the revealed menu either navigates to the edit form or
 * opens a delete dialog.
 */
package app.ray.smartdriver.fines.view

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import app.ray.smartdriver.fines.fragment.FinesDocumentsFragmentDirections
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.Driver
import app.ray.smartdriver.fines.model.Vehicle
import app.ray.smartdriver.fines.model.Vehicle.Companion.plate

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper

import ray.radardetector.R


/**
 * The activity is kept so the delete dialog can be shown from it, and its application context
 * supplies resources.
 */
class DocumentsAdapter(private val activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ordinals of these constants are the view type ints returned by getItemViewType and
     * matched in both onCreateViewHolder and onBindViewHolder.
     */
    enum class ViewType {
        Title,
        Vehicle,
        Driver
    }

    /**
     * The holders have no fields, so binding looks up each child view on itemView with
     * findViewById every time.
     */
    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class VehicleViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class DriverViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Set to true when an edit menu item is tapped, just before navigating to the edit form.
     */
    private var closeAll = false

    /**
     * These lists are cleared and refilled in place by the setters and never reassigned.
     */
    private var vehicles: ArrayList<Vehicle> = arrayListOf()
    private var drivers: ArrayList<Driver> = arrayListOf()

    private val context: Context = activity.applicationContext
    /**
     * Holds the open or closed state of each swipe row under the uid string passed to bind, so a
     * recycled view shows the state of the document it now holds.
     */
    private val viewBinderHelper: ViewBinderHelper
    private var resources: Resources = context.resources

    init {
        viewBinderHelper = ViewBinderHelper()
    }

    /**
     * The two title rows are always counted. With 3 vehicles and 2 drivers this gives 7 items, and
     * with both lists empty it still gives 2 title rows.
     */
    override fun getItemCount(): Int = 2 + vehicles.size + drivers.size

    override fun getItemViewType(position: Int): Int {
        // With 3 vehicles, positions 0 and 4 are titles, 1 to 3 are vehicles and 5 onward are
        // drivers.
        if (position == 0 || position == vehicles.size + 1) return ViewType.Title.ordinal
        if (1 <= position && position < vehicles.size + 1) return ViewType.Vehicle.ordinal
        return ViewType.Driver.ordinal
    }

    companion object {}

    override fun onBindViewHolder(holderInput: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            ViewType.Title.ordinal -> {
                val view = holderInput.itemView
                if (position == 0) {
                    // Position 0 heads the vehicle section, and its empty-state hint shows only
                    // when there are no vehicles.
                    view.findViewById<TextView>(R.id.tvDocGroupTitle)!!.setText(R.string.FinesDocumentsForm_Autos)
                    view.findViewById<TextView>(R.id.tvAddFinesDocDesc)!!.visibility = if (vehicles.size > 0) View.GONE else View.VISIBLE
                    view.findViewById<TextView>(R.id.tvAddFinesDocDesc)!!.setText(R.string.EmptyFines_Driver_Check_Car)
                    view.findViewById<View>(R.id.tvAddFineDoc)!!.setOnClickListener {
                        view.findNavController().navigate(
                                FinesDocumentsFragmentDirections.actionFinesDocumentsFragmentToFinesAddVehicleFragment()
                        )
                    }
                    // Returning here keeps the first title from also getting the driver section
                    // text below.
                    return
                }
                // This is the second title, at position vehicles.size + 1, and it heads the driver
                // section.
                view.findViewById<TextView>(R.id.tvDocGroupTitle)!!.setText(R.string.FinesDocumentsForm_Drivers)
                view.findViewById<TextView>(R.id.tvAddFinesDocDesc)!!.visibility = if (drivers.size > 0) View.GONE else View.VISIBLE
                view.findViewById<TextView>(R.id.tvAddFinesDocDesc)!!.setText(R.string.EmptyFines_Car_Check_Driver)
                view.findViewById<View>(R.id.tvAddFineDoc)!!.setOnClickListener {
                    view.findNavController().navigate(
                            FinesDocumentsFragmentDirections.actionFinesDocumentsFragmentToFinesAddDriverFragment()
                    )
                }
                return
            }
            ViewType.Vehicle.ordinal -> {
                val view = holderInput.itemView
                val docAutoMain = view.findViewById<View>(R.id.docAutoMain)!!
                val tvDocAutoName = view.findViewById<TextView>(R.id.tvDocAutoName)!!
                val tvDocAutoRegNumber = view.findViewById<TextView>(R.id.tvDocAutoRegNumber)!!
                val tvDocAutoSTS = view.findViewById<TextView>(R.id.tvDocAutoSTS)!!
                val ivDocAutoIcon = view.findViewById<AppCompatImageView>(R.id.ivDocAutoIcon)!!
                val menuDocEdit = view.findViewById<View>(R.id.menuDocEdit)!!
                val menuDocDel = view.findViewById<View>(R.id.menuDocDel)!!

                // The leading title row is skipped, so position 1 reads index 0.
                val doc = vehicles[position - 1]
                // The cast needs the root of fines_vehicle_item to be a SwipeRevealLayout, or it
                // throws ClassCastException.
                viewBinderHelper.bind(holderInput.itemView as SwipeRevealLayout, doc.uid.toString())
                // drawable resource id
                ivDocAutoIcon.setImageResource(R.drawable.ic_car_svg)

                tvDocAutoName.text = doc.name
                // An empty plate hides the registration line instead of leaving a blank row.
                if (doc.plate.isEmpty()) {
                    tvDocAutoRegNumber.visibility = View.GONE
                } else {
                    tvDocAutoRegNumber.visibility = View.VISIBLE
                    tvDocAutoRegNumber.setText(doc.plate)
                }
                // The STS value is put into a formatted string resource.
                tvDocAutoSTS.setText(view.context.getString(R.string.my_fines_sts_doc, doc.sts))

                // Tapping the main area opens the fines list for this vehicle, passing its uid and
                // the Vehicle document type.
                docAutoMain.setOnClickListener {
                    val nav = view.findNavController()
                    nav.navigate(
                            FinesDocumentsFragmentDirections.actionFinesDocumentsFragmentToFinesListFragment(
                                    doc.uid,
                                    DocumentType.Vehicle,
                                    "Список документов"
                            )
                    )
                }
                // Edit reuses the add-vehicle form and passes true, false and the uid of this
                // vehicle.
                menuDocEdit.setOnClickListener {
                    closeAll = true
                    view.findNavController().navigate(
                        FinesDocumentsFragmentDirections.actionFinesDocumentsFragmentToFinesAddVehicleFragment(true, false, doc.uid)
                    )
                }
                // The dialog handles removal, and this adapter does not drop the row itself. The
                // row changes only when setVehicles is called again.
                menuDocDel.setOnClickListener {
                    DialogFragmentRemoveDoc.showDialog(
                            activity,
                            DocumentType.Vehicle,
                            doc.uid)
                }
            }
            ViewType.Driver.ordinal -> {
                val view = holderInput.itemView
                val docDriverMain = view.findViewById<View>(R.id.docDriverMain)!!
                val tvDocDriverName = view.findViewById<TextView>(R.id.tvDocDriverName)!!
                val tvDocDriverVU = view.findViewById<TextView>(R.id.tvDocDriverVU)!!
                val menuDocEdit = view.findViewById<View>(R.id.menuDocEdit)!!
                val menuDocDel = view.findViewById<View>(R.id.menuDocDel)!!

                // Both title rows and all vehicles come before the drivers. With 3 vehicles,
                // position 5 becomes index 5 - 2 - 3 = 0.
                val doc = drivers[position - 2 - vehicles.size]
                // Drivers share the same binder helper as vehicles, so the root of
                // fines_driver_item must also be a SwipeRevealLayout.
                viewBinderHelper.bind(holderInput.itemView as SwipeRevealLayout, doc.uid.toString())
                tvDocDriverName.text = doc.name
                tvDocDriverVU.text = doc.license
                docDriverMain.setOnClickListener {
                    val nav = view.findNavController()
                    nav.navigate(
                            FinesDocumentsFragmentDirections.actionFinesDocumentsFragmentToFinesListFragment(
                                    doc.uid,
                                    DocumentType.Driver,
                                    "Список документов"
                            )
                    )
                }
                // Edit reuses the add-driver form and passes true, false and the uid of this
                // driver.
                menuDocEdit.setOnClickListener {
                    closeAll = true
                    view.findNavController().navigate(
                            FinesDocumentsFragmentDirections.actionFinesDocumentsFragmentToFinesAddDriverFragment(true, false, doc.uid)
                    )
                }
                // Deletion goes through the same dialog, tagged with the Driver document type.
                menuDocDel.setOnClickListener {
                    DialogFragmentRemoveDoc.showDialog(
                            activity,
                            DocumentType.Driver,
                            doc.uid)
                }
            }
            else -> throw IllegalStateException("unexpected view type " + itemViewType)
        }
    }

    /**
     * Each view type inflates its own layout. attachToRoot is false because RecyclerView attaches
     * the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.Title.ordinal -> TitleViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.fines_title_item,
                            parent,
                            false))
            ViewType.Driver.ordinal -> DriverViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.fines_driver_item,
                            parent,
                            false)
            )
            ViewType.Vehicle.ordinal -> VehicleViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.fines_vehicle_item,
                            parent,
                            false
                    )
            )
            else -> throw IllegalStateException("unexpected view type $viewType")
        }
    }

    /**
     * The array is copied into the existing list and the whole list is refreshed, because any
     * change in count moves the second title and the driver indexes.
     */
    fun setDrivers(drivers: Array<Driver>) {
        this.drivers.clear()
        this.drivers.addAll(drivers)
        notifyDataSetChanged()
    }

    /**
     * A change in the vehicle count moves every driver position, so a full refresh is used here
     * too.
     */
    fun setVehicles(vehicles: Array<Vehicle>) {
        this.vehicles.clear()
        this.vehicles.addAll(vehicles)
        notifyDataSetChanged()
    }

    /**
     * The position itself is returned as the id, so an id follows the row slot and not the
     * document shown in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
