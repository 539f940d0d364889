/*
 * Orders Integers ascending, except that -1 sorts before every other value, so [3, -1, 1] becomes
 * [-1, 1, 3].
 */
package app.core;

import com.google.android.gms.internal.ads.n5;

import java.util.Comparator;

public final class IntegerComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        Integer num = (Integer) obj;
        Integer num2 = (Integer) obj2;
        n5 ordering = SortOrders.ordering;
        if (num.intValue() == -1) {
            if (num2.intValue() != -1) {
                return -1;
            }
            return 0;
        } else if (num2.intValue() == -1) {
            return 1;
        } else {
            // Any other pair compares by difference, so 2 against 5 gives -3.
            return num.intValue() - num2.intValue();
        }
    }
}
