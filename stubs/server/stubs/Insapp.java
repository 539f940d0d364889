// Stand-in for the app's backends: insapp (OSAGO insurance). Vehicle info by plate, insurers, and
// calculations whose offers are computed from the posted form; each calculation answers
// "in_progress" on its first poll and "complete" after.
package stubs;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.StubServer.Answer;
import static stubs.StubServer.hash;
import static stubs.StubServer.num;
import static stubs.StubServer.obj;
import static stubs.StubServer.str;

final class Insapp {

    // id, name, rating, offices, price factor
    private static final Object[][] INSURERS = {
            {1, "Страховая компания Первая", "4.8", "120", 1.00},
            {2, "Страховая компания Вторая", "4.6", "85", 1.04},
            {3, "Страховая компания Третья", "4.5", "60", 0.97},
            {4, "Страховая компания Четвёртая", "4.2", "40", 1.09},
    };

    // A 1x1 PNG, the logo of every insurer.
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** A calculation: its insurers and how often each stage was polled. */
    private static final class Calc {
        List<Integer> insurers = new ArrayList<>();
        int preCalcPolls, reCalcPolls;
    }

    private final Map<String, Calc> calcs = new HashMap<>();
    private int nextCalc = 1;

    void routes(StubServer s) {
        s.route("info/transport", (r, m) -> vehicle(str(r.json(), "registration_number")));
        s.route("osago/get_insurers", (r, m) -> insurers(r.base()));
        s.route("osago/start_calculation", (r, m) -> start(r.json()));
        s.route("osago/pre_calc", (r, m) -> calc(r.json(), r.base(), false));
        s.route("osago/re_calc", (r, m) -> calc(r.json(), r.base(), true));
        s.route("insapp/logo/\\d+\\.png", (r, m) -> new Answer(200, "image/png", PNG));
        // The policy payment page takes no payment and accepts any calculation and insurer id,
        // only echoing them back, unlike a real insurer's payment page.
        s.route("insapp/pay/([^/]+)/(\\d+)", (r, m) -> Answer.text(200, "text/html",
                "<html><body><h1>Оплата полиса</h1><p>Расчёт " + m.group(1) + ", страховая " + m.group(2)
                        + "</p></body></html>"));
    }

    private static Map<String, Object> ok(Object data) {
        return obj("data", data, "log_request_id", "stub-" + System.nanoTime(), "success", true);
    }

    private static Answer error(int status, String code, String message, String field) {
        return Answer.json(status, obj("data", obj("errors", List.of(obj("code", code, "message", message,
                "field_code", field == null ? List.of() : List.of(field), "regex", null))),
                "log_request_id", "stub-" + System.nanoTime(), "success", false));
    }

    /** Vehicle data derived from a Russian plate (A123BC77); other input, and the unissued 000 plates, get no brand or model. */
    private static Object vehicle(String plate) {
        String p = plate.toUpperCase().replace(" ", "");
        if (!p.matches("[АВЕКМНОРСТУХABEKMHOPCTYX]\\d{3}[АВЕКМНОРСТУХABEKMHOPCTYX]{2}\\d{2,3}") || p.startsWith("000", 1)) {
            return ok(obj("NUMBER", p, "BRAND", null, "MODEL", null));
        }
        String[][] cars = {{"LADA", "Vesta", "106"}, {"KIA", "Rio", "123"}, {"Hyundai", "Solaris", "100"},
                {"Volkswagen", "Polo", "110"}, {"Skoda", "Octavia", "150"}};
        int h = hash(p);
        String[] car = cars[h % cars.length];
        int year = 2008 + h % 15;
        long dkExpire = LocalDate.now().plusMonths(1 + h % 12).toEpochDay() * 86400;
        return ok(obj("BRAND", car[0], "MODEL", car[1], "COLOR_NAME", "Белый", "DATA", System.currentTimeMillis() / 1000,
                "DK_EXPIRE", dkExpire, "DK_EXPIRE_FORMATE", LocalDate.ofEpochDay(dkExpire / 86400).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                "DK_NUMBER", String.format("%015d", (long) h * 7919 % 1_000_000_000_000_000L), "NUMBER", p,
                "POWER", Integer.parseInt(car[2]), "PTS", String.format("77ТС%06d", h % 1_000_000),
                "STS", String.format("77%02d%06d", h % 100, (h / 100) % 1_000_000),
                "VIN", String.format("XTA%014d", (long) h * 104729 % 100_000_000_000_000L), "VOLUME", 1600, "YEAR", year));
    }

