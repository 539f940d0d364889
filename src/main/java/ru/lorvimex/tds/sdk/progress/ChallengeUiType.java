/*
 * acsUiType codes 01 to 05 mapped to the kinds of challenge screen.
 */
package ru.lorvimex.tds.sdk.progress;

/**
 * acsUiType of a CRes.
 */
public enum ChallengeUiType {
    TEXT("01"),
    SINGLE_SELECT("02"),
    MULTI_SELECT("03"),
    OOB("04"),
    HTML("05");

    public final String jsonValue;

    ChallengeUiType(String jsonValue) {
        this.jsonValue = jsonValue;
    }

    /**
     * Searches the five constants in order; an unknown code or null throws
     * IllegalArgumentException, so "06" gives "Unknown acsUiType 06".
     */
    public static ChallengeUiType fromJsonValue(String value) {
        for (ChallengeUiType type : values()) {
            if (type.jsonValue.equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown acsUiType " + value);
    }

    /**
     * The UI type stays the same for the whole challenge.
     */
    public boolean canChangeTo(ChallengeUiType other) {
        return this == other;
    }
}
