// Stand-in for the app's backends: the fines server (api/v3 actions get-fines, get-photos,
// payment-history; payment and static pages) and the GIBDD divisions (v2/divisions).
// A document's fines are made on its first look-up and kept; paying one on the payment page moves
// it into that document's payment history.
package stubs;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.StubServer.Answer;
import static stubs.StubServer.hash;
import static stubs.StubServer.obj;
import static stubs.StubServer.str;

final class Fines {

    // code, name, region, latitude, longitude
    private static final Object[][] DIVISIONS = {
            {"1145", "ЦАФАП ГИБДД ГУ МВД России по г. Москве", "77", 55.7680, 37.6320},
            {"1146", "ОБ ДПС ГИБДД ГУ МВД России по г. Москве", "77", 55.7300, 37.6600},
            {"7801", "ЦАФАП ГИБДД ГУ МВД России по г. Санкт-Петербургу", "78", 59.9500, 30.3200},
    };
    // KoAP article, description, amount
    private static final Object[][] KINDS = {
            {"12.9.2", "Превышение скорости на 20-40 км/ч", 500f},
            {"12.12.1", "Проезд на запрещающий сигнал светофора", 1000f},
            {"12.16.1", "Несоблюдение требований дорожных знаков", 500f},
            {"12.9.3", "Превышение скорости на 40-60 км/ч", 1500f},
    };

    /** Unpaid fines and payments, by document "number/type". */
    private final Map<String, List<Map<String, Object>>> fines = new HashMap<>(), payments = new HashMap<>();
    private long nextPayment = 1;

    void routes(StubServer s) {
        s.route("api/v3", (r, m) -> {
            Map<String, Object> q = r.json();
            switch (str(q, "action")) {
                case "get-fines": return finesOf(str(q, "number") + "/" + str(q, "type"), r.base());
                case "get-photos": return photos(str(q, "uin"), r.base());
                case "payment-history": return history(q);
                default: return Answer.json(400, obj("status", "error", "message", "unknown action"));
            }
        });
        // Every photo URL answers with the same PNG, whatever the UIN or picture number. A real
        // fines server sends the camera's own pictures.
        s.route("fines/photo/[^/]+/\\d+\\.png", (r, m) -> new Answer(200, "image/png", Insapp.PNG));
        // The payment page holds only a link to the done route, so a single request pays the fine
        // with no card details or sum entered, unlike a real payment page.
        s.route("fines/pay/([^/]+)", (r, m) -> page("Оплата штрафа", "<a href=\"" + r.base() + "fines/pay/"
                + m.group(1) + "/done\">Оплатить</a>"));
        s.route("fines/pay/([^/]+)/done", (r, m) -> page(pay(m.group(1), r.base()) ? "Успешная оплата" : "Штраф не найден", ""));
        s.route("fines/receipt/(\\d+)", (r, m) -> page("Квитанция №" + m.group(1), "Платёж принят."));
        s.route("static/how_to_appeal\\.html", (r, m) -> page("Как обжаловать штраф",
                "Жалобу подают в течение 10 суток со дня получения постановления."));
        s.route("static/payment_fine\\.html", (r, m) -> page("Оплата штрафа",
                "Штраф, оплаченный в течение 20 дней, уменьшается вдвое."));
        s.route("v2/divisions", (r, m) -> {
            List<Object> l = new ArrayList<>();
            for (Object[] d : DIVISIONS) {
                l.add(obj("id", Long.parseLong((String) d[0]), "enable", true, "name", d[1], "code", d[0],
                        "region", d[2], "updated", Instant.now().toString()));
            }
            return obj("status", 200, "message", "OK", "timestamp", Instant.now().toString(), "data", l);
        });
        s.route("v2/divisions/([^/]+)", (r, m) -> {
            for (Object[] d : DIVISIONS) {
                if (d[0].equals(m.group(1))) {
                    return obj("status", 200, "message", "OK", "timestamp", Instant.now().toString(),
                            "data", obj("location", obj("latitude", d[3], "longitude", d[4])));
                }
            }
            return Answer.json(404, obj("status", 404, "message", "not found", "timestamp", Instant.now().toString(), "data", null));
        });
    }

