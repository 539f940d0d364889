/*
 * Single-value flag whose one constant holds the string "Y".
 */
package ru.lorvimex.tds.sdk.model;

public enum YesOnlyFlag {
    YES("Y");

    public final String jsonValue;

    YesOnlyFlag(String jsonValue) {
        this.jsonValue = jsonValue;
    }
}
