/*
 * Reports whether the system is in dark theme for a composable by delegating to the platform
 * check.
 */
package app.core;

import androidx.compose.foundation.DarkTheme_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public abstract class DarkThemeKt {
   public static final boolean isSystemInDarkTheme(Composer composer, int changed) {
      // Trace start and end are emitted only while tracing is active, and they bracket the
      // delegated call.
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1100791446, changed, -1, "androidx.compose.foundation.isSystemInDarkTheme (DarkTheme.kt:40)");
      }

      boolean isDark = DarkTheme_androidKt._isSystemInDarkTheme(composer, 0);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return isDark;
   }
}
