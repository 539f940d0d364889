/*
 * Fetches traffic fines and payment histories from a server for the driver licences and vehicle
 * documents stored in the local fines DAO, and writes the results back into that DAO. Each fine
 * gets a map location and a flag for extra photos before it is stored. Network loads run as
 * coroutines in viewModelScope on the IO dispatcher. One Job field for fines and one for payments
 * keep a second call from starting a parallel load while one is active. Results come back as small
 * data classes holding an error code that defaults to NoErrors, and the read methods query the DAO
 * using the timestamp fixed by checkTime.
 */
package app.ray.smartdriver.fines.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import app.core.AppContainer
import app.core.AccountIdProvider
import app.core.CoroutineDispatchers
import app.core.Logger2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.Errors
import app.ray.smartdriver.fines.model.Fine
import app.ray.smartdriver.fines.model.FineResponse
import app.ray.smartdriver.fines.model.Gibdd
import app.ray.smartdriver.fines.model.GibddDivision
import app.ray.smartdriver.fines.model.MapBox
import app.ray.smartdriver.fines.model.Payment
import app.ray.smartdriver.fines.model.Photo
import app.ray.smartdriver.fines.model.ServerApi
import app.ray.smartdriver.fines.model.Vehicle.Companion.plate
import app.ray.smartdriver.fines.view.FinesAdapter
import app.ray.smartdriver.user.backend.User

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

class FinesListViewModel(application: Application) : AndroidViewModel(application) {

    private var newPaidId = ArrayList<String>()
    var adapter: FinesAdapter? = null
    var payInProcessFines: List<Long>? = null
    /**
     * Result of the last finished fines load. The loading job sets it just before it ends, and
     * both loadFines overloads return it after join.
     */
    var finesAnswer: FinesListViewModel.FinesLoad? = null
    /**
     * Both loadFines overloads share this job. While it is active, a new call joins the running
     * job instead of launching one, so it receives that job's answer even if its own arguments
     * differ.
     */
    var finesLoading: Job? = null
        private set
    private var finesCheckTime: org.joda.time.DateTime? = null
    /**
     * Written only by the payment jobs. It keeps its previous value, or null, until the running
     * job assigns a new one, because neither payment method waits for the job.
     */
    var paymentLoadingAnswer: PaymentHistoryLoad? = null
    private var paymentLoading: Job? = null
    var translateAnimationWasShow = false
    /**
     * Incremented once per pass of the retry loop in loadFines(c, ...) and compared against 3
     * there.
     */
    var finesLoadingAttempts = 0

    /**
     * Set to the current time on first read and reused after that, so every later getAllFines or
     * getFines query passes the DAO the same moment.
     */
    val checkTime: DateTime
        get() {
            if (finesCheckTime == null)
                finesCheckTime = DateTime.now()
            return finesCheckTime!!
        }

    /**
     * Looks up a stored division by exact name and gives null when none matches.
     */
    private fun getGibddDivision(name: String): GibddDivision? =
            AppContainer.instance.pointStorage.finesDao.getGibddDivisionByName(name)

