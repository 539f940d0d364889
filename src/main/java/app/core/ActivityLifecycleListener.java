/*
 * Declares callbacks that mirror an activity's lifecycle, result, permission and user-input
 * events, plus onAttach with a RequestPayload; because it extends IInterface, implementers must
 * also provide asBinder, and only onBackPressed returns a value.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;

public interface ActivityLifecycleListener extends IInterface {
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onAttach(RequestPayload requestPayload);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onRestart();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume();

    void onStart();

    void onSaveInstanceState(Bundle outState);

    void onStop();

    void onUserLeaveHint();

    void onUserInteraction();

    void onDestroyView();
}
