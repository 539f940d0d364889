/*
 * Provides DEFAULT_VALUE, which is set to zero when the class is first initialized.
 */
package app.core;

import com.google.android.gms.internal.ads.zzgax;

public abstract class BaseConstants {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
    zzgax.x(zzgax.z());
    Integer.toString(0, 36);
    Integer.toString(1, 36);
  }
}
