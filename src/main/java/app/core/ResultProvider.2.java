package app.core;

public interface ResultProvider {
    /**
     * Only one abstract method, so a lambda can implement it.
     */
    ResultValue getResult();
}
