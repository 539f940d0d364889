/*
 * Holds the text settings (font name, color, size) that the button, label, text box and toolbar
 * settings all extend, and provides the color check their setters call before storing a color.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import android.graphics.Color;

import com.emvco3ds.sdk.spec.InvalidInputException;

import java.io.Serializable;

import app.core.TextConfig;

/**
 * TextConfig implementation
 */
public class SdkTextCustomization implements TextConfig, Serializable {
    public String textFontName;
    public String textColor;
    public int textFontSize;

    public void validateColor(String color) {
        // Any exception from Color.parseColor is turned into InvalidInputException, so callers see
        // one exception type; because the setters validate before assigning, a rejected color
        // leaves the field unchanged.
        try {
            Color.parseColor(color);
        } catch (Exception e) {
            throw new InvalidInputException("Invalid color format: " + color);
        }
    }

    @Override
    public String getTextColor() {
        return textColor;
    }

    @Override
    public String getTextFontName() {
        return textFontName;
    }

    @Override
    public int getTextFontSize() {
        return textFontSize;
    }

    public boolean isTextCustomizationEmpty() {
        // Empty means a null or whitespace-only font name, no color and a size of 1 or less.
        return (this.textFontName == null || this.textFontName.trim().isEmpty()) && this.textColor == null
                && this.textFontSize <= 1;
    }

    @Override
    public void setTextColor(String textColor) {
        validateColor(textColor);
        this.textColor = textColor;
    }

    @Override
    public void setTextFontName(String textFontName) {
        this.textFontName = textFontName;
    }

    @Override
    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }
}
