/*
 * Creates extractors through a constructor that the loader is asked for on each call, turning a
 * missing class into a null result. The loadFailed flag is shared state guarded by its own
 * monitor. Once a ClassNotFoundException has been seen, every later call returns null without
 * asking the loader again.
 */
package app.core;

import com.google.android.exoplayer2.extractor.Extractor;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ExtractorHolder {
    public final ConstructorLoader loader;
    public final AtomicBoolean loadFailed;

    public ExtractorHolder(ConstructorLoader loader) {
        this.loader = loader;
        this.loadFailed = new AtomicBoolean(false);
    }

    public final Extractor createExtractor(Object... params) {
        Constructor constructor;
        // Holding the lock makes the flag check and the loader call one step, so two callers
        // cannot load at the same time.
        synchronized(this.loadFailed) {
            if(this.loadFailed.get()) {
                constructor = null;
            }
            else {
                try {
                    constructor = this.loader.loadConstructor();
                }
                catch(ClassNotFoundException e) {
                    // A missing class is remembered so loading is not retried.
                    this.loadFailed.set(true);
                    constructor = null;
                }
                catch(Exception e) {
                    // Any other loading error is wrapped and thrown without setting the flag, so a
                    // later call tries loading again.
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        if(constructor == null) {
            return null;
        }
        try {
            // The varargs go to the constructor by reflection; a wrong count or wrong types make
            // newInstance throw, which is rethrown as IllegalStateException.
            return (Extractor)constructor.newInstance(params);
        }
        catch(Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }
}
