package app.core;

public abstract class Ops {
    public static AnimVector evaluateAtDuration(VectorSpec spec, AnimVector first, AnimVector after, AnimVector replacement) {
        // Evaluates the spec at the duration it reports for these same three vectors.
        return spec.evaluate(spec.duration(first, after, replacement), first, after, replacement);
    }
}
