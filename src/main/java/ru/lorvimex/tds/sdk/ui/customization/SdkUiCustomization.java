/*
 * Collects the look of the toolbar, label, text box and buttons, starting from defaults set in the
 * constructor. Each public setter merges rather than replaces: it copies only the caller's
 * non-empty strings and non-zero sizes into the object this class already holds. Fields the caller
 * leaves unset keep their current values, and the caller's object is never stored. Button settings
 * live in a map keyed by the button type's enum name, with one SdkButtonCustomization per type.
 * The getters return the held objects themselves, so changes made through them alter this
 * customization.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import android.text.TextUtils;

import com.emvco3ds.sdk.spec.UiCustomization;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.core.ButtonConfig;
import app.core.HeadingTextConfig;
import app.core.TextBoxConfig;
import app.core.ToolbarConfig;

/**
 * UiCustomization implementation
 */
public class SdkUiCustomization implements UiCustomization, Serializable {
    /**
     * key - button type
     * value - instance {@link SdkButtonCustomization} for this button type
     */
    public Map<String, ButtonConfig> buttonCustomizations;

    /**
     * {@link SdkToolbarCustomization} for Toolbar
     */
    public final ToolbarConfig toolbarCustomization = new SdkToolbarCustomization();

    /**
     * {@link SdkLabelCustomization} for Label
     */
    public final HeadingTextConfig labelCustomization = new SdkLabelCustomization();

    /**
     * {@link SdkTextBoxCustomization} for TextBox
     */
    public final TextBoxConfig textBoxCustomization = new SdkTextBoxCustomization();

    /**
     * Looks up by buttonType.name(), so ButtonType.SUBMIT and the string "SUBMIT" reach the same
     * entry; a null type gives null instead of throwing.
     */
    public ButtonConfig getButtonCustomization(ButtonType buttonType) {
        return buttonType != null ? getButtonCustomization(buttonType.name()) : null;
    }

    /**
     * Returns the held label object itself, not a copy, so setting values on it changes this
     * customization directly; the same holds for the text box and toolbar getters.
     */
    public HeadingTextConfig getLabelCustomization() {
        return labelCustomization;
    }

    public TextBoxConfig getTextBoxCustomization() {
        return textBoxCustomization;
    }

    public ToolbarConfig getToolbarCustomization() {
        return toolbarCustomization;
    }

    @Override
    public void setButtonCustomization(ButtonConfig buttonCustomization, ButtonType buttonType) {
        if (buttonType != null && buttonCustomization != null) {
            setButtonCustomization(buttonCustomization, buttonType.name());
        }
    }

    /**
     * Copies each field of the argument only when it carries a value, so a partial configuration
     * overrides just those fields. Example: after the constructor the label text is "#000000" at
     * size 14; passing an object whose only set field is textFontSize 18 changes the size to 18
     * and keeps the color. A null argument does nothing.
     */
    public void setLabelCustomization(HeadingTextConfig labelCustomization) {
        if (labelCustomization != null) {
            if (!TextUtils.isEmpty(labelCustomization.getHeadingTextColor())) {
                this.labelCustomization.setHeadingTextColor(labelCustomization.getHeadingTextColor());
            }

            if (!TextUtils.isEmpty(labelCustomization.getHeadingTextFontName())) {
                this.labelCustomization.setHeadingTextFontName(labelCustomization.getHeadingTextFontName());
            }

            // Sizes are compared with zero only, so a negative size is copied while zero means
            // leave as is.
            if (labelCustomization.getHeadingTextFontSize() != 0) {
                this.labelCustomization.setHeadingTextFontSize(labelCustomization.getHeadingTextFontSize());
            }

            // An unparsable text color throws InvalidInputException here, after the heading fields
            // above have already been copied, so a failed call can leave a partial update.
            if (!TextUtils.isEmpty(labelCustomization.getTextColor())) {
                this.labelCustomization.setTextColor(labelCustomization.getTextColor());
            }

            if (!TextUtils.isEmpty(labelCustomization.getTextFontName())) {
                this.labelCustomization.setTextFontName(labelCustomization.getTextFontName());
            }

            if (labelCustomization.getTextFontSize() != 0) {
                this.labelCustomization.setTextFontSize(labelCustomization.getTextFontSize());
            }
        }
    }

    /**
     * Same merge rule as setLabelCustomization; fields the argument leaves empty keep the
     * constructor's defaults of border width 2, corner radius 8 and border color "#565A76".
     */
    public void setTextBoxCustomization(TextBoxConfig textBoxCustomization) {
        if (textBoxCustomization != null) {
            if (!TextUtils.isEmpty(textBoxCustomization.getBorderColor())) {
                this.textBoxCustomization.setBorderColor(textBoxCustomization.getBorderColor());
            }

            if (textBoxCustomization.getBorderWidth() != 0) {
                this.textBoxCustomization.setBorderWidth(textBoxCustomization.getBorderWidth());
            }

            if (textBoxCustomization.getCornerRadius() != 0) {
                this.textBoxCustomization.setCornerRadius(textBoxCustomization.getCornerRadius());
            }

            if (!TextUtils.isEmpty(textBoxCustomization.getTextColor())) {
                this.textBoxCustomization.setTextColor(textBoxCustomization.getTextColor());
            }

            if (!TextUtils.isEmpty(textBoxCustomization.getTextFontName())) {
                this.textBoxCustomization.setTextFontName(textBoxCustomization.getTextFontName());
            }

            if (textBoxCustomization.getTextFontSize() != 0) {
                this.textBoxCustomization.setTextFontSize(textBoxCustomization.getTextFontSize());
            }
        }
    }

