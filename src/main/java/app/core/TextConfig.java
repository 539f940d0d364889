package app.core;

/**
 * Text look of a challenge screen element (3DS UI customization).
 */
public interface TextConfig {
    String getTextColor();

    String getTextFontName();

    int getTextFontSize();

    void setTextColor(String textColor);

    void setTextFontName(String textFontName);

    void setTextFontSize(int textFontSize);
}
