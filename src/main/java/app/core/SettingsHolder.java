/*
 * Exposes settings values through static accessors that all go through one shared holder. Each
 * accessor calls instance.get(), which takes a SettingsValues object from the supplier field and
 * reads one value from it. Nothing is kept in the accessors themselves, so every call consults the
 * supplier again. The supplier wraps a SettingsValuesSupplier through Suppliers.b, and the values
 * returned come from whatever SettingsValues that chain produces.
 */
package app.core;

import com.google.common.base.Suppliers;

/** Static accessors for the lazily created, memoized settings values. */
public final class SettingsHolder implements ValueSupplier {
    /**
     * The field is public, static and not final, so assigning a different holder redirects every
     * static accessor to it; it is created during class initialization, before any accessor can
     * run.
     */
    public static SettingsHolder instance = new SettingsHolder();
    /**
     * Each holder builds its own wrapped SettingsValuesSupplier, so a replacement assigned to
     * instance does not share this one's supplier.
     */
    public final ValueSupplier supplier = Suppliers.b(new SettingsValuesSupplier());

    /**
     * Each accessor is a single call through instance.get() plus a cast to SettingsValues; if
     * instance were set to null, every accessor would throw NullPointerException.
     */
    public static String getStringKeyA() {
        return ((SettingsValues) instance.get()).stringKeyA();
    }

    /**
     * Reading several values with separate accessor calls invokes the supplier once per call;
     * whether those calls see the same SettingsValues object depends on the supplier.
     */
    public static long getLongKeyB() {
        return ((SettingsValues) instance.get()).longKeyB();
    }

    public static String getStringKeyC() {
        return ((SettingsValues) instance.get()).stringKeyC();
    }

    public static String getStringKeyD() {
        return ((SettingsValues) instance.get()).stringKeyD();
    }

    public static String getStringKeyE() {
        return ((SettingsValues) instance.get()).stringKeyE();
    }

    public static boolean getFlagKeyF() {
        return ((SettingsValues) instance.get()).flagKeyF();
    }

    public static boolean getFlagKeyG() {
        return ((SettingsValues) instance.get()).flagKeyG();
    }

    public static long getLongKeyH() {
        return ((SettingsValues) instance.get()).longKeyH();
    }

    public static long getLongKeyI() {
        return ((SettingsValues) instance.get()).longKeyI();
    }

    public static long getLongKeyJ() {
        return ((SettingsValues) instance.get()).longKeyJ();
    }

    public static long getLongKeyK() {
        return ((SettingsValues) instance.get()).longKeyK();
    }

    public static long getLongKeyL() {
        return ((SettingsValues) instance.get()).longKeyL();
    }

    public static long getLongKeyM() {
        return ((SettingsValues) instance.get()).longKeyM();
    }

    public static long getLongKeyN() {
        return ((SettingsValues) instance.get()).longKeyN();
    }

    public static long getLongKeyO() {
        return ((SettingsValues) instance.get()).longKeyO();
    }

    public static long getLongKeyP() {
        return ((SettingsValues) instance.get()).longKeyP();
    }

    public static long getLongKeyQ() {
        return ((SettingsValues) instance.get()).longKeyQ();
    }

    public static long getLongKeyR() {
        return ((SettingsValues) instance.get()).longKeyR();
    }

    public static long getLongKeyS() {
        return ((SettingsValues) instance.get()).longKeyS();
    }

    public static long getLongKeyT() {
        return ((SettingsValues) instance.get()).longKeyT();
    }

    public static long getLongKeyU() {
        return ((SettingsValues) instance.get()).longKeyU();
    }

    public static long getLongKeyV() {
        return ((SettingsValues) instance.get()).longKeyV();
    }

    public static long getLongKeyW() {
        return ((SettingsValues) instance.get()).longKeyW();
    }

    public static long getLongKeyX() {
        return ((SettingsValues) instance.get()).longKeyX();
    }

    public static long getLongKeyY() {
        return ((SettingsValues) instance.get()).longKeyY();
    }

