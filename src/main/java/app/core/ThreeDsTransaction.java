package app.core;

import android.app.Activity;
import android.app.ProgressDialog;

import ru.lorvimex.tds.sdk.transaction.ChallengeParameters;

/**
 * One 3DS transaction: the authentication request values and the challenge flow.
 */
public interface ThreeDsTransaction {
    AuthenticationRequestParameters getAuthenticationRequestParameters();

    void doChallenge(Activity activity, ChallengeParameters challengeParameters,
                     ChallengeCallback callback, int timeOutMinutes);

    ProgressDialog getProgressView(Activity activity);

    void close();
}
