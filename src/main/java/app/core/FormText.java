package app.core;

/**
 * A field of the chat's offline form.
 */
public interface FormText {
    String getKey();

    String getTitle();

    boolean isRequired();
}
