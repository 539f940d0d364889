package app.core;

/**
 * Color and font name are plain strings, and the size is an int.
 */
public interface HeadingTextConfig extends TextConfig {
    String getHeadingTextColor();

    String getHeadingTextFontName();

    int getHeadingTextFontSize();

    void setHeadingTextColor(String str);

    void setHeadingTextFontName(String str);

    void setHeadingTextFontSize(int i);
}