    private static Object insurers(String base) {
        List<Object> l = new ArrayList<>();
        for (Object[] i : INSURERS) {
            String logo = base + "insapp/logo/" + i[0] + ".png";
            l.add(obj("id", i[0], "logo", logo, "logo_x2", logo, "logo_x3", logo, "name", i[1], "offices", i[3], "rating", i[2]));
        }
        return ok(obj("insurers", l));
    }

    private Object start(Map<String, Object> q) {
        Calc c = new Calc();
        for (Object id : StubServer.list(q, "insurers")) {
            for (Object[] i : INSURERS) if (((Number) id).intValue() == (int) i[0]) c.insurers.add((int) i[0]);
        }
        if (c.insurers.isEmpty()) return error(400, "40002", "Не выбрано ни одной страховой компании", "insurers");
        String id = "calc-" + nextCalc++;
        calcs.put(id, c);
        return ok(obj("calc_id", id));
    }

    private Object calc(Map<String, Object> q, String base, boolean full) {
        Calc c = calcs.get(str(q, "calc_id"));
        if (c == null) return error(400, "40001", "Расчёт не найден", "calc_id");
        if (num(q, "transport.power") <= 0) return error(400, "40003", "Не указана мощность", "transport.power");
        if (str(q, "transport.registration_city.kladr").isBlank()) {
            return error(400, "40004", "Не указан город регистрации", "transport.registration_city.kladr");
        }
        if (full && str(q, "client.email").isBlank()) return error(400, "40005", "Не указан e-mail", "re_calc.client.email");
        int polls = full ? ++c.reCalcPolls : ++c.preCalcPolls;
        boolean complete = polls > 1;
        double price = basePrice(q);
        List<Object> done = new ArrayList<>(), waiting = new ArrayList<>();
        for (int id : c.insurers) {
            double factor = 1;
            for (Object[] i : INSURERS) if ((int) i[0] == id) factor = (double) i[4];
            long p = Math.round(price * factor);
            Map<String, Object> offer = full
                    ? obj("bonus", (double) Math.round(p * 0.1), "insurer", id,
                    "pay_url", base + "insapp/pay/" + str(q, "calc_id") + "/" + id, "price", (double) p)
                    : obj("insurer", id, "price", (double) p);
            (complete ? done : waiting).add(complete ? offer : obj("insurer", id));
        }
        Map<String, Object> insurers = obj("complete", done, "failed", List.of(), "in_progress", waiting);
        if (full) insurers.put("need_action", List.of());
        return ok(obj("insurers", insurers, "status", complete ? "complete" : "in_progress"));
    }

    /** Base premium × territory × power × drivers (unlimited, or the youngest driver's age). */
    private static double basePrice(Map<String, Object> q) {
        String kladr = str(q, "transport.registration_city.kladr");
        String region = kladr.length() >= 2 ? kladr.substring(0, 2) : "";
        double kt = region.equals("77") ? 1.8 : region.equals("78") ? 1.64 : region.equals("50") ? 1.56 : 1.3;
        double power = num(q, "transport.power");
        double km = power <= 70 ? 1.0 : power <= 100 ? 1.1 : power <= 120 ? 1.2 : power <= 150 ? 1.4 : 1.6;
        double ko = Boolean.TRUE.equals(StubServer.at(q, "policy.is_drivers_unlimited")) ? 2.32 : 1.0;
        double kvs = 1.0;
        for (Object d : StubServer.list(q, "drivers")) {
            try {
                LocalDate born = LocalDate.parse(str(d, "birthdate"), DateTimeFormatter.ofPattern("dd.MM.yyyy"));
                if (Period.between(born, LocalDate.now()).getYears() < 22) kvs = 1.66;
            } catch (RuntimeException ignored) {
                // no usable birthdate: no age factor
            }
        }
        return 5000 * kt * km * ko * kvs;
    }
}
