/*
 * Confirmation dialog for deleting one stored vehicle or driver. showDialog passes the document
 * type name and row id as arguments, and onCreateDialog loads that row from the fines DAO to build
 * the message from its name. Confirming deletes the row locally first. It then reports the removal
 * to the backend with the registration or license number, and the plate for vehicles, on the host
 * model's scope with the IO dispatcher. The host must be FinesActivity, because the model is taken
 * from it.
 */
package app.ray.smartdriver.fines.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.core.AppContainer
import app.core.AccountIdProvider
import app.core.CoroutineDispatchers
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.fines.FinesModel
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.Driver
import app.ray.smartdriver.fines.model.Vehicle
import app.ray.smartdriver.fines.model.Vehicle.Companion.plate
import app.ray.smartdriver.user.backend.User
import kotlinx.coroutines.launch
import ray.radardetector.R

class DialogFragmentRemoveDoc:DialogFragment() {
    companion object {
        fun showDialog(activity:FragmentActivity?, type: DocumentType,vehicle:Long) {
            // The tag lookup stops a second copy from being shown on repeated taps; a null or
            // finishing activity is skipped silently.
            if(activity!=null && !activity.isFinishing && activity.supportFragmentManager.findFragmentByTag("DialogFragmentRemoveDoc")==null) {
                val bnd= Bundle()
                bnd.putString("type",type.name)
                bnd.putLong("id",vehicle)
                val f=DialogFragmentRemoveDoc()
                f.arguments=bnd
                f.show(activity.supportFragmentManager,"DialogFragmentRemoveDoc")
            }
        }
    }
    private val supermodel: FinesModel get() = (requireActivity() as FinesActivity).model

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val id=requireArguments().getLong("id")
        val type=DocumentType.valueOf(requireArguments().getString("type")!!)
        var name:String?=null
        var vehicle:Vehicle?=null
        var driver:Driver?=null
        when (type) {
            DocumentType.Vehicle -> {
                // The row must still exist whenever the dialog is built, including when it is
                // re-created after a configuration change, or the unwrap throws.
                vehicle=AppContainer.instance.pointStorage.finesDao.getVehicle(id)!!
               name=vehicle.name
            }
            DocumentType.Driver -> {
                driver=AppContainer.instance.pointStorage.finesDao.getDriver(id)!!
                name=driver.name
            }
        }
        // A non-blank name is quoted, so My car becomes "My car". A blank or missing name puts an
        // empty string in the message.
        val text=getString(R.string.my_fines_cars_delete_desc,if(!name.isNullOrBlank())"\"$name\"" else "")
        val singleButtonDialog = AlertDialog.Builder(requireActivity())
            .setTitle(R.string.my_fines_cars_delete_Title)
            .setMessage(text)
            .setNegativeButton(R.string.dialog_cancel, null).setPositiveButton(R.string.my_fines_cars_delete_action) { _, _ ->
                when (type) {
                    DocumentType.Vehicle -> AppContainer.instance.pointStorage.finesDao.delete(vehicle!!)
                    DocumentType.Driver -> AppContainer.instance.pointStorage.finesDao.delete(driver!!)
                }
                val number = when (type) {
                    DocumentType.Vehicle -> vehicle!!.sts
                    DocumentType.Driver -> driver!!.license
                }
                // The context is taken while the fragment is attached; the application context
                // stays valid after the dialog is dismissed.
                val c=requireContext().applicationContext
                supermodel.viewModelScope.launch(CoroutineDispatchers.ioDispatcher) {
                    User.removeDocument(c, AccountIdProvider.getAccountId(c, AppContainer.instance.account),User.getDeviceId(c),number, vehicle?.plate?:"")
                }
            }.create()
        return singleButtonDialog
    }
}
