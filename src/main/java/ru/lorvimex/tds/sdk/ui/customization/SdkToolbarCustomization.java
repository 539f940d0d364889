/*
 * Adds a background color plus header and button captions to the inherited text settings; only the
 * color is validated, and unlike the button and text box getters, getBackgroundColor returns null
 * while nothing has been set.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import java.io.Serializable;

import app.core.ToolbarConfig;

/**
 * ToolbarConfig implementation
 */
public class SdkToolbarCustomization extends SdkTextCustomization implements ToolbarConfig, Serializable {
    public String backgroundColor, headerText, buttonText;

    @Override
    public String getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

    @Override
    public String getHeaderText() {
        return headerText;
    }

    @Override
    public void setBackgroundColor(String backgroundColor) {
        validateColor(backgroundColor);
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * The argument is stored in headerText and read back by getHeaderText.
     */
    @Override
    public void setHeaderText(String toolbarText) {
        this.headerText = toolbarText;
    }
}
