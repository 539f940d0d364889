/*
 * Abstract item with a name and description, whose builder newBuilder supplies as a
 * DescriptorBuilderImpl.
 */
package app.core;

public abstract class Descriptor
{
    public static DescriptorBuilder newBuilder() {
        return new DescriptorBuilderImpl();
    }
    
    public abstract String getDescription();
    
    public abstract String getName();
}
