package app.core;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * A Maybe that reads from one upstream MaybeSource (RxJava keeps its own such base package-private).
 */
public abstract class MaybeWithUpstream extends Maybe {
    public final MaybeSource source;

    public MaybeWithUpstream(MaybeSource source) {
        this.source = source;
    }
}