    private static Answer page(String title, String body) {
        return Answer.text(200, "text/html", "<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + body + "</p></body></html>");
    }

    /** The document's unpaid fines: made once from the document number, then kept. */
    private Object finesOf(String doc, String base) {
        List<Map<String, Object>> l = fines.computeIfAbsent(doc, k -> {
            List<Map<String, Object>> made = new ArrayList<>();
            int h = hash(k);
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < h % 4; i++) {
                Object[] kind = KINDS[(h / 4 + i) % KINDS.length];
                Object[] division = DIVISIONS[(h / 16 + i) % DIVISIONS.length];
                long order = now - 86400L * (3 + (h / 64 + 7 * i) % 40);
                String uin = String.format("18810%015d", (hash(k + i) % 1_000_000_000L) * 1_000_000L + i);
                made.add(obj("id", (long) hash(uin), "uin", uin, "order_date", order, "pay_before_date", order + 70 * 86400L,
                        "koap", kind[0], "description", kind[1], "fine_date", order - 2 * 86400L,
                        "sale_date", order + 20 * 86400L, "amount", kind[2], "division", division[1],
                        "location", "г. " + (division[2].equals("78") ? "Санкт-Петербург" : "Москва"),
                        "photo", division[0].equals("1146") ? "0" : "1", "sale_now", now < order + 20 * 86400L ? 1 : 0,
                        "add_db_time", now, "commission", (float) Math.round((float) kind[2] * 0.03f),
                        "payment_url", base + "fines/pay/" + uin, "doc", k));
            }
            return made;
        });
        return obj("status", "ok", "count", l.size(), "fines", l);
    }

    private Object photos(String uin, String base) {
        List<Object> urls = new ArrayList<>();
        for (List<Map<String, Object>> l : fines.values()) {
            for (Map<String, Object> f : l) {
                if (uin.equals(f.get("uin")) && "1".equals(f.get("photo"))) {
                    urls.add(base + "fines/photo/" + uin + "/1.png");
                    urls.add(base + "fines/photo/" + uin + "/2.png");
                }
            }
        }
        return obj("status", "ok", "photos", urls);
    }

    /** Pays a fine: it leaves the unpaid list and joins its document's payment history. */
    private boolean pay(String uin, String base) {
        for (List<Map<String, Object>> l : fines.values()) {
            for (Map<String, Object> f : l) {
                if (!uin.equals(f.get("uin"))) continue;
                l.remove(f);
                String doc = (String) f.get("doc");
                float amount = (float) f.get("amount"), commission = (float) f.get("commission");
                boolean sale = (int) f.get("sale_now") == 1;
                float due = sale ? amount / 2 : amount;
                long now = System.currentTimeMillis() / 1000, id = nextPayment++;
                payments.computeIfAbsent(doc, k -> new ArrayList<>()).add(obj("id", id, "uin", uin,
                        "order_date", f.get("order_date"), "date", now, "order_id", 100000 + id, "payer", "",
                        "fine_id", f.get("id"), "info", f.get("koap"), "doc_number", doc.substring(0, doc.lastIndexOf('/')),
                        "doc_type", Integer.parseInt(doc.substring(doc.lastIndexOf('/') + 1)), "description", f.get("description"),
                        "amount", due, "commission", commission, "full_amount", due + commission, "with_sale", sale ? 1 : 0,
                        "receipt", base + "fines/receipt/" + id, "payment_order", null));
                return true;
            }
        }
        return false;
    }

    private Object history(Map<String, Object> q) {
        List<Map<String, Object>> all = payments.getOrDefault(str(q, "document"), List.of());
        int offset = (int) StubServer.num(q, "offset"), quantity = (int) StubServer.num(q, "quantity");
        List<Map<String, Object>> page = all.subList(Math.min(offset, all.size()), Math.min(offset + quantity, all.size()));
        return obj("status", "ok", "payments", page, "count", page.size(), "total", all.size(), "offset", offset, "quantity", quantity);
    }
}
