/*
 * Logs at debug level whether the launch event was sent, with the error code and description when
 * it fails.
 */
package app.core;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import kotlin.jvm.internal.Intrinsics;

public final class RequestListener implements AppsFlyerRequestListener {

  @Override
  public void onError(int i, String str) {
    Intrinsics.checkNotNullParameter(str, "errorDesc");
    Logger2 logger = Logger2.INSTANCE;
    String str2 = "AppsFlyer";
    // The code and the description go on separate lines of a single log message.
    logger.debug(str2,
        "Launch failed to be sent:\nError code: " + i + "\nError description: " + str);
  }

  @Override
  public void onSuccess() {
    Logger2 logger = Logger2.INSTANCE;
    String str = "AppsFlyer";
    logger.debug(str, "Launch sent successfully");
  }
}
