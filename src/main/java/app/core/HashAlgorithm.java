/*
 * A fixed set of hash algorithm name constants; each instance only wraps its name, which toString
 * returns unchanged.
 */
package app.core;

public final class HashAlgorithm {
    public final String name;

    public HashAlgorithm(final String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * equals is not overridden, so new HashAlgorithm("SHA1") does not equal the SHA1 constant.
     */
    public static final HashAlgorithm SHA1 = new HashAlgorithm("SHA1");
    public static final HashAlgorithm SHA256 = new HashAlgorithm("SHA256");
    public static final HashAlgorithm SHA384 = new HashAlgorithm("SHA384");
    public static final HashAlgorithm SHA512 = new HashAlgorithm("SHA512");
    public static final HashAlgorithm SHA224 = new HashAlgorithm("SHA224");
}
