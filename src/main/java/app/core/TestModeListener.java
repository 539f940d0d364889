/*
 * Applies the test_mode_enabled entry of a message map to TestModeSettings.
 */
package app.core;

import android.text.TextUtils;

import java.util.Map;

public final class TestModeListener implements GmsMessageHandler {

    public final TestModeSettings settings;

    public TestModeListener(TestModeSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void handle(Map map) {
        String str = (String) map.get("test_mode_enabled");
        // A missing or empty value leaves the settings untouched; any value other than exactly
        // "true" disables test mode, so "TRUE" gives false.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.settings.setTestModeEnabled(str.equals("true"));
    }
}
