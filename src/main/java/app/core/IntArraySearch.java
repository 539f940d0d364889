package app.core;

public abstract class IntArraySearch {
    // Returns the index of i in the sorted array, or -(insertion point + 1) if it is absent.
    public static final int binarySearch(int[] iArr, int i) {
        int length = iArr.length - 1;
        int i2 = 0;
        while (i2 <= length) {
            // The unsigned shift keeps the midpoint correct even if i2 + length overflows int.
            int i3 = (i2 + length) >>> 1;
            int i4 = iArr[i3];
            if (i <= i4) {
                if (i >= i4) {
                    return i3;
                }
                length = i3 - 1;
            } else {
                i2 = i3 + 1;
            }
        }
        // Example: searching 4 in [1,3,5] ends with i2 = 2 and returns -3.
        return -(i2 + 1);
    }
}
