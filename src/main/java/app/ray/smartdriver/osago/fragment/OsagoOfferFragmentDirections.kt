/*
 * Builds the navigation actions that leave the OSAGO offer screen. Each nested data class pairs a
 * fixed action id from R with arguments packed into a Bundle. The companion functions are the
 * entry points callers use to get these actions as NavDirections. The Bundle is rebuilt on every
 * read of arguments, so the keys written here ("offer", "insurer", "fromCheck") must match the
 * ones the destination screens read back.
 */
package app.ray.smartdriver.osago.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.ray.smartdriver.osago.insapp.models.InsureCompany
import app.ray.smartdriver.osago.insapp.models.ReCalcInsurerResult
import java.io.Serializable
import ray.radardetector.R

abstract class OsagoOfferFragmentDirections {
  data class ActionOsagoOfferFragmentToOsagoBuyFragment(
    val offer: ReCalcInsurerResult,
    val insurer: InsureCompany
  ) : NavDirections {
    override val actionId: Int = R.id.action_osagoOfferFragment_to_osagoBuyFragment

    override val arguments: Bundle
      @Suppress("CHECKRESULT")
      get() {
        val result = Bundle()
        // The model type is checked by reflection at runtime, and Parcelable is preferred over
        // Serializable. A type that implements neither throws only when arguments is read, not
        // when the action is constructed.
        if (Parcelable::class.java.isAssignableFrom(ReCalcInsurerResult::class.java)) {
          result.putParcelable("offer", this.offer as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ReCalcInsurerResult::class.java)) {
          result.putSerializable("offer", this.offer as Serializable)
        } else {
          throw UnsupportedOperationException(ReCalcInsurerResult::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The insurer goes through the same check under the key "insurer". If the check throws,
        // the partly filled Bundle is simply dropped.
        if (Parcelable::class.java.isAssignableFrom(InsureCompany::class.java)) {
          result.putParcelable("insurer", this.insurer as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(InsureCompany::class.java)) {
          result.putSerializable("insurer", this.insurer as Serializable)
        } else {
          throw UnsupportedOperationException(InsureCompany::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  data class ActionOsagoOfferFragmentToOsagoCitizenFragment(
    val fromCheck: Boolean,
    val insurer: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_osagoOfferFragment_to_osagoCitizenFragment

    override val arguments: Bundle
      @Suppress("CHECKRESULT")
      get() {
        val result = Bundle()
        // Here "insurer" holds a Boolean, while the buy action stores an InsureCompany under the
        // same key. The two destinations must therefore read that key with different types.
        result.putBoolean("fromCheck", this.fromCheck)
        result.putBoolean("insurer", this.insurer)
        return result
      }
  }

  companion object {
    fun actionToOsagoBuy(offer: ReCalcInsurerResult, insurer: InsureCompany): NavDirections =
        ActionOsagoOfferFragmentToOsagoBuyFragment(offer, insurer)

    fun actionToOsagoCitizen(fromCheck: Boolean, insurer: Boolean): NavDirections =
        ActionOsagoOfferFragmentToOsagoCitizenFragment(fromCheck, insurer)
  }
}
