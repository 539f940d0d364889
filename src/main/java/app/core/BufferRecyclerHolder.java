/*
 * Gives each thread its own BufferRecycler, cached in a ThreadLocal through a SoftReference. The
 * garbage collector can reclaim the recycler, and getBufferRecycler then builds a new one. A
 * system property, read once when the class loads, decides whether new recyclers are registered
 * with ReuseTracker.
 */
package app.core;

import java.lang.ref.SoftReference;

/**
 * Holder giving each thread its own {@link BufferRecycler}, kept through a soft reference
 * in a ThreadLocal.
 */
public abstract class BufferRecyclerHolder
{
    /**
     * Non-null only when the tracking property equals "true". Otherwise getBufferRecycler wraps
     * recyclers in a plain SoftReference.
     */
    public static final ReuseTracker allocatorTracker;

    public static final ThreadLocal recyclerRef;

    static {
        boolean trackReusableBuffers = false;
        // A SecurityException from reading the property leaves tracking off rather than failing
        // class initialization.
        try {
            // allow enabling via system property
            trackReusableBuffers = "true".equals(System.getProperty(
                    "com.fasterxml.jackson.core.util.BufferRecyclers.trackReusableBuffers"));
        } catch (SecurityException e) { }
        allocatorTracker = trackReusableBuffers ? ReuseTracker.getInstance() : null;
        recyclerRef = new ThreadLocal();
    }

    public static BufferRecycler getBufferRecycler()
    {
        BufferRecycler br;

        SoftReference ref = (SoftReference) (recyclerRef.get());
        // The reference is null on a thread's first call, and its referent is null once the
        // collector has cleared it. Both cases fall into the rebuild below.
        br = (ref == null) ? null : (BufferRecycler) ref.get();
        if (br == null) {
            br = new BufferRecycler();
            if (allocatorTracker != null) {
                // The tracker supplies the SoftReference to store, so a tracked recycler is
                // registered and cached in one step.
                ref = allocatorTracker.track(br);
            } else {
                ref = new SoftReference(br);
            }
            recyclerRef.set(ref);
        }
        return br;
    }
}
