/*
 * Runs the SDK service lifecycle. initialize sets up a JSON mapper, runs the SdkInitializer and
 * collects and serializes device information once. createTransaction encrypts that cached text
 * with the server key for a given ACS key id and hands it to a new ChallengeTransaction, using the
 * provider set through setCertificatesProvider. cleanup clears part of the state. An AtomicBoolean
 * flag guards the lifecycle, and getWarnings, cleanup, createTransaction and getSDKVersion check
 * it first.
 */
package ru.lorvimex.tds.sdk.service;

import android.content.Context;

import com.emvco3ds.sdk.spec.InvalidInputException;
import com.emvco3ds.sdk.spec.SDKAlreadyInitializedException;
import com.emvco3ds.sdk.spec.SDKNotInitializedException;
import com.emvco3ds.sdk.spec.SDKRuntimeException;
import com.emvco3ds.sdk.spec.UiCustomization;
import com.emvco3ds.sdk.spec.Warning;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.io.CharConversionException;
import java.io.FileNotFoundException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.SdkConfigParameters;
import app.core.ThreeDSService;

import ru.lorvimex.tds.sdk.challenge.ChallengeTransaction;
import ru.lorvimex.tds.sdk.crypto.CertificatesProvider;
import ru.lorvimex.tds.sdk.crypto.TransactionCertificates;
import ru.lorvimex.tds.sdk.jose.JoseHelper;
import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;
import ru.lorvimex.tds.sdk.model.DeviceInfo;
import ru.lorvimex.tds.sdk.reason.DeviceInfoCollector;
import ru.lorvimex.tds.sdk.reason.DeviceInfoParam;
import ru.lorvimex.tds.sdk.reason.ReasonCode;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;
import ru.lorvimex.tds.sdk.warning.SdkInitializer;

public final class ThreeDS2Service implements ThreeDSService {
    public SdkConfigParameters configParameters;
    public Context context;
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public ObjectMapper objectMapper;
    public UiCustomization uiCustomization;

    public CertificatesProvider certificatesProvider;
    public String deviceInfo;
    public SdkInitializer initializer;

    public List<Warning> getWarnings() {
        checkInitialized();
        // The double cast through the raw List returns initializer.warnings as List<Warning> with
        // no element check here.
        return (List<Warning>) (List) initializer.warnings;
    }

    @Override
    public void initialize(
            Context context,
            SdkConfigParameters configParameters,
            String locale,
            UiCustomization uiCustomization) {

        // compareAndSet makes a repeated or concurrent initialize throw
        // SDKAlreadyInitializedException; the flag stays true until cleanup or a failed
        // initialize.
        if (!initialized.compareAndSet(false, true)) {
            throw new SDKAlreadyInitializedException("Already initialized");
        }

        objectMapper = new ObjectMapper();
        // Deserialization turns empty strings into null objects, fails on null for primitive
        // fields and on duplicate keys in a tree, and ignores unknown properties; serialization
        // leaves out null fields.
        objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_READING_DUP_TREE_KEY, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        this.context = context;
        this.uiCustomization = uiCustomization;
        this.configParameters = configParameters;

        try {
            // The initializer must run before collectDeviceInfo, because collecting ends with
            // getWarnings, which reads initializer.warnings; the flag is already true here, so
            // that call's checkInitialized passes.
            initializer = new SdkInitializer();
            initializer.start(context);

            deviceInfo = collectDeviceInfo();
            Logger.log(LogLevel.DEBUG, deviceInfo);

        } catch (Exception e) {
            // Resetting the flag on any failure lets initialize be called again instead of leaving
            // a half-built service marked as initialized.
            initialized.set(false);
            throw new SDKRuntimeException(e);
        }
    }

    @Override
    public void cleanup(Context context) {
        checkInitialized();
        // context, configParameters, uiCustomization and initializer are left in place; a later
        // initialize replaces them.
        initialized.set(false);
        deviceInfo = null;
        objectMapper = null;
    }

