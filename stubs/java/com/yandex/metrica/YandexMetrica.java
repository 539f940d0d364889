// Stand-in for the Yandex AppMetrica SDK's static reporter (the served SDK throws until it is
// activated with the maker's API key, which is not in the tree): keeps the profile id, the
// location-tracking flag and the reported profile attributes in memory, sends nothing.
package com.yandex.metrica;

import com.yandex.metrica.profile.UserProfile;
import java.util.LinkedHashMap;
import java.util.Map;

public final class YandexMetrica {
    private static final Map<String, Object> profile = new LinkedHashMap<>();
    private static String userProfileId;
    private static boolean locationTracking;

    private YandexMetrica() {}

    public static synchronized void reportUserProfile(UserProfile userProfile) {
        profile.putAll(userProfile.getAttributes());
    }

    public static synchronized void setUserProfileID(String id) {
        userProfileId = id;
    }

    public static synchronized void setLocationTracking(boolean enabled) {
        locationTracking = enabled;
    }
}
