// Stand-in for the billing backend (BillingApi: purchase/register|transfer|get, subscription/cancel,
// order/new). Keeps registered purchases and orders in memory per user. It can verify no payment, so
// a registered purchase is kept but never active: the app stays unpaid.
package stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.StubServer.obj;
import static stubs.StubServer.str;

final class BillingBackend {

    /** A purchase as the backend answers it (SubscriptionStatus or InAppStatus). */
    private static final class Owned {
        String sku, token, store, user;
        boolean subscription, willRenew;
    }

    private final List<Owned> owned = new ArrayList<>();
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private int nextOrder = 1;

    void routes(StubServer s) {
        s.route("purchase/register", (r, m) -> register(r.json()));
        s.route("purchase/transfer", (r, m) -> transfer(r.json()));
        s.route("purchase/get", (r, m) -> answer(str(r.json(), "user_id")));
        s.route("subscription/cancel", (r, m) -> cancel(r.json()));
        s.route("order/new", (r, m) -> order(r.json()));
    }

    private Object register(Map<String, Object> q) {
        String user = str(q, "user_id"), sku = str(q, "sku"), token = str(q, "token");
        if (user.isBlank() || sku.isBlank() || token.isBlank()) return obj("error_code", "INTERNAL_ERROR");
        for (Owned o : owned) {
            if (o.token.equals(token)) {
                if (!o.user.equals(user)) return obj("error_code", "ALREADY_OWNED");
                return answer(user);
            }
        }
        Owned o = new Owned();
        o.sku = sku;
        o.token = token;
        o.user = user;
        o.store = str(q, "store").isBlank() ? "Google" : str(q, "store");
        // Play subscription tokens carry no type: the sku's period names it.
        o.subscription = sku.contains("month") || sku.contains("year") || sku.contains("Month") || sku.contains("Year");
        o.willRenew = o.subscription;
        owned.add(o);
        return answer(user);
    }

    private Object transfer(Map<String, Object> q) {
        String user = str(q, "user_id"), token = str(q, "token");
        for (Owned o : owned) {
            if (o.token.equals(token)) {
                o.user = user;
                return answer(user);
            }
        }
        return obj("error_code", "NOT_FOUND");
    }

    private Object cancel(Map<String, Object> q) {
        String user = str(q, "user_id"), token = str(q, "token");
        for (Owned o : owned) {
            if (o.token.equals(token) && o.user.equals(user) && o.subscription) {
                o.willRenew = false;
                return answer(user);
            }
        }
        return obj("error_code", "NOT_FOUND");
    }

    private Object order(Map<String, Object> q) {
        if (str(q, "purchase_id").isBlank() || str(q, "user_id").isBlank()) {
            return obj("error_code", 1, "error_message", "purchase_id and user_id are required");
        }
        String id = "order-" + nextOrder++;
        orders.put(id, q);
        return obj("order_id", id, "error_code", 0, "error_message", "");
    }

    /** The user's purchases; an unknown user has none. */
    private Map<String, Object> answer(String user) {
        List<Object> subscriptions = new ArrayList<>(), inapps = new ArrayList<>();
        for (Owned o : owned) {
            if (!o.user.equals(user)) continue;
            Map<String, Object> p = obj("sku", o.sku, "purchase_token", o.token, "is_entitlement_active", false,
                    "store", o.store);
            if (o.subscription) {
                p.put("will_renew", o.willRenew);
                subscriptions.add(p);
            } else {
                inapps.add(p);
            }
        }
        return obj("error_code", "SUCCESS", "subscriptions", subscriptions, "inapps", inapps);
    }
}
