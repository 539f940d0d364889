package ru.lorvimex.tds.sdk.model;

/**
 * Logo URLs of a CRes by screen density.
 */
public class ImageUrlHolder {
    public String medium;
    public String high;
    public String extraHigh;
}
