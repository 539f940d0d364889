package ru.lorvimex.tds.sdk.model;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * A Y/N message value, written as "Y" or "N".
 */
public enum YesNoOption {
    YES("Y"),
    NO("N");

    public final String jsonValue;

    YesNoOption(String jsonValue) {
        this.jsonValue = jsonValue;
    }

    @JsonValue
    public String getJsonValue() {
        return jsonValue;
    }
}
