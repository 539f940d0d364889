/*
 * Provides lookups and content-based equals, hashCode and toString over the control, keys and
 * values arrays; no method here writes those arrays or size. A lookup hashes the key, then scans
 * control eight bytes at a time from a slot chosen by the hash. It confirms each byte match by
 * comparing the stored key. The whole-map methods walk control one long per group and visit only
 * full slots, so size and the arrays must stay in step.
 */
package app.core;

import androidx.collection.IntSetKt;
import androidx.collection.ScatterMapKt;
import androidx.collection.internal.ContainerHelpersKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// Open-addressing map from int keys to values. Each slot has a control byte: a set high bit
// marks an empty or deleted slot, otherwise the byte holds the low 7 bits of the key's hash.
// Control bytes are scanned eight at a time as one long.
public abstract class ProbingHashMap {
    /**
     * A new map starts with the library's shared empty control group and empty key and value
     * arrays, with size and mask both 0.
     */
    public long[] control = ScatterMapKt.EmptyGroup;
    public int[] keys = IntSetKt.getEmptyIntArray();
    public Object[] values = ContainerHelpersKt.EMPTY_OBJECTS;
    public int size;
    /**
     * Every slot index, including the probe start and each step, is wrapped by ANDing it with
     * mask.
     */
    public int mask;

    public ProbingHashMap(DefaultConstructorMarker marker) {
        this();
    }

