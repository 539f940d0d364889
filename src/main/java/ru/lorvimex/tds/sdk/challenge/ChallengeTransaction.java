/*
 * Runs one 3-D Secure challenge between the app and an ACS. The constructor creates an ephemeral
 * key pair, whose public half goes into the authentication request parameters. doChallenge
 * verifies the ACS signed content, derives a session key from the two ephemeral keys and sends the
 * first challenge request. Each response is validated and either completes the flow through the
 * callback or becomes an Intent for the challenge activity that matches acsUiType. Later
 * cardholder input comes back through startChallenge on a shared executor. The session key, ACS
 * URL, message factory, counters and chosen UI type are set by doChallenge and the first response,
 * and close ends the instance so that ensureOpen rejects further calls.
 */
package ru.lorvimex.tds.sdk.challenge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.emvco3ds.sdk.spec.InvalidInputException;
import com.emvco3ds.sdk.spec.SDKRuntimeException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.JWK;

import java.security.KeyPair;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.SecretKey;

import net.minidev.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.AuthenticationRequestParameters;
import app.core.ChallengeCallback;
import com.nimbusds.jose.util.JSONObjectUtils;
import app.core.ThreeDsTransaction;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.crypto.TransactionCertificates;
import ru.lorvimex.tds.sdk.error.ConnectionException;
import ru.lorvimex.tds.sdk.error.ErrorCode;
import ru.lorvimex.tds.sdk.error.ErrorDetail;
import ru.lorvimex.tds.sdk.error.ErrorDetails;
import ru.lorvimex.tds.sdk.error.ProtocolException;
import ru.lorvimex.tds.sdk.error.ServerException;
import ru.lorvimex.tds.sdk.error.TransactionErrorInfo;
import ru.lorvimex.tds.sdk.executor.ExecutorHolder;
import ru.lorvimex.tds.sdk.images.SdkUtils;
import ru.lorvimex.tds.sdk.jose.JoseHelper;
import ru.lorvimex.tds.sdk.log.Logger;
import ru.lorvimex.tds.sdk.model.ChallengeCancelIndicator;
import ru.lorvimex.tds.sdk.model.ChallengeRequest;
import ru.lorvimex.tds.sdk.model.ChallengeResponse;
import ru.lorvimex.tds.sdk.model.ErrorMessage;
import ru.lorvimex.tds.sdk.model.MessageExtension;
import ru.lorvimex.tds.sdk.model.TransactionStatus;
import ru.lorvimex.tds.sdk.model.YesNoFlag;
import ru.lorvimex.tds.sdk.model.YesNoOption;
import ru.lorvimex.tds.sdk.model.YesOnlyFlag;
import ru.lorvimex.tds.sdk.network.AcsClient;
import ru.lorvimex.tds.sdk.network.HttpTransport;
import ru.lorvimex.tds.sdk.progress.ChallengeProgressDialog;
import ru.lorvimex.tds.sdk.progress.ChallengeUiType;
import ru.lorvimex.tds.sdk.registry.ChallengeActionHandler;
import ru.lorvimex.tds.sdk.registry.ChallengeRegistry;
import ru.lorvimex.tds.sdk.transaction.ChallengeParameters;
import ru.lorvimex.tds.sdk.ui.activity.HtmlChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.MultiSelectChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.OutOfBandChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.SingleSelectChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.TextChallengeActivity;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

import static ru.lorvimex.tds.sdk.challenge.ImageLoader.LogoType.ISSUER_LOGO;
import static ru.lorvimex.tds.sdk.challenge.ImageLoader.LogoType.PS_LOGO;
import static ru.lorvimex.tds.sdk.error.ErrorCode.CRITICAL_EXTENSION_NOT_RECOGNIZED;
import static ru.lorvimex.tds.sdk.error.ErrorCode.DATA_FORMAT_INVALID;
import static ru.lorvimex.tds.sdk.error.ErrorCode.PERMANENT_SYSTEM_FAILURE;
import static ru.lorvimex.tds.sdk.error.ErrorCode.RECEIVED_MESSAGE_INVALID;
import static ru.lorvimex.tds.sdk.error.ErrorCode.REQUIRED_DATA_MISSING;
import static ru.lorvimex.tds.sdk.error.ErrorCode.TRANSACTION_TIMED_OUT;
import static ru.lorvimex.tds.sdk.log.LogLevel.DEBUG;
import static ru.lorvimex.tds.sdk.log.LogLevel.ERROR;
import static ru.lorvimex.tds.sdk.log.LogLevel.INFO;
import static ru.lorvimex.tds.sdk.model.YesNoOption.NO;
import static ru.lorvimex.tds.sdk.progress.ChallengeUiType.HTML;
import static ru.lorvimex.tds.sdk.progress.ChallengeUiType.MULTI_SELECT;
import static ru.lorvimex.tds.sdk.progress.ChallengeUiType.OOB;
import static ru.lorvimex.tds.sdk.progress.ChallengeUiType.SINGLE_SELECT;
import static ru.lorvimex.tds.sdk.progress.ChallengeUiType.TEXT;

/**
 * Serves as both the public transaction object and the handler that challenge steps call back
 * into. Before each challenge activity starts, it registers itself in ChallengeRegistry under
 * sdkTransactionId, the same id put into the Intent extras, and close removes that entry.
 */
public final class ChallengeTransaction implements ThreeDsTransaction, ChallengeActionHandler {

