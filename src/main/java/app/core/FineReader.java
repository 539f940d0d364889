/*
 * Loads the fines catalogue and the property legend from two raw resources laid out for
 * DataInputStream: an int count, then a fixed run of modified-UTF strings for each entry.
 * setResources must run first. With no Resources, the null check throws inside each reader's try
 * block and the reader returns null. Both readers lowercase the first letter of each entry's text.
 */
package app.core;

import android.content.res.Resources;

import app.ray.smartdriver.fines.model.FineItem;
import app.ray.smartdriver.fines.model.Property;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import ray.radardetector.R;

public final class FineReader {
    private static Resources res;

    private FineReader() {
    }

    /** Sets the resources the catalogue is read from (the fines screen does it on start). */
    public static void setResources(Resources resources) {
        res = resources;
    }

    public static final int $stable;

    public static final FineReader INSTANCE = new FineReader();

    static {
        $stable = 8;
    }

    /**
     * Lowercases only the first character, using the default locale, and keeps the rest, so
     * "Speeding Fine" becomes "speeding Fine". An empty string throws
     * StringIndexOutOfBoundsException from charAt(0).
     */
    private final String replaceFirstlowercase(String str) {
        char c = str.charAt(0);

        char[] chars = new char[]{c};
        String first = new String(chars);
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        String lowerCase = first.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        String rest = str.substring(1);
        Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
        String result = lowerCase + rest;
        return result;
    }

    /**
     * Synchronized, so concurrent callers read the resource one at a time. Each call opens the
     * resource afresh and returns new FineItem objects.
     */
    public final synchronized FineItem[] readFines() {
        DataInputStream dataInputStream = null;
        FineItem[] fineItems;
        // Returned when reading fails: null until the entries start being read
        FineItem[] fineItemArray = null;
        try {
            Resources resources = res;
            Intrinsics.checkNotNull(resources);
            dataInputStream = new DataInputStream(resources.openRawResource(R.raw.shtrafy5));
            // A count of zero is only logged, and an empty array is still returned. A negative
            // count makes the array allocation throw, and the catch then returns null.
            int items = dataInputStream.readInt();
            if (items == 0) {
                Logger2.error("Data", "Read fines file return 0 elements", new Exception());
            }
            fineItems = new FineItem[items];
            int i = 0;
            while (true) {
                if (!(i < items)) break;
                fineItems[i] = new FineItem();
                i++;
            }
            int i2 = 0;
            while (true) {
                if (!(i2 < items)) break;
                // Exposes the array to the catch from the first pass on. A read error midway
                // therefore returns this array, with the later entries default-constructed, rather
                // than null.
                fineItemArray = fineItems;
                // The ID is the entry's array index, running from 0 to count minus one.
                fineItemArray[i2].setID(i2);
                // The reads must follow the order in the resource: KoAP, name, text, properties,
                // themes, full name, tags, then date.
                fineItems[i2].setKoAP(dataInputStream.readUTF());
                fineItems[i2].setName(dataInputStream.readUTF());
                FineItem fineItem = fineItems[i2];
                String t = dataInputStream.readUTF();
                Intrinsics.checkNotNullExpressionValue(t, "readUTF(...)");
                fineItem.setText(replaceFirstlowercase(t));
                fineItems[i2].setProperties(dataInputStream.readUTF());
                fineItems[i2].setThemes(dataInputStream.readUTF());
                fineItems[i2].setNameFull(dataInputStream.readUTF());
                fineItems[i2].setTags(dataInputStream.readUTF());
                // A single space in the resource stands for an empty properties or full-name
                // field.
                if (" ".equals(fineItems[i2].getProperties())) {
                    fineItems[i2].setProperties("");
                }
                if (" ".equals(fineItems[i2].getNameFull())) {
                    fineItems[i2].setNameFull("");
                }
                fineItems[i2].setDate(dataInputStream.readUTF());
                i2++;
            }
        } catch (Exception e) {
            fineItems = fineItemArray;
            Logger2.error("Data", "Read fines file return nothing", e);
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return fineItems;
    }

    /**
     * Unlike readFines, this is not synchronized and failures are only printed. Each entry holds
     * three strings: the letter, the text with its first letter lowercased, and the colour.
     */
    public final Property[] readProperties() {
        InputStream inputStream = null;
        Property[] propertyArray = null;
        try {
            Resources resources = res;
            Intrinsics.checkNotNull(resources);
            InputStream openRawResource = resources.openRawResource(R.raw.properties);
            DataInputStream dataInputStream = new DataInputStream(openRawResource);
            inputStream = dataInputStream;
            int items = dataInputStream.readInt();
            // Only handed out once every entry has been created
            Property[] created = new Property[items];
            int i = 0;
            while (true) {
                if (!(i < items)) break;
                created[i] = new Property();
                i++;
            }
            // A read error after this point returns the array with earlier entries filled and the
            // rest left as default Property objects. A failure before it, including a negative
            // count, returns null.
            propertyArray = created;
            int i2 = 0;
            while (true) {
                if (!(i2 < items)) break;
                propertyArray[i2].setLetter(dataInputStream.readUTF());
                Property property = propertyArray[i2];
                String t = dataInputStream.readUTF();
                Intrinsics.checkNotNullExpressionValue(t, "readUTF(...)");
                property.setText(replaceFirstlowercase(t));
                Property property2 = propertyArray[i2];
                String t2 = dataInputStream.readUTF();
                Intrinsics.checkNotNullExpressionValue(t2, "readUTF(...)");
                property2.setColor(t2);
                i2++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return propertyArray;
    }
}
