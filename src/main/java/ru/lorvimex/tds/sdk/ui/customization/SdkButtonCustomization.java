/*
 * Adds a button's background color and corner radius to the inherited text settings, checking the
 * color through validateColor before it is stored.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import java.io.Serializable;

import app.core.ButtonConfig;

/**
 * ButtonConfig implementation
 */
public class SdkButtonCustomization extends SdkTextCustomization implements ButtonConfig, Serializable {
    public String backgroundColor;
    public int cornerRadius;

    @Override
    public String getBackgroundColor() {
        // An unset color comes back as an empty string rather than null, which TextUtils.isEmpty
        // in the merge code treats as nothing to copy.
        return backgroundColor != null ? backgroundColor : "";
    }

    @Override
    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isEmpty() {
        return backgroundColor == null && cornerRadius <= 0;
    }

    @Override
    public void setBackgroundColor(String backgroundColor) {
        validateColor(backgroundColor);
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
