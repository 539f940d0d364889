package ru.lorvimex.tds.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.lorvimex.tds.sdk.challenge.ChallengeTransaction;
import ru.lorvimex.tds.sdk.images.SdkUtils;
import ru.lorvimex.tds.sdk.model.ChallengeResponse;
import ru.lorvimex.tds.sdk.model.YesNoOption;
import ru.lorvimex.tds.sdk.registry.ChallengeActionHandler;
import ru.lorvimex.tds.sdk.registry.ChallengeRegistry;
import ru.lorvimex.tds.sdk.ui.activity.SingleSelectChallengeActivity;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

@RunWith(RobolectricTestRunner.class)
public class ChallengeScreenTest {

    @Test
    public void singleSelectScreenReturnsTheChosenOption() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        ChallengeTransaction transaction = new ChallengeTransaction("2.1.0", "deviceData", "sdkAppId",
                new SdkUiCustomization(), mapper, null, host);
        String acsTransId = "8a880dc0-d2d2-4067-bcb1-b08d1690b26e";
        String serverTransId = "55b39fe8-5a4d-4a6b-9a2f-8b5b4c8a2f11";

        // The CRes of a single select challenge, read and checked by the SDK's own classes.
        String json = "{\"messageType\":\"CRes\",\"messageVersion\":\"2.1.0\","
                + "\"threeDSServerTransID\":\"" + serverTransId + "\",\"acsTransID\":\"" + acsTransId + "\","
                + "\"sdkTransID\":\"" + transaction.sdkTransactionId + "\",\"acsCounterAtoS\":\"000\","
                + "\"acsUiType\":\"02\",\"challengeCompletionInd\":\"N\","
                + "\"challengeInfoHeader\":\"Confirm the payment\",\"challengeInfoLabel\":\"Send the code to\","
                + "\"challengeInfoText\":\"Choose where to receive the code\","
                + "\"submitAuthenticationLabel\":\"Next\","
                + "\"challengeSelectInfo\":[{\"phone\":\"Phone **** 1234\"},{\"email\":\"E-mail a***@mail.ru\"}]}";
        ChallengeResponse cres = mapper.readValue(json, ChallengeResponse.class);
        SdkUtils.validateCresMessage(cres, "2.1.0", transaction.sdkTransactionId, acsTransId, serverTransId, (byte) 0);
        assertFalse(transaction.isChallengeComplete(cres));
        Intent intent = transaction.buildChallengeIntent(cres, host);

        List<String> answers = new ArrayList<>();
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
        RadioButton email = (RadioButton) options.getChildAt(1);
        assertEquals("E-mail a***@mail.ru", email.getText().toString());

        email.performClick();
        screen.submitButton.performClick();

        assertEquals(List.of("email"), answers);
    }
}
