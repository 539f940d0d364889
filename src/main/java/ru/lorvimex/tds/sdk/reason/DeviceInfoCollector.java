/*
 * Holds the device data parameter table and the maps for collected values. The constructor only
 * builds the seven C-coded parameters, each with a provider that reads one device property into
 * the parameter's value when collect is called; nothing is read at construction. The data and
 * unavailableParams maps start empty. hasPermission reports whether a parameter's permission, if
 * it has one, is granted.
 */
package ru.lorvimex.tds.sdk.reason;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The device data parameters the SDK reports, and where their values or reasons are gathered.
 */
public class DeviceInfoCollector {
    public final ObjectMapper objectMapper;
    public final Context context;
    public final String sdkAppId;
    public final String sdkEphemeralPublicKey;
    public final Map<String, String> data = new HashMap<>();
    public final Map<String, String> unavailableParams = new HashMap<>();
    public final List<DeviceInfoParam> params;

    public DeviceInfoCollector(ObjectMapper objectMapper, Context context, String sdkAppId,
                               String sdkEphemeralPublicKey) {
        this.objectMapper = objectMapper;
        this.context = context;
        this.sdkAppId = sdkAppId;
        this.sdkEphemeralPublicKey = sdkEphemeralPublicKey;
        // Arrays.asList gives a fixed-size list, so parameters cannot be added or removed after
        // construction.
        params = Arrays.asList(
                new DeviceInfoParam("C001", null, p -> p.value = "Android"),
                new DeviceInfoParam("C002", null, p -> p.value = Build.MANUFACTURER + "||" + Build.MODEL),
                new DeviceInfoParam("C003", null, p -> p.value = "Android " + Build.VERSION.RELEASE),
                new DeviceInfoParam("C004", null, p -> p.value = Build.VERSION.RELEASE),
                new DeviceInfoParam("C005", null, p -> p.value = Locale.getDefault().toLanguageTag()),
                new DeviceInfoParam("C006", null, p -> p.value = TimeZone.getDefault().getID()),
                new DeviceInfoParam("C008", null, p -> {
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    // Screen size in pixels as width x height; a 1080 by 2400 display gives
                    // "1080x2400".
                    p.value = metrics.widthPixels + "x" + metrics.heightPixels;
                }));
    }

    public boolean hasPermission(DeviceInfoParam param) {
        // Every parameter built above has a null permission, so each one passes without asking the
        // context.
        return param.permission == null
                || context.checkSelfPermission(param.permission) == PackageManager.PERMISSION_GRANTED;
    }
}
