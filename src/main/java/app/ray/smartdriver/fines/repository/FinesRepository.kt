/*
 * Syncs the local driver and vehicle tables with a list of backend documents. Type 1 documents
 * upsert drivers keyed by license number, and type 2 documents upsert vehicles keyed by
 * registration number. Any stored row with no document of its type and number is then deleted.
 * Drivers are fully reconciled before vehicles are touched.
 */
package app.ray.smartdriver.fines.repository

import android.content.Context
import app.core.AppContainer
import app.core.FinesDao
import app.core.toPlateMain
import app.core.toPlateRegion
import app.ray.smartdriver.fines.model.Driver
import app.ray.smartdriver.fines.model.Vehicle
import app.ray.billing.play.sources.network.backend.models.Document

class FinesRepository(private val c:Context) {
    /**
     * The DAO is resolved on the first setDocuments call, not at construction.
     */
    private val dao:FinesDao by lazy { AppContainer.instance.pointStorage.finesDao }
    fun setDocuments(documents:List<Document>) {
        // type 1 documents are driver licenses
        documents.filter { it.type==1L }.forEach {
            val v=dao.getDriver(it.number)
            if(v!=null)
                // An existing driver keeps its uid and license; only the name is replaced by the
                // document's.
                dao.updateDriver(v.uid,v.license,it.name)
            else
                dao.insertDriver(Driver(license = it.number,name = it.name))
        }
        // drop stored drivers that are no longer among the documents
        dao.allDrivers.filter { v-> (documents.find { it.type==1L && it.number==v.license })==null }.forEach { dao.delete(it) }
        // type 2 documents are vehicle registrations
        documents.filter { it.type==2L }.forEach {
            val v=dao.getVehicleBySts(it.number)
            if(v!=null) dao.updateVehicle(v.uid,it.carNumber!!.toPlateMain(),it.carNumber.toPlateRegion(),it.number,it.name)
            else dao.insertVehicle(Vehicle(sts = it.number,plateMain = it.carNumber!!.toPlateMain(),plateRegion = it.carNumber.toPlateRegion(),name = it.name))
        }
        // drop stored vehicles that are no longer among the documents
        dao.allVehicles.filter { v-> (documents.find { it.type==2L && it.number==v.sts })==null }.forEach { dao.delete(it) }
    }
    companion object
}
