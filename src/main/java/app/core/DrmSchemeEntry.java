package app.core;

/**
 * One entry of DRM scheme data.
 */
public interface DrmSchemeEntry {
}