    public final String messageVersion;
    public final String threeDsRequestorId;
    public final String threeDsRequestorName;
    public final String sdkReferenceId;
    public final String sdkTransactionId;
    /**
     * Created once per transaction. The public half is exported as a JWK in the authentication
     * request parameters, and the private half is combined with the ACS ephemeral public key to
     * derive sessionKey.
     */
    public final KeyPair ephemeralKeyPair;
    /**
     * Set only by close. ensureOpen reads it, and it is atomic so that the executor thread, the
     * timer and the UI thread see the same value.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final SdkUiCustomization uiCustomization;
    public final Context context;
    public final TransactionCertificates certificates;
    /**
     * This one HttpTransport instance is shared by messageTransport and by the ImageLoader created
     * in doChallenge.
     */
    public final HttpTransport messageEncryptor;
    public final AcsClient messageTransport;
    /**
     * Stays null until doChallenge has read both transaction ids. Erro messages and cancel
     * requests are built from it, so they need doChallenge to have got that far.
     */
    public TransactionMessageFactory messageBuilder;
    public String acsUrl;
    /**
     * Derived in doChallenge and passed with every request to the ACS, both the cancel request and
     * each challenge request.
     */
    public SecretKey sessionKey;
    /**
     * Becomes sdkCounterStoA as three zero-padded digits before it is incremented, e.g. 0 gives
     * "000" and 7 gives "007". Cancel requests also consume a number.
     */
    public int messageCounter = 0;
    public String threeDsServerTransactionId;
    public String acsTransactionId;
    public TransactionTimer timeoutTimer;
    public ChallengeProgressDialog progressDialog;
    public ChallengeCallback challengeCallback;
    /**
     * Null until the first response's acsUiType is parsed. While it is null, the next response is
     * treated as the initial one, and after that the value is kept for the rest of the flow.
     */
    public ChallengeUiType challengeUiType;
    /**
     * Passed to validateCresMessage for each response and incremented after every exchange,
     * whether or not it succeeded. As a byte it wraps from 127 to -128.
     */
    public byte signatureCounter;
    public ImageLoader imageLoader;

    public ChallengeTransaction(
            final String messageVersion,
            final String threeDsRequesterId,
            final String threeDssRequesterName,
            final SdkUiCustomization uiCustomization,
            final ObjectMapper objectMapper,
            final TransactionCertificates transactionCertificates,
            final Context context
    ) {
        this.messageVersion = messageVersion;
        threeDsRequestorId = threeDsRequesterId;
        threeDsRequestorName = threeDssRequesterName;
        // Fixed reference id. Besides going into the AReq parameters, it is the extra input to the
        // session key derivation in doChallenge.
        sdkReferenceId = "3DS_LOA_SDK_PLACEHOLDER";
        // A random UUID per instance. It keys the registry entry, the Intent extras and the closed
        // broadcast.
        sdkTransactionId = UUID.randomUUID().toString();
        // Key generation happens here, at construction, so getAuthenticationRequestParameters can
        // export the public key without any network call.
        ephemeralKeyPair = JoseHelper.generateEphemeralKeyPair();
        signatureCounter = 0;
        this.uiCustomization = uiCustomization;
        this.context = context;
        certificates = transactionCertificates;
        // The transport is created here and shared, so image downloads and ACS messages go through
        // the same HttpTransport.
        messageEncryptor = new HttpTransport();
        messageTransport = new AcsClient(messageEncryptor, objectMapper);
    }

    @Override
    public void close() {
        Logger.log(DEBUG, "Closing transaction " + sdkTransactionId);

        // A second close throws SDKRuntimeException from this check. Every ending path must
        // therefore close the transaction only once, either directly or through
        // sendClosedBroadcast.
        ensureOpen();

        // The flag is set before cleanup, so calls on other threads are rejected by ensureOpen
        // from this point on.
        closed.set(true);

        // imageLoader is null if doChallenge failed before creating it. Cleanup errors are only
        // logged, so the timer cancel and the registry removal below still run.
        if (imageLoader != null) {
            try {
                imageLoader.executor.shutdown();
                imageLoader.cache.close();
            } catch (Exception e) {
                Logger.log(ERROR, "Error during closing image downloader", e);
            }
        }

        // The timer exists only after doChallenge has called startTimeout. Cancelling it keeps
        // onTimeout from firing after the transaction has ended.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        ChallengeRegistry.unregister(sdkTransactionId);
    }

