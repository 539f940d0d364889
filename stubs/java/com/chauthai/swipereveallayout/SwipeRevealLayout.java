// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout, not served by a registry here):
// a frame whose last child (the main view) lies over the first (the secondary view); no swiping.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private boolean opened;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open(boolean animation) {
        opened = true;
    }

    public void close(boolean animation) {
        opened = false;
    }

    public boolean isOpened() {
        return opened;
    }
}
