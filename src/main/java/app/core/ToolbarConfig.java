package app.core;

/**
 * Look of the challenge screen toolbar (3DS UI customization).
 */
public interface ToolbarConfig extends TextConfig {
    String getBackgroundColor();

    String getButtonText();

    String getHeaderText();

    void setBackgroundColor(String backgroundColor);

    void setButtonText(String buttonText);

    void setHeaderText(String headerText);
}
