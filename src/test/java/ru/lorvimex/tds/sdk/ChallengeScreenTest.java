/*
 * Checks two challenge screens of the SDK under Robolectric, each against a ChallengeTransaction
 * opened on a plain host activity before the test. The first builds a single select challenge from
 * a parsed and validated CRes, registers a handler that records what the screen submits, and
 * checks that the chosen option's key reaches it. The second points the transaction at a loopback
 * HTTP server that decrypts each request with the session key and answers with an encrypted final
 * CRes; it then taps resend on a text challenge and checks the one request the server got. cres()
 * supplies the message head both tests share.
 */
package ru.lorvimex.tds.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.core.ChallengeCallback;
import app.core.CompletionEvent;
import app.core.ErrorInfo;
import app.core.TransactionError;

import ru.lorvimex.tds.sdk.challenge.ChallengeTransaction;
import ru.lorvimex.tds.sdk.challenge.TransactionMessageFactory;
import ru.lorvimex.tds.sdk.images.SdkUtils;
import ru.lorvimex.tds.sdk.jose.JoseHelper;
import ru.lorvimex.tds.sdk.model.ChallengeResponse;
import ru.lorvimex.tds.sdk.model.YesNoOption;
import ru.lorvimex.tds.sdk.registry.ChallengeActionHandler;
import ru.lorvimex.tds.sdk.registry.ChallengeRegistry;
import ru.lorvimex.tds.sdk.ui.activity.SingleSelectChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.TextChallengeActivity;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

@RunWith(RobolectricTestRunner.class)
public class ChallengeScreenTest {
    /**
     * Every CRes here echoes these two ids, and the validation and the message factory are given
     * the same values.
     */
    private final String acsTransId = "8a880dc0-d2d2-4067-bcb1-b08d1690b26e";
    private final String serverTransId = "55b39fe8-5a4d-4a6b-9a2f-8b5b4c8a2f11";

