/*
 * Copies a list of text locales into an EditorInfo's locale hint, converting each TextLocale to a
 * platform Locale. When the list equals the shared empty list, it clears the hint instead. A
 * singleton instance is exposed, and it keeps no state between calls.
 */
package app.core;

import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public final class EditorLocaleApplier {
    public static final EditorLocaleApplier instance = new EditorLocaleApplier();

    public final void applyLocales(EditorInfo editorInfo, ReadOnlyLocaleList readOnlyLocaleList) {
        // Passing null rather than an empty array leaves editorInfo with no locales at all,
        // replacing any set before.
        if (Intrinsics.areEqual(readOnlyLocaleList, ReadOnlyLocaleList.Factory.getEmpty())) {
            EditorInfoCompat.setLocales(editorInfo, null);
            return;
        }
        ArrayList arrayList = new ArrayList(CollectionsJVM.collectionSizeOrDefault(readOnlyLocaleList, 10));
        Iterator it = readOnlyLocaleList.iterator();
        while (it.hasNext()) {
            // Order is kept, so the first TextLocale in the list becomes the first Locale in the
            // hint.
            arrayList.add(((TextLocale) it.next()).toLocale());
        }
        Locale[] localeArr = (Locale[]) arrayList.toArray(new Locale[0]);
        EditorInfoCompat.setLocales(editorInfo, LocaleArrayFactory.create(Arrays.copyOf(localeArr, localeArr.length)));
    }
}
