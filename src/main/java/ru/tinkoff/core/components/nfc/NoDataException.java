/*
 * Checked exception for missing data; it takes an optional message and can also hold a separately
 * set report string.
 */
package ru.tinkoff.core.components.nfc;

public class NoDataException extends Exception {
    private String report;

    public NoDataException() {
    }

    public void setReport(String report) {
        this.report = report;
    }

    public NoDataException(final String s) {
        super(s);
    }
}
