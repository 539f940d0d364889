/*
 * Flag holding a long. It reads its value from JSON, a Bundle or SharedPreferences and falls back
 * to the default when the key is absent. Writes go only to SharedPreferences.
 */
package app.core;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

public final class LongFlag extends FlagKey {
    public LongFlag(int type, String key, Long defaultValue, Long alternateValue) {
        // The type argument is ignored; the superclass always receives 1.
        super(1, key, defaultValue, alternateValue, null);
    }

    @Override
    public final Object readFromJson(JSONObject json) {
        return Long.valueOf(json.optLong(getKey(), ((Long) getDefaultValue()).longValue()));
    }

    @Override
    public final Object readFromBundle(Bundle bundle) {
        // Bundle keys carry a fixed prefix before the flag key. JSON and preferences use the bare
        // key.
        if (bundle.containsKey("com.google.android.gms.ads.flag.".concat(getKey())))
            return Long.valueOf(bundle.getLong("com.google.android.gms.ads.flag.".concat(getKey())));
        return (Long) getDefaultValue();
    }

    @Override
    public final Object readFromPreferences(SharedPreferences sharedPreferences) {
        return Long.valueOf(sharedPreferences.getLong(getKey(), ((Long) getDefaultValue()).longValue()));
    }

    @Override
    public final void writeToPreferences(SharedPreferences.Editor editor, Object value) {
        // The value must be a Long; a null value fails when it is unboxed.
        Long l = (Long) value;
        editor.putLong(getKey(), l.longValue());
    }
}
