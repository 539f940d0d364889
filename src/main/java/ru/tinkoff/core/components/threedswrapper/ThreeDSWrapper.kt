/*
 * Wraps a 3-D Secure SDK service and supplies it with directory server certificates. Each
 * certificate comes either from an embedded CertificateStore or from a copy downloaded over HTTP
 * and kept in an encrypted file. initialize must run first: it builds the store and encrypted
 * preferences, reconciles downloaded copies against the store, then creates the ThreeDS2Service
 * with this object as its certificate provider. updateCerts downloads certificates in parallel,
 * and saveCert writes each into an encrypted file; the file name, URL and a store-cert hash go as
 * JSON into encrypted preferences, keyed by directory server id. Lookups prefer a downloaded copy
 * and fall back to the embedded one.
 */
package ru.tinkoff.core.components.threedswrapper

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.core.CertificateStore
import app.core.SdkConfigParameters
import app.core.ThreeDSService
import app.core.ThreeDsTransaction
import com.emvco3ds.sdk.spec.SDKNotInitializedException
import com.emvco3ds.sdk.spec.SDKRuntimeException
import com.emvco3ds.sdk.spec.UiCustomization
import java.io.File
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.UUID
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.bouncycastle.crypto.digests.SHA256Digest
import ru.lorvimex.tds.sdk.crypto.CertificatesProvider
import ru.lorvimex.tds.sdk.crypto.TransactionCertificates
import ru.lorvimex.tds.sdk.service.ConfigParameters
import ru.lorvimex.tds.sdk.service.ThreeDS2Service
import ru.lorvimex.tds.sdk.transaction.ChallengeParameters
import ru.lorvimex.tds.sdk.ui.customization.SdkButtonCustomization
import ru.lorvimex.tds.sdk.ui.customization.SdkToolbarCustomization
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization

/**
 * State lives in four nullable fields set by initialize. Helpers reach them through require
 * functions that throw SDKNotInitializedException while a field is null. okHttpClient is only used
 * for certificate downloads.
 */
