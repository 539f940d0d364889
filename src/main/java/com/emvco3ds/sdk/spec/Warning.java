package com.emvco3ds.sdk.spec;

/**
 * A security warning found when the SDK is initialized.
 */
public interface Warning {

    enum Severity { LOW, MEDIUM, HIGH }

    String getID();

    String getMessage();

    Severity getSeverity();
}
