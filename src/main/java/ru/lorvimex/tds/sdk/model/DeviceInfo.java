/*
 * Device data body whose JSON keys are the short names DV, DD, DPNA and SW; version is a constant,
 * so every instance writes "DV":"1.1".
 */
package ru.lorvimex.tds.sdk.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * Device data sent (encrypted) in the authentication request.
 */
public class DeviceInfo {
    @JsonProperty("DV")
    public final String version = "1.1";
    @JsonProperty("DD")
    public final Map<String, String> data;
    @JsonProperty("DPNA")
    public final Map<String, String> unavailableParams;
    @JsonProperty("SW")
    public final List<String> warnings;

    /**
     * The maps and the list are kept as given rather than copied, so later changes to them show up
     * in the output.
     */
    public DeviceInfo(Map<String, String> data, Map<String, String> unavailableParams,
                      List<String> warnings) {
        this.data = data;
        this.unavailableParams = unavailableParams;
        this.warnings = warnings;
    }
}
