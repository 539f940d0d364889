/*
 * Maps quick-launch setting keys to the labels shown to the user. buildNavigationApps creates a
 * fresh ordered map from app package names to localized labels read from resources. getAppLabel
 * and getDrivingAppLabel resolve a key by checking for blank input, then three special keys
 * (disable, foreground, background), then an app map, and otherwise fall back to a fixed unknown
 * label. getAppLabel returns fixed Russian text for the special keys and builds the app map itself
 * when none is passed; getDrivingAppLabel reads the special labels from resources and needs the
 * caller's map.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import ray.radardetector.R;

public final class QuickLaunchLabels {

    /**
     * Holds no state; every method is static, so this instance is not needed to call them.
     */
    public static final QuickLaunchLabels instance = new QuickLaunchLabels();

    // Package name of each supported navigation or driving app mapped to its display label
    public static LinkedHashMap<String, String> buildNavigationApps(Context context) {
        // LinkedHashMap keeps insertion order, so iterating the result lists apps in the order of
        // the put calls below; each call reads the resources again and returns a new map.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        String string = context.getString(R.string.settings_dialog_quickLaunchYandexNavigator);
        // Keys are Android package names; each value is the string resource read on the line just
        // above it.
        linkedHashMap.put("ru.yandex.yandexnavi", string);
        String string2 = context.getString(R.string.settings_dialog_quickLaunchGoogleMaps);
        linkedHashMap.put("com.google.android.apps.maps", string2);
        String string3 = context.getString(R.string.settings_dialog_quickLaunchYandexMaps);
        linkedHashMap.put("ru.yandex.yandexmaps", string3);
        String string4 = context.getString(R.string.settings_dialog_quickLaunch2Gis);
        linkedHashMap.put("ru.dublgis.dgismobile", string4);
        String string5 = context.getString(R.string.settings_dialog_quickLaunchMapsMe);
        linkedHashMap.put("com.mapswithme.maps.pro", string5);
        String string6 = context.getString(R.string.settings_dialog_quickLaunchWaze);
        linkedHashMap.put("com.waze", string6);
        String string7 = context.getString(R.string.settings_dialog_quickLaunchSygic);
        linkedHashMap.put("com.sygic.aura", string7);
        String string8 = context.getString(R.string.settings_dialog_quickLaunchTomTom);
        linkedHashMap.put("com.tomtom.gplay.navapp", string8);
        String string9 = context.getString(R.string.settings_dialog_quickLaunchScount);
        linkedHashMap.put("com.skobbler.forevermapng", string9);
        String string10 = context.getString(R.string.settings_dialog_quickLaunchSevenRoads);
        linkedHashMap.put("com.navikey.seven_ways", string10);
        String string11 = context.getString(R.string.settings_dialog_quickLaunchBeOnRoad);
        linkedHashMap.put("cz.aponia.bor3", string11);
        String string12 = context.getString(R.string.settings_dialog_quickLaunchNavigonMaps);
        linkedHashMap.put("com.navigon.navigator_one", string12);
        String string13 = context.getString(R.string.settings_dialog_quickLaunchCamOnRoad);
        linkedHashMap.put("com.camonroad.app", string13);
        String string14 = context.getString(R.string.settings_dialog_quickLaunchRoadAr);
        linkedHashMap.put("ru.roadar.android", string14);
        String string15 = context.getString(R.string.settings_dialog_quickLaunchDailyRoads);
        linkedHashMap.put("com.dailyroads.v", string15);
        String string16 = context.getString(R.string.settings_dialog_quickLaunchTorqueLite);
        linkedHashMap.put("org.prowl.torquefree", string16);
        String string17 = context.getString(R.string.settings_dialog_quickLaunchTorquePro);
        linkedHashMap.put("org.prowl.torque", string17);
        String string18 = context.getString(R.string.settings_dialog_quickLaunchDashCommand);
        linkedHashMap.put("com.palmerperformance.DashCommand", string18);
        String string19 = context.getString(R.string.settings_dialog_quickLaunchNavitel);
        linkedHashMap.put("com.navitel", string19);
        String string20 = context.getString(R.string.settings_dialog_quickLaunchProgorod);
        linkedHashMap.put("com.cdcom.naviapps.progorod", string20);
        String string21 = context.getString(R.string.settings_dialog_quickLaunchCityGuide);
        linkedHashMap.put("cityguide.probki.net", string21);
        String string22 = context.getString(R.string.settings_dialog_quickLaunchHereMaps);
        linkedHashMap.put("com.here.app.maps", string22);
        String string23 = context.getString(R.string.settings_dialog_quickLaunchNavigonTelekomMaps);
        linkedHashMap.put("com.navigon.navigator_select", string23);
        String string24 = context.getString(R.string.settings_dialog_quickLaunchUberDriver);
        linkedHashMap.put("com.ubercab.driver", string24);
        String string25 = context.getString(R.string.settings_dialog_quickLaunchYandexTaximetr);
        linkedHashMap.put("ru.yandex.taximeter", string25);
        String string26 = context.getString(R.string.settings_dialog_quickLaunchGettDriver);
        linkedHashMap.put("com.gettaxi.dbx.android", string26);
        String string27 = context.getString(R.string.settings_dialog_quickLaunchTaxseeDriver);
        // Last fixed entry; adding an app takes one getString and one put here, plus a matching
        // string resource.
        linkedHashMap.put("com.taxsee.driver", string27);
        return linkedHashMap;
    }

    /**
     * The key may be blank, one of the special modes, or a package name; drivingApps may be null.
     */
    public static String getAppLabel(Context context, String key, HashMap<String, String> drivingApps) {
        // The blank check runs first, so a key of only spaces gets the empty label rather than a
        // map lookup.
        if (StringsKt.isBlank(key)) {
            return "Пусто";
        }
        // Special keys are compared exactly, case included, and return fixed Russian text rather
        // than resources.
        if (Intrinsics.areEqual("disable", key)) {
            return "Выключен";
        }
        if (Intrinsics.areEqual("foreground", key)) {
            return "Запуск на экране";
        }
        if (Intrinsics.areEqual("background", key)) {
            return "В фоне";
        }
        // Without a given map the built-in list of apps is used
        HashMap<String, String> apps = drivingApps != null ? drivingApps : buildNavigationApps(context);
        // When no map is passed, each call builds the full resource-backed map with its 27
        // getString calls.
        if (apps.containsKey(key)) {
            String label = apps.get(key);
            // A key that is present but mapped to null makes checkNotNull throw
            // NullPointerException instead of returning null.
            Intrinsics.checkNotNull(label);
            return label;
        }
        // Keys missing from the map, such as a package name not in the list, get a fixed Russian
        // label meaning unknown.
        return "Неизвестно";
    }

    /**
     * Checks keys in the same order as getAppLabel, but the three special labels come from
     * localized resources and the map is never built here.
     */
    public static String getDrivingAppLabel(Context context, String key, HashMap<String, String> drivingApps) {
        if (StringsKt.isBlank(key)) {
            return "Пусто";
        }
        if (Intrinsics.areEqual("disable", key)) {
            String string = context.getString(R.string.settings_quickLaunch_bluetoothNotSelected);
            return string;
        }
        if (Intrinsics.areEqual("foreground", key)) {
            String string2 = context.getString(R.string.settings_dialog_quickLaunchForeground);
            return string2;
        }
        if (Intrinsics.areEqual("background", key)) {
            String string3 = context.getString(R.string.settings_dialog_quickLaunchBackground);
            return string3;
        }
        // drivingApps is read without a null check, so callers must pass a map.
        if (drivingApps.containsKey(key)) {
            String label = drivingApps.get(key);
            Intrinsics.checkNotNull(label);
            return label;
        }
        // Blank and unknown keys still return fixed Russian text, unlike the three special keys.
        return "Неизвестно";
    }
}
