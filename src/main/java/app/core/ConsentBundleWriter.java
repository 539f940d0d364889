/*
 * Keeps three consent values from its constructor and copies them into a Bundle under fixed keys
 * each time write is called. Every call writes the same three entries, overwriting any earlier
 * values under those keys.
 */
package app.core;

import android.os.Bundle;

public final class ConsentBundleWriter implements BundleWriter {
  public final String consentString;

  public final String fcConsent;
  public final Bundle iabConsentInfo;
  public ConsentBundleWriter(String consentString, String fcConsent,
                             Bundle iabConsentInfo, ConsentExtras consentExtras) {
    this.consentString = consentString;
    this.fcConsent = fcConsent;
    this.iabConsentInfo = iabConsentInfo;
  }

  @Override
  public final void write(Object object) {
    // The argument must be a Bundle, or the cast throws ClassCastException; fields that are null
    // are stored as null entries under their keys.
    final Bundle bundle = (Bundle) object;
    bundle.putString("consent_string", this.consentString);
    bundle.putString("fc_consent", this.fcConsent);
    bundle.putBundle("iab_consent_info", this.iabConsentInfo);
  }
}