    /**
     * The held toolbar gets no defaults in the constructor, so its fields stay null or zero until
     * a caller supplies them here or through getToolbarCustomization.
     */
    @Override
    public void setToolbarCustomization(ToolbarConfig toolbarCustomization) {
        if (toolbarCustomization != null) {
            if (!TextUtils.isEmpty(toolbarCustomization.getBackgroundColor())) {
                this.toolbarCustomization.setBackgroundColor(toolbarCustomization.getBackgroundColor());
            }

            if (!TextUtils.isEmpty(toolbarCustomization.getButtonText())) {
                this.toolbarCustomization.setButtonText(toolbarCustomization.getButtonText());
            }

            if (!TextUtils.isEmpty(toolbarCustomization.getHeaderText())) {
                this.toolbarCustomization.setHeaderText(toolbarCustomization.getHeaderText());
            }

            if (!TextUtils.isEmpty(toolbarCustomization.getTextColor())) {
                this.toolbarCustomization.setTextColor(toolbarCustomization.getTextColor());
            }

            if (!TextUtils.isEmpty(toolbarCustomization.getTextFontName())) {
                this.toolbarCustomization.setTextFontName(toolbarCustomization.getTextFontName());
            }

            if (toolbarCustomization.getTextFontSize() != 0) {
                this.toolbarCustomization.setTextFontSize(toolbarCustomization.getTextFontSize());
            }
        }
    }

    /**
     * Returns null when the map is absent or has no entry for the key; keys are case-sensitive, so
     * "submit" does not find the "SUBMIT" entry the constructor creates.
     */
    public ButtonConfig getButtonCustomization(String buttonType) {
        return buttonCustomizations != null ? buttonCustomizations.get(buttonType) : null;
    }

    /**
     * Merges into the stored button for this key rather than storing the argument: the first call
     * for a key creates a fresh SdkButtonCustomization and records it, and later calls update that
     * same object. A null type or config makes the call a no-op.
     */
    public void setButtonCustomization(ButtonConfig buttonCustomization, String buttonType) {
        if (buttonType != null && buttonCustomization != null) {
            if (buttonCustomizations == null) {
                buttonCustomizations = new HashMap<>();
            }

            ButtonConfig buttonConfig;

            if (buttonCustomizations.containsKey(buttonType)) {
                buttonConfig = buttonCustomizations.get(buttonType);
            } else {
                buttonConfig = new SdkButtonCustomization();
                buttonCustomizations.put(buttonType, buttonConfig);
            }

            if (buttonConfig != null) {
                if (!TextUtils.isEmpty(buttonCustomization.getTextColor())) {
                    buttonConfig.setTextColor(buttonCustomization.getTextColor());
                }

                if (!TextUtils.isEmpty(buttonCustomization.getTextFontName())) {
                    buttonConfig.setTextFontName(buttonCustomization.getTextFontName());
                }

                if (buttonCustomization.getTextFontSize() != 0) {
                    buttonConfig.setTextFontSize(buttonCustomization.getTextFontSize());
                }

                if (!TextUtils.isEmpty(buttonCustomization.getBackgroundColor())) {
                    buttonConfig.setBackgroundColor(buttonCustomization.getBackgroundColor());
                }

                if (buttonCustomization.getCornerRadius() != 0) {
                    buttonConfig.setCornerRadius(buttonCustomization.getCornerRadius());
                }
            }
        }
    }

    /**
     * Fills in the defaults that the merging setters later override field by field; the final
     * config fields already exist from their initializers when this body runs.
     */
    public SdkUiCustomization() {
        textBoxCustomization.setTextFontSize(22);
        textBoxCustomization.setTextFontName("");
        textBoxCustomization.setCornerRadius(8);
        textBoxCustomization.setBorderWidth(2);
        textBoxCustomization.setBorderColor("#565A76");

        labelCustomization.setTextColor("#000000");
        labelCustomization.setTextFontSize(14);
        labelCustomization.setTextFontName("");
        labelCustomization.setHeadingTextColor("#000000");
        labelCustomization.setHeadingTextFontSize(22);
        labelCustomization.setHeadingTextFontName("");

        // Builds a separate SdkButtonCustomization for each listed type and hands it to the
        // ButtonType setter, which copies its values into a new map entry; the temporary object
        // itself is not kept.
        for (ButtonType buttonType : new ButtonType[]{ButtonType.SUBMIT, ButtonType.CONTINUE, ButtonType.NEXT,
                ButtonType.CANCEL, ButtonType.RESEND}) {
            SdkButtonCustomization buttonConf = new SdkButtonCustomization();

            // CANCEL gets its own values: text size 14 and corner radius 3, against 16 and 8 for
            // the other four types.
            if (buttonType == ButtonType.CANCEL) {
                buttonConf.setBackgroundColor("#00000000");
                buttonConf.setTextColor("#000000");
                buttonConf.setTextFontSize(14);
                buttonConf.setTextFontName("");
                buttonConf.setCornerRadius(3);
            } else {
                buttonConf.setTextColor("#FFFFFF");
                buttonConf.setTextFontSize(16);
                buttonConf.setTextFontName("");
                buttonConf.setCornerRadius(8);
                if (buttonType == ButtonType.RESEND || buttonType == ButtonType.NEXT) {
                    buttonConf.setBackgroundColor("#7F7F7F");
                    buttonConf.setBackgroundColor("#007987");
                } else if (buttonType == ButtonType.CONTINUE || buttonType == ButtonType.SUBMIT) {
                    buttonConf.setBackgroundColor("#4684C2");
                    buttonConf.setBackgroundColor("#EF8200");
                }
            }
            // Because the merge skips empty font names, the "" set above is not copied, and the
            // stored entry keeps a null font name.
            setButtonCustomization(buttonConf, buttonType);
        }
    }
}
