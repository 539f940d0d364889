/*
 * Supplies localized time zone names for Joda-Time by finding zones in the JDK's DateFormatSymbols
 * zone strings and caching the results per locale and zone id. nameCache is keyed by a zone's
 * English short name, and dstNameCache by whether standard time is requested. Each getter returns
 * element 0 or 1 of a two-name array, short name then long name. It returns null when any argument
 * is null or when the zone or key is unknown.
 */
package app.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.joda.time.tz.NameProvider;
import java.text.DateFormatSymbols;

public class TimeZoneNameProvider implements NameProvider {
    /**
     * Both caches map locale to zone id to name key to a two-element String array. The lookup
     * methods are synchronized because they read and fill these shared HashMaps.
     */
    public HashMap nameCache;
    public HashMap dstNameCache;

    public TimeZoneNameProvider() {
        this.nameCache  = this.newCache();
        this.dstNameCache = this.newCache();
    }

    public String getDisplayName(Locale locale, String id, String nameKey, boolean standardTime) {
        String[] names = this.lookupNamesForDst(locale, id, nameKey, standardTime);
        return names == null ? null : names[1];
    }

    public String getGenericName(Locale locale, String id, String nameKey, boolean standardTime) {
        String[] names = this.lookupNamesForDst(locale, id, nameKey, standardTime);
        return names == null ? null : names[0];
    }

    @Override
    public String getName(Locale locale, String id, String nameKey) {
        String[] names = this.lookupNames(locale, id, nameKey);
        return names == null ? null : names[1];
    }

    @Override
    public String getShortName(Locale locale, String id, String nameKey) {
        String[] names = this.lookupNames(locale, id, nameKey);
        return names == null ? null : names[0];
    }

    public final HashMap newCache() {
        return new HashMap(7);
    }

    public final synchronized String[] lookupNames(Locale locale, String id, String nameKey) {
        if (locale != null && id != null && nameKey != null) {
            Map byId = (Map)this.nameCache.get(locale);
            if (byId == null) {
                byId = this.newCache();
                this.nameCache.put(locale, byId);
            }
            Map byKey = (Map) byId.get(id);
            // The empty map is stored before searching, so a zone id absent from the zone strings
            // is searched only once; after that the cache returns null for it.
            if (byKey == null) {
                byKey = this.newCache();
                byId.put(id, byKey);
                String[] englishNames = null;
                String[] localNames = null;
                // Each zone strings row holds the id, long standard name, short standard name,
                // long daylight name and short daylight name; rows shorter than five are skipped.
                // The English row supplies the keys, and the row for the requested locale supplies
                // the names.
                String[][] zoneStrings = DateFormatSymbols.getInstance(Locale.ENGLISH).getZoneStrings();
                int length = zoneStrings.length;

                int i;
                String[] entry;
                for(i = 0; i < length; ++i) {
                    entry = zoneStrings[i];
                    if (entry != null && entry.length >= 5 && id.equals(entry[0])) {
                        englishNames = entry;
                        break;
                    }
                }

                zoneStrings = DateFormatSymbols.getInstance(locale).getZoneStrings();
                length = zoneStrings.length;

                for(i = 0; i < length; ++i) {
                    entry = zoneStrings[i];
                    if (entry != null && entry.length >= 5 && id.equals(entry[0])) {
                        localNames = entry;
                        break;
                    }
                }

                if (englishNames != null && localNames != null) {
                    byKey.put(englishNames[2], new String[]{localNames[2], localNames[1]});
                    // When the English short standard and daylight names are the same, the
                    // daylight pair is stored under that name plus "-Summer" so it does not
                    // overwrite the standard pair. For example, "GMT" in both places gives the
                    // keys "GMT" and "GMT-Summer".
                    if (englishNames[2].equals(englishNames[4])) {
                        byKey.put(englishNames[4] + "-Summer", new String[]{localNames[4], localNames[3]});
                    } else {
                        byKey.put(englishNames[4], new String[]{localNames[4], localNames[3]});
                    }
                }
            }

            return (String[]) byKey.get(nameKey);
        } else {
            return null;
        }
    }

    public final synchronized String[] lookupNamesForDst(Locale locale, String id, String nameKey, boolean standardTime) {
        if (locale != null && id != null && nameKey != null) {
            // An "Etc/" prefix is dropped before lookup and caching, so "Etc/GMT" is searched for
            // and cached as "GMT".
            if (id.startsWith("Etc/")) {
                id = id.substring(4);
            }

            Map byId = (Map)this.dstNameCache.get(locale);
            if (byId == null) {
                byId = this.newCache();
                this.dstNameCache.put(locale, byId);
            }

            Map byKey = (Map) byId.get(id);
            if (byKey == null) {
                byKey = this.newCache();
                byId.put(id, byKey);
                String[] englishNames = null;
                String[] localNames = null;
                String[][] zoneStrings = DateFormatSymbols.getInstance(Locale.ENGLISH).getZoneStrings();
                int length = zoneStrings.length;

                int i;
                String[] entry;
                for(i = 0; i < length; ++i) {
                    entry = zoneStrings[i];
                    if (entry != null && entry.length >= 5 && id.equals(entry[0])) {
                        englishNames = entry;
                        break;
                    }
                }

                zoneStrings = DateFormatSymbols.getInstance(locale).getZoneStrings();
                length = zoneStrings.length;

                for(i = 0; i < length; ++i) {
                    entry = zoneStrings[i];
                    if (entry != null && entry.length >= 5 && id.equals(entry[0])) {
                        localNames = entry;
                        break;
                    }
                }

                if (englishNames != null && localNames != null) {
                    // true (standard time) maps to the short and long standard names and false to
                    // the daylight pair; the standardTime argument is boxed to match these keys.
                    byKey.put(true, new String[]{localNames[2], localNames[1]});
                    byKey.put(false, new String[]{localNames[4], localNames[3]});
                }
            }

            return (String[]) byKey.get(standardTime);
        } else {
            return null;
        }
    }
}
