/*
 * Random-access list that also reports and controls whether it may still be modified.
 */
package app.core;

import java.util.List;
import java.util.RandomAccess;

public interface RandomAccessList extends List, RandomAccess {
    RandomAccessList getChunk(int offset);

    boolean isModifiable();

    void makeImmutable();
}
