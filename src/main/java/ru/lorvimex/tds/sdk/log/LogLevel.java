/*
 * Severity of an SDK log line; Logger maps each constant to an Android log call.
 */
package ru.lorvimex.tds.sdk.log;

public enum LogLevel {
    DEBUG, INFO, WARNING, ERROR
}
