package ru.lorvimex.tds.sdk.model;

/**
 * transStatus of the final CRes; printed as its message value.
 */
public enum TransactionStatus {
    AUTHENTICATED("Y"),
    NOT_AUTHENTICATED("N"),
    NOT_VERIFIED("U"),
    ATTEMPTED("A"),
    CHALLENGE_REQUIRED("C"),
    REJECTED("R");

    public final String jsonValue;

    TransactionStatus(String jsonValue) {
        this.jsonValue = jsonValue;
    }

    @Override
    public String toString() {
        return jsonValue;
    }
}
