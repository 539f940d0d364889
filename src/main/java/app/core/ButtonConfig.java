package app.core;

/**
 * Look of a challenge screen button (3DS UI customization).
 */
public interface ButtonConfig extends TextConfig {
    String getBackgroundColor();

    int getCornerRadius();

    void setBackgroundColor(String backgroundColor);

    void setCornerRadius(int cornerRadius);
}
