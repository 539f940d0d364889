package app.core;

/**
 * Extractor created by ExtractorHolder.
 */
public interface ContainerExtractor {
}
