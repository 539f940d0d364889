/*
 * Jackson target for a decrypted CRes; AcsClient fills it only after ruling out an Erro reply. The
 * three transaction ids carry the Required and Length rules, which a validator can read at run
 * time.
 */
package ru.lorvimex.tds.sdk.model;

import java.util.ArrayList;
import java.util.List;

import ru.lorvimex.tds.sdk.validation.Length;
import ru.lorvimex.tds.sdk.validation.Required;

/**
 * CRes message received from the ACS.
 */
public class ChallengeResponse {
    public String messageType;
    public String messageVersion;
    @Required
    @Length(min = 36, max = 36)
    public String threeDSServerTransID;
    @Required
    @Length(min = 36, max = 36)
    public String acsTransID;
    @Required
    @Length(min = 36, max = 36)
    public String sdkTransID;
    public String acsCounterAtoS;
    public String acsUiType;
    public String challengeCompletionInd;
    public String transStatus;
    public String challengeInfoHeader;
    public String challengeInfoLabel;
    public String challengeInfoText;
    public String challengeInfoTextIndicator;
    public String challengeAddInfo;
    /**
     * Each option arrives as a one-entry JSON object and is built by NameValuePair.fromJson.
     */
    public ArrayList<NameValuePair> challengeSelectInfo;
    public String submitAuthenticationLabel;
    public String resendInformationLabel;
    public String oobContinueLabel;
    public String whyInfoLabel;
    public String whyInfoText;
    public String expandInfoLabel;
    public String expandInfoText;
    public String acsHTML;
    public String acsHTMLRefresh;
    public ImageUrlHolder issuerImage;
    public ImageUrlHolder psImage;
    public List<MessageExtension> messageExtension;
}
