// Stand-in for AppMetrica's profile update (see com.yandex.metrica.YandexMetrica): one attribute's
// new value.
package com.yandex.metrica.profile;

public final class UserProfileUpdate {
    final String name;
    final Object value;

    UserProfileUpdate(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
