/*
 * Wraps the Context's application context, or the Context itself when that is null, in a
 * ContextHolder inside a new ProviderImpl.
 */
package app.core;

import android.content.Context;

public abstract class ApplicationContextFactory {
  public static Provider create(final Context ctx) {
    Context applicationContext = ctx.getApplicationContext();
    return new ProviderImpl(new ContextHolder(applicationContext != null ? applicationContext : ctx));
  }
}
