/*
 * Contract for styling the challenge screens: button settings are given per button type, and
 * toolbar settings are given once.
 */
package com.emvco3ds.sdk.spec;

import app.core.ButtonConfig;
import app.core.ToolbarConfig;

/**
 * Look of the challenge screens.
 */
public interface UiCustomization {

    enum ButtonType { SUBMIT, CONTINUE, NEXT, CANCEL, RESEND }

    void setButtonCustomization(ButtonConfig buttonCustomization, ButtonType buttonType);

    void setToolbarCustomization(ToolbarConfig toolbarCustomization);
}
