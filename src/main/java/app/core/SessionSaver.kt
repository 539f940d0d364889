package app.core

import app.ray.billing.play.sources.network.backend.models.Document

/** Takes a confirmed login: the account id, its promo code, this installation's promo code and the account's documents. */
interface SessionSaver {
    suspend fun saveUser(accountId: String, accountPromoCode: String, userPromoCode: String, documents: List<Document>)
}
