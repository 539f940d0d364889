package app.core;

import com.google.common.collect.ImmutableMultimap;

/** Provides access to build configuration-dependent flags. */
public final class BuildFlags {
  public final boolean enabled;

  public BuildFlags(BuildInfo buildInfo) {
    Preconditions.checkNotNull(buildInfo, "BuildInfo must be non-null");
    // Flag checking is on only when the build does not enable all flags; when it is off, every
    // flag reads as set.
    this.enabled = !buildInfo.enablesAllFlags();
  }

  /** Returns whether the flag is set; every flag counts as set when flag checking is off. */
  public final boolean isFlagEnabled(String flagName) {
    Preconditions.checkNotNull((Object) flagName, "flagName must not be null");
    if (!enabled) {
      return true;
    }

    return ((ImmutableMultimap) FlagRegistry.enabledFlags.get()).d(flagName);
  }
}
