// Stand-in for the app's backends: the user backend (_ah/api/users/v1/*, account/*, osago/suggest-city).
// Keeps users, documents, referral activations and e-mail accounts in memory; the login code is
// printed on stdout in place of the mail.
package stubs;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.StubServer.obj;
import static stubs.StubServer.str;

/**
 * Serves user, referral, login and city-suggestion routes registered on the StubServer, with every
 * piece of state held in three in-memory maps that are lost on restart. Most user routes look the
 * user up by user_id and answer error_code 1 until init has created it, so init must come first.
 * Login and resend store a random six-digit code per user and print it to stdout; confirm accepts
 * it for ten minutes, then creates or reuses an account keyed by the lower-cased e-mail and
 * returns the documents of every installation signed in to that account. Referral counts come from
 * scanning all users for those whose invitedBy equals this user's promo code.
 */
final class UserBackend {

    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    /** An installation, known from init. */
    private static final class User {
        String id, device, promo, pushToken, invitedBy = "", account, finesByDocs = "";
        boolean hasRide;
        final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    }

    /** An e-mail account, made on the first confirm. */
    private static final class Account {
        String email, promo;
        long created;
    }

    /** A login waiting for its code. */
    private static final class Pending {
        String email, code;
        long sent;
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    void routes(StubServer s) {
        String v1 = "_ah/api/users/v1/";
        s.route(v1 + "init", (r, m) -> init(r.json()));
        s.route(v1 + "referral-status", (r, m) -> status(r.json()));
        s.route(v1 + "referral-activate", (r, m) -> activate(r.json()));
        s.route(v1 + "first-ride", (r, m) -> withUser(r.json(), u -> u.hasRide = true));
        s.route(v1 + "update-push-token", (r, m) -> withUser(r.json(), u -> u.pushToken = str(r.json(), "push_token")));
        s.route(v1 + "set-document", (r, m) -> withUser(r.json(), u -> setDocument(u, r.json())));
        s.route(v1 + "remove-document", (r, m) -> withUser(r.json(), u -> u.documents.remove(str(r.json(), "number"))));
        s.route(v1 + "set-fines", (r, m) -> withUser(r.json(), u -> u.finesByDocs = str(r.json(), "fines_by_docs")));
        s.route("account/login", (r, m) -> login(r.json()));
        s.route("account/resend-code", (r, m) -> resend(r.json()));
        s.route("account/confirm", (r, m) -> confirm(r.json()));
        s.route("account/logout", (r, m) -> logout(r.json()));
        s.route("osago/suggest-city", (r, m) -> suggestCity(r.json()));
    }

    private static Map<String, Object> code(long code, String message) {
        return obj("error_code", code, "error_message", message);
    }

