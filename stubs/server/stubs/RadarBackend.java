// Stand-in for the app's backends: the radar bases. Points API (_ah/api/points/v1/*), the legacy
// radar base API (legacy-api-proxy: merge of added, edited and rated points) and the radar base
// download (<data url>[7/]<COUNTRY>.csv), which serves the kept points in the CSV form the app reads.
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.StubServer.at;
import static stubs.StubServer.num;
import static stubs.StubServer.obj;
import static stubs.StubServer.str;

final class RadarBackend {

    /** What the points API got, by endpoint (add, edit, rate, alert). */
    final Map<String, List<Map<String, Object>>> posted = new LinkedHashMap<>();
    /** The radar base, by cid. */
    private final Map<Long, Map<String, Object>> points = new LinkedHashMap<>();
    private long nextCid = 1000;
    private int changes;

    RadarBackend() {
        // A few cameras in Moscow: lat, lon, speed, type, direction, name
        Object[][] seed = {
                {55.7522, 37.6156, 60, 1, 90, "Камера"},
                {55.7601, 37.6187, 40, 1, 180, "Камера"},
                {55.7431, 37.6069, 60, 2, 0, "Камера на СТОП"},
        };
        for (Object[] p : seed) {
            put(point(nextCid++, (double) p[0], (double) p[1], ((Number) p[2]).longValue(), ((Number) p[3]).longValue(),
                    ((Number) p[4]).doubleValue(), (String) p[5], 0, "seed", "RU"));
        }
    }

    void routes(StubServer s) {
        for (String kind : new String[]{"add", "edit", "rate", "alert"}) {
            posted.put(kind, new ArrayList<>());
            s.route("_ah/api/points/v1/" + kind, (r, m) -> {
                posted.get(kind).add(r.json());
                return obj();
            });
        }
        s.route("legacy-api-proxy", (r, m) -> merge(r.form().get("cam")));
        s.route("(7/)?([A-Za-z]{2,3})\\.csv", (r, m) -> StubServer.Answer.text(200, "text/csv",
                base(m.group(2).toUpperCase(Locale.ROOT), m.group(1) != null)));
    }

    /**
     * A base point. No caller sends an alert distance or a beam angle: each point takes the app's defaults
     * (distance 1000: the app's speed-based alert distance; the 18 degree beam of the app's own points).
     */
    private static Map<String, Object> point(long cid, double lat, double lon, long speed, long type, double direction,
                                             String name, double rank, String deviceId, String country) {
        return obj("cid", cid, "lat", lat, "lon", lon, "speed", speed, "type", type, "direction", direction,
                "dirtype", 0L, "name", name, "rank", rank, "deviceId", deviceId, "changeLog", "", "country", country,
                "date", System.currentTimeMillis() / 1000, "distance", 1000L, "angle", 18L);
    }

    private void put(Map<String, Object> p) {
        points.put((Long) p.get("cid"), p);
    }

    /** Applies each change in order and answers one WarnObject per change (null where none). */
    private Object merge(String cam) {
        Object request = StubServer.Json.parse(cam);
        String version = str(request, "base");
        List<Object> answer = new ArrayList<>();
        for (Object c : StubServer.list(request, "list")) {
            Map<String, Object> p;
            if (at(c, "location") != null) {
                List<Object> xy = StubServer.list(c, "location.coordinates");
                p = point(nextCid++, ((Number) xy.get(1)).doubleValue(), ((Number) xy.get(0)).doubleValue(),
                        (long) num(c, "speed"), (long) num(c, "type"), num(c, "direction"), str(c, "name"),
                        num(c, "rank"), str(c, "deviceId"), "RU");
                p.put("dirtype", (long) num(c, "dirtype"));
                put(p);
            } else {
                p = points.get((long) num(c, "cid"));
                if (p != null && at(c, "rankDiff") != null) {
                    p.put("rank", num(p, "rank") + num(c, "rankDiff"));
                    if (num(p, "rank") <= -3) points.remove((Long) p.get("cid"));
                } else if (p != null) {
                    p.put("name", str(c, "name"));
                    p.put("speed", (long) num(c, "speed"));
                    p.put("type", (long) num(c, "type"));
                }
            }
            if (p != null) {
                p.put("changeLog", str(c, "changeLog"));
                changes++;
            }
            answer.add(p == null ? null : warnObject(p, version));
        }
        return answer;
    }

    private static Map<String, Object> warnObject(Map<String, Object> p, String version) {
        return obj("_id", "p" + p.get("cid"), "cid", p.get("cid"), "type", p.get("type"), "speed", p.get("speed"),
                "dirtype", p.get("dirtype"), "direction", p.get("direction"), "name", p.get("name"),
                "date", String.valueOf(p.get("date")), "hasOT", false, "version", version,
                "location", obj("coordinates", List.of(p.get("lon"), p.get("lat")), "type", "Point"),
                "deviceId", p.get("deviceId"), "countryCode", p.get("country"), "changeLog", p.get("changeLog"),
                "creationDate", String.valueOf(p.get("date")), "distance", p.get("distance"), "angle", p.get("angle"),
                "rank", p.get("rank"));
    }

    /**
     * The base of one country: a version header (its build grows with each change), one line per
     * point (id,lat,lon,speed,type,direction type,direction,rank,alert distance,beam angle,text, as
     * DatabaseLoader.fromCsv reads them) with the coordinates shifted by the build's storage key as the
     * app's reader expects, then "end". The crosswalk base (7/) holds no points here.
     */
    private String base(String country, boolean crosswalks) {
        int build = 100 + changes;
        double factor = Math.sin(build) * Math.cos((double) (build * build * 3)) / 180 * 0.2;
        StringBuilder b = new StringBuilder("GPS Antiradar Database version 1.0." + build + "\n");
        for (Map<String, Object> p : points.values()) {
            if (crosswalks || !country.equals(p.get("country"))) continue;
            int direction = (int) num(p, "direction");
            double shift = factor * (direction + 360);
            b.append(String.format(Locale.ROOT, "%d,%.7f,%.7f,%d,%d,%d,%d,%.1f,%d,%d,%s\n", (Long) p.get("cid"),
                    num(p, "lat") + shift, num(p, "lon") + shift, (long) num(p, "speed"), (long) num(p, "type"),
                    (long) num(p, "dirtype"), direction, num(p, "rank"), (long) num(p, "distance"), (long) num(p, "angle"),
                    str(p, "name").isBlank() ? "-" : str(p, "name").replace('\n', ' ')));
        }
        return b.append("end\n").toString();
    }
}
