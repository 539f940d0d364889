/*
 * Hashes a text's UTF-8 bytes with SHA-1 or MD5 and returns lowercase hex.
 */
package app.core

import java.security.MessageDigest

/** Hex digests of texts (UTF-8). */
object HashUtils {
    @JvmStatic
    fun SHA1(text: String): String = digest("SHA-1", text)

    @JvmStatic
    fun md5(text: String): String = digest("MD5", text)

    /**
     * Each byte becomes two hex digits, so SHA-1 gives 40 characters and MD5 gives 32.
     */
    private fun digest(algorithm: String, text: String): String =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