    /**
     * Uses stored coordinates when the division row has both of them. Otherwise it fetches the
     * division by its code, saves the returned location into the row so later fines skip the
     * network, and builds the MapBox. An unknown division, a non-success HTTP reply, a body status
     * other than 200, or any exception gives null.
     */
    private fun getMapBox(fine: FineResponse): MapBox? {
        // One specific long division name is swapped for a shorter form before the lookup. Every
        // other name is used unchanged.
        val divisionName = fine.division.let {
            if (it == "УФК по МО (УГИБДД ГУ МВД России по Московской области)(Центр видеофиксации ГИБДД ГУ МВД России по Московской области)")
                "Центр видеофиксации ГИБДД ГУ МВД России по Московской области"
            else
                fine.division
        }
        return getGibddDivision(divisionName)?.let {
            if (it.latitude != null && it.longitude != null)
                MapBox.fromDivision(it.latitude!!, it.longitude!!)
            else
                try {
                    // This call is not suspending, so it runs synchronously on whatever thread
                    // called getMapBox, here the IO dispatcher.
                    val response = Gibdd().getDivision(it.code)
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body?.status == 200) {
                            body.data.location.let { location ->
                                AppContainer.instance.pointStorage.finesDao.setGibddDivisionLocation(it.id, location.latitude, location.longitude)
                                MapBox.fromDivision(location.latitude, location.longitude)
                            }
                        } else
                            null
                    } else
                        null
                } catch (e: Exception) {
                    Logger2.error("Gibdd", e)
                    null
                }
        }
    }

    /**
     * Returns true only when the fine's photo flag is "1", a plate is given, and the photo request
     * returns a non-empty list. Each returned URL is inserted as a Photo tied to the fine's id
     * before the flag is returned. A null list from a failed request gives false.
     */
    private fun getPhotos(fine: FineResponse, carId: String?) =
            if (fine.photo == "1" && carId != null) {
                val photos = loadPhotos(fine.uin, carId).photosUrl
                if (photos != null) {
                    AppContainer.instance.pointStorage.finesDao.insertPhoto(
                            *photos.map { Photo(url = it, fineId = fine.id) }.toTypedArray()
                    )
                    !photos.isEmpty()
                } else
                    false
            } else
                false

    /**
     * Refreshes a single document. On an "ok" body it maps each fine, inserts the fines, reports
     * the fines' UINs to the user backend, and logs analytics. Each failure is logged with its own
     * code (1 for a non-ok status, 2 for an HTTP error, 3 for a null response, 4 for an exception)
     * and returns ConnectivityError.
     */
    private suspend fun loadFineRequest(c: Context, type: DocumentType, id: Long): FinesLoad {
        try {
            when (type) {
                DocumentType.Vehicle -> {
                    // If no vehicle has this id, the !! throws. The outer catch turns that into
                    // ConnectivityError carrying the exception message.
                    val vehicle = AppContainer.instance.pointStorage.finesDao.getVehicle(id)!!
                    val number = vehicle.sts
                    val plate = vehicle.plate
                    ServerApi().getFines(number, type).run {
                        if (this == null) {
                            AnalyticsHelper.logFailure(3, "Ответ null")
                            return FinesLoad(Errors.ConnectivityError.code, "")
                        } else if (this.isSuccessful) {
                            if (this.body()?.status == "ok") {
                                val data = this.body()!!.fines.map { fine ->
                                    fine.let {
                                        val existing = AppContainer.instance.pointStorage.finesDao.getFine(it.id)
                                        // A mapBox already stored on the fine is reused, so
                                        // getMapBox and its possible network call only run for
                                        // fines without one.
                                        val mapBox = existing?.mapBox
                                                ?: getMapBox(it)
                                        val hasMorePhotos = getPhotos(it, plate)

                                        Fine(it, existing, id, type, hasMorePhotos, mapBox, org.joda.time.DateTime.now())
                                    }
                                }
                                AppContainer.instance.pointStorage.finesDao.insertFine(*data.toTypedArray())

                                // The sync with the user backend runs on the IO dispatcher,
                                // whatever context this request runs in.
                                withContext(CoroutineDispatchers.ioDispatcher) {
                                    // Sends the document number, the plate and the UINs of every
                                    // fine in this response as one entry.
                                    User.setFines(c, AccountIdProvider.getAccountId(c, AppContainer.instance.account), User.getDeviceId(c), arrayOf(User.FinesByDoc(number, plate, data.map { it.uin })))
                                }

                                //Analytics
                                AnalyticsHelper.logFinesLoaded(type, number, plate, data.toTypedArray())

                                return FinesLoad()
                            } else {
                                AnalyticsHelper.logFailure(1, this.body()?.status)
                                return FinesLoad(Errors.ConnectivityError.code, "")
                            }
                        } else {
                            AnalyticsHelper.logFailure(2, this.code().toString())
                            return FinesLoad(Errors.ConnectivityError.code, "")
                        }
                    }
                }
                DocumentType.Driver -> {
                    val driver = AppContainer.instance.pointStorage.finesDao.getDriver(id)!!
                    val number = driver.license
                    ServerApi().getFines(number, type).run {
                        if (this == null) {
                            AnalyticsHelper.logFailure(3, "Ответ null")
                            return FinesLoad(Errors.ConnectivityError.code, "")
                        } else if (this.isSuccessful) {
                            if (this.body()?.status == "ok") {
                                val data = this.body()!!.fines.map { fine ->
                                    fine.let {
                                        val existing = AppContainer.instance.pointStorage.finesDao.getFine(it.id)
                                        val mapBox = existing?.mapBox
                                                ?: getMapBox(it)
                                        // Driver licences have no plate, so getPhotos always
                                        // returns false here.
                                        val hasMorePhotos = getPhotos(it, null)

                                        Fine(it, existing, id, type, hasMorePhotos, mapBox, org.joda.time.DateTime.now())
                                    }
                                }.toTypedArray()
                                AppContainer.instance.pointStorage.finesDao.insertFine(*data)

                                withContext(CoroutineDispatchers.ioDispatcher) {
                                    User.setFines(c, AccountIdProvider.getAccountId(c, AppContainer.instance.account), User.getDeviceId(c), arrayOf(User.FinesByDoc(number, null, data.map { it.uin })))
                                }

                                //Analytics
                                AnalyticsHelper.logFinesLoaded(type, number, null, data)

                                return FinesLoad()
                            } else {
                                AnalyticsHelper.logFailure(1, this.body()?.status)
                                return FinesLoad(Errors.ConnectivityError.code, "")
                            }
                        } else {
                            AnalyticsHelper.logFailure(2, this.code().toString())
                            return FinesLoad(Errors.ConnectivityError.code, "")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A cancellation is still returned as a ConnectivityError result but is not reported
            // to analytics.
            if (e !is CancellationException) AnalyticsHelper.logFailure(4, e.message)
            return FinesLoad(Errors.ConnectivityError.code, e.message)
        }
    }

    /**
     * Fetches one document's payment history and inserts each payment. A null response, an HTTP
     * error, a non-ok status or an exception all give ConnectivityError; only the exception case
     * keeps a message. No analytics are logged.
     */
    private fun loadPaymentsRequest(id: String, type: DocumentType): PaymentHistoryLoad =
            try {
                ServerApi().getPaymentHistory(id, type).run {
                    if (this == null) {
                        PaymentHistoryLoad(Errors.ConnectivityError.code, "")
                    } else if (this.isSuccessful) {
                        if (this.body()?.status == "ok") {
                            val payments =
                                    this.body()!!.payments.map { Payment(it) }
                            AppContainer.instance.pointStorage.finesDao.insertPayment(*payments.toTypedArray())
                            PaymentHistoryLoad()
                        } else {
                            PaymentHistoryLoad(Errors.ConnectivityError.code, "")
                        }
                    } else {
                        PaymentHistoryLoad(Errors.ConnectivityError.code, "")
                    }
                }
            } catch (e: Exception) {
                PaymentHistoryLoad(Errors.ConnectivityError.code, e.message)
            }

    /** loadPayments for every stored document; the first failure, if any, is the answer. */
    public fun loadAllPayments() {
        // The check is true when the job is null or finished. So while this method or loadPayments
        // is running, a new call does nothing.
        if (paymentLoading?.isActive != true) {
            paymentLoading = viewModelScope.launch(CoroutineDispatchers.ioDispatcher) {
                val dao = AppContainer.instance.pointStorage.finesDao
                // Drivers come first, then vehicles. map sends every request before firstOrNull
                // looks at the results, so a failure does not stop later documents. For example,
                // with three documents where only the second fails, all three are requested and
                // stored where they succeed, and the answer is the second one's error.
                val documents = dao.allDrivers.map { it.license to DocumentType.Driver } +
                        dao.allVehicles.map { it.sts to DocumentType.Vehicle }
                paymentLoadingAnswer = documents.map { loadPaymentsRequest(it.first, it.second) }
                    .firstOrNull { it.error_code != Errors.NoErrors.code } ?: PaymentHistoryLoad()
            }
        }
    }

    /**
     * Fetches the photo URLs for one fine by plate and UIN. Every failure returns a null list with
     * ConnectivityError, and an exception also keeps its message.
     */
    private fun loadPhotos(id: String, plate: String): PhotosLoad =
            try {
                ServerApi().getPhotos(plate, id).run {
                    if (this == null) {
                        PhotosLoad(null, Errors.ConnectivityError.code, "")
                    } else if (this.isSuccessful) {
                        if (this.body()?.status == "ok") {
                            PhotosLoad(this.body()!!.photos)
                        } else {
                            PhotosLoad(null, Errors.ConnectivityError.code, "")
                        }
                    } else {
                        PhotosLoad(null, Errors.ConnectivityError.code, "")
                    }
                }
            } catch (e: Exception) {
                PhotosLoad(null, Errors.ConnectivityError.code, e.message)
            }

    /**
     * These reads run unconfined, on the caller's thread.
     */
    suspend fun getAllFines() = withContext(CoroutineDispatchers.unconfinedDispatcher) {
                // Passes the fixed checkTime, so repeated reads use the same moment.
                AppContainer.instance.pointStorage.finesDao.getFines(checkTime)
            }

    suspend fun getAllPayment() = withContext(CoroutineDispatchers.unconfinedDispatcher) {
                AppContainer.instance.pointStorage.finesDao.getAllPayments()
            }

    suspend fun getFines(documentId: Long, documentType: DocumentType) = withContext(CoroutineDispatchers.unconfinedDispatcher) {
                AppContainer.instance.pointStorage.finesDao.getFines(documentId, documentType, checkTime)
            }

    suspend fun getPayments(document: String) = withContext(CoroutineDispatchers.unconfinedDispatcher) {
                AppContainer.instance.pointStorage.finesDao.getPayments(document)
            }

    @Suppress("LocalVariableName")
    suspend fun loadFines(): FinesLoad {
        if (finesLoading?.isActive != true)
            finesLoading = viewModelScope.launch(CoroutineDispatchers.ioDispatcher) {

                val documents: MutableList<FineRequest> = ArrayList()

                AppContainer.instance.pointStorage.finesDao.getAllDrivers().run {
                    documents.addAll(map { FineRequest(DocumentType.Driver, it.uid, it.license) })
                }
                AppContainer.instance.pointStorage.finesDao.getAllVehicles().run {
                    documents.addAll(map { FineRequest(DocumentType.Vehicle, it.uid, it.sts, it.plate) })
                }

                for (doc in documents) {
                    val load = try {
                        ServerApi().getFines(doc.number, doc.type).run {
                            if (this == null) {
                                FinesLoad(Errors.ConnectivityError.code, "")
                            } else if (this.isSuccessful) {
                                if (this.body()?.status == "ok") {
                                    val fines = this.body()!!.fines.map { fine ->
                                        fine.let {
                                            val existing = AppContainer.instance.pointStorage.finesDao.getFine(it.id)
                                            val mapBox = existing?.mapBox
                                                    ?: getMapBox(it)
                                            val hasMorePhotos = getPhotos(it, doc.plate)

                                            Fine(it, existing, doc.documentId, doc.type, hasMorePhotos, mapBox, org.joda.time.DateTime.now())
                                        }
                                    }
                                    AppContainer.instance.pointStorage.finesDao.insertFine(*fines.toTypedArray())
                                    FinesLoad()
                                } else {
                                    FinesLoad(Errors.ConnectivityError.code, "")
                                }
                            } else {
                                FinesLoad(Errors.ConnectivityError.code, "")
                            }
                        }
                    } catch (e: Exception) {
                        FinesLoad(Errors.ConnectivityError.code, e.message)
                    }
                    // The loop stops at the first failure. With documents [D1, V1, V2] where V1
                    // fails, D1's fines stay inserted, V2 is never requested, and the answer is
                    // V1's error.
                    if (load.error_code != Errors.NoErrors.code) {
                        finesAnswer = load
                        return@launch
                    }
                }
                finesAnswer = FinesLoad()
            }
        // join waits for either the job just launched or one already running. finesAnswer
        // therefore holds whichever job last assigned it.
        finesLoading!!.join()
        return finesAnswer!!
    }

    /**
     * The plate is filled only for vehicles. getPhotos needs it, so driver requests never fetch
     * photos.
     */
    data class FineRequest(val type: DocumentType, val documentId: Long, val number: String, val plate:String? = null)

    /**
     * The default arguments mean success, and any other error_code counts as a failure.
     */
    data class FinesLoad(val error_code: Int = Errors.NoErrors.code, val error_message: String? = null)
    data class PhotosLoad(val photosUrl: ArrayList<String>? = null, val error_code: Int = Errors.NoErrors.code, val error_message: String? = null)
    data class PaymentHistoryLoad(val error_code: Int = Errors.NoErrors.code, val error_message: String? = null)

    /**
     * Shares paymentLoading with loadAllPayments. It does nothing while either one is active, and
     * it returns without waiting; the result shows up later in paymentLoadingAnswer.
     */
    fun loadPayments(documentNumber: String, documentType: DocumentType) {
        if (paymentLoading?.isActive != true) {
            paymentLoading = viewModelScope.launch(CoroutineDispatchers.ioDispatcher) {
                paymentLoadingAnswer = loadPaymentsRequest(documentNumber, documentType)
            }
        }
    }

    /**
     * Loads one document through loadFineRequest, retrying only on ConnectivityError. With the
     * counter at 0, a first failure makes it 1 and triggers a retry, a second failure makes it 2
     * and retries again, and a third failure makes it 3, which fails the < 3 check, so the error
     * becomes the answer.
     */
    suspend fun loadFines(c: Context, documentType: DocumentType, documentId: Long): FinesLoad {
        if (finesLoading?.isActive != true) {
            finesLoading = viewModelScope.launch(CoroutineDispatchers.ioDispatcher) {
                var fineLoading = loadFineRequest(c, documentType, documentId)
                // Retry on connectivity errors until the third attempt
                while (true) {
                    finesLoadingAttempts++
                    if (fineLoading?.error_code == Errors.ConnectivityError.code) {
                        Logger2.debug(TAG, "fines loading attempt $finesLoadingAttempts failed ${fineLoading?.error_message}")
                        if (finesLoadingAttempts < 3) {
                            fineLoading = loadFineRequest(c, documentType, documentId)
                            continue
                        }
                    } else {
                        Logger2.debug(TAG, "fines loading success on $finesLoadingAttempts attempt")
                    }
                    finesAnswer = fineLoading
                    break
                }
            }
        }
        finesLoading!!.join()
        return finesAnswer!!
    }

    companion object {
        private const val TAG = "FinesListViewModel"
    }
}
