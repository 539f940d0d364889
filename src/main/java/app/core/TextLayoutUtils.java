package app.core;

import android.text.Layout;

public abstract class TextLayoutUtils {
    /**
     * True when the line's text is cut short by an ellipsis.
     */
    public static boolean isEllipsized(Layout layout, int line) {
        return layout.getEllipsisCount(line) > 0;
    }
}
