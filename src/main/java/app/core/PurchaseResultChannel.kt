package app.core

import androidx.lifecycle.MutableLiveData
import app.ray.billing.play.model.PurchaseDescription

/** The purchases a buy request found already owned; the screens observe it to show the owned dialog. */
class PurchaseResultChannel : MutableLiveData<List<PurchaseDescription>>()