    /** 8 characters [A-Z0-9], fixed for a given seed. */
    private static String promo(String seed) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        long h = seed.hashCode() * 2654435761L & 0xffffffffffL;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++, h /= abc.length()) b.append(abc.charAt((int) (h % abc.length())));
        return b.toString();
    }

    private Object init(Map<String, Object> q) {
        String id = str(q, "user_id");
        if (id.isBlank() || str(q, "device_id").isBlank()) return code(2, "user_id and device_id are required");
        User u = users.computeIfAbsent(id, k -> new User());
        u.id = id;
        u.device = str(q, "device_id");
        u.promo = promo("user:" + id);
        u.pushToken = str(q, "push_token");
        Map<String, Object> a = obj("promo_code", u.promo, "display_type", "");
        a.putAll(code(0, ""));
        return a;
    }

    private interface Change {
        void apply(User u);
    }

    private Object withUser(Map<String, Object> q, Change c) {
        User u = users.get(str(q, "user_id"));
        if (u == null) return code(1, "user not found");
        c.apply(u);
        return code(0, "");
    }

    private static void setDocument(User u, Map<String, Object> q) {
        String car = str(q, "car_number");
        // A vehicle document (STS) comes with its plate; a driver licence without.
        u.documents.put(str(q, "number"), obj("number", str(q, "number"), "type", car.isBlank() ? 1 : 2,
                "name", str(q, "name"), "car_number", car.isBlank() ? null : car));
    }

    private Object status(Map<String, Object> q) {
        User u = users.get(str(q, "user_id"));
        if (u == null) return code(1, "user not found");
        return referral(u);
    }

    private Object referral(User u) {
        long invites = 0, rides = 0;
        for (User o : users.values()) {
            if (o.invitedBy.equals(u.promo)) {
                invites++;
                if (o.hasRide) rides++;
            }
        }
        // No premium is granted by this stand-in: premium_end_time stays 0.
        Map<String, Object> a = obj("premium_end_time", 0L, "sale", "Empty", "invites", invites, "rides", rides,
                "invite", u.invitedBy, "display_type", "", "marketing", "");
        a.putAll(code(0, ""));
        return a;
    }

    private Object activate(Map<String, Object> q) {
        User u = users.get(str(q, "user_id"));
        String invite = str(q, "invite_promo_code").trim().toUpperCase();
        if (u == null) return code(1, "user not found");
        if (invite.isBlank()) return code(150, "promo code is empty");
        if (invite.equals(u.promo)) return code(155, "own promo code");
        if (!u.invitedBy.isEmpty() && !u.invitedBy.equals(invite)) return code(152, "a promo code is already activated");
        boolean known = users.values().stream().anyMatch(o -> invite.equals(o.promo));
        if (!known) return code(151, "promo code not found");
        u.invitedBy = invite;
        if ("Ride".equals(str(q, "status")) || Boolean.TRUE.equals(q.get("have_ride"))) u.hasRide = true;
        return referral(u);
    }

    private Object login(Map<String, Object> q) {
        String email = str(q, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return code(150, "email not valid");
        if (!users.containsKey(str(q, "user_id"))) return code(1, "user not found");
        send(str(q, "user_id"), email);
        return code(0, "");
    }

    private Object resend(Map<String, Object> q) {
        String id = str(q, "user_id");
        if (!users.containsKey(id)) return code(1, "user not found");
        Pending p = pending.get(id);
        String email = str(q, "email").isBlank() && p != null ? p.email : str(q, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return code(150, "email not valid");
        send(id, email);
        return code(0, "");
    }

    /** Makes a 6-digit code and "mails" it on stdout. */
    private void send(String userId, String email) {
        Pending p = new Pending();
        p.email = email;
        p.code = String.format("%06d", random.nextInt(1_000_000));
        p.sent = System.currentTimeMillis();
        pending.put(userId, p);
        System.out.println("[stubs] mail to " + email + ": confirmation code " + p.code);
    }

    private Object confirm(Map<String, Object> q) {
        String id = str(q, "user_id");
        User u = users.get(id);
        Pending p = pending.get(id);
        if (u == null) return code(1, "user not found");
        if (p == null || System.currentTimeMillis() - p.sent > CODE_LIFETIME_MS) return code(150, "code expired");
        if (!p.code.equals(str(q, "code").trim())) return code(151, "code does not match");
        pending.remove(id);
        Account acc = accounts.computeIfAbsent(p.email.toLowerCase(), k -> {
            Account a = new Account();
            a.email = k;
            a.promo = promo("account:" + k);
            a.created = System.currentTimeMillis() / 1000;
            return a;
        });
        u.account = acc.email;
        // The account's documents: those of every installation signed in to it.
        Map<String, Map<String, Object>> docs = new LinkedHashMap<>();
        for (User o : users.values()) if (acc.email.equals(o.account)) docs.putAll(o.documents);
        Map<String, Object> a = code(0, "");
        a.putAll(obj("account_id", acc.email, "account_promo_code", acc.promo, "user_promo_code", u.promo,
                "first_user_created", acc.created, "documents", new ArrayList<>(docs.values())));
        return a;
    }

    private Object logout(Map<String, Object> q) {
        User u = users.get(str(q, "user_id"));
        if (u == null || u.account == null) return code(1, "not logged in");
        u.account = null;
        return code(0, "");
    }

    // city, city_kladr, city_okato, region, region_kladr, region_auto_code, latitude, longitude
    private static final String[][] CITIES = {
            {"Москва", "7700000000000", "45000000000", "Москва", "7700000000000", "77", "55.7558", "37.6173"},
            {"Санкт-Петербург", "7800000000000", "40000000000", "Санкт-Петербург", "7800000000000", "78", "59.9343", "30.3351"},
            {"Казань", "1600000100000", "92401000000", "Татарстан", "1600000000000", "16", "55.7961", "49.1064"},
            {"Новосибирск", "5400000100000", "50401000000", "Новосибирская", "5400000000000", "54", "55.0084", "82.9357"},
            {"Екатеринбург", "6600000100000", "65401000000", "Свердловская", "6600000000000", "66", "56.8389", "60.6057"},
            {"Нижний Новгород", "5200000100000", "22401000000", "Нижегородская", "5200000000000", "52", "56.2965", "43.9361"},
            {"Самара", "6300000100000", "36401000000", "Самарская", "6300000000000", "63", "53.1959", "50.1002"},
            {"Краснодар", "2300000100000", "03401000000", "Краснодарский", "2300000000000", "23", "45.0355", "38.9753"},
            {"Подольск", "5000002400000", "46460000000", "Московская", "5000000000000", "50", "55.4312", "37.5447"},
    };

    /** Cities whose name starts with (or contains) the input, nearest to the last position first. */
    private Object suggestCity(Map<String, Object> q) {
        String input = str(q, "input").trim().toLowerCase();
        double lat = StubServer.num(q, "last_latitude"), lon = StubServer.num(q, "last_longitude");
        List<String[]> found = new ArrayList<>();
        for (String[] c : CITIES) if (c[0].toLowerCase().contains(input)) found.add(c);
        found.sort(Comparator.comparing((String[] c) -> !c[0].toLowerCase().startsWith(input))
                .thenComparingDouble(c -> Math.hypot(Double.parseDouble(c[6]) - lat, Double.parseDouble(c[7]) - lon)));
        List<Object> cities = new ArrayList<>();
        for (String[] c : found) {
            cities.add(obj("city", c[0], "city_kladr", c[1], "city_okato", c[2], "region", c[3],
                    "region_kladr", c[4], "region_auto_code", c[5]));
        }
        return obj("cities", cities, "error_code", 0, "error_message", null);
    }
}
