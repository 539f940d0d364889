/*
 * IInterface callback with two parameterless notifications, onSuccess and onFailure.
 */
package app.core;

import android.os.IInterface;

public interface ResultCallback4 extends IInterface {
    void onFailure();

    void onSuccess();
}
