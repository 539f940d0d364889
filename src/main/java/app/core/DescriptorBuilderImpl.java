package app.core;

/**
 * The DescriptorBuilder that Descriptor.newBuilder returns.
 */
public final class DescriptorBuilderImpl implements DescriptorBuilder {
}