    public static long getLongKeyZ() {
        return ((SettingsValues) instance.get()).longKeyZ();
    }

    /**
     * Names with a trailing 0, such as getLongOptionA0, read values of their own through separate
     * SettingsValues methods; they are not variants of getLongOptionA.
     */
    public static long getLongOptionA() {
        return ((SettingsValues) instance.get()).longOptionA();
    }

    public static long getLongOptionA0() {
        return ((SettingsValues) instance.get()).longOptionA0();
    }

    public static long getLongOptionB() {
        return ((SettingsValues) instance.get()).longOptionB();
    }

    public static long getLongOptionB0() {
        return ((SettingsValues) instance.get()).longOptionB0();
    }

    public static long getLongOptionC() {
        return ((SettingsValues) instance.get()).longOptionC();
    }

    public static long getLongOptionC0() {
        return ((SettingsValues) instance.get()).longOptionC0();
    }

    public static long getLongOptionD() {
        return ((SettingsValues) instance.get()).longOptionD();
    }

    public static long getLongOptionD0() {
        return ((SettingsValues) instance.get()).longOptionD0();
    }

    public static long getLongOptionE() {
        return ((SettingsValues) instance.get()).longOptionE();
    }

    public static long getLongOptionE0() {
        return ((SettingsValues) instance.get()).longOptionE0();
    }

    public static long getLongOptionF() {
        return ((SettingsValues) instance.get()).longOptionF();
    }

    public static long getLongOptionG() {
        return ((SettingsValues) instance.get()).longOptionG();
    }

    public static long getLongOptionH() {
        return ((SettingsValues) instance.get()).longOptionH();
    }

    public static long getLongOptionI() {
        return ((SettingsValues) instance.get()).longOptionI();
    }

    public static long getLongOptionJ() {
        return ((SettingsValues) instance.get()).longOptionJ();
    }

    public static long getLongOptionK() {
        return ((SettingsValues) instance.get()).longOptionK();
    }

    public static long getLongOptionL() {
        return ((SettingsValues) instance.get()).longOptionL();
    }

    public static long getLongOptionM() {
        return ((SettingsValues) instance.get()).longOptionM();
    }

    public static long getLongOptionN() {
        return ((SettingsValues) instance.get()).longOptionN();
    }

    public static long getLongOptionO() {
        return ((SettingsValues) instance.get()).longOptionO();
    }

    public static long getLongOptionP() {
        return ((SettingsValues) instance.get()).longOptionP();
    }

    public static long getLongOptionQ() {
        return ((SettingsValues) instance.get()).longOptionQ();
    }

    public static long getLongOptionR() {
        return ((SettingsValues) instance.get()).longOptionR();
    }

    /**
     * String options are returned exactly as SettingsValues gives them, with no null or empty
     * check here.
     */
    public static String getStringOptionS() {
        return ((SettingsValues) instance.get()).stringOptionS();
    }

    public static String getStringOptionT() {
        return ((SettingsValues) instance.get()).stringOptionT();
    }

    public static String getStringOptionU() {
        return ((SettingsValues) instance.get()).stringOptionU();
    }

    public static String getStringOptionV() {
        return ((SettingsValues) instance.get()).stringOptionV();
    }

    public static String getStringOptionW() {
        return ((SettingsValues) instance.get()).stringOptionW();
    }

    public static String getStringOptionX() {
        return ((SettingsValues) instance.get()).stringOptionX();
    }

    public static String getStringOptionY() {
        return ((SettingsValues) instance.get()).stringOptionY();
    }

    public static String getStringOptionZ() {
        return ((SettingsValues) instance.get()).stringOptionZ();
    }

    /**
     * The cast checks the supplied object's type before it is returned as Object, so a supplier
     * that yields another type fails here rather than later in an accessor.
     */
    @Override // app.core.ValueSupplier
    public final Object get() {
        return (SettingsValues) this.supplier.get();
    }
}
