/*
 * Adds border color, border width and corner radius to the inherited text settings for an input
 * box; the border color is validated before it is stored, while the two sizes are taken as given,
 * including zero or negative values.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import java.io.Serializable;

import app.core.TextBoxConfig;

/**
 * TextBoxConfig implementation
 */
public class SdkTextBoxCustomization extends SdkTextCustomization implements TextBoxConfig, Serializable {
    public String borderColor;
    public int borderWidth;
    public int cornerRadius;

    @Override
    public String getBorderColor() {
        // Gives an empty string, not null, while no border color has been set.
        return borderColor != null ? borderColor : "";
    }

    @Override
    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public void setBorderColor(String borderColor) {
        validateColor(borderColor);
        this.borderColor = borderColor;
    }

    @Override
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
