/*
 * Process-wide cache of fine records read once through FineReader, plus a lazily built map from
 * trimmed KoAP keys to trimmed names.
 */
package app.ray.smartdriver.fines

import app.ray.smartdriver.fines.model.FineItem

import app.core.FineReader

import java.util.HashMap

object FinesDataAdapter {

    private val items: Array<FineItem>? by lazy { FineReader.INSTANCE.readFines() }
    private var names: HashMap<String, String>? = null

    fun getCount() = items?.size ?: 0
    /**
     * Throws if the read returned null or i is outside 0 until getCount().
     */
    fun getFine(i: Int) = items!![i]

    private fun getNames(): HashMap<String, String>? {
        if (names == null) {
            names = HashMap()
            for (i in 0 until getCount()) {
                val item = getFine(i)
                if (item.KoAP != null && item.Name != null) {
                    // Entries missing either field are skipped; a repeated KoAP key keeps the last
                    // name read.
                    names!![item.KoAP!!.trim()] = item.Name!!.trim()
                }
            }
        }
        return names
    }

    /**
     * Returns null for a null or unknown key.
     */
    fun getName(s: String?): String? = getNames()!![s]

}
