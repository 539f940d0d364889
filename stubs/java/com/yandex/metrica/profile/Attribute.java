// Stand-in for AppMetrica's custom profile attributes (see com.yandex.metrica.YandexMetrica).
package com.yandex.metrica.profile;

public final class Attribute {
    private Attribute() {}

    public static StringAttribute customString(String name) {
        return new StringAttribute(name);
    }

    public static NumberAttribute customNumber(String name) {
        return new NumberAttribute(name);
    }

    public static final class StringAttribute {
        private final String name;

        StringAttribute(String name) {
            this.name = name;
        }

        public UserProfileUpdate withValue(String value) {
            return new UserProfileUpdate(name, value);
        }
    }

    public static final class NumberAttribute {
        private final String name;

        NumberAttribute(String name) {
            this.name = name;
        }

        public UserProfileUpdate withValue(double value) {
            return new UserProfileUpdate(name, value);
        }
    }
}
