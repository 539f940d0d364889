package app.core;

public abstract class DarkThemeKt {
   public static final boolean isSystemInDarkTheme(androidx.compose.runtime.a composer, int changed) {
      if (androidx.compose.runtime.b.H()) {
         androidx.compose.runtime.b.Q(-1100791446, changed, -1, "androidx.compose.foundation.isSystemInDarkTheme (DarkTheme.kt:40)");
      }

      // The returned value is exactly what PlatformDarkTheme reports; nothing after this call
      // alters it.
      boolean isDark = PlatformDarkTheme.isDarkTheme(composer, 0);
      if (androidx.compose.runtime.b.H()) {
         androidx.compose.runtime.b.P();
      }

      return isDark;
   }
}
