/*
 * Reason codes for a cancelled challenge; @JsonValue makes Jackson write each constant as its
 * code, so BY_CARDHOLDER serializes as "01".
 */
package ru.lorvimex.tds.sdk.model;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Why a challenge was cancelled (CReq challengeCancel).
 */
public enum ChallengeCancelIndicator {
    BY_CARDHOLDER("01");

    public final String jsonValue;

    ChallengeCancelIndicator(String jsonValue) {
        this.jsonValue = jsonValue;
    }

    @JsonValue
    public String getJsonValue() {
        return jsonValue;
    }
}
