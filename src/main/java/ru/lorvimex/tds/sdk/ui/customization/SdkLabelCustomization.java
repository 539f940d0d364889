/*
 * Adds heading text color, font name and size to the inherited body text settings, so one object
 * describes both the heading and the ordinary label text; only the heading color goes through
 * validateColor before it is stored.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import java.io.Serializable;

import app.core.HeadingTextConfig;

/**
 * HeadingTextConfig implementation
 */
public class SdkLabelCustomization extends SdkTextCustomization implements HeadingTextConfig, Serializable {
    public String headingTextColor;
    public String headingTextFontName;
    public int headingTextFontSize;

    @Override
    public String getHeadingTextColor() {
        return headingTextColor;
    }

    @Override
    public String getHeadingTextFontName() {
        return headingTextFontName;
    }

    @Override
    public int getHeadingTextFontSize() {
        return headingTextFontSize;
    }

    public boolean isHeadingTextCustomizationEmpty() {
        // Mirrors isTextCustomizationEmpty for the heading fields: a null or whitespace-only font
        // name, no color and a size of 1 or less; for example a size of 1 with name "  " still
        // counts as empty.
        return (this.headingTextFontName == null || this.headingTextFontName.trim().isEmpty())
                && this.headingTextColor == null
                && this.headingTextFontSize <= 1;
    }

    @Override
    public void setHeadingTextColor(String headingTextColor) {
        validateColor(headingTextColor);
        this.headingTextColor = headingTextColor;
    }

    @Override
    public void setHeadingTextFontName(String headingTextFontName) {
        this.headingTextFontName = headingTextFontName;
    }

    @Override
    public void setHeadingTextFontSize(int headingTextFontSize) {
        this.headingTextFontSize = headingTextFontSize;
    }
}