    /**
     * Maps transStatus to a TransactionStatus by comparing it, without regard to case, against
     * each constant's jsonValue. Null or blank input gives REQUIRED_DATA_MISSING. A value that
     * matches no constant gives DATA_FORMAT_INVALID, because the IllegalArgumentException thrown
     * inside the try is caught and converted. The value is trimmed only for the blank test, so " "
     * counts as missing while a padded value fails the match as a format error.
     */
    public final TransactionStatus parseTransStatus(final ChallengeResponse cres)
            throws ProtocolException {
        final String val = cres.transStatus;
        String missText = "Required message element is missing";
        String missEl = "transStatus";
        if (val == null || val.trim().isEmpty()) {
            throw new ProtocolException(REQUIRED_DATA_MISSING,
                    missText,
                    missEl);
        }
        try {
            final String transStatus = cres.transStatus;
            for (TransactionStatus status : TransactionStatus.values()) {
                if (status.jsonValue.equalsIgnoreCase(transStatus)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Unable to create enum for value " + transStatus);
        } catch (final IllegalArgumentException e) {
            throw new ProtocolException(
                    DATA_FORMAT_INVALID,
                    "Data element not in the required format",
                    missEl);
        }
    }

    /**
     * Rejects only null or "". A value of spaces passes, since there is no trim here, unlike the
     * transStatus check.
     */
    public final void requireChallengeInfoText(final ChallengeResponse cres)
            throws ProtocolException {
        if (cres.challengeInfoText == null || cres.challengeInfoText.isEmpty()) {
            throw new ProtocolException(REQUIRED_DATA_MISSING,
                    "Required message element is missing",
                    "challengeInfoText");
        }
    }

    public final void requireSubmitAuthenticationLabel(final ChallengeResponse cres)
            throws ProtocolException {
        if (cres.submitAuthenticationLabel == null
                || cres.submitAuthenticationLabel.isEmpty()) {
            throw new ProtocolException(REQUIRED_DATA_MISSING,
                    "Required message element is missing",
                    "submitAuthenticationLabel");
        }
    }

    /**
     * Used for both select UI types. The checks run in a fixed order: submit label, header, text,
     * info label, then the option list. The first missing element is the one named in the
     * exception.
     */
    public final void requireChallengeSelectInfo(final ChallengeResponse cres)
            throws ProtocolException {
        requireSubmitAuthenticationLabel(cres);
        requireChallengeInfoHeader(cres);
        requireChallengeInfoText(cres);
        requireChallengeInfoLabel(cres);
        if (cres.challengeSelectInfo == null
                || cres.challengeSelectInfo.isEmpty()) {
            throw new ProtocolException(REQUIRED_DATA_MISSING,
                    "Required message element is missing",
                    "challengeSelectInfo");
        }
    }

    public final void requireChallengeInfoHeader(final ChallengeResponse cres)
            throws ProtocolException {
        if (cres.challengeInfoHeader == null
                || cres.challengeInfoHeader.isEmpty()) {
            throw new ProtocolException(REQUIRED_DATA_MISSING,
                    "Required message element is missing",
                    "challengeInfoHeader");
        }
    }

    public final void requireChallengeInfoLabel(final ChallengeResponse cres)
            throws ProtocolException {
        if (cres.challengeInfoLabel == null
                || cres.challengeInfoLabel.isEmpty()) {
            throw new ProtocolException(REQUIRED_DATA_MISSING,
                    "Required message element is missing",
                    "challengeInfoLabel");
        }
    }

    /**
     * Only the public part of the ephemeral JWK is serialized. Any failure while building
     * SdkParameters is logged with its cause and rethrown as an SDKRuntimeException that carries
     * only a message.
     */
    @Override
    public AuthenticationRequestParameters getAuthenticationRequestParameters() {
        ensureOpen();

        JWK jwk = JoseHelper.toJwk(ephemeralKeyPair);
        try {
            return new SdkParameters(
                    sdkTransactionId,
                    threeDsRequestorId,
                    jwk.toPublicJWK().toJSONString(),
                    threeDsRequestorName,
                    sdkReferenceId,
                    messageVersion);
        } catch (Exception e) {
            Logger.log(ERROR, "Unable to create AReq params", e);
            throw new SDKRuntimeException("Unable to create AReq params");
        }
    }

    @Override
    public ProgressDialog getProgressView(Activity activity) {
        ensureOpen();
        if (activity == null) {
            throw new InvalidInputException("Activity cannot be null");
        }
        // Stored in progressDialog, so doChallenge skips showing its own dialog while this one is
        // not dismissed and later dismisses this one.
        progressDialog = new ChallengeProgressDialog(activity, R.style.SdkProgressDialogTheme);
        return progressDialog;
    }

    @Override
    public void doChallenge(final Activity activity,
                            final ChallengeParameters challengeParameters,
                            final ChallengeCallback callback,
                            final int timeOutMinutes) {

        Logger.log(INFO, "Starting challenge for transaction " + sdkTransactionId);

        ensureOpen();

        // A null callback closes the transaction before throwing, so the instance cannot be
        // retried with a valid callback.
        if (callback == null) {
            Logger.log(ERROR, "Callback for challenge flow cannot be null");
            close();
            throw new InvalidInputException("Callback for challenge flow cannot be null");
        } else {
            challengeCallback = callback;
        }

        // The timer starts before the inputs are validated. On a validation failure,
        // sendClosedBroadcast closes the transaction, and that cancels the timer.
        startTimeout(timeOutMinutes, callback);

        // A dialog is shown only when none exists or the existing one was dismissed. It is created
        // on the UI thread through runOnUiThread, because Android dialogs must be built there.
        if (activity != null && (progressDialog == null || progressDialog.dismissed)) {
            activity.runOnUiThread(() -> showProgressDialog(activity));
        }

        // Validation runs in this order: activity, parameters, timeout. A timeout of 4 is rejected
        // and 5 is accepted. Each failure dismisses the dialog, closes the transaction, reports
        // REQUIRED_DATA_MISSING to the callback and is also rethrown to the caller.
        try {
            if (activity == null) {
                throw new InvalidInputException("Activity cannot be null");
            }

            validateChallengeParameters(challengeParameters);

            if (timeOutMinutes < 5) {
                throw new InvalidInputException("Timeout parameter cannot be less than 5 minutes");
            }
        } catch (InvalidInputException e) {
            Logger.log(ERROR, e.getMessage());
            dismissProgressDialog();
            sendClosedBroadcast();
            callback.runtimeError(new ErrorDetail(REQUIRED_DATA_MISSING, e.getMessage()));
            throw e;
        }

        String serializedAcsSignedContent = challengeParameters.getAcsSignedContent();
        Logger.log(DEBUG, "ACS signed content: " + serializedAcsSignedContent);

        String acsContent;
        try {
            // The JWS is verified against the DS CA certificate from the transaction certificates.
            // A verification failure is reported as RECEIVED_MESSAGE_INVALID rather than missing
            // data.
            acsContent =
                    JoseHelper.verifyJws(serializedAcsSignedContent, certificates.getDsCaCertificate());
            Logger.log(DEBUG, "ACS content: " + acsContent);
        } catch (SDKRuntimeException e) {
            dismissProgressDialog();
            sendClosedBroadcast();
            callback.runtimeError(new ErrorDetail(RECEIVED_MESSAGE_INVALID, "JWS parse error"));
            throw e;
        }

        // Each failure inside this block is turned into an InvalidInputException, so a single
        // catch dismisses the dialog, closes the transaction and reports the error.
        try {
            Map<String, Object> jwsParams;
            try {
                jwsParams = JSONObjectUtils.parse(acsContent);
            } catch (ParseException e) {
                Logger.log(ERROR, "acsContent is invalid", e);
                throw new InvalidInputException("acsContent is invalid");
            }

            acsUrl = (String) jwsParams.get("acsURL");
            if (acsUrl == null) {
                Logger.log(ERROR, "acsUrl is missing");
                throw new InvalidInputException("acsUrl is missing");
            }

            ECPublicKey acsPublicKey;
            try {
                // acsEphemPubKey must be a JSON object holding an EC JWK. A missing value, a wrong
                // type or a bad key all end in the same InvalidInputException.
                acsPublicKey = ECKey.parse((JSONObject) jwsParams.get("acsEphemPubKey")).toECPublicKey();
            } catch (Exception e) {
                Logger.log(ERROR, "Unable to extract ACS public key", e);
                throw new InvalidInputException("Unable to extract ACS public key");
            }

            try {
                // Combines the ACS ephemeral public key, this transaction's private key and
                // sdkReferenceId into the key used for every later request.
                sessionKey =
                        JoseHelper.deriveSecretKey(acsPublicKey, (ECPrivateKey) ephemeralKeyPair.getPrivate(), sdkReferenceId);
            } catch (SDKRuntimeException e) {
                Logger.log(ERROR, e);
                throw new InvalidInputException(e.getMessage());
            }

            // The ids are stored only after key derivation has succeeded, so a failed setup leaves
            // them null.
            acsTransactionId = challengeParameters.getAcsTransactionID();
            threeDsServerTransactionId = challengeParameters.get3DSServerTransactionID();
        } catch (InvalidInputException e) {
            dismissProgressDialog();
            sendClosedBroadcast();
            callback.runtimeError(new ErrorDetail(REQUIRED_DATA_MISSING, e.getMessage()));
            throw e;
        }

        // Built once here, so every later CReq and Erro message carries these three ids and the
        // message version.
        messageBuilder =
                new TransactionMessageFactory(threeDsServerTransactionId, acsTransactionId, sdkTransactionId, messageVersion);

        // Image files are cached under the activity's cache directory. The screen density is
        // handed to the loader, which uses it in selectImageUrl.
        imageLoader = new ImageLoader(activity.getCacheDir().getPath(),
                activity.getResources().getDisplayMetrics().densityDpi, messageEncryptor);

        // The first CReq carries no entry, resendChallenge NO and no OOB continue flag. It runs
        // synchronously on the calling thread. Because challengeUiType is still null, it is
        // treated as the initial request.
        sendChallengeRequest(activity, null, NO, false);

        // Keeps the progress dialog visible for at least two seconds after it was created
        Handler handler = new Handler(Looper.getMainLooper());
        // Example: if the dialog was created 500 ms ago, dismissal is posted for 1500 ms later. At
        // 2000 ms or more it is dismissed at once. Nothing happens when no dialog was ever
        // created.
        handler.post(() -> {
            if (progressDialog == null) {
                return;
            }
            long shownFor = System.currentTimeMillis() - progressDialog.createdAt;
            handler.postDelayed(progressDialog::dismiss,
                    shownFor < 2000L ? 2000L - Math.abs(shownFor) : 0L);
        });
    }

    @Override
    public void cancel() {
        try {
            // Close runs first, yet the cancel CReq can still be sent, because sendCancelRequest
            // does not call ensureOpen. If close throws, for example on an already closed
            // transaction, the request and the cancelled callback are both skipped and the error
            // is only logged.
            this.close();
            sendCancelRequest();
            challengeCallback.cancelled();
        } catch (final Exception e) {
            Logger.log(ERROR, "Error on cancelling transaction", e);
        }
    }

    /**
     * Guard called at the start of public operations and inside the executor task. It fails once
     * close has set the flag.
     */
    public final void ensureOpen() {
        if (closed.get()) {
            Logger.log(ERROR, "Transaction closed");
            throw new SDKRuntimeException("Transaction closed");
        }
    }

    public final void startTimeout(int timeOutMinutes, ChallengeCallback callback) {
        // Converts minutes to milliseconds as an int, e.g. 5 becomes 300000. The callback is
        // captured here, not read from challengeCallback when the timer fires.
        timeoutTimer =
                new TransactionTimer(sdkTransactionId, timeOutMinutes * 60000, () -> onTimeout(callback));
        timeoutTimer.start();
    }

    private void onTimeout(final ChallengeCallback callback) {
        try {
            // The transaction is closed and the broadcast sent before the Erro message goes out.
            // If messageBuilder is still null, the resulting exception is logged and timedout is
            // not called.
            sendClosedBroadcast();
            final ErrorMessage timeoutErrorMessage = messageBuilder.createErrorMessage(TRANSACTION_TIMED_OUT,
                    "Transaction timed out",
                    "Transaction timeout expired");
            messageTransport.sendError(acsUrl, timeoutErrorMessage);
            callback.timedout();
        } catch (Exception e) {
            Logger.log(ERROR, "Error executing onTimeout action", e);
        }
    }

    /**
     * Checks only for null, in this order, and the first null field decides the message. Empty
     * strings pass.
     */
    public final void validateChallengeParameters(ChallengeParameters challengeParameters) {
        if (challengeParameters == null) {
            throw new InvalidInputException("Challenge parameters cannot be null");
        }

        if (challengeParameters.getAcsTransactionID() == null) {
            throw new InvalidInputException("ACS transaction id cannot be null");
        }

        if (challengeParameters.get3DSServerTransactionID() == null) {
            throw new InvalidInputException("3DS server transaction id cannot be null");
        }

        if (challengeParameters.getAcsRefNumber() == null) {
            throw new InvalidInputException("ACS reference number cannot be null");
        }

        if (challengeParameters.getAcsSignedContent() == null) {
            throw new InvalidInputException("ACS content cannot be null");
        }
    }

    /**
     * Entry point for the challenge activities when the cardholder submits, resends or continues.
     * The exchange is handed to the shared executor so that the network round trip runs off the
     * caller's thread.
     */
    @Override
    public void startChallenge(Activity activity, String challengeDataEntry,
                               YesNoOption resendChallenge, boolean continueOob) {

        Runnable runnable = () -> runChallengeSafely(activity,
                challengeDataEntry, resendChallenge, continueOob);

        ExecutorHolder.executor.execute(runnable);
    }

    /**
     * Any exception, including a closed transaction, is reported as PERMANENT_SYSTEM_FAILURE. The
     * calling activity is finished in every case. On success, the next activity has already been
     * started or the flow has completed.
     */
    private void runChallengeSafely(Activity activity, String challengeDataEntry,
                                    YesNoOption resendChallenge, boolean continueOob) {

        try {
            ensureOpen();
            sendChallengeRequest(activity, challengeDataEntry, resendChallenge, continueOob);
        } catch (Exception e) {
            challengeCallback.runtimeError(
                    new ErrorDetail(PERMANENT_SYSTEM_FAILURE, e.getMessage()));
        } finally {
            activity.finish();
        }
    }

    private void showProgressDialog(Activity activity) {
        // Runs on the UI thread through runOnUiThread, so if the transaction is already closed,
        // the exception is thrown on that thread.
        ensureOpen();
        if (activity == null) {
            throw new InvalidInputException("Activity cannot be null");
        }
        progressDialog = new ChallengeProgressDialog(activity, R.style.SdkProgressDialogTheme);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The field is read when the posted task runs on the main thread, so it dismisses
        // whichever dialog is current at that moment.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Synchronized together with sendChallengeRequest so counter reads and increments do not
     * interleave. The request is only sent, no response is read, and any failure is logged.
     */
    public final synchronized void sendCancelRequest() {
        try {
            final ChallengeRequest request = messageBuilder.createChallengeRequest();
            request.sdkCounterStoA = String.format("%03d", messageCounter);
            request.challengeCancel = ChallengeCancelIndicator.BY_CARDHOLDER;
            messageCounter++;
            messageTransport.sendRequest(acsUrl, request, sessionKey);
        } catch (final Exception e) {
            Logger.log(ERROR, "Error sending cancel CReq to ACS", e);
        }
    }

    /**
     * Synchronized, and blocks the calling thread for the network round trip, for optional logo
     * downloads of up to 15 seconds each, and for the two-second dialog waits. Every path either
     * starts the next activity, leaving the transaction open, or reports through the callback and
     * closes the transaction.
     */
    public final synchronized void sendChallengeRequest(final Activity activity,
                                               final String userEntry,
                                               final YesNoOption resendChallenge,
                                               final boolean continueOob) {
        // True only until a response has been turned into an activity, since challengeUiType is
        // set inside buildChallengeIntent.
        final boolean isInitialResponse = challengeUiType == null;
        final ChallengeRequest challengeRequest = messageBuilder.createChallengeRequest();

        challengeRequest.sdkCounterStoA =
                String.format("%03d", messageCounter);

        // Chooses how the entry is sent. resendChallenge YES sends only that flag and drops the
        // entry. An HTML UI puts the entry in challengeHTMLDataEntry, and other cases use
        // challengeDataEntry. The initial request and OOB always take this branch, even with no
        // entry. For example, a TEXT screen submitted empty with resend NO sets challengeNoEntry
        // instead.
        if ((userEntry != null && !userEntry.isEmpty())
                || resendChallenge == YesNoOption.YES
                || isInitialResponse
                || challengeUiType == ChallengeUiType.OOB) {
            if (resendChallenge == YesNoOption.YES) {
                challengeRequest.resendChallenge = resendChallenge;
            } else if (challengeUiType == ChallengeUiType.HTML) {
                challengeRequest.challengeHTMLDataEntry = userEntry;
            } else {
                challengeRequest.challengeDataEntry = userEntry;
            }
        } else {
            //  Nothing was entered by the cardholder
            challengeRequest.challengeNoEntry = YesOnlyFlag.YES.jsonValue;
        }

        // Left null rather than FALSE when the cardholder is not continuing an OOB step.
        challengeRequest.oobContinue = continueOob ? Boolean.TRUE : null;

        // Taken before the network call, so the time spent on it counts toward the two-second
        // minimum.
        final long prepareStartTimestamp = System.currentTimeMillis();
        // Incremented before sending, so a failed exchange still uses up this counter value.
        messageCounter++;

        ChallengeResponse response = null;

        try {
            final ChallengeResponse received =
                    messageTransport.sendAndReceive(acsUrl, challengeRequest, sessionKey);
            // The response is kept only if it matches the version, the three transaction ids and
            // the current signatureCounter. Otherwise the ProtocolException branch below handles
            // it.
            SdkUtils.validateCresMessage(
                    received,
                    messageVersion,
                    sdkTransactionId,
                    acsTransactionId,
                    threeDsServerTransactionId,
                    signatureCounter);
            response = received;
        } catch (final ConnectionException e) {
            // A socket timeout sends an Erro to the ACS and reports TRANSACTION_TIMED_OUT without
            // waiting for the dialog. Other connection errors only wait two seconds and report
            // their own code.
            if (e.errorCode == TRANSACTION_TIMED_OUT) {
                final ErrorMessage timeoutErrorMessage = messageBuilder.createErrorMessage(TRANSACTION_TIMED_OUT,
                        "Transaction timed out",
                        "Socket timout");
                messageTransport.sendError(acsUrl, timeoutErrorMessage);
                challengeCallback.runtimeError(
                        new ErrorDetail(TRANSACTION_TIMED_OUT, "ACS server connection timeout"));
            } else {
                waitForProgressDialog(System.currentTimeMillis());
                challengeCallback.runtimeError(
                        new ErrorDetail(e.errorCode, e.getMessage()));
            }
        } catch (final ServerException e) {
            // Server-side errors are passed to protocolError with the server's code and detail.
            // Nothing is sent back to the ACS.
            waitForProgressDialog(System.currentTimeMillis());
            ErrorDetails errorDetailsWrapper =
                    new ErrorDetails(acsTransactionId, e.errorCode,
                            e.getMessage(), e.errorDetail);
            challengeCallback.protocolError(
                    new TransactionErrorInfo(sdkTransactionId, errorDetailsWrapper));
        } catch (final ProtocolException e) {
            handleProtocolError(e);
        }
        // Incremented after every exchange, including failed ones.
        signatureCounter++;

        // Reached only after one of the error branches above. The error has already been reported,
        // so this step only closes the transaction and notifies listeners.
        if (response == null) {
            sendClosedBroadcast();
            return;
        }

        try {
            // Example: a completed response that arrives 800 ms after prepareStartTimestamp waits
            // another 1200 ms before the result is reported.
            if (isChallengeComplete(response)) {
                waitForProgressDialog(prepareStartTimestamp);
                final TransactionStatus status = parseTransStatus(response);
                final TransactionResult challengeResult =
                        new TransactionResult(sdkTransactionId, status);
                challengeCallback.completed(challengeResult);
                sendClosedBroadcast();
                return;
            }
            // Any validation failure in the response throws from here, before registration, so no
            // activity starts.
            final Intent intent = buildChallengeIntent(response, activity);
            // Registered under the same id the Intent carries in its sdkTransactionId extra.
            ChallengeRegistry.register(sdkTransactionId, this);
            // The initial response skips the wait, because doChallenge enforces the two-second
            // minimum for the first dialog with its posted dismissal.
            if (!isInitialResponse) {
                waitForProgressDialog(prepareStartTimestamp);
            }

            // The Intent was built with an explicit class, so getComponent is set.
            final String intentClass = intent.getComponent().getClassName();
            Logger.log(DEBUG, "Starting new challenge activity " + intentClass);
            activity.startActivity(intent);
            Logger.log(DEBUG, "New activity started");
            // This is the only path that leaves the transaction open. Every other path falls
            // through to sendClosedBroadcast.
            return;
        } catch (final ProtocolException e) {
            handleProtocolError(e);
        } catch (final Exception e) {
            // Unexpected failures, such as a wrongly typed extension field, are sent to the ACS
            // and reported as RECEIVED_MESSAGE_INVALID.
            Logger.log(ERROR, e);
            final ErrorCode error = RECEIVED_MESSAGE_INVALID;
            final ErrorMessage errorMessage = messageBuilder.createErrorMessage(error,
                    "Unknown error",
                    e.getMessage());
            messageTransport.sendError(acsUrl, errorMessage);
            challengeCallback.runtimeError(
                    new ErrorDetail(error,
                            "Unknown error: " + e.getMessage()));
        }
        // Reached only after a ProtocolException or another exception while handling a valid
        // response.
        sendClosedBroadcast();
    }

    /**
     * Reports a protocol error both ways: first waits so the dialog shows for two seconds from
     * now, then sends an Erro to the ACS and passes the numeric code to protocolError.
     */
    public final void handleProtocolError(ProtocolException e) {
        Logger.log(ERROR, e);
        waitForProgressDialog(System.currentTimeMillis());
        final ErrorMessage errorMessage = messageBuilder.createErrorMessage(e.errorCode,
                e.getMessage(),
                e.errorDetail);
        messageTransport.sendError(acsUrl, errorMessage);
        ErrorDetails errorDetailsWrapper =
                new ErrorDetails(acsTransactionId, e.errorCode.code, e.getMessage(), e.errorDetail);
        challengeCallback.protocolError(
                new TransactionErrorInfo(sdkTransactionId, errorDetailsWrapper));
    }

    /**
     * Works like parseTransStatus. It returns true only when challengeCompletionInd matches YES,
     * without regard to case. A match with any other flag returns false, blank or null gives
     * REQUIRED_DATA_MISSING, and unknown values give DATA_FORMAT_INVALID.
     */
    public final boolean isChallengeComplete(final ChallengeResponse response)
            throws ProtocolException {
        final String val = response.challengeCompletionInd;
        String missEl = "challengeCompletionInd";
        if (val == null || val.trim().isEmpty()) {
            throw new ProtocolException(REQUIRED_DATA_MISSING,
                    "Required message element is missing",
                    missEl);
        }
        try {
            final String completionInd = response.challengeCompletionInd;
            for (YesNoFlag flag : YesNoFlag.values()) {
                if (flag.jsonValue.equalsIgnoreCase(completionInd)) {
                    return flag == YesNoFlag.YES;
                }
            }
            throw new IllegalArgumentException("Unable to create enum for value " + completionInd);
        } catch (final IllegalArgumentException e) {
            throw new ProtocolException(DATA_FORMAT_INVALID,
                    "Data element not in the required format",
                    missEl);
        }
    }

    public final Intent buildChallengeIntent(final ChallengeResponse cres, final Activity activity)
            throws ProtocolException {
        // Starts the logo downloads without waiting for their results.
        if (cres.psImage != null) {
            imageLoader.downloadImage(
                    imageLoader.selectImageUrl(cres.psImage),
                    cres.sdkTransID,
                    PS_LOGO);
        }

        if (cres.issuerImage != null) {
            imageLoader.downloadImage(
                    imageLoader.selectImageUrl(cres.issuerImage),
                    cres.sdkTransID,
                    ISSUER_LOGO);
        }

        // The issuer logo is requested again and this task's result is awaited for up to 15
        // seconds. On failure or timeout the path stays null, and a null path is what goes into
        // the Intent.
        String issuerLogoPath = null;
        AsyncTask issuerLogoTask = null;
        if (cres.issuerImage != null) {
            issuerLogoTask = imageLoader.downloadImage(
                    imageLoader.selectImageUrl(cres.issuerImage),
                    cres.sdkTransID,
                    ISSUER_LOGO);
        }
        if (issuerLogoTask != null) {
            try {
                issuerLogoPath = (String) issuerLogoTask.get(15L, TimeUnit.SECONDS);
            } catch (Exception e) {
                Logger.log(ERROR, "Error downloading issuerImage for transaction " +
                        cres.sdkTransID + ": " + e.getMessage());
            }
        }

        // Same as the issuer logo: waits up to 15 seconds, so both waits together can block for up
        // to 30 seconds.
        String psLogoPath = null;
        AsyncTask psLogoTask = null;
        if (cres.psImage != null) {
            psLogoTask = imageLoader.downloadImage(
                    imageLoader.selectImageUrl(cres.psImage),
                    cres.sdkTransID,
                    PS_LOGO);
        }
        if (psLogoTask != null) {
            try {
                psLogoPath = (String) psLogoTask.get(15L, TimeUnit.SECONDS);
            } catch (Exception e) {
                Logger.log(ERROR, "Error downloading psImage for transaction " +
                        cres.sdkTransID + ": " + e.getMessage());
            }
        }

        final Class<?> challengeActivityClass;
        final String acsUiType = cres.acsUiType;
        String missText = "Required message element is missing";
        String missEls = "acsUiType";
        // acsUiType is required before any UI-specific checks run.
        if (acsUiType == null || acsUiType.isEmpty()) {
            throw new ProtocolException(REQUIRED_DATA_MISSING,
                    missText,
                    missEls);
        }
        try {
            // The first response fixes challengeUiType. Later responses are only checked with
            // canChangeTo against that first value, and the stored value is never replaced.
            // Unknown strings give DATA_FORMAT_INVALID.
            ChallengeUiType newUiType =
                    ChallengeUiType.fromJsonValue(cres.acsUiType);
            if (challengeUiType == null) {
                challengeUiType = newUiType;
            } else {
                if (!challengeUiType.canChangeTo(newUiType)) {
                    throw new ProtocolException(DATA_FORMAT_INVALID,
                            "UI type cannot be changed from during challenge process",
                            "acsUiType");
                }
            }
        } catch (final IllegalArgumentException e) {
            throw new ProtocolException(DATA_FORMAT_INVALID,
                    "Data element not in the required format",
                    "acsUiType");
        }
        final ChallengeUiType uiType;
        try {
            // Parsed again for this response. This value, not the stored challengeUiType, chooses
            // the activity and the required elements.
            uiType = ChallengeUiType.fromJsonValue(cres.acsUiType);
        } catch (final IllegalArgumentException e) {
            throw new ProtocolException(DATA_FORMAT_INVALID,
                    "Required message element is invalid",
                    "acsUiType");
        }
        String missEl;
        if (uiType == TEXT) {
            challengeActivityClass = TextChallengeActivity.class;
            requireSubmitAuthenticationLabel(cres);
            // When header, label and text are all empty, the error names all three. If only some
            // are empty, the per-element checks below name the first missing one in the order
            // header, text, label.
            if ((cres.challengeInfoHeader == null
                    || cres.challengeInfoHeader.isEmpty())
                    && (cres.challengeInfoLabel == null
                    || cres.challengeInfoLabel.isEmpty())
                    && (cres.challengeInfoText == null
                    || cres.challengeInfoText.isEmpty())) {
                throw new ProtocolException(
                        REQUIRED_DATA_MISSING,
                        "Required message element is missing",
                        "challengeInfoHeader, challengeInfoLabel, challengeInfoText");
            }
            requireChallengeInfoHeader(cres);
            requireChallengeInfoText(cres);
            requireChallengeInfoLabel(cres);
        } else if (uiType == SINGLE_SELECT) {
            challengeActivityClass = SingleSelectChallengeActivity.class;
            // Both select types need the same five elements, the option list included.
            requireChallengeSelectInfo(cres);
        } else if (uiType == MULTI_SELECT) {
            challengeActivityClass = MultiSelectChallengeActivity.class;
            requireChallengeSelectInfo(cres);
        } else if (uiType == OOB) {
            challengeActivityClass =  OutOfBandChallengeActivity.class;
            missText = "Required message element is missing";
            missEl = "oobContinueLabel";
            // OOB needs its continue label, which is later passed as submitAuthenticationLabel,
            // plus header and text. The label is checked first.
            if (cres.oobContinueLabel == null || cres.oobContinueLabel.isEmpty()) {
                throw new ProtocolException(REQUIRED_DATA_MISSING,
                        missText,
                        missEl);
            }
            requireChallengeInfoHeader(cres);
            requireChallengeInfoText(cres);
            if ((cres.challengeInfoHeader == null
                    || cres.challengeInfoHeader.isEmpty())
                    && (cres.challengeInfoText == null
                    || cres.challengeInfoText.isEmpty())) {
                throw new ProtocolException(REQUIRED_DATA_MISSING,
                        "Required message element is missing",
                        "challengeInfoHeader, challengeInfoText");
            }
        } else if (uiType == HTML) {
            challengeActivityClass = HtmlChallengeActivity.class;
            missText = "Required message element is missing";
            missEls = "acsHtml";
            // HTML needs only acsHTML. The other labels are passed through as they are, possibly
            // null.
            if (cres.acsHTML == null || cres.acsHTML.isEmpty()) {
                throw new ProtocolException(REQUIRED_DATA_MISSING,
                        missText,
                        missEls);
            }
        } else {
            throw new ProtocolException(DATA_FORMAT_INVALID,
                    "Required message element is invalid",
                    "acsUiType");
        }

        // Optional. When present, it must be Y or N in either case, so "y" passes and "X" is
        // rejected.
        if (cres.challengeInfoTextIndicator != null
                && !"Y".equalsIgnoreCase(cres.challengeInfoTextIndicator)
                && !"N".equalsIgnoreCase(cres.challengeInfoTextIndicator)) {
            throw new ProtocolException(DATA_FORMAT_INVALID,
                    "Data element not in the required format",
                    "challengeInfoTextIndicator");
        }

        // Optional fields may be null, but a present value must not be blank. For example, "  " is
        // rejected as a format error.
        if (cres.resendInformationLabel != null
                && cres.resendInformationLabel.trim().isEmpty()) {
            throw new ProtocolException(DATA_FORMAT_INVALID,
                    "Data element not in the required format",
                    "resendInformationLabel");
        }

        if (cres.acsHTMLRefresh != null && cres.acsHTMLRefresh.trim().isEmpty()) {
            throw new ProtocolException(DATA_FORMAT_INVALID,
                    "Data element not in the required format",
                    "acsHTMLRefresh");
        }

        if (cres.challengeAddInfo != null
                && cres.challengeAddInfo.trim().isEmpty()) {
            throw new ProtocolException(DATA_FORMAT_INVALID,
                    "Data element not in the required format",
                    "challengeAddInfo");
        }

        if (cres.messageExtension != null) {
            final List<String> criticalExtensionIds = new ArrayList<>();
            String missText3 = "Data element not in the required format";
            // When present, the list must hold 1 to 10 extensions. Each needs an id and a name of
            // at most 64 characters, a non-null criticality flag and data values totalling at most
            // 8059 characters. For example, two values of 5000 characters each total 10000 and are
            // rejected.
            if (cres.messageExtension.isEmpty() || cres.messageExtension.size() > 10) {
                throw new ProtocolException(DATA_FORMAT_INVALID,
                        missText3,
                        "messagExtension");
            }
            for (MessageExtension extension : cres.messageExtension) {
                if (extension.id.length() > 64) {
                    throw new ProtocolException(DATA_FORMAT_INVALID,
                            missText3,
                            "messagExtension.id");
                }
                if (extension.name.length() > 64) {
                    throw new ProtocolException(DATA_FORMAT_INVALID,
                            missText3,
                            "messagExtension.name");
                }
                if (extension.criticalityIndicator == null) {
                    throw new ProtocolException(DATA_FORMAT_INVALID,
                            missText3,
                            "messagExtension.criticalityIndicator");
                }
                if (extension.criticalityIndicator) {
                    criticalExtensionIds.add(extension.id);
                }
                int sizeSum = 0;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) extension.data).entrySet()) {
                    sizeSum += ((String) entry.getValue()).length();
                }
                if (sizeSum > 8059) {
                    throw new ProtocolException(DATA_FORMAT_INVALID,
                            missText3,
                            "messagExtension.data");
                }
            }
            // All extensions pass the format checks first. Then any critical one gives
            // CRITICAL_EXTENSION_NOT_RECOGNIZED, listing every critical id joined with commas.
            if (!criticalExtensionIds.isEmpty()) {
                throw new ProtocolException(
                        CRITICAL_EXTENSION_NOT_RECOGNIZED,
                        "Critical message extension not recognized",
                        SdkUtils.joinWithComma(criticalExtensionIds));
            }
        }

        // Carries everything the activity needs to draw the step. The activity receives no
        // ChallengeResponse object.
        final Intent intent = new Intent(activity, challengeActivityClass);
        intent.putExtra("sdkTransactionId", sdkTransactionId);
        intent.putExtra("messageVersion", messageVersion);
        intent.putExtra("challengeInfoText", cres.challengeInfoText);
        intent.putExtra("challengeInfoTextIndicator", cres.challengeInfoTextIndicator);
        intent.putExtra("challengeInfoHeader", cres.challengeInfoHeader);
        intent.putExtra("challengeInfoLabel", cres.challengeInfoLabel);
        // OOB screens get oobContinueLabel under the same key, so each activity reads its button
        // text from one extra.
        intent.putExtra("submitAuthenticationLabel",
                uiType == OOB ? cres.oobContinueLabel : cres.submitAuthenticationLabel);
        // The resend label goes only to TEXT screens and the option list only to select screens.
        // Other extras are sent for every type, even when null.
        if (uiType == TEXT) {
            intent.putExtra("resendInformationLabel", cres.resendInformationLabel);
        } else if (uiType == ChallengeUiType.SINGLE_SELECT || uiType == ChallengeUiType.MULTI_SELECT) {
            intent.putParcelableArrayListExtra("challengeSelectInfo", cres.challengeSelectInfo);
        }
        intent.putExtra("whyInfoLabel", cres.whyInfoLabel);
        intent.putExtra("whyInfoText", cres.whyInfoText);
        intent.putExtra("expandInfoLabel", cres.expandInfoLabel);
        intent.putExtra("expandInfoText", cres.expandInfoText);
        intent.putExtra("issuerLogoPath", issuerLogoPath);
        intent.putExtra("psLogoPath", psLogoPath);
        intent.putExtra("acsHtml", cres.acsHTML);
        intent.putExtra("acsHTMLRefresh", cres.acsHTMLRefresh);
        intent.putExtra("challengeAddInfo", cres.challengeAddInfo);
        intent.putExtra("uiCustomization", uiCustomization);
        return intent;
    }

    // Blocks until at least two seconds have passed since the given timestamp
    public final void waitForProgressDialog(long startTimestamp) {
        long duration = new Date().getTime() - startTimestamp;
        // Example: when startTimestamp was 600 ms ago, this sleeps 1400 ms. An interruption ends
        // the sleep early without being reported.
        if (duration < 2000) {
            Logger.log(INFO, "Sleeping for progressDialog " + duration + " ms");
            try {
                Thread.sleep(2000L - Math.abs(duration));
            } catch (InterruptedException e) {
                //ignore
            }
        }
    }

    public final void sendClosedBroadcast() {
        // Close runs outside the try, so on a transaction that is already closed this throws
        // before any broadcast is sent.
        close();
        try {
            final Intent intent = new Intent("ru.lorvimex.tds.sdk.transaction.TRANSACTION_CLOSED_ACTION");
            intent.putExtra("sdkTransactionId", sdkTransactionId);
            // A local broadcast with the transaction id, delivered only inside this app process. A
            // failure to send it is logged and does not propagate.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            Logger.log(ERROR, e);
        }
    }
}
