/*
 * Holds the fine-check state of one document on top of DocInfoAdv: an overall status, a separate
 * gibdd status with its own error message, connection and gis errors, and the loaded fines.
 * setLoadingStatus resets this state before a check, and the error getters then pick a message by
 * priority. Equality and hashing use only carId, regionId, type, number and name.
 */
package app.ray.smartdriver.fines.model

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import ray.radardetector.R
import java.util.ArrayList
import kotlin.math.abs

class DocInfoFinesList : DocInfoAdv {
    var gibddErrorMessage: String? = null
        set(gibddErrorMessage) {
            field = gibddErrorMessage
            lastGibddMistakeTime = System.currentTimeMillis()
        }
    /**
     * Starts at -1 and is set to 0 by setLoadingStatus.
     */
    var gisErrorCode = -1
    var gibddLastCheckTime: Long = -1
    private var lastGibddMistakeTime: Long = 0
    var status = 0
    var isGibddLoading = false
    var checkTime = 0.0
    var connectionError: String? = null
    var gisError: String? = null
    var gibddStatus = 0

    var finesList = ArrayList<Fine>()
    var gisExpireTime: Long = 0 //время жизни ответа гис

    /**
     * Uses elapsedRealtime, a monotonic clock, unlike the wall-clock mistake time.
     */
    var startCheckTime: Long = 0

    constructor(type: String?, number: String?, name: String?, carID: String?, regionID: String?, osagoShow: Boolean, index: Int) : super(type, number, name, carID, regionID, "", osagoShow, "") {
        this.index = index
    }

    constructor(type: String?, number: String?, name: String?, carID: String?, regionID: String?, osagoShow: Boolean) : super(type, number, name, carID, regionID, "", osagoShow, "")

    constructor(type:String?, number:String?, name:String?, carID:String?, regionID:String?, osagoShow: Boolean, osagoDate: String?, index:Int, gibddLastCheckTime:Long) : super(type, number, name, carID, regionID, "", osagoShow, osagoDate, index) {
        this.gibddLastCheckTime = gibddLastCheckTime
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The javaClass check means a plain DocInfoAdv never equals this object. Status, errors and
     * fines are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
            else if (other == null || javaClass != other.javaClass) return false
            else if (carId != (other as DocInfoAdv).carId) return false
            else if (regionId != other.regionId) return false
            else if (type != other.type) return false
            else if (number != other.number) return false
            else return if (name != other.name) false else true
    }

    fun getCommonError(context: Context): String? {
        // TextUtils.isEmpty treats null and "" alike, so an error set to "" by setLoadingStatus
        // falls through to the next choice.
        return if (!TextUtils.isEmpty(connectionError)) connectionError
               else if (!TextUtils.isEmpty(gisError)) gisError
               else context.getString(R.string.main_default_mistake)
    }

    fun getError(): String? {
        // Only STATUS_CHECKED_WITH_MISTAKE yields an error, and every other status gives "". If
        // connectionError is empty, gisError is returned even when it is empty or null.
        return if (status == STATUS_CHECKED_WITH_MISTAKE)
                    return if (TextUtils.isEmpty(connectionError)) gisError else connectionError
                else
                    ""
    }

    fun getGibddErrorMessageOrDefault(context: Context): String {
        // The !! holds because isEmpty returning false means the value is non-null.
        return if (TextUtils.isEmpty(gibddErrorMessage)) context.getString(R.string.my_fines_gibdd_error) else gibddErrorMessage!!
    }

    override fun hashCode(): Int {
        // Combines the same five fields as equals, with null counting as 0, so equal documents get
        // equal hashes.
        var result: Int = carId?.hashCode() ?: 0
        result = 31 * result + (regionId?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    val isChecked: Boolean
        get() = status != STATUS_LOADING && status != STATUS_NOT_CHECKED

    val isGibddMistakeOld: Boolean
        get() = abs(System.currentTimeMillis() - lastGibddMistakeTime) > 10 * 60 * 1000L

    /**
     * Errors become "" rather than null. isGibddLoading and finesList are left unchanged.
     */
    fun setLoadingStatus() {
        status = STATUS_LOADING
        gisError = ""
        gisErrorCode = 0
        connectionError = ""
        startCheckTime = SystemClock.elapsedRealtime()
        checkTime = 0.0
        gibddStatus = GIBDD_STATUS_NONE
        gibddErrorMessage = ""
    }

    companion object {


        const val STATUS_NOT_CHECKED = 0
        const val STATUS_LOADING = 1
        const val STATUS_CHECKED = 2 //фактическая информация загружена
        const val STATUS_CHECKED_WITH_MISTAKE = 3 //произошла ошибка при загрузке документа(или при загрузке списка, если смотреть на весь список
        const val STATUS_TECH_WORKS = 4 //производятся технические работы на сервере


        /**
         * These values apply to gibddStatus, not to status.
         */
        const val GIBDD_STATUS_NONE = 0
        const val GIBDD_STATUS_SUCCESS = 1
        const val GIBDD_STATUS_FAIL = 2
        const val GIBDD_STATUS_CAPTCHA_LOADING = 10
    }
}
