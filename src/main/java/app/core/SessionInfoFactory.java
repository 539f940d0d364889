/*
 * Creates a SessionInfo from the shared executor, a SessionConfig and a SessionStore. The config
 * and store are read from the two sources on every zzb call.
 */
package app.core;

public final class SessionInfoFactory implements ValueProvider {

    public final ValueSource mdcSource;

    public final ValueSource vdcSource;

    public SessionInfoFactory(ValueSource identifierProvider, ValueSource mdcSource, ValueSource vdcSource) {
        this.mdcSource = mdcSource;
        this.vdcSource = vdcSource;
    }

    @Override
    public final SessionInfo zzb() {
        ListeningExecutor executor = ServiceLocator.getExecutor(); // executor provider
        // The sources must be a SessionConfigProvider and a SessionStoreProvider, or these casts
        // throw ClassCastException.
        SessionConfig remoteConfig = ((SessionConfigProvider) this.mdcSource).zzb();
        SessionStore mdcManager = ((SessionStoreProvider) this.vdcSource).zzb();
        return new SessionInfo(executor, remoteConfig, mdcManager);
    }
}
