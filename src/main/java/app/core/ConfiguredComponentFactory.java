/*
 * Builds a new ConfiguredComponent on each create call from seven dependencies. The context, the
 * two helpers and the remote config come from the providers stored at construction, while the
 * network helper, scheduler and locale come from static sources.
 */
package app.core;

import android.content.Context;

public final class ConfiguredComponentFactory implements InstanceFactory {
    public final InstanceProvider requestHelperProvider;
    public final InstanceProvider eventHelperProvider;
    /**
     * create casts this provider to ContextHolder3 and the remote config provider to
     * RemoteConfigProvider, so a provider of another type fails there with ClassCastException.
     */
    public final InstanceProvider contextProvider;
    public final InstanceProvider remoteConfigProvider;

    // the fourth, sixth and seventh providers are accepted but not stored
    public ConfiguredComponentFactory(InstanceProvider contextProvider, InstanceProvider requestHelperProvider, InstanceProvider eventHelperProvider, InstanceProvider ignoredProvider, InstanceProvider remoteConfigProvider, InstanceProvider extraProvider, InstanceProvider spareProvider) {
        this.contextProvider = contextProvider;
        this.requestHelperProvider = requestHelperProvider;
        this.eventHelperProvider = eventHelperProvider;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    @Override
    public final Object create() {
        // извлекаем контекст
        Context context = ((ContextHolder3) this.contextProvider).getContext();

        // Both helper providers are asked through create on every call, so whether helper
        // instances are reused depends on those providers.
        RequestHelper requestHelper = (RequestHelper) this.requestHelperProvider.create();
        EventHelper eventHelper = (EventHelper) this.eventHelperProvider.create();
        NetworkHelper networkHelper = NetworkHelperSource.provide();
        RemoteConfig remoteConfig = ((RemoteConfigProvider) this.remoteConfigProvider).create();
        Scheduler scheduler = ServiceLocator.scheduler();
        LocaleConfig locale = LocaleConfigSource.provide();
        return new ConfiguredComponent(context, requestHelper, eventHelper, networkHelper, remoteConfig, scheduler, locale);
    }
}
