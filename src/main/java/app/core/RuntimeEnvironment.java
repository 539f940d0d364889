package app.core;

/**
 * Provides simple tools for describing the current runtime environment.
 */
public abstract class RuntimeEnvironment {

  /**
   * When set, {@link #usesFallbackMemory()} returns true; when set before this class is
   * initialized, the Robolectric check is skipped as well.
   */
  public static boolean testMode;

  /**
   * Returns null on any Throwable, including linkage errors, so a missing or broken class never
   * fails the static initializer below.
   */
  public static Class loadClassOrNull(String className) {
    try {
      return Class.forName(className);
    } catch (Throwable e) {
      return null;
    }
  }

  /*
   * Memory implementation class
   */
  public static final Class memoryClass = loadClassOrNull("libcore.io.Memory");

  // Detects whether Robolectric is on the classpath.
  public static final boolean robolectricPresent =
      !testMode && loadClassOrNull("org.robolectric.Robolectric") != null;

  public static Class getMemoryClass() {
    return memoryClass;
  }

  /**
   * True in test mode, or when the Memory class loaded and Robolectric is absent.
   */
  public static boolean usesFallbackMemory() {
    return testMode || (memoryClass != null && !robolectricPresent);
  }
}
