/*
 * Keeps the registry state in one atomically swapped RegistrySnapshot. Every lookup reads
 * whichever snapshot is current and delegates to it. Each registration builds a new snapshot from
 * a copy of the current one and publishes it with a single set. One shared instance is created
 * through zzgrf.a from a CryptoRegistryFactory and returned by getInstance.
 */
package app.core;

import com.google.android.gms.internal.ads.zzgrf;

import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicReference;

public final class CryptoRegistry {
    public static final CryptoRegistry INSTANCE = (CryptoRegistry) zzgrf.a(new CryptoRegistryFactory());
    /**
     * Always holds a RegistrySnapshot; the read methods cast without a check, so nothing else may
     * be stored here.
     */
    public final AtomicReference registryRef;

    public CryptoRegistry() {
        RegistryBuilder builder = new RegistryBuilder();
        // The first snapshot comes from a builder made without any earlier snapshot to copy from.
        RegistrySnapshot snapshot = new RegistrySnapshot(builder, null);
        this.registryRef = new AtomicReference<>(snapshot);
    }

    public static CryptoRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The reference is read once per call, so a registration running at the same time affects only
     * later lookups, not one already in progress.
     */
    public final ParsedKey getPrimitive(SerializedKey serialization, DefaultInstance defaultInstance) throws GeneralSecurityException {
        return ((RegistrySnapshot) this.registryRef.get()).getPrimitive(serialization, defaultInstance);
    }

    public final ParsedParameters getKeyManager(SerializedKey serialization) throws GeneralSecurityException {
        return ((RegistrySnapshot) this.registryRef.get()).getKeyManager(serialization);
    }

    public final SerializedKey parseKey(ParsedKey key, Class cls, DefaultInstance defaultInstance) throws GeneralSecurityException {
        return ((RegistrySnapshot) this.registryRef.get()).parseKey(key, cls, defaultInstance);
    }

    public final SerializedKey parseKeyData(ParsedParameters parameters, Class cls) throws GeneralSecurityException {
        return ((RegistrySnapshot) this.registryRef.get()).parseKeyData(parameters, cls);
    }

    // Each registration copies the current snapshot, adds the entry and publishes the new snapshot.
    public final synchronized void registerKeyManager(KeyManagerEntry entry) throws GeneralSecurityException {
        RegistryBuilder builder = new RegistryBuilder((RegistrySnapshot) this.registryRef.get());
        // If this throws, set is never reached and the published snapshot stays as it was. The
        // method is synchronized so that two concurrent registrations cannot copy the same
        // snapshot, which would let the later set drop the earlier entry.
        builder.registerKeyManager(entry);
        RegistrySnapshot snapshot = new RegistrySnapshot(builder, null);
        this.registryRef.set(snapshot);
    }

    public final synchronized void registerKeyFactory(KeyFactoryEntry entry) throws GeneralSecurityException {
        // Same copy, add and publish steps as registerKeyManager under the same lock, so
        // registrations of different kinds also never lose each other's entries.
        RegistryBuilder builder = new RegistryBuilder((RegistrySnapshot) this.registryRef.get());
        builder.registerKeyFactory(entry);
        RegistrySnapshot snapshot = new RegistrySnapshot(builder, null);
        this.registryRef.set(snapshot);
    }

    public final synchronized void registerPrimitiveWrapper(PrimitiveWrapperEntry entry) throws GeneralSecurityException {
        RegistryBuilder builder = new RegistryBuilder((RegistrySnapshot) this.registryRef.get());
        builder.registerPrimitiveWrapper(entry);
        RegistrySnapshot snapshot = new RegistrySnapshot(builder, null);
        this.registryRef.set(snapshot);
    }

    public final synchronized void registerMutableKeyManager(MutableKeyManagerEntry entry) throws GeneralSecurityException {
        RegistryBuilder builder = new RegistryBuilder((RegistrySnapshot) this.registryRef.get());
        builder.registerMutableKeyManager(entry);
        RegistrySnapshot snapshot = new RegistrySnapshot(builder, null);
        this.registryRef.set(snapshot);
    }

    public final boolean isKeyRegistered(SerializedKey serialization) {
        return ((RegistrySnapshot) this.registryRef.get()).isKeyRegistered(serialization);
    }

    public final boolean isKeyManagerPresent(SerializedKey serialization) {
        return ((RegistrySnapshot) this.registryRef.get()).isKeyManagerPresent(serialization);
    }
}
