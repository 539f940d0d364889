/*
 * Builds a new ScheduledService on each create() call. It pulls the context, prefs store, config,
 * executor, settings and clock from injected providers and takes the scheduler from
 * ServiceLocator. Nothing is cached, so repeated calls give separate instances wired from whatever
 * the providers return at that moment.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledServiceProvider implements ValueProvider {
  public final Provider contextProvider;
  public final Provider prefsStoreProvider;
  public final Provider configProvider;
  public final Provider executorProvider;
  public final Provider settingsProvider;
  public final Provider clockProvider;

  // The fourth provider is accepted but not used.
  public ScheduledServiceProvider(Provider contextProvider, Provider prefsStoreProvider, Provider configProvider, Provider unusedProvider,
                   Provider executorProvider, Provider settingsProvider, Provider clockProvider) {
    this.contextProvider = contextProvider;
    this.prefsStoreProvider = prefsStoreProvider;
    this.configProvider = configProvider;
    this.executorProvider = executorProvider;
    this.settingsProvider = settingsProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public final Object create() {
    // Each provider is cast to a concrete type, so a provider of another type fails here with
    // ClassCastException.
    Context context = ((ContextHolder3) (this.contextProvider)).context();
    PrefsStore prefsStore = ((AppInfoProvider) (this.prefsStoreProvider)).info();
    ServiceConfig config = ((ServiceConfigProvider) (this.configProvider)).create();
    // The scheduler does not come from an injected provider; it comes from ServiceLocator.
    Scheduler scheduler = ServiceLocator.scheduler();
    ScheduledExecutorService executor = (ScheduledExecutorService) executorProvider.get();
    ServiceSettings settings = (ServiceSettings) settingsProvider.get();
    ClockProvider clock = (ClockProvider) clockProvider.get();

    return (new ScheduledService(context, prefsStore, config, scheduler, executor, settings, clock));
  }
}
