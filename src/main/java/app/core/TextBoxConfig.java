package app.core;

/**
 * Look of a challenge screen text box (3DS UI customization).
 */
public interface TextBoxConfig extends TextConfig {
    String getBorderColor();

    int getBorderWidth();

    int getCornerRadius();

    void setBorderColor(String borderColor);

    void setBorderWidth(int borderWidth);

    void setCornerRadius(int cornerRadius);
}
