/*
 * Builds a ProductsRepositoryImpl for billing. It gathers the premium catalog from
 * BillingManagerImpl, the user API base URL, the AppsFlyer UID, the advertising and device ids,
 * and an inline Analytics adapter. The adapter forwards the session id and turns billing events
 * into analytics calls: a failed purchase check and an unexpected product each become a JSON
 * properties object logged as a named event, and updateProducts sets two user properties. A JSON
 * error is only logged at debug level, and the event is still sent with the properties added
 * before the failure.
 */
package app.core;

import android.content.Context;

import app.ray.billing.play.BuyError;
import app.ray.billing.play.interfaces.Analytics;
import app.ray.billing.play.model.Purchase;
import app.ray.billing.play.model.PurchaseDescription;
import app.ray.billing.play.repositories.ProductsRepositoryImpl;
import app.ray.smartdriver.user.backend.models.Store;
import app.ray.smartdriver.licensing.BillingManagerImpl;
import app.ray.smartdriver.user.backend.User;
import app.ray.smartdriver.user.backend.UserApi;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProductsRepositoryFactory {

    public static final ProductsRepositoryImpl createProductsRepository(
            AnalyticsClient analytics,
            Context context, Logger2 logger, CoroutineScope scope, String userId) {
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(userId, "userId");
        // The catalog, base URL and ids are read once, when the factory runs, and are not
        // refreshed afterwards.
        Map map = BillingManagerImpl.helper.getPremiumCatalog();
        String baseUrl = UserApi.INSTANCE.baseUrl();
        String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        String advertisingId = User.INSTANCE.advertisingId(context);
        // The adapter captures analytics and logger from the enclosing call, and all of its events
        // go to that one client.
        return new ProductsRepositoryImpl(context, new Analytics() {
            @Override
            public Long getSessionId() {
                return analytics.getSessionId();
            }

            @Override
            public void logBuyError(String tag, BuyError error, PurchaseDescription purchase, String userId2, String token) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                Intrinsics.checkNotNullParameter(purchase, "purchase");
                Intrinsics.checkNotNullParameter(userId2, "userId");
                JSONObject providerProperties = new JSONObject();
                try {
                    providerProperties.put("Проблема", BuyErrors.describe(error));
                    providerProperties.put("Id покупки", purchase.getProductId());
                    // The base plan and offer ids are added only when present, so purchases
                    // without them carry no such keys.
                    String googleSubscriptionBasePlanId = purchase.getGoogleSubscriptionBasePlanId();
                    if (googleSubscriptionBasePlanId != null) {
                        providerProperties.put("Id базового плана", googleSubscriptionBasePlanId);
                    }
                    String googleSubscriptionOfferId = purchase.getGoogleSubscriptionOfferId();
                    if (googleSubscriptionOfferId != null) {
                        providerProperties.put("Id предложения", googleSubscriptionOfferId);
                    }
                    providerProperties.put("Пользователь", userId2);
                    // The token is not null-checked; passing null to JSONObject.put removes the
                    // name, so a null token leaves this key out.
                    providerProperties.put("Токен покупки", token);
                } catch (JSONException e) {
                    logger.debug(tag, "Amplitude JSON", e);
                }
                analytics.logEvent("Биллинг/Проверка покупки/Не пройдена", providerProperties, false);
            }

            @Override
            public void logUnexpectedProduct(String tag, Purchase purchase) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(purchase, "purchase");
                JSONObject providerProperties = new JSONObject();
                try {
                    providerProperties.put("SKUs", purchase.getProducts());
                    providerProperties.put("Order Id", purchase.getOrderId());
                    providerProperties.put("Token", purchase.getPurchaseToken());
                    providerProperties.put("Original JSON", purchase.getOriginalJson());
                } catch (JSONException e) {
                    logger.debug(tag, "Amplitude JSON", e);
                }
                analytics.logEvent("Биллинг/Ошибка/Неожиданное sku", providerProperties, false);
            }

            @Override
            public void updateProducts(String tag, String productId, PurchaseDescription lastPurchase) {
                String productType;
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(productId, "productId");
                String str = "Нет покупки";
                // The product type falls back to the no-purchase text both when there is no
                // purchase and when the purchase has no event section.
                if (lastPurchase == null || (productType = lastPurchase.getEventSection()) == null) {
                    productType = "Нет покупки";
                }
                if (lastPurchase != null) {
                    Store store = lastPurchase.getStore();
                    String name = store != null ? store.name() : null;
                    if (name != null) {
                        str = name;
                    }
                }
                // For product p with event section E and store named S, the properties are p → E
                // and S → "p, магазин". With no purchase, both E and S become the no-purchase
                // text.
                analytics.updateUserProperties(MapsKt.mapOf(new Pair(productId, productType), new Pair(str, productId + ", магазин")));
            }
        }, advertisingId, 2136623L, appsFlyerUID, baseUrl, logger, map, scope, User.INSTANCE.getDeviceId(context), userId);
    }
}
