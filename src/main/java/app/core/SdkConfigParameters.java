package app.core;

/**
 * Grouped name/value parameters given to the 3DS service at initialization.
 */
public interface SdkConfigParameters {
    void addParam(String group, String name, String value);

    String getParamValue(String group, String name);
}
