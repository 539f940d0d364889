/*
 * Builds a new RequesterTypeSignalSource on each create call, from the shared scheduler, the app
 * info provider's request info and the current signal params.
 */
package app.core;

public final class SessionDataFactory
implements ValueProvider<RequesterTypeSignalSource>
{
  public final Provider appInfoSource;
  public final Provider paramsSource;

  public SessionDataFactory(
    Provider ignoredSource,
    Provider appInfoSource,
    Provider paramsSource )
  {
    this.appInfoSource = appInfoSource;
    this.paramsSource = paramsSource;
  }

  @Override
  public final RequesterTypeSignalSource create()
  {
    // Casts appInfoSource to AppInfoProvider and the params value to SignalParams. A provider of
    // any other type throws ClassCastException here.
    return new RequesterTypeSignalSource(ServiceLocator.getScheduler(),
      ((AppInfoProvider) appInfoSource).getRequestInfo(), (SignalParams) paramsSource.get() );
  }
}
