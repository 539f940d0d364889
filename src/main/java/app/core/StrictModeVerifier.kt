/*
 * Reports a failed window specification check according to its verification mode. STRICT throws an
 * exception built in advance, LOG writes the text from b(value, message) through the logger, and
 * QUIET does nothing. The exception is created once at construction, and c returns this unchanged,
 * so later chained conditions do not change the result.
 */
package app.core

import androidx.window.core.SpecificationComputer
import androidx.window.core.SpecificationComputer.VerificationMode
import androidx.window.core.WindowStrictModeException

class StrictModeVerifier(
    value: Any,
    tag: String,
    message: String,
    logger: Logger,
    verificationMode: VerificationMode,
) : SpecificationComputer<Any>() {
    val value: Any = value
    val exception: WindowStrictModeException

    @JvmField
    val tag: String = tag

    val logger: Logger = logger
    @JvmField
    val message: String = message
    val verificationMode: VerificationMode = verificationMode

    init  {
        // Built eagerly in every mode, so its stack trace points at the construction site.
        exception = WindowStrictModeException(b(value, message))
        // Drop the first two frames of the stack trace
        exception.stackTrace = exception.stackTrace.drop(2).toTypedArray()
    }

    /**
     * Both non-throwing modes return null, so a failed check never yields a value.
     */
    override fun a(): Any? {
        return when (verificationMode) {
            VerificationMode.STRICT -> throw this.exception
            VerificationMode.LOG -> {
                logger.log(tag, b(value, message))
                null
            }
            VerificationMode.QUIET -> null
        }
    }

    override fun c(message: String, condition: Any.() -> Boolean): SpecificationComputer<Any> = this
}
