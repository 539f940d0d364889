/*
 * Binder callback interface that delivers either a list or a single message string.
 */
package app.core;

import android.os.IInterface;

import java.util.List;

public interface StringListCallback extends IInterface {
    void notifyList(List list);

    void notifyMessage(String message);
}
