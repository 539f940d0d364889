/*
 * Probes for two classes by name once, at class load, keeping the libcore Memory class (or null)
 * and whether Robolectric is on the classpath. isNativeMemoryAvailable is true only when the first
 * was found and the second was not.
 */
package app.core;

public abstract class ClassProbe {
  public static final Class libcoreMemoryClass;
  public static final boolean robolectricPresent;

  static {
    // Both lookups run in the static block, so the answers are fixed for the life of the class
    // loader and later classpath changes are not seen.
    Class memoryClass = findClassOrNull("libcore.io.Memory");
    boolean robolectric = (findClassOrNull("org.robolectric.Robolectric") != null);
    robolectricPresent = robolectric;
    libcoreMemoryClass = memoryClass;
  }

  public static Class findClassOrNull(String className) {
    try {
      return Class.forName(className);
    } catch (Throwable unused) {
      return null;
    }
  }
  public static Class getLibcoreMemoryClass() {
    return libcoreMemoryClass;
  }
  public static boolean isNativeMemoryAvailable() {
    return (libcoreMemoryClass != null) && !robolectricPresent;
  }

}
