/*
 * Y/N values kept as plain strings, with no Jackson value mapping on this enum.
 */
package ru.lorvimex.tds.sdk.model;

public enum YesNoFlag {
    YES("Y"),
    NO("N");

    public final String jsonValue;

    YesNoFlag(String jsonValue) {
        this.jsonValue = jsonValue;
    }
}