    @Override
    public ChallengeTransaction createTransaction(String acsKeyId, String messageVersion)
            throws InvalidProtocolBufferException, CharConversionException, FileNotFoundException,
            InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {

        checkInitialized();

        if (!"2.1.0".equals(messageVersion)) {
            throw new InvalidInputException("Message version " + messageVersion + " not supported");
        }

        final String sdkAppId = configParameters.getParamValue("common", "sdkAppId");
        final TransactionCertificates certs = certificatesProvider.getCerts(acsKeyId);
        // The key type of the device-info certificate picks the encryption: an EC key uses
        // encryptEcdh with acsKeyId passed along, an RSA key uses encryptRsa, and any other type
        // is logged with its algorithm name and fails with SDKRuntimeException.
        Key tdsServerKey = certs.getDeviceInfoCertificate().getPublicKey();

        String encryptedDeviceInfo;
        if (tdsServerKey instanceof ECPublicKey) {
            encryptedDeviceInfo = JoseHelper.encryptEcdh(deviceInfo, (ECPublicKey) tdsServerKey, acsKeyId);
        } else if (tdsServerKey instanceof RSAPublicKey) {
            encryptedDeviceInfo = JoseHelper.encryptRsa(deviceInfo, (RSAPublicKey) tdsServerKey);
        } else {
            String errMessage = "Unable to create transaction: key for '" + acsKeyId + "' has unknown format";
            Logger.log(LogLevel.ERROR, errMessage + " (" + tdsServerKey.getAlgorithm() + "). " +
                "Must be either RSAPublicKey (RSA) of ECPublicKey (EC).");
            throw new SDKRuntimeException(errMessage);
        }

        // uiCustomization is cast to SdkUiCustomization, so one of another type fails here with
        // ClassCastException, while null passes the cast.
        return new ChallengeTransaction(messageVersion, encryptedDeviceInfo, sdkAppId,
                (SdkUiCustomization) uiCustomization, objectMapper, certs, context);
    }

    public String getSDKVersion() {
        checkInitialized();
        return "";
    }

    public final void checkInitialized() {
        if (!initialized.get()) {
            throw new SDKNotInitializedException("You must call initialize first.");
        }
    }

    // Collects device parameters and serializes them together with the warning ids
    public final String collectDeviceInfo() throws JsonProcessingException {
        String ephemeralSDKPublicKey = "";
        final String sdkAppId = configParameters.getParamValue("common", "sdkAppId");
        DeviceInfoCollector collector = new DeviceInfoCollector(objectMapper, context, sdkAppId, ephemeralSDKPublicKey);
        // Each parameter goes either into data with a non-blank value or into unavailableParams
        // with a reason: a missing permission gives PERMISSION_REQUIRED without calling the
        // provider, a SecurityException gives the same code, a null or blank value gives
        // VALUE_IS_BLANK, and any other exception is logged and gives PARAM_NOT_SUPPORTED.
        for (DeviceInfoParam param : collector.params) {
            if (!collector.hasPermission(param)) {
                collector.unavailableParams.put(param.name, ReasonCode.PERMISSION_REQUIRED.code);
                continue;
            }
            try {
                DeviceInfoParam.ValueProvider provider = param.provider;
                // A parameter without a provider is judged on the value it already holds.
                if (provider != null) {
                    provider.collect(param);
                }
                if (param.value != null && !param.value.trim().isEmpty()) {
                    collector.data.put(param.name, param.value);
                } else {
                    collector.unavailableParams.put(param.name, ReasonCode.VALUE_IS_BLANK.code);
                }
            } catch (SecurityException e) {
                collector.unavailableParams.put(param.name, ReasonCode.PERMISSION_REQUIRED.code);
            } catch (Exception e) {
                Logger.log(LogLevel.ERROR, "Error collecting data", e);
                collector.unavailableParams.put(param.name, ReasonCode.PARAM_NOT_SUPPORTED.code);
            }
        }
        List<String> warningIds = new ArrayList<>();
        for (Warning warning : getWarnings()) {
            warningIds.add(warning.getID());
        }
        // Both maps are wrapped read-only before going into DeviceInfo, and the warning ids keep
        // the order of the initializer's list.
        DeviceInfo info = new DeviceInfo(Collections.unmodifiableMap(collector.data),
                Collections.unmodifiableMap(collector.unavailableParams), warningIds);
        return objectMapper.writeValueAsString(info);
    }

    public CertificatesProvider getCertificatesProvider() {
        return certificatesProvider;
    }

    public void setCertificatesProvider(CertificatesProvider certificatesProvider) {
        this.certificatesProvider = certificatesProvider;
    }
}
