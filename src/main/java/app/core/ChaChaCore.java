/*
 * Implements the ChaCha add-rotate-xor permutation and a keyed step that turns a 256-bit key and
 * four input words into eight output words. setupState lays out the state: the constant words,
 * then the key. hashBlock then places the four input words, runs 20 rounds and returns words 0 to
 * 3 and 12 to 15. toIntArray converts little-endian bytes to words.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;

public abstract class ChaChaCore {
    /**
     * Sixteen bytes read little-endian into four words, which fill state slots 0 to 3.
     */
    public static final int[] CONSTANTS = toIntArray(new byte[]{(byte) 101, (byte) 120, (byte) 112, (byte) 97, (byte) 110, (byte) 100, (byte) 32, (byte) 51, (byte) 50, (byte) 45, (byte) 98, (byte) 121, (byte) 116, (byte) 101, (byte) 32, (byte) 107});

    /**
     * One quarter round, modifying x in place, with left rotations of 16, 12, 8 and 7. Integer
     * addition wraps modulo 2^32.
     */
    public static void quarterRound(int[] x, int a, int b, int c, int d) {
        x[a] = x[a] + x[b];
        x[d] = x[d] ^ x[a];
        x[d] = (x[d] << 16) | (x[d] >>> 16);
        x[c] = x[c] + x[d];
        x[b] = x[b] ^ x[c];
        x[b] = (x[b] << 12) | (x[b] >>> 20);
        x[a] = x[a] + x[b];
        x[d] = x[d] ^ x[a];
        x[d] = (x[d] << 8) | (x[d] >>> 24);
        x[c] = x[c] + x[d];
        x[b] = x[b] ^ x[c];
        x[b] = (x[b] << 7) | (x[b] >>> 25);
    }

    /**
     * state needs at least 12 slots. key needs at least 8 words, and only the first 8 are copied,
     * into slots 4 to 11.
     */
    public static void setupState(int[] state, int[] key) {
        System.arraycopy(CONSTANTS, 0, state, 0, CONSTANTS.length);
        System.arraycopy(key, 0, state, CONSTANTS.length, 8);
    }

    /**
     * Runs ten passes, each a column round (the first four calls) followed by a diagonal round
     * (the last four), for 20 rounds in all.
     */
    public static void doubleRound(int[] x) {
        int i = 0;
        while (i < 10) {
            quarterRound(x, 0, 4, 8, 12);
            quarterRound(x, 1, 5, 9, 13);
            quarterRound(x, 2, 6, 10, 14);
            quarterRound(x, 3, 7, 11, 15);
            quarterRound(x, 0, 5, 10, 15);
            quarterRound(x, 1, 6, 11, 12);
            quarterRound(x, 2, 7, 8, 13);
            quarterRound(x, 3, 4, 9, 14);
            i++;
        }
    }

    /**
     * counter must supply at least four words, which go into slots 12 to 15.
     */
    public static int[] hashBlock(int[] key, int[] counter) {
        int[] state = new int[16];
        setupState(state, key);
        state[12] = counter[0];
        state[13] = counter[1];
        state[14] = counter[2];
        state[15] = counter[3];
        // The input state is not added back after the rounds. The output is taken directly from
        // the permuted words.
        doubleRound(state);
        // Moves words 12 to 15 into slots 4 to 7, so copyOf(state, 8) returns words 0 to 3
        // followed by words 12 to 15.
        state[4] = state[12];
        state[5] = state[13];
        state[6] = state[14];
        state[7] = state[15];
        return Arrays.copyOf(state, 8);
    }

    public static int[] toIntArray(byte[] byteArray) {
        // Rejects lengths that are not a multiple of 4. For example, 10 bytes throws, and 16 bytes
        // gives 4 ints.
        if ((byteArray.length & 3) != 0) {
            throw new IllegalArgumentException("invalid input length");
        }
        IntBuffer buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        int[] array = new int[buffer.remaining()];
        buffer.get(array);
        return array;
    }
}
