/*
 * Maps each zzbv constant's ordinal to a small case number so that a switch can branch on int
 * values instead of on the enum itself.
 */
package app.core;

import com.google.android.gms.internal.measurement.zzbv;

/** Case indices used when switching over {@link zzbv} constants. */
public abstract class OperatorSwitchMap {
    /**
     * Sized to the enum's constant count at run time; slots for constants not listed below stay 0,
     * which matches none of the case numbers 1 to 10.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$measurement$zzbv =
            new int[zzbv.values().length];

    static {
        // Each assignment has its own try, so a constant missing from zzbv at run time raises
        // NoSuchFieldError and leaves only its own slot at 0; for example, DIVIDE's slot still
        // gets 2 even if ADD is missing.
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.DIVIDE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.MODULUS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.MULTIPLY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.NEGATE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.POST_DECREMENT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.POST_INCREMENT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.PRE_DECREMENT.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.PRE_INCREMENT.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzbv[zzbv.SUBTRACT.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