    public final boolean containsKey(int key) {
        // The key is multiplied by a fixed constant, then XORed with itself shifted left 16 bits.
        // The low 7 bits of that result become the control byte to match, and the remaining bits,
        // masked, pick the first slot.
        int scrambled = -862048943 * key;
        int hash = scrambled ^ scrambled << 16;
        int hashControl = hash & 0x7f;
        int pos = hash >>> 7 & this.mask;
        int step = 0;

        while (true) {
            long[] control = this.control;
            int index = pos >> 3;
            // index is the long that holds slot pos and shift is its bit offset; for example, pos
            // 10 gives index 1 and shift 16.
            int shift = (pos & 7) << 3;
            // eight control bytes starting at pos, possibly spanning two longs
            long group = control[index + 1] << 64 - shift & -(long) shift >> 63 | control[index] >>> shift;
            // 72340172838076673L is 0x0101010101010101, so the product repeats hashControl in all
            // eight bytes, and the XOR turns every byte equal to it into zero.
            long diff = hashControl * 72340172838076673L ^ group;
            // This sets bit 7 of each zero byte in diff. A set bit is only a candidate; the
            // keys[i] comparison below decides.
            long match = ~diff & diff - 72340172838076673L & 0x8080808080808080L;
            int i = -1;

            for (; match != 0L; match &= match - 1) {
                // The trailing-zero count divided by 8 gives the byte offset, 0 to 7, within the
                // group; adding pos and masking wraps past the end of the table.
                i = (Long.numberOfTrailingZeros(match) >> 3) + pos & this.mask;
                if (this.keys[i] == key) {
                    break;
                }

                i = -1;
            }

            if (i >= 0) {
                return true;
            }

            // keep probing only while the group has no empty slot
            if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
                step += 8;
                // step grows by 8 each round, so probed groups start at offsets 8, 24, 48 and so
                // on from the first position.
                pos = pos + step & this.mask;
            } else {
                return false;
            }
        }
    }


    /**
     * Runs the same probe as containsKey and gives the same answer; equals uses it to tell a key
     * stored with a null value from a missing key.
     */
    public final boolean hasKey(int key) {
        int scrambled = -862048943 * key;
        int hash = scrambled ^ scrambled << 16;
        int hashControl = hash & 0x7f;
        int pos = hash >>> 7 & this.mask;
        int step = 0;

        while (true) {
            long[] control = this.control;
            int index = pos >> 3;
            int shift = (pos & 7) << 3;
            long group = control[index + 1] << 64 - shift & -(long) shift >> 63 | control[index] >>> shift;
            long diff = hashControl * 72340172838076673L ^ group;
            long match = ~diff & diff - 72340172838076673L & 0x8080808080808080L;
            int i = -1;

            for (; match != 0L; match &= match - 1) {
                i = (Long.numberOfTrailingZeros(match) >> 3) + pos & this.mask;
                if (this.keys[i] == key) {
                    break;
                }

                i = -1;
            }

            if (i >= 0) {
                return true;
            }

            if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
                step += 8;
                pos = pos + step & this.mask;
            } else {
                return false;
            }
        }
    }


    /**
     * Returns null both for a missing key and for a key stored with null; hasKey tells the two
     * cases apart.
     */
    public final Object get(int key) {
        int scrambled = -862048943 * key;
        int hash = scrambled ^ scrambled << 16;
        int hashControl = hash & 0x7f;
        int pos = hash >>> 7 & this.mask;
        int step = 0;

        while (true) {
            long[] control = this.control;
            int index = pos >> 3;
            int shift = (pos & 7) << 3;
            long group = control[index + 1] << 64 - shift & -(long) shift >> 63 | control[index] >>> shift;
            long diff = hashControl * 72340172838076673L ^ group;
            long match = ~diff & diff - 72340172838076673L & 0x8080808080808080L;
            int i = -1;

            for (; match != 0L; match &= match - 1) {
                i = (Long.numberOfTrailingZeros(match) >> 3) + pos & this.mask;
                if (this.keys[i] == key) {
                    break;
                }

                i = -1;
            }

            if (i >= 0) {
                return this.values[i];
            }

            if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
                step += 8;
                pos = pos + step & this.mask;
            } else {
                return null;
            }
        }
    }


    public final int getMask() {
        return this.mask;
    }


    public final int getSize() {
        return this.size;
    }

    @Override
    public boolean equals(Object other) {
        if (other != this) {
            if (!(other instanceof ProbingHashMap)) {
                return false;
            } else {
                ProbingHashMap map = (ProbingHashMap) other;
                // With equal sizes, only the entries of this map are checked against other, never
                // the reverse.
                if (map.getSize() != this.getSize()) {
                    return false;
                } else {
                    int[] keys = this.keys;
                    Object[] values = this.values;
                    long[] control = this.control;
                    // end is the index of the last long scanned as a group, so the final long of
                    // control is never visited. With fewer than two longs the loop is skipped and
                    // the equal sizes decide.
                    int end = control.length - 2;
                    if (end >= 0) {
                        int i = 0;

                        while (true) {
                            long group = control[i];
                            // -9187201950435737472L is 0x8080808080808080L, and ~group << 7 lines
                            // bit 0 up under bit 7. A group is skipped only when every byte has
                            // bit 7 set and bit 0 clear, so any full slot forces the scan.
                            if ((~group << 7 & group & -9187201950435737472L) != -9187201950435737472L) {
                                // Every group before end gets 8 slots and the group at end gets 7.
                                // At end, i - end is 0 and ~0 >>> 31 is 1; for i < end the term is
                                // 0.
                                int slotsCount = 8 - (~(i - end) >>> 31);
                                int j = 0;

                                for (long slots = group; j < slotsCount; ++j) {
                                    boolean full = (slots & 255L) < 128L;
                                    if (full) {
                                        // Slot index from group and byte position; for example,
                                        // group 2, byte 3 is slot 19.
                                        int idx = (i << 3) + j;
                                        int key = keys[idx];
                                        Object value = values[idx];
                                        if (value == null) {
                                            // A null value matches only if other holds the key and
                                            // also maps it to null.
                                            if (map.get(key) != null || !map.hasKey(key)) {
                                                return false;
                                            }
                                        } else {
                                            if (!Intrinsics.areEqual(value, map.get(key))) {
                                                return false;
                                            }
                                        }
                                    }

                                    slots >>= 8;
                                }

                                // Only the group at end is shortened, so the walk is over.
                                if (slotsCount != 8) {
                                    break;
                                }
                            }

                            if (i == end) {
                                break;
                            }

                            ++i;
                        }
                    }

                    return true;
                }
            }
        } else {
            return true;
        }
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    public final boolean isNotEmpty() {
        return this.size != 0;
    }


    @Override
    public String toString() {
        if (this.isEmpty()) {
            return "{}";
        } else {
            StringBuilder s = (new StringBuilder()).append('{');
            int[] keys = this.keys;
            Object[] values = this.values;
            long[] control = this.control;
            int end = control.length - 2;
            if (end >= 0) {
                int i = 0;
                int i2 = 0;

                while (true) {
                    long group = control[i];
                    if ((~group << 7 & group & -9187201950435737472L) != -9187201950435737472L) {
                        int slotsCount = 8 - (~(i - end) >>> 31);
                        int j = 0;

                        for (long slots = group; j < slotsCount; ++j) {
                            boolean full = (slots & 255L) < 128L;
                            if (full) {
                                int idx = (i << 3) + j;
                                int key = keys[idx];
                                Object value = values[idx];
                                s.append(key).append("=");
                                // A value that is this map prints as "(this)" instead of recursing
                                // into its own toString.
                                s.append(value == this ? "(this)" : value);
                                ++i2;
                                // i2 counts printed entries, and the separator is added only while
                                // fewer than size have been printed; for example, size 2 gives
                                // "{1=a, 2=b}" with no trailing comma.
                                if (i2 < this.size) {
                                    s.append(',');
                                    s.append(' ');
                                }
                            }

                            slots >>= 8;
                        }

                        if (slotsCount != 8) {
                            break;
                        }
                    }

                    if (i == end) {
                        break;
                    }

                    ++i;
                }
            }

            String result = s.append('}').toString();
            Intrinsics.checkNotNullExpressionValue(result, "s.append('}').toString()");
            return result;
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        int[] keys = this.keys;
        Object[] values = this.values;
        long[] control = this.control;
        int end = control.length - 2;
        if (end >= 0) {
            int i = 0;

            while (true) {
                long group = control[i];
                if ((~group << 7 & group & -9187201950435737472L) != -9187201950435737472L) {
                    int slotsCount = 8 - (~(i - end) >>> 31);
                    int j = 0;

                    for (long slots = group; j < slotsCount; ++j) {
                        boolean full = (slots & 255L) < 128L;
                        if (full) {
                            int idx = (i << 3) + j;
                            int key = keys[idx];
                            Object entryValue = values[idx];
                            int value = entryValue != null ? entryValue.hashCode() : 0;
                            // Sums key XOR value hash over full slots with int overflow, so the
                            // result ignores slot order and equal maps hash alike. For example,
                            // key 5 with a value hashing to 3 adds 6, and a null value adds just
                            // the key.
                            result += key ^ value;
                        }

                        slots >>= 8;
                    }

                    if (slotsCount != 8) {
                        break;
                    }
                }

                if (i == end) {
                    break;
                }

                ++i;
            }
        }

        return result;
    }

    public ProbingHashMap() {}
}
