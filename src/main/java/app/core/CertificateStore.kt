/*
 * Loads X.509 certificates from the app's assets once, at construction, and pairs each
 * directory-server id with its optional DS and CA certificates. The constructor reads every listed
 * file up front, so the lookups below only scan the ready list by id and do no I/O.
 */
package app.core

import android.content.Context
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import ru.tinkoff.core.components.threedswrapper.ThreeDSWrapper

class CertificateStore(context: Context, embeddedCertsInfo: List<ThreeDSWrapper.EmbeddedCertInfo>) {

    val certificates: List<EmbeddedCerts>

    init {
        val assets = context.assets
        val certificateFactory = CertificateFactory.getInstance("X.509")
        // Each info entry becomes one EmbeddedCerts, in input order. A null file name leaves that
        // certificate null, while a missing or unparsable asset throws from the constructor.
        certificates = embeddedCertsInfo.map { entity ->
            val dsId = entity.dsId

            val dsFileName = entity.dsCertFileName
            val caFileName = entity.caCertFileName

            // use closes the asset stream once parsing finishes, before the result is cast.
            val dsCert = dsFileName?.let { fileName ->
                assets.open(fileName).use { stream ->
                    certificateFactory.generateCertificate(stream)
                } as X509Certificate
            }
            val caCert = caFileName?.let { caFileName ->
                assets.open(caFileName).use { stream ->
                    certificateFactory.generateCertificate(stream)
                } as X509Certificate
            }
            EmbeddedCerts(dsId, dsCert, caCert)
        }
    }

    /**
     * find returns the first entry with a matching dsId, so later duplicates are ignored. The
     * result is null when no entry matches or the match has no CA certificate.
     */
    fun findCaCert(dsId: String): X509Certificate? =
        certificates.find { it.dsId == dsId }?.caCert

    fun findDsCert(dsId: String): X509Certificate? =
        certificates.find { it.dsId == dsId }?.dsCert

    data class EmbeddedCerts(
        val dsId: String,
        val dsCert: X509Certificate?,
        val caCert: X509Certificate?
    )
}
