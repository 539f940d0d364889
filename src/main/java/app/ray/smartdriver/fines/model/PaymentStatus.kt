/*
 * Maps payment stages to fixed integer codes and back.
 */
package app.ray.smartdriver.fines.model

enum class PaymentStatus(val ord: Int) {
    None(0),
    InProcess(1),
    Paid(2),
    Finished(3);

    companion object {
        /**
         * Scans values() in order. For example, get(2) returns Paid, while an unmatched code such
         * as 7 throws IllegalStateException.
         */
        fun get(ord: Int): PaymentStatus {
            PaymentStatus.values().forEach {
                if (it.ord == ord) return it
            }
            throw IllegalStateException("Unknown type $ord")
        }
    }
}
