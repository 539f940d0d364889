package app.core;

/**
 * Builds a Descriptor.
 */
public interface DescriptorBuilder {
}
