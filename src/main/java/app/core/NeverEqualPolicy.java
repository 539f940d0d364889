package app.core;

public final class NeverEqualPolicy implements MutationPolicy {
    public static final NeverEqualPolicy INSTANCE = new NeverEqualPolicy();

    @Override
    public Object merge(Object previous, Object current, Object applied) {
        return MutationPolicyDefaults.merge(this, previous, current, applied);
    }

    @Override
    public boolean isEquivalent(Object a, Object b) {
        return false;
    }

    @Override
    public String toString() {
        return "NeverEqualPolicy";
    }
}
