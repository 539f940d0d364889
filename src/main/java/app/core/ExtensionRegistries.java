/*
 * Holds two protobuf registry instances, both built once at class initialization. One is an empty
 * registry from com.google.protobuf.m, and the other is a full registry loaded by reflection,
 * which may be null.
 */
package app.core;

public abstract class ExtensionRegistries {
    public static final com.google.protobuf.l emptyRegistry = new com.google.protobuf.m();
    /**
     * Set during static initialization, and it stays null if loading failed.
     */
    public static final com.google.protobuf.l fullRegistry = loadFullRegistry();

    public static com.google.protobuf.l requireFullRegistry() {
        // Turns a failed load into an IllegalStateException at the point of use, so callers never
        // receive null.
        if (fullRegistry == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
        }
        return fullRegistry;
    }

    public static com.google.protobuf.l getEmptyRegistry() {
        return emptyRegistry;
    }

    /**
     * Returns null when the full schema class cannot be loaded.
     */
    public static com.google.protobuf.l loadFullRegistry() {
        try {
            Class<?> clazz =
                    Class.forName("com.google.protobuf.ExtensionSchemaFull");
            // Needs an accessible no-argument constructor, and any failure here, including the
            // cast, is caught below.
            return (com.google.protobuf.l) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
