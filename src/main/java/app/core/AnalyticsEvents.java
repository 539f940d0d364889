/*
 * Sends rating and login analytics events through AnalyticsHelper via one shared Events instance.
 * Each method fills a JSONObject with Russian-keyed properties, and mainScreenPath prefixes every
 * event name. A JSONException is logged through Logger2, and the event is still sent.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.ray.smartdriver.analytics.AnalyticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnalyticsEvents {

    /**
     * This is the single shared entry point. The constructor that takes a DefaultConstructorMarker
     * only delegates to the no-argument constructor.
     */
    public static final Events events = new Events(null);

    public static final class Events {

        public Events(DefaultConstructorMarker marker) {
            this();
        }

        public final void logRatingAction(String action, float rating, String from) {
            Intrinsics.checkNotNullParameter(action, "action");
            Intrinsics.checkNotNullParameter(from, "from");
            JSONObject jSONObject = new JSONObject();
            try {
                if (false) {
                    throw (JSONException) null;
                }
                // The int cast truncates toward zero, so a rating of 4.7 is logged as 4.
                jSONObject.put("Оценка", (int) rating);
                jSONObject.put("Откуда", from);
            } catch (JSONException e) {
                Logger2.error("AnalyticsHelper", "Amplitude JSON", e);
            }
            // The event is sent even when filling the JSON failed, in which case it may carry
            // fewer properties.
            AnalyticsHelper.logEvent(mainScreenPath("Оценка/" + action), jSONObject);
        }

        public final void logStickerTap() {
            JSONObject jSONObject = new JSONObject();
            AnalyticsHelper.logEvent(mainScreenPath("Оценка/Нажали на стикер"), jSONObject);
        }

        /**
         * Prefixes an event name with "Главная/". For example, "Оценка/Запросили" becomes
         * "Главная/Оценка/Запросили".
         */
        public final String mainScreenPath(String str) {
            return "Главная/" + str;
        }

        public final void logRatingChange(float previousRating, float rating, String from) {
            Intrinsics.checkNotNullParameter(from, "from");
            JSONObject jSONObject = new JSONObject();
            try {
                if (false) {
                    throw (JSONException) null;
                }
                // Both ratings are truncated by the int cast, so the logged values can match even
                // when the float values differ.
                jSONObject.put("Оценка", (int) rating);
                jSONObject.put("Прежняя оценка", (int) previousRating);
                jSONObject.put("Откуда", from);
            } catch (JSONException e) {
                Logger2.error("AnalyticsHelper", "Amplitude JSON", e);
            }
            // Only a previous rating of exactly 0.0 selects "Поставили", and any other value
            // selects "Изменили". For example, going from 0 to 5 sends "Главная/Оценка/Поставили".
            String kind = previousRating == 0.0f ? "Поставили" : "Изменили";
            AnalyticsHelper.logEvent(mainScreenPath("Оценка/" + kind), jSONObject);
        }

        public final void logRatingAsked(String where) {
            Intrinsics.checkNotNullParameter(where, "where");
            JSONObject jSONObject = new JSONObject();
            try {
                if (false) {
                    throw (JSONException) null;
                }
                jSONObject.put("Где", where);
            } catch (JSONException e) {
                Logger2.error("AnalyticsHelper", "Amplitude JSON", e);
            }
            AnalyticsHelper.logEvent(mainScreenPath("Оценка/Запросили"), jSONObject);
        }

        public final void logLoginReason(boolean toGetPurchase, boolean toSavePurchase) {
            JSONObject jSONObject = new JSONObject();
            try {
                if (false) {
                    throw (JSONException) null;
                }
                String reason;
                // toGetPurchase wins when both flags are true. When neither flag is set, an
                // IllegalStateException is reported through Logger2.exception, the reason falls
                // back to "Неизвестно", and the event is still sent.
                if (toGetPurchase) {
                    reason = "Получить покупку";
                } else if (toSavePurchase) {
                    reason = "Сохранить покупку";
                } else {
                    Logger2.exception("Main", new IllegalStateException("Login sheet shown by undefined reason"));
                    reason = "Неизвестно";
                }
                jSONObject.put("Причина", reason);
            } catch (JSONException e) {
                Logger2.error("AnalyticsHelper", "Amplitude JSON", e);
            }
            AnalyticsHelper.logEvent(mainScreenPath("Причина для логина/Показан диалог"), jSONObject);
        }

        public Events() {}
    }
}