    /**
     * Unknown JSON fields are skipped, so a CRes may carry fields the model lacks.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private Activity host;
    private ChallengeTransaction transaction;

    /** A challenge transaction as the payment screen opens it, on a host activity. */
    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // sdkTransactionId is read from this instance, so every message and registration in a test
        // must use the same transaction.
        transaction = new ChallengeTransaction("2.1.0", "deviceData", "sdkAppId",
                new SdkUiCustomization(), mapper, null, host);
    }

    /** The head of a CRes to this transaction (counter 000), before its own fields. */
    private String cres() {
        // The head ends in a comma with no closing brace, so each caller appends at least one
        // field and the brace. Its acsCounterAtoS of 000 matches the counter byte 0 passed to
        // validation and encryption.
        return "{\"messageType\":\"CRes\",\"messageVersion\":\"2.1.0\","
                + "\"threeDSServerTransID\":\"" + serverTransId + "\",\"acsTransID\":\"" + acsTransId + "\","
                + "\"sdkTransID\":\"" + transaction.sdkTransactionId + "\",\"acsCounterAtoS\":\"000\",";
    }

    @Test
    public void singleSelectScreenReturnsTheChosenOption() throws Exception {

        // The CRes of a single select challenge, read and checked by the SDK's own classes.
        String json = cres()
                + "\"acsUiType\":\"02\",\"challengeCompletionInd\":\"N\","
                + "\"challengeInfoHeader\":\"Confirm the payment\",\"challengeInfoLabel\":\"Send the code to\","
                + "\"challengeInfoText\":\"Choose where to receive the code\","
                + "\"submitAuthenticationLabel\":\"Next\","
                + "\"challengeSelectInfo\":[{\"phone\":\"Phone **** 1234\"},{\"email\":\"E-mail a***@mail.ru\"}]}";
        ChallengeResponse cres = mapper.readValue(json, ChallengeResponse.class);
        // The CRes is checked against version 2.1.0, this transaction's ids and counter 0.
        // Completion indicator N keeps the challenge open, so buildChallengeIntent gives a screen
        // to show.
        SdkUtils.validateCresMessage(cres, "2.1.0", transaction.sdkTransactionId, acsTransId, serverTransId, (byte) 0);
        assertFalse(transaction.isChallengeComplete(cres));
        Intent intent = transaction.buildChallengeIntent(cres, host);

        List<String> answers = new ArrayList<>();
        // The screen finds the receiver of its submit or cancel by the sdkTransactionId; this
        // handler records the submitted entry, or "cancelled".
        ChallengeRegistry.register(transaction.sdkTransactionId, new ChallengeActionHandler() {
            @Override
            public void startChallenge(Activity activity, String entry, YesNoOption resend, boolean continueOob) {
                answers.add(entry);
            }

            @Override
            public void cancel() {
                answers.add("cancelled");
            }
        });

        SingleSelectChallengeActivity screen =
                Robolectric.buildActivity(SingleSelectChallengeActivity.class, intent).setup().get();
        assertEquals("Confirm the payment",
                ((TextView) screen.findViewById(R.id.challengeInfoHeader)).getText().toString());
        RadioGroup options = screen.findViewById(R.id.challengeSelectInfoRadioGroup);
        assertEquals(2, options.getChildCount());
        // Child 1 is the second select entry: the button shows the entry's value, while the entry
        // submitted is its key, "email".
        RadioButton email = (RadioButton) options.getChildAt(1);
        assertEquals("E-mail a***@mail.ru", email.getText().toString());

        email.performClick();
        screen.submitButton.performClick();

        // Exactly one submission, the checked option's key, and no cancel.
        assertEquals(List.of("email"), answers);
    }

    @Test
    public void resendOnTheTextScreenReachesTheAcsAsAResend() throws Exception {
        // The session as doChallenge leaves it: the bank's ACS (here on 127.0.0.1), its key and ids.
        SecretKey key = new SecretKeySpec(new byte[32], "AES");
        // The server thread adds to this list while the test thread reads it later.
        List<JsonNode> requests = new CopyOnWriteArrayList<>();
        HttpServer acs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        acs.createContext("/", exchange -> {
            requests.add(mapper.readTree(JoseHelper.decryptJwe(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), key)));
            // The latch below counts down only through completed, so this final CRes with
            // completion indicator Y has to lead the transaction there.
            byte[] answer = JoseHelper.encryptDirect(cres()
                    + "\"challengeCompletionInd\":\"Y\",\"transStatus\":\"Y\"}", acsTransId, key, (byte) 0)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        acs.start();
        // The trailing slash matches the context path "/" that the handler serves.
        transaction.acsUrl = "http://127.0.0.1:" + acs.getAddress().getPort() + "/";
        transaction.sessionKey = key;
        transaction.acsTransactionId = acsTransId;
        transaction.threeDsServerTransactionId = serverTransId;
        // The factory is given the same ids, so the requests it builds carry the ids this server's
        // CRes echoes.
        transaction.messageBuilder = new TransactionMessageFactory(serverTransId, acsTransId,
                transaction.sdkTransactionId, "2.1.0");
        CountDownLatch completed = new CountDownLatch(1);
        transaction.challengeCallback = new ChallengeCallback() {
            @Override public void completed(CompletionEvent event) { completed.countDown(); }
            @Override public void cancelled() { }
            @Override public void timedout() { }
            @Override public void protocolError(TransactionError event) { }
            @Override public void runtimeError(ErrorInfo event) { }
        };

        // A text challenge that offers to send the code again.
        ChallengeResponse text = mapper.readValue(cres()
                + "\"acsUiType\":\"01\",\"challengeCompletionInd\":\"N\","
                + "\"challengeInfoHeader\":\"Confirm the payment\",\"challengeInfoLabel\":\"Code\","
                + "\"challengeInfoText\":\"Enter the code from the SMS\",\"submitAuthenticationLabel\":\"Next\","
                + "\"resendInformationLabel\":\"Send the code again\"}", ChallengeResponse.class);
        Intent intent = transaction.buildChallengeIntent(text, host);
        // Registering the transaction itself routes the screen's actions to it, so the resend tap
        // goes out over HTTP.
        ChallengeRegistry.register(transaction.sdkTransactionId, transaction);
        TextChallengeActivity screen = Robolectric.buildActivity(TextChallengeActivity.class, intent).setup().get();
        screen.findViewById(R.id.resendInformationButton).performClick();

        try {
            // The request and its reply run off the test thread; the test waits up to 10 seconds,
            // and the server stops even when the wait fails.
            assertTrue(completed.await(10, TimeUnit.SECONDS));
        } finally {
            acs.stop(0);
        }
        // A single request, marked resendChallenge Y and without challengeNoEntry, so the resend
        // is not sent as an empty answer.
        assertEquals(1, requests.size());
        assertEquals("Y", requests.get(0).path("resendChallenge").asText());
        assertFalse(requests.get(0).hasNonNull("challengeNoEntry"));
    }
}
