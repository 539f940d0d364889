/*
 * Lists reason codes, each carrying an "RE"-prefixed string that Jackson writes in place of the
 * constant name.
 */
package ru.lorvimex.tds.sdk.reason;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ReasonCode {
    MARKET_OR_REGIONAL_RESTRICTION("RE01"),
    PARAM_NOT_SUPPORTED("RE02"),
    PERMISSION_REQUIRED("RE03"),
    VALUE_IS_BLANK("RE04");

    public final String code;

    ReasonCode(String code) {
        this.code = code;
    }

    /**
     * Returns the code rather than the name, both for Jackson and for string concatenation.
     */
    @Override
    @JsonValue
    public String toString() {
        return code;
    }
}
