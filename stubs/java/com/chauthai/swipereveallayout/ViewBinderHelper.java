// Stand-in for ViewBinderHelper (com.chauthai.swipereveallayout, not served by a registry here):
// keeps each row's open state by its id when a recycled layout is bound to another row.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {
    private final Map<String, Boolean> openedById = new HashMap<>();
    private final Map<SwipeRevealLayout, String> idByLayout = new HashMap<>();

    public void bind(SwipeRevealLayout layout, String id) {
        String previous = idByLayout.put(layout, id);
        if (previous != null) {
            openedById.put(previous, layout.isOpened());
        }
        if (Boolean.TRUE.equals(openedById.get(id))) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }
}
