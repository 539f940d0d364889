// Stand-in for the app's backends: benzuber (fuel stations). Stations with columns and fuels,
// column ping (pump 2 of station 102 is busy) and prices, all answered from the stations held here;
// the pay page of an order (pay/station/column/fuel/price/total), whose link returns to the app.
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.StubServer.Answer;
import static stubs.StubServer.obj;

final class Benzuber {

    // fuel id, grade, name, price
    private static final String[][] FUELS = {
            {"1", "АИ-92", "Бензин АИ-92", "52.40"}, {"2", "АИ-95", "Бензин АИ-95", "57.10"},
            {"3", "ДТ", "Дизельное топливо", "67.30"}, {"4", "АИ-98", "Бензин АИ-98", "71.90"},
    };

    // station/column pumps that are busy: their ping fails
    private static final List<String> BUSY = List.of("102/2");

    private final Map<String, Map<String, Object>> stations = new LinkedHashMap<>();

    Benzuber() {
        // id, name, city, address, lat, lon, columns, fuel ids
        Object[][] seed = {
                {"101", "АЗС №101", "Москва", "Ленинградский пр-т, 1", 55.7800, 37.5800, 4, new String[]{"1", "2", "3"}},
                {"102", "АЗС №102", "Москва", "ул. Тверская, 30", 55.7700, 37.5960, 2, new String[]{"1", "2"}},
                {"201", "АЗС №201", "Санкт-Петербург", "Невский пр-т, 100", 59.9320, 30.3550, 6, new String[]{"2", "3", "4"}},
        };
        for (Object[] s : seed) {
            List<Object> fuels = new ArrayList<>();
            List<String> ids = List.of((String[]) s[7]);
            for (String[] f : FUELS) if (ids.contains(f[0])) fuels.add(obj("ID", f[0], "Marka", f[1], "Name", f[2]));
            Map<String, Object> columns = new LinkedHashMap<>();
            for (int c = 1; c <= (int) s[6]; c++) columns.put(String.valueOf(c), obj("ColumnNumber", String.valueOf(c), "Fuels", ids));
            stations.put((String) s[0], obj("StationID", s[0], "Name", s[1], "City", s[2], "Address", s[3],
                    "Postpay", false, "OrderBefore", true, "TakeBefore", false, "Fuels", fuels,
                    "Location", obj("Lat", s[4], "Lon", s[5]), "Columns", columns));
        }
    }

    void routes(StubServer s) {
        s.route("stations", (r, m) -> {
            String id = r.query.get("stationId");
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> st : stations.values()) if (id == null || id.equals(st.get("StationID"))) l.add(st);
            return l;
        });
        s.route("ping", (r, m) -> {
            Map<String, Object> st = stations.get(r.query.get("stationId"));
            boolean column = st != null && ((Map<?, ?>) st.get("Columns")).containsKey(r.query.get("columnId"));
            if (column && BUSY.contains(r.query.get("stationId") + "/" + r.query.get("columnId"))) return Answer.json(503, obj("error", "column busy"));
            return column ? Answer.json(200, obj()) : Answer.json(404, obj("error", "no such column"));
        });
        s.route("price", (r, m) -> {
            String id = r.query.get("stationId");
            Map<String, Object> st = stations.get(id);
            if (st == null) return Answer.json(404, obj("error", "no such station"));
            List<Object> l = new ArrayList<>();
            for (Object f : (List<?>) st.get("Fuels")) {
                for (String[] x : FUELS) {
                    if (x[0].equals(StubServer.str(f, "ID"))) l.add(obj("StationID", id, "ProductID", x[0], "Price", x[3]));
                }
            }
            return l;
        });
        s.route("benzuber/pay/([^/]+)/([^/]+)/([^/]+)/([^/]+)/([^/]+)", (r, m) -> {
            Map<String, Object> st = stations.get(m.group(1));
            Map<?, ?> column = st == null ? null : (Map<?, ?>) ((Map<?, ?>) st.get("Columns")).get(m.group(2));
            String[] fuel = null;
            for (String[] f : FUELS) if (f[0].equals(m.group(3))) fuel = f;
            // the order checked as the app's return codes name them: station, pump, grade, price
            int error = st == null ? 1
                    : column == null || BUSY.contains(m.group(1) + "/" + m.group(2)) ? 2
                    : fuel == null || !((List<?>) column.get("Fuels")).contains(fuel[0]) ? 4
                    : !fuel[3].equals(m.group(4)) ? 5 : 0;
            if (error != 0) return page("Заказ не принят", "Ошибка " + error, "fuel://charge?errorCode=" + error, "Вернуться");
            String total = String.format(Locale.ROOT, "%.2f", Double.parseDouble(m.group(5)));
            String litre = String.format(Locale.ROOT, "%.2f", Double.parseDouble(m.group(5)) / Double.parseDouble(fuel[3]));
            return page("Оплата топлива", st.get("Name") + ", колонка " + m.group(2) + ", " + fuel[1] + " по " + fuel[3]
                    + " ₽: " + litre + " л, " + total + " ₽", "fuel://charge?total=" + total + "&litre=" + litre, "Оплатить");
        });
    }

    private static Answer page(String title, String text, String link, String label) {
        return Answer.text(200, "text/html", "<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p><a href=\"" + link + "\">" + label + "</a></body></html>");
    }
}
