/*
 * Maps three zzbv enum constants to case numbers 1 to 3 by ordinal, as a lookup table for
 * switching over that enum.
 */
package app.core;

import com.google.android.gms.internal.measurement.zzbv;

public abstract class OperatorSwitchMap2 {
    /**
     * Constants without a case keep 0. Each assignment ignores NoSuchFieldError, so a constant
     * absent at run time leaves its slot 0 instead of failing class initialization.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$measurement$zzbv = new int[zzbv.values().length];

    static {
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.AND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.NOT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.OR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
