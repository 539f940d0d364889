/*
 * Turns account login, logout and email-change steps into analytics calls on the injected
 * AnalyticsClient, and every event name gets the account prefix from the shared static
 * EventNameFactory. Failures go through g to logError under the "Account" category, and the other
 * steps build a JSONObject of parameters and call logEvent. recordLogin and recordLogout also
 * switch the analytics user id between the account id and an anonymous id. recordLogin also sends
 * the email to the Amplitude and YandexMetrica user profiles when consent allows. JSON errors are
 * only logged, so an event is still sent even if its parameters are incomplete.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;

import app.ray.smartdriver.privacy.Privacy;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.profile.Attribute;
import com.yandex.metrica.profile.UserProfile;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountAnalytics {

    public final AnalyticsClient analytics;
    public final Logger2 logger;
    /**
     * Shared, stateless name prefixer used by every event method here; it is created once in the
     * static block.
     */
    public static final EventNameFactory eventNames;

    static {
        // The null argument selects the DefaultConstructorMarker constructor, which only delegates
        // to the no-argument one.
        eventNames = new EventNameFactory(null);
    }

    public AccountAnalytics(AnalyticsClient analytics, Logger2 logger) {
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.analytics = analytics;
        this.logger = logger;
    }

    public final void reportHttpError(String accountId, boolean popEnabled) {
        // An HTTP error is filed as a logout failure under the "account logout" screen label.
        g("Логаут/Ошибка", "account logout", accountId, popEnabled);
    }

    /**
     * Common failure path for all four report methods. For example, "Логин/Ошибка входа" is sent
     * as "Аккаунт/Логин/Ошибка входа". The third string goes into the same logError slot whether
     * the caller passed an account id or an error message.
     */
    public final void g(String action, String screen, String accountId, boolean popEnabled) {
        analytics.logError("Account", EventNameFactory.formatEventName(eventNames, action), screen, accountId, popEnabled);
    }

    public final void reportLoginError(String accountId, boolean popEnabled) {
        g("Логин/Ошибка входа", "account login", accountId, popEnabled);
    }

    public final void reportResendError(String errorMessage, boolean popEnabled) {
        g("Логин/Ошибка повторной отправки кода", "account resend code", errorMessage, popEnabled);
    }

    public final void reportConfirmError(String errorMessage, boolean popEnabled) {
        g("Логин/Ошибка подтверждения", "account confirm", errorMessage, popEnabled);
    }

    public final void trackResendSuccess() {
        // Like b() and a(), this passes null instead of a parameter object.
        analytics.logEvent(EventNameFactory.formatEventName(eventNames, "Логин/Код отправлен повторно"), null, false);
    }

    public final void trackEmailUpdate(String initialEmail, String newEmail) {
        Intrinsics.checkNotNullParameter(newEmail, "newEmail");
        // initialEmail is not null-checked. org.json's put removes the key for a null value, so
        // the old-email entry is simply absent when initialEmail is null.
        JSONObject params = new JSONObject();
        try {
            params.put("Старый email", initialEmail);
            params.put("Новый email", newEmail);
        } catch (JSONException e) {
            // A failed put is only logged, and the event below is still sent with whatever entries
            // were added before the failure.
            logger.debug("AnalyticsHelper", "Amplitude JSON", e);
        }
        analytics.logEvent(EventNameFactory.formatEventName(eventNames,
                "Логин/Email изменён"), params, false);
    }

    public final void b() {
        analytics.logEvent(EventNameFactory.formatEventName(eventNames, "Логин/Код найден"), null, false);
    }

    public final void a() {
        analytics.logEvent(EventNameFactory.formatEventName(eventNames,
                "Логин/Код не доставлен"), null, false);
    }

    /**
     * Sends the code-sent event with the entered email; a null email leaves that key out.
     */
    public final void trackLoginSuccess(String email) {
        JSONObject params = new JSONObject();
        try {
            params.put("Email", email);
        } catch (JSONException e) {
            logger.debug("AnalyticsHelper", "Amplitude JSON", e);
        }
        analytics.logEvent(EventNameFactory.formatEventName(eventNames, "Логин/Код отправлен"), params, false);
    }

    public final void trackResendStart() {
        analytics.logEvent(EventNameFactory.formatEventName(eventNames, "Логин/Получить новый код"), null, false);
    }

    /**
     * The form-shown event is always sent first. Being logged in only adds an
     * IllegalStateException handed to logger.exception, which is not thrown, so callers continue
     * normally.
     */
    public final void setUser(boolean isLogined, String arrivedFromScreen) {
        JSONObject params = new JSONObject();
        try {
            params.put("Залогинен", isLogined);
            params.put("Перешли из", arrivedFromScreen);
        } catch (JSONException e) {
            logger.debug("AnalyticsHelper", "Amplitude JSON", e);
        }
        analytics.logEvent(EventNameFactory.formatEventName(eventNames,
                "Логин/Показана форма"), params, false);
        if (isLogined) {
            logger.exception("Account", new IllegalStateException("Show confirm email screen while logged in"));
        }
    }

    /**
     * The changed flag compares the two ids with Intrinsics.areEqual. For example, accountId "a1"
     * and anonymousUserId "u9" give true, and equal ids give false.
     */
    public final void recordLogout(String accountId, String anonymousUserId, int accountFailCode) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        Intrinsics.checkNotNullParameter(anonymousUserId, "anonymousUserId");
        JSONObject evtParam = new JSONObject();
        try {
            evtParam.put("Id пользователя", anonymousUserId);
            evtParam.put("Id аккаунта до логаута", accountId);
            evtParam.put("Id пользователя изменён", !Intrinsics.areEqual(accountId, anonymousUserId));
            // Zero means no error code, so the key is left out rather than sent as 0.
            if (accountFailCode != 0) {
                evtParam.put("Код ошибки", accountFailCode);
            }
        } catch (JSONException e) {
            logger.debug("AnalyticsHelper", "Amplitude JSON", e);
        }
        analytics.logEvent(EventNameFactory.formatEventName(eventNames, "Логаут/Вышел"), evtParam, false);
        // The anonymous id is handed to analytics.setUserId only after the logout event has been sent.
        analytics.setUserId(anonymousUserId);
    }

    /**
     * Every argument is required non-null. Each old/new pair of ids and promo codes is sent
     * together with a changed flag computed by Intrinsics.areEqual, so equal strings report false.
     */
    public final void recordLogin(Context c, DateTime accountCreationDate, String accountId, String oldUserId,
                        String accountPromoCode, String oldPromoCode, String email) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(accountCreationDate, "accountCreationDate");
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        Intrinsics.checkNotNullParameter(oldUserId, "oldUserId");
        Intrinsics.checkNotNullParameter(accountPromoCode, "accountPromoCode");
        Intrinsics.checkNotNullParameter(oldPromoCode, "oldPromoCode");
        Intrinsics.checkNotNullParameter(email, "email");
        // The account id goes to analytics.setUserId before any profile update or event.
        analytics.setUserId(accountId);
        // The email reaches profile reporting only with consent. The second profile report also
        // requires getAnalytics().isEnabled().
        if (Privacy.INSTANCE.isConsentGiven(c)) {
            Amplitude.getInstance().identify(new Identify().set("Email", email));
            if (AppContainer.instance.getAnalytics().isEnabled()) {
                // The email is stored as a custom string attribute named "Email" on the profile.
                UserProfile.Builder profileBuilder =
                        UserProfile.newBuilder().apply(Attribute.customString("Email").withValue(email));
                YandexMetrica.reportUserProfile(profileBuilder.build());
            }
        }
        JSONObject evtParam = new JSONObject();
        try {
            // The creation date is sent twice: as a dd.MM.yyyy string in the DateTime's own zone,
            // and as epoch milliseconds.
            evtParam.put("Дата создания аккаунта", accountCreationDate.toString("dd.MM.yyyy"));
            evtParam.put("Дата создания аккаунта, timestamp", accountCreationDate.getMillis());
            evtParam.put("Id аккаунта", accountId);
            evtParam.put("Id пользователя до логина", oldUserId);
            evtParam.put("Id пользователя изменён", !Intrinsics.areEqual(accountId, oldUserId));
            evtParam.put("Промокод аккаунта", accountPromoCode);
            evtParam.put("Промокод пользователя до логина", oldPromoCode);
            evtParam.put("Промокод пользователя изменён", !Intrinsics.areEqual(accountPromoCode, oldPromoCode));
        } catch (JSONException e) {
            logger.debug("AnalyticsHelper", "Amplitude JSON", e);
        }
        analytics.logEvent(EventNameFactory.formatEventName(eventNames, "Логин/Зашёл"), evtParam, false);
    }



    /** Forgets the account's user id in analytics. */
    public final void reset() {
        analytics.setUserId(null);
    }

    /** Sends the events kept by the Amplitude client now. */
    public final void flush() {
        Amplitude.getInstance().uploadEvents();
    }

    /**
     * Holds no state, so both constructors produce equivalent objects, and formatEventName only
     * forwards to accountEventName on the given instance.
     */
    public static final class EventNameFactory {
        public EventNameFactory(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public EventNameFactory() {
        }

        public static final String formatEventName(EventNameFactory $this, String eventName) {
            return $this.accountEventName(eventName);
        }

        public final String accountEventName(String eventName) {
            return "Аккаунт/" + eventName;
        }
    }

    public static final int STABILITY = 8;
}