class ThreeDSWrapper(
    private val embeddedCertsInfo: List<EmbeddedCertInfo> = EmbeddedCertInfo.testCerts,
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder().build()
) : ThreeDSService, CertificatesProvider {

    //General Access Region
    fun isInitialized(): Boolean = appContext != null

    /**
     * Delegates to the inner service and throws SDKNotInitializedException before initialize or
     * after cleanup.
     */
    public override fun createTransaction(
        directoryServerId: String,
        messageVersion: String
    ): ThreeDsTransaction =
        requireThreeDS2Service2().createTransaction(
            directoryServerId,
            messageVersion
        )

    /**
     * Order matters: the context, store and preferences must exist before syncCertsWithStore,
     * which reads both the store and the certs directory. The inner service is created last and
     * given this object as its certificates provider, so its later getCerts calls see synced data.
     * Calling it again replaces all state with fresh objects.
     */
    override fun initialize(
        context: Context,
        configParameters: SdkConfigParameters,
        s: String?,
        customization: UiCustomization?
    ) {
        appContext = context.applicationContext
        certsStore = CertificateStore(context, embeddedCertsInfo)
        certPrefs = context.createEncryptedPrefs()
        syncCertsWithStore()
        threeDS2Service = ThreeDS2Service().apply {
            setCertificatesProvider(this@ThreeDSWrapper)
        }
        requireThreeDS2Service2().initialize(context, configParameters, s, customization)
    }

    /**
     * Cleans the inner service first, while it is still reachable, then drops it, the context and
     * the store; certPrefs stays set. Downloaded files and preference entries remain on disk.
     */
    override fun cleanup(context: Context) {
        requireThreeDS2Service2().cleanup(context)
        threeDS2Service = null
        appContext = null
        certsStore = null
    }

    /**
     * A null alias yields null with no lookup. For a non-null alias, both certificates must be
     * found, downloaded copy first and embedded one second; if either is missing, it throws
     * SDKRuntimeException naming the alias.
     */
    override fun getCerts(alias: String?): TransactionCertificates? {
        return alias?.let {
            val dsCert = findDsCert(it) ?: throw SDKRuntimeException(
                "Ds certificate for $it can't be found"
            )
            val caCert = findCaCert(it) ?: throw SDKRuntimeException(
                "Ca certificate for $it can't be found"
            )
            TransactionCertificates(dsCert, caCert)
        }
    }

    /**
     * Each update runs in its own child coroutine on the IO dispatcher, and withContext returns
     * only after all children finish, so the map is complete. Writes take a lock on the map
     * because children run in parallel. Each value is downloadCertificate's code, 0 on success,
     * and keys equal by equals keep whichever result lands last.
     */
    suspend fun updateCerts(certsUpdate: List<CertUpdate>): Map<CertUpdate, Int> =
        withContext(Dispatchers.IO) {
            mutableMapOf<CertUpdate, Int>().also { certsErr ->
                certsUpdate.forEach { certUpdate ->
                    launch {
                        val err: Int = updateCert(
                            certUpdate.dsId,
                            certUpdate.certType,
                            certUpdate.certUrl
                        )
                        synchronized(certsErr) { certsErr[certUpdate] = err }
                    }
                }
            }
        }

    /**
     * Blocking call doing network and disk work; run it off the main thread, as updateCerts does.
     */
    fun updateCert(dsId: String, certType: CertType, certUrl: String): Int {
        return downloadCertificate(dsId, certType, certUrl)
    }

    /**
     * Store entries go in first and preference entries second, so for the same id and type a
     * downloaded certificate replaces the embedded one's info. A preference entry whose file is
     * missing or fails certificate parsing leaves the store info in place.
     */
    fun listDsCerts(): List<DsCerts> {
        val certs = mutableMapOf<String, DsCerts>()
        fillCertsFromStore(certs)
        fillCertsFromPrefs(certs)
        return certs.map { it.value }
    }

    /**
     * Looks only at the embedded store, ignoring downloaded copies.
     */
    fun findStoreDsCert(dsId: String): X509Certificate? {
        return requireCertsStore().findDsCert(dsId)
    }

    fun findStoreCaCert(dsId: String): X509Certificate? {
        return requireCertsStore().findCaCert(dsId)
    }

    /**
     * Same as initialize, but returns this so the call can be chained.
     */
    fun initializeAndGet(
        context: Context,
        configParameters: SdkConfigParameters,
        s: String?,
        customization: UiCustomization?
    ): ThreeDSWrapper {
        initialize(context, configParameters, s, customization)
        return this
    }
    //End General Access Region

    //Inner Helpers Region
    private var appContext: Context? = null
    /**
     * Source of embedded certificates, rebuilt on each initialize.
     */
    private var certsStore: CertificateStore? = null
    private var threeDS2Service: ThreeDS2Service? = null
    /**
     * Encrypted preferences holding one JSON CertPrefs entry per directory server id.
     */
    private var certPrefs: SharedPreferences? = null
    private val gson = Gson()

    /**
     * Discards downloaded copies that were saved against a different embedded certificate. Each
     * entry keeps the hash the store certificate had at download time. If the store now has
     * another certificate for that id, or none where one existed, the file is deleted and its
     * three fields are nulled. Example: saved dsCertHash "AA:.." with the store now hashing to
     * "BB:.." drops the DS copy, while null on both sides keeps it.
     */
    private fun syncCertsWithStore() {
        val prefs = requireCertPrefs()
        prefs.all.forEach { (dsId, json) ->
            val prefsJson = json as String? ?: return@forEach
            val prefsCert = gson.fromJson(prefsJson, CertPrefs::class.java)
            val storeDsCertHash = findStoreDsCert(dsId)?.let { certHash(it) }
            // DS and CA are checked separately, so one copy can be dropped while the other is
            // kept.
            if (prefsCert.dsCertHash != storeDsCertHash) {
                prefsCert.dsCertFile?.let {
                    findCertFile(it)?.delete()
                }
                prefsCert.dsCertUrl = null
                prefsCert.dsCertFile = null
                prefsCert.dsCertHash = null
            }
            val storeCaCertHash = findStoreCaCert(dsId)?.let { certHash(it) }
            if (prefsCert.caCertHash != storeCaCertHash) {
                prefsCert.caCertFile?.let {
                    findCertFile(it)?.delete()
                }
                prefsCert.caCertUrl = null
                prefsCert.caCertFile = null
                prefsCert.caCertHash = null
            }
            // The entry is rewritten even when nothing changed; apply writes to disk
            // asynchronously.
            prefs.edit().putString(dsId, gson.toJson(prefsCert)).apply()
        }
    }

    /**
     * Creates a DsCerts for ids the store lacks, so an id known only from downloads still appears,
     * possibly with both certificates null.
     */
    private fun fillCertsFromPrefs(certs: MutableMap<String, DsCerts>) {
        requireCertPrefs().all.forEach { (dsId, json) ->
            val prefsJson = json as String? ?: return@forEach
            val dsCerts = certs.getOrPut(dsId) {
                DsCerts(dsId)
            }
            val prefsCert = gson.fromJson(prefsJson, CertPrefs::class.java)
            // CertInfo is built from the decrypted file, so notAfter and the hash describe the
            // downloaded certificate, unlike the hash fields kept in CertPrefs.
            prefsCert.dsCertFile?.let { filename ->
                findCertFile(filename)?.let { file ->
                    readCertFromFile(file)?.let { cert ->
                        dsCerts.dsCert = DsCerts.CertInfo(
                            prefsCert.dsCertUrl,
                            cert.notAfter.time,
                            certHash(cert)
                        )
                    }
                }
            }
            prefsCert.caCertFile?.let { filename ->
                findCertFile(filename)?.let { file ->
                    readCertFromFile(file)?.let { cert ->
                        dsCerts.caCert = DsCerts.CertInfo(
                            prefsCert.caCertUrl,
                            cert.notAfter.time,
                            certHash(cert)
                        )
                    }
                }
            }
        }
    }

    /**
     * Name is null because embedded certificates have no source URL; notAfter is milliseconds
     * since the epoch.
     */
    private fun fillCertsFromStore(certs: MutableMap<String, DsCerts>) {
        requireCertsStore().certificates.forEach { tdsCert ->
            val dsId = tdsCert.dsId
            val dsCerts = certs.getOrPut(dsId) {
                DsCerts(dsId)
            }
            tdsCert.dsCert?.let { cert ->
                dsCerts.dsCert = DsCerts.CertInfo(
                    null,
                    cert.notAfter.time,
                    certHash(cert)
                )
            }
            tdsCert.caCert?.let { cert ->
                dsCerts.caCert = DsCerts.CertInfo(
                    null,
                    cert.notAfter.time,
                    certHash(cert)
                )
            }
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, since Java's formatter treats a negative Byte as
     * unsigned, and the pairs are joined by colons: bytes 0x0A, 0xFF give "0a:ff".
     */
    private fun hexString(bytes: ByteArray): String {
        return bytes.joinToString(":") { "%02x".format(it) }
    }

    /**
     * SHA-256 over the DER encoding gives 32 bytes, so the result is 32 uppercase pairs with 31
     * colons, 95 characters, such as "0A:FF:…". syncCertsWithStore compares these strings against
     * stored ones, so the format must stay stable.
     */
    private fun certHash(cert: X509Certificate): String {
        val hash = SHA256Digest().also { it.update(cert.encoded, 0, cert.encoded.size) }
        val hashable = ByteArray(hash.digestSize)
        hash.doFinal(hashable, 0)
        return hexString(hashable).uppercase()
    }

    /**
     * Returns 0 on success and a non-zero code otherwise; 1 covers a non-200 status, a missing
     * X.509 factory and a failed save. Once execute succeeds, the response is closed on every
     * path.
     */
    private fun downloadCertificate(dsId: String, certType: CertType, certUrl: String): Int {
        val request: Request = Request
            .Builder()
            .url(certUrl)
            .build()

        val api = okHttpClient.newCall(request)

        val response: Response

        try {
            response = api.execute()
        } catch (ex: Throwable) {
            // request could not be executed
            return 21
        }

        // Only exactly 200 is accepted, so other 2xx codes such as 204 also return 1.
        if (response.code != 200) {
            response.close()
            return 1
        }

        // empty body
        if (response.body?.contentLength() ?: 0L == 0L) {
            response.close()
            return 22
        }

        // A null body counts as length 0 and was rejected above; a body of unknown length reports
        // -1, passes that check and is parsed here.
        val certInput = response.body!!.byteStream()

        val certificateFactory: CertificateFactory
        try {
            certificateFactory = CertificateFactory.getInstance("X.509")
        } catch (e: Throwable) {
            response.close()
            return 1
        }

        val downloadedCertificate: Certificate

        try {
            // Only the first certificate in the stream is read; a parse failure of any kind
            // returns 23.
            downloadedCertificate = certificateFactory.generateCertificate(certInput)
        } catch (ex: Throwable) {
            // body is not a valid certificate
            response.close()
            return 23
        }
        response.close()

        // Any exception from saveCert, such as an encryption or I/O error, becomes 1 instead of
        // being thrown.
        val result = try {
            saveCert(downloadedCertificate, dsId, certType, certUrl)
            0
        } catch (ex: Throwable) {
            1
        }
        return result
    }

    /**
     * Synchronized on the wrapper because updateCerts saves in parallel, and each save reads,
     * edits and writes back the whole entry for an id; without the lock, two saves for one id
     * could drop each other's fields.
     */
    @Synchronized
    private fun saveCert(cert: Certificate, dsId: String, certType: CertType, certUrl: String) {
        val prefs = requireCertPrefs()
        val prefsCert = prefs.readCertPrefs(dsId) ?: CertPrefs()

        val existingFileName = when (certType) {
            CertType.DS -> prefsCert.dsCertFile
            CertType.CA -> prefsCert.caCertFile
        }

        // An existing file name for this slot is reused so the old file is not left behind;
        // otherwise a new random UUID name is made.
        val certFile = existingFileName?.let { findCertFile(it) } ?: createCertFile()
        // remove data from existing file
        certFile.delete()
        // The file must not exist at this point because EncryptedFile refuses to open output over
        // an existing file. The certificate is stored in its DER encoding.
        certFile.getEncryptedFile(requireContext()).openFileOutput().buffered()
            .use { stream ->
                stream.write(cert.encoded)
            }
        when (certType) {
            CertType.DS -> {
                prefsCert.dsCertFile = certFile.name
                prefsCert.dsCertUrl = certUrl
                // Records the embedded store certificate's hash, not the downloaded one's, so
                // syncCertsWithStore can later tell whether the store changed since this download;
                // null if the store has none.
                prefsCert.dsCertHash = findStoreDsCert(dsId)?.let { certStoreCert ->
                    certHash(certStoreCert)
                }
            }
            CertType.CA -> {
                prefsCert.caCertFile = certFile.name
                prefsCert.caCertUrl = certUrl
                prefsCert.caCertHash = findStoreCaCert(dsId)?.let { certStoreCert ->
                    certHash(certStoreCert)
                }
            }
        }
        // The whole entry is written back, so the other slot's fields survive.
        prefs.edit().putString(dsId, gson.toJson(prefsCert)).apply()
    }

    /**
     * A downloaded copy takes precedence over the embedded certificate.
     */
    private fun findDsCert(dsId: String): X509Certificate? {
        return findCertFromPrefs(dsId, CertType.DS) ?: findStoreDsCert(dsId)
    }

    private fun findCaCert(dsId: String): X509Certificate? {
        return findCertFromPrefs(dsId, CertType.CA) ?: findStoreCaCert(dsId)
    }

    /**
     * Null when there is no entry, no file name for the slot, or no file on disk.
     */
    private fun findCertFromPrefs(dsId: String, certType: CertType): X509Certificate? {
        val prefs = requireCertPrefs()
        val prefsCert = prefs.readCertPrefs(dsId)
        val certFileName = when (certType) {
            CertType.DS -> prefsCert?.dsCertFile
            CertType.CA -> prefsCert?.caCertFile
        }
        return certFileName
            ?.let { findCertFile(it) }
            ?.let { readCertFromFile(it) }
    }

    /**
     * Gson returns null for a null JSON string, so a missing key yields null.
     */
    private fun SharedPreferences.readCertPrefs(dsId: String): CertPrefs? = gson.fromJson(
        getString(dsId, null),
        CertPrefs::class.java
    )

    private fun findCertFile(filename: String): File? {
        val file = File(getCertsDir(), filename)
        return if (file.exists()) {
            file
        } else {
            null
        }
    }

    /**
     * Needs the context, so it throws SDKNotInitializedException after cleanup.
     */
    private fun readCertFromFile(file: File) = file
        .getEncryptedFile(requireContext())
        .read()

    private fun createCertFile() = File(getCertsDir(), UUID.randomUUID().toString())

    /**
     * Only CertificateException becomes null; decryption or I/O errors, and a certificate failing
     * the X509Certificate cast, propagate to the caller.
     */
    private fun EncryptedFile.read(): X509Certificate? =
        try {
            openFileInput().buffered()
                .use { inputStream ->
                    CertificateFactory.getInstance("X.509")
                        .generateCertificate(inputStream.readBytes().inputStream()) as X509Certificate
                }
        } catch (ex: CertificateException) {
            null
        }

    private fun requireCertsStore(): CertificateStore {
        return certsStore ?: throw SDKNotInitializedException("ThreeDSWrapper is not initialized")
    }

    private fun requireCertPrefs(): SharedPreferences {
        return certPrefs ?: throw SDKNotInitializedException("ThreeDSWrapper is not initialized")
    }

    private fun requireContext(): Context {
        return appContext ?: throw SDKNotInitializedException("ThreeDSWrapper is not initialized")
    }

    private fun requireThreeDS2Service2(): ThreeDSService {
        return threeDS2Service ?: throw SDKNotInitializedException("ThreeDSWrapper is not initialized")
    }

    /**
     * Lives under the app's private files directory; mkdir runs on every call and its result is
     * ignored, since it returns false when the directory already exists.
     */
    private fun getCertsDir(): File {
        val certsDir = File(requireContext().filesDir.absolutePath, "threeds_wrapper_certs")
        certsDir.mkdir()
        return certsDir
    }
    //End Inner Helpers Region

    abstract class CertUpdate {
        /**
         * Subclasses serve as map keys in updateCerts, so equality is whatever the subclass
         * defines, identity by default.
         */
        abstract val dsId: String
        abstract val certUrl: String
        abstract val certType: CertType
    }

    /**
     * Selects which of the two slots, DS or CA, a download, save or lookup uses.
     */
    enum class CertType(private val type: String) {
        DS("DS"),
        CA("CA")
    }

    /**
     * Names embedded certificate files per directory server id for CertificateStore. testCerts is
     * the constructor default, so defaultCerts must be passed explicitly.
     */
    class EmbeddedCertInfo(
        val dsId: String,
        val dsCertFileName: String?,
        val caCertFileName: String?
    ) {

        companion object {
            val testCerts =
                listOf(
                    EmbeddedCertInfo(
                        "A000000003"
                        , null
                        , null),
                    EmbeddedCertInfo(
                        "A000000004"
                        , null
                        , null),
                    EmbeddedCertInfo(
                        "A000000658",
                        "MIR_DS_Test.cer",
                        "MIR_CA_Test.cer"),
                    EmbeddedCertInfo(
                        "A000000333",
                        null,
                        null
                    ),
                    EmbeddedCertInfo(
                        "mock",
                        "MIR_DS_Test.cer",
                        "MIR_CA_Test.cer"
                    )
                )

            /**
             * Same ids as testCerts apart from the mock entry, with different file names for the
             * one id that has files.
             */
            val defaultCerts =
                listOf(
                    EmbeddedCertInfo(
                        "A000000003"
                        , null
                        , null),
                    EmbeddedCertInfo(
                        "A000000004"
                        , null
                        , null),
                    EmbeddedCertInfo(
                        "A000000658",
                        "MIR_DS.cer",
                        "MIR_CA.cer"),
                    EmbeddedCertInfo(
                        "A000000333",
                        null,
                        null
                    )
                )
        }
    }

    class DsCerts(
        val dsId: String,
        var dsCert: CertInfo? = null,
        var caCert: CertInfo? = null
    ) {
        /**
         * name holds the download URL, or null for an embedded certificate; notAfter is epoch
         * milliseconds; certHash uses the colon-separated format from certHash.
         */
        class CertInfo(
            var name: String?,
            var notAfter: Long,
            var certHash: String
        )
    }

    /**
     * Gson stores this as one preference value per id; the hash fields hold the store
     * certificate's hash at save time and are compared on each initialize.
     */
    private class CertPrefs(
        var dsCertUrl: String? = null,
        var dsCertFile: String? = null,
        var dsCertHash: String? = null,
        var caCertUrl: String? = null,
        var caCertFile: String? = null,
        var caCertHash: String? = null
    )

    companion object {
        /**
         * Returns the same UiCustomization so it can be chained with submitButton and toolbar.
         */
        fun UiCustomization.cancelButton(setup: SdkButtonCustomization.() -> Unit): UiCustomization {
            setButtonCustomization(buttonCustomization(setup), UiCustomization.ButtonType.CANCEL)
            return this
        }

        /**
         * Any error from close is swallowed, so this can sit in cleanup paths without a try.
         */
        fun ThreeDsTransaction.closeSafely() {
            try {
                close()
            } catch (ex: Throwable) {
                // closing errors are ignored
            }
        }

        /**
         * Keys use deterministic AES256_SIV, so the same dsId always maps to the same stored key
         * and lookups work; values use AES256_GCM.
         */
        private fun Context.createEncryptedPrefs(): SharedPreferences {
            return EncryptedSharedPreferences.create(
                this,
                "threeds_wrapper_certs_prefs",
                getMasterKey(this),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }

        private fun File.getEncryptedFile(context: Context): EncryptedFile {
            return EncryptedFile.Builder(
                context,
                this,
                getMasterKey(context),
                EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
            ).build()
        }

        /**
         * Built on each call; the builder uses the default key alias, so the same keystore key
         * comes back and existing files and preferences stay readable.
         */
        private fun getMasterKey(context: Context): MasterKey {
            return MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
        }

        /**
         * A null setup returns a default-constructed object; the builders below follow the same
         * pattern.
         */
        fun buttonCustomization(setup: (SdkButtonCustomization.() -> Unit)?): SdkButtonCustomization {
            return SdkButtonCustomization().also { setup?.invoke(it) }
        }

        fun challengeParameters(setup: (ChallengeParameters.() -> Unit)?): ChallengeParameters {
            return ChallengeParameters().also { setup?.invoke(it) }
        }

        fun configParameters(setup: (ConfigParameters.() -> Unit)?): ConfigParameters {
            return ConfigParameters().also { setup?.invoke(it) }
        }

        fun toolbarCustomization(setup: (SdkToolbarCustomization.() -> Unit)?): SdkToolbarCustomization {
            return SdkToolbarCustomization().also { setup?.invoke(it) }
        }

        fun uiCustomization(setup: (SdkUiCustomization.() -> Unit)?): SdkUiCustomization {
            return SdkUiCustomization().also { setup?.invoke(it) }
        }

        /**
         * Adds sdkAppId to the "common" parameter group and returns the receiver for chaining.
         */
        fun SdkConfigParameters.sdkAppId(sdkAppId: String): SdkConfigParameters {
            addParam("common", "sdkAppId", sdkAppId)
            return this
        }

        fun UiCustomization.submitButton(setup: SdkButtonCustomization.() -> Unit): UiCustomization {
            setButtonCustomization(buttonCustomization(setup), UiCustomization.ButtonType.SUBMIT)
            return this
        }

        fun UiCustomization.toolbar(setup: (SdkToolbarCustomization.() -> Unit)?): UiCustomization {
            setToolbarCustomization(toolbarCustomization(setup))
            return this
        }
    }

}
