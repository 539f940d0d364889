/*
 * Runs the start-up security checks and fills the warnings list. It checks for a su binary at one
 * of three paths, emulator signs in the build fingerprint or hardware name, an attached debugger,
 * and an OS older than API level 21 (Lollipop).
 */
package ru.lorvimex.tds.sdk.warning;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.emvco3ds.sdk.spec.Warning;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Security checks run when the SDK is initialized; each finding becomes a warning.
 */
public class SdkInitializer {
    public final List<SdkWarning> warnings = new ArrayList<>();

    public void start(Context context) {
        // Cleared first so a repeated start does not keep warnings from an earlier run.
        warnings.clear();
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                warnings.add(new SdkWarning(SdkWarning.WarningCode.DEVICE_JAILBROKEN,
                        "The device is jailbroken.", Warning.Severity.HIGH));
                // At most one root warning is added, however many su paths exist.
                break;
            }
        }
        // Any one sign is enough, such as a hardware name containing "ranchu".
        if (Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")) {
            warnings.add(new SdkWarning(SdkWarning.WarningCode.RUNNING_IN_EMULATOR,
                    "An emulator is being used to run the App.", Warning.Severity.HIGH));
        }
        if (Debug.isDebuggerConnected()) {
            warnings.add(new SdkWarning(SdkWarning.WarningCode.DEBUGGER_ATTACHED,
                    "A debugger is attached to the App.", Warning.Severity.MEDIUM));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            warnings.add(new SdkWarning(SdkWarning.WarningCode.OS_NOT_SUPPORTED,
                    "The OS or the OS version is not supported.", Warning.Severity.HIGH));
        }
    }
}
