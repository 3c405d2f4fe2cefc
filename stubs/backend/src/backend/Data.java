/*
 * Stand-in of the chain's server (backend stand-in): the data it computes its answers from.
 * Loads data.json (tables of gaps/datamodel.md) and resolves its relative times at load:
 * a row's days_ago + "HH:mm" fields (time, open, close) become real LocalDateTimes; "" = none
 * (an open bill has close ""). Today's times are squeezed into [00:00, now] when the clock is
 * earlier than the latest of them, so today's rows never lie in the future.
 *
 * Public helpers:
 *   JsonObject config                      the "config" object (meal_slots, status, money_encoding, account_days)
 *   LocalDate today; LocalDateTime now     clock at load
 *   List<JsonObject> table(name)           rows of a table ([] if absent)
 *   JsonObject row(table, key, value)      first row whose key equals value, or null
 *   static String s(row,key) / double d(row,key) / int i(row,key) / boolean b(row,key)   field reads ("", 0, false if missing)
 *   LocalDateTime at(row, key)             resolved time of field key ("time", "open", "close"); null when ""
 *   String brand(p)                        brand id from strBrandID (fallback strBrandName); "" if unknown
 *   List<JsonObject> brandShops(brandId)   shops of a brand (all shops when brandId is "")
 *   List<String> shops(param, brandId)     shop list in any encoding of api.md 0.7 (comma list, JSON array of
 *                                          {ShopNo,..}, single shop), order kept, ∩ brand shops
 *   String shopName(shopNo)
 *   static LocalDate date(text)            any date shape of api.md 0.7 (yyyyMMdd, yyyyMM, y-M-d[ H:m:s], ...); null if none
 *   LocalDateTime[] period(start, end)     half-open [start 00:00, end 00:00); start "" = today; end missing or <= start = one day
 *   static LocalDateTime[] month(LocalDate d)   [1st of d's month, 1st of next month)
 *   static boolean in(t, period)           t in [p[0], p[1])
 *   List<JsonObject> closedBills(shops, period)   bills of the shops whose close time is in the period
 *   List<JsonObject> openBills(shopNo)     bills without close time
 *   List<JsonObject> items(bill) / payments(bill)
 *   double gross(bill) = Σ(qty−return_qty)·price; discount(bill); real(bill) = gross − discount; ret(bill) = Σ return_qty·price
 *   double sumReal(bills), sumGross(bills), sumDiscount(bills), sumRet(bills); int guests(bills)
 *   String tableStatus(diningTable)        status word of a table now (config.status texts)
 *   Map saleTypes(bills)                   TS/WS/DB RealPrice + AccountNum (SaleTypeData keys)
 *   List<Map> tableInf(shops, bills, days) ListTableInf rows (TableStyleContent keys)
 *   List<Map> lp(bills)                    LP rows (ThirdTakeoutBean keys) for delivery bills by platform
 *   static String money(x) "%.2f"; static String pct(ratio) "%.2f%%" of ratio×100 (0 when ratio is NaN/∞); static String ymd(LocalDate) yyyy-MM-dd
 *   File filesDir; static String fileUrl(baseUrl, name)   files served by Backend under /files/<name>
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Data {
    public final JsonObject root;
    public final JsonObject config;
    public final LocalDate today;
    public final LocalDateTime now;
    public final File filesDir;
    private final Map<JsonObject, Map<String, LocalDateTime>> times = new IdentityHashMap<>();
    private final Map<String, List<JsonObject>> itemsOf = new HashMap<>();
    private final Map<String, List<JsonObject>> paymentsOf = new HashMap<>();

    public Data(String path) throws Exception {
        File f = new File(path);
        try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
            root = new Gson().fromJson(r, JsonObject.class);
        }
        config = root.has("config") ? root.getAsJsonObject("config") : new JsonObject();
        filesDir = new File(f.getAbsoluteFile().getParentFile(), "files");
        now = LocalDateTime.now();
        today = now.toLocalDate();
        String[] keys = {"time", "open", "close"};
        int latest = 0;
        for (String t : root.keySet())
            for (JsonObject row : table(t))
                if (row.has("days_ago") && i(row, "days_ago") == 0)
                    for (String k : keys)
                        if (!s(row, k).isEmpty()) latest = Math.max(latest, minutes(s(row, k)));
        int nowMin = now.getHour() * 60 + now.getMinute();
        double squeeze = latest > nowMin ? (double) nowMin / latest : 1;
        for (String t : root.keySet())
            for (JsonObject row : table(t)) {
                if (!row.has("days_ago")) continue;
                Map<String, LocalDateTime> m = new HashMap<>();
                int days = i(row, "days_ago");
                for (String k : keys) {
                    if (s(row, k).isEmpty()) continue;
                    int min = minutes(s(row, k));
                    long sec = days == 0 ? Math.round(min * 60 * squeeze) : min * 60L;
                    m.put(k, today.minusDays(days).atStartOfDay().plusSeconds(sec));
                }
                times.put(row, m);
            }
        for (JsonObject it : table("bill_item")) itemsOf.computeIfAbsent(s(it, "bill_id"), k -> new ArrayList<>()).add(it);
        for (JsonObject it : table("payment")) paymentsOf.computeIfAbsent(s(it, "bill_id"), k -> new ArrayList<>()).add(it);
    }

    private static int minutes(String hm) {
        String[] a = hm.split(":");
        return Integer.parseInt(a[0].trim()) * 60 + Integer.parseInt(a[1].trim());
    }

    public List<JsonObject> table(String name) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement e = root.get(name);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsJsonObject());
        return l;
    }

    public JsonObject row(String table, String key, String value) {
        for (JsonObject r : table(table)) if (s(r, key).equals(value)) return r;
        return null;
    }

    public static String s(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static double d(JsonObject row, String key) {
        String v = s(row, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    public static int i(JsonObject row, String key) {
        return (int) d(row, key);
    }

    public static boolean b(JsonObject row, String key) {
        return Boolean.parseBoolean(s(row, key));
    }

    public LocalDateTime at(JsonObject row, String key) {
        Map<String, LocalDateTime> m = times.get(row);
        return m == null ? null : m.get(key);
    }

    // ---- brand and shops

    public String brand(Map<String, String> p) {
        String id = p.get("strBrandID").trim(), name = p.get("strBrandName").trim();
        for (JsonObject b : table("brand")) if (!id.isEmpty() && s(b, "key_id").equals(id)) return id;
        for (JsonObject b : table("brand")) if (!name.isEmpty() && s(b, "brand_name").equals(name)) return s(b, "key_id");
        return "";
    }

    public List<JsonObject> brandShops(String brandId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : table("shop")) if (brandId.isEmpty() || s(s, "brand_id").equals(brandId)) l.add(s);
        return l;
    }

    public List<String> shops(String param, String brandId) {
        List<String> asked = new ArrayList<>();
        String t = param == null ? "" : param.trim();
        if (t.startsWith("[") || t.startsWith("{")) {
            JsonElement e = new Gson().fromJson(t, JsonElement.class);
            JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            if (e.isJsonObject()) a.add(e);
            for (JsonElement x : a)
                asked.add(x.isJsonObject() ? s(x.getAsJsonObject(), "ShopNo").trim() : x.getAsString().trim());
        } else {
            for (String x : t.replace("[", "").replace("]", "").replace("\"", "").split(",")) asked.add(x.trim());
        }
        List<String> l = new ArrayList<>();
        for (String no : asked)
            for (JsonObject s : brandShops(brandId))
                if (!no.isEmpty() && s(s, "shop_no").equals(no) && !l.contains(no)) l.add(no);
        return l;
    }

    public String shopName(String shopNo) {
        return s(row("shop", "shop_no", shopNo), "name");
    }

    // ---- dates and periods

    public static LocalDate date(String text) {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) return null;
        try {
            if (t.matches("\\d{8}")) return LocalDate.of(Integer.parseInt(t.substring(0, 4)), Integer.parseInt(t.substring(4, 6)), Integer.parseInt(t.substring(6)));
            if (t.matches("\\d{6}")) return LocalDate.of(Integer.parseInt(t.substring(0, 4)), Integer.parseInt(t.substring(4)), 1);
            String[] a = t.split("\\D+");
            if (a.length < 2) return null;
            return LocalDate.of(Integer.parseInt(a[0]), Integer.parseInt(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public LocalDateTime[] period(String start, String end) {
        LocalDate s = date(start), e = date(end);
        if (s == null) s = today;
        if (e == null || !e.isAfter(s)) e = s.plusDays(1);
        return new LocalDateTime[]{s.atStartOfDay(), e.atStartOfDay()};
    }

    public static LocalDateTime[] month(LocalDate d) {
        LocalDate f = d.withDayOfMonth(1);
        return new LocalDateTime[]{f.atStartOfDay(), f.plusMonths(1).atStartOfDay()};
    }

    public static boolean in(LocalDateTime t, LocalDateTime[] p) {
        return t != null && !t.isBefore(p[0]) && t.isBefore(p[1]);
    }

    // ---- bills

    public List<JsonObject> closedBills(List<String> shops, LocalDateTime[] p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : table("bill")) if (shops.contains(s(b, "shop_no")) && in(at(b, "close"), p)) l.add(b);
        return l;
    }

    public List<JsonObject> openBills(String shopNo) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : table("bill")) if (s(b, "shop_no").equals(shopNo) && at(b, "close") == null) l.add(b);
        return l;
    }

    public List<JsonObject> items(JsonObject bill) {
        return itemsOf.getOrDefault(s(bill, "bill_id"), new ArrayList<>());
    }

    public List<JsonObject> payments(JsonObject bill) {
        return paymentsOf.getOrDefault(s(bill, "bill_id"), new ArrayList<>());
    }

    public double gross(JsonObject bill) {
        double x = 0;
        for (JsonObject it : items(bill)) x += (d(it, "qty") - d(it, "return_qty")) * d(it, "price");
        return x;
    }

    public double discount(JsonObject bill) {
        return d(bill, "discount");
    }

    public double real(JsonObject bill) {
        return gross(bill) - discount(bill);
    }

    public double ret(JsonObject bill) {
        double x = 0;
        for (JsonObject it : items(bill)) x += d(it, "return_qty") * d(it, "price");
        return x;
    }

    public double sumReal(List<JsonObject> bills) {
        double x = 0;
        for (JsonObject b : bills) x += real(b);
        return x;
    }

    public double sumGross(List<JsonObject> bills) {
        double x = 0;
        for (JsonObject b : bills) x += gross(b);
        return x;
    }

    public double sumDiscount(List<JsonObject> bills) {
        double x = 0;
        for (JsonObject b : bills) x += discount(b);
        return x;
    }

    public double sumRet(List<JsonObject> bills) {
        double x = 0;
        for (JsonObject b : bills) x += ret(b);
        return x;
    }

    public int guests(List<JsonObject> bills) {
        int x = 0;
        for (JsonObject b : bills) x += i(b, "guest_num");
        return x;
    }

    // ---- shared answer parts

    public String tableStatus(JsonObject table) {
        JsonObject st = config.getAsJsonObject("status");
        String shop = s(table, "shop_no"), no = s(table, "table_no");
        for (JsonObject b : openBills(shop))
            if (s(b, "table_no").equals(no)) return s(st, items(b).isEmpty() ? "not_ordered" : "ordered");
        for (JsonObject r : table("reservation"))
            if (s(r, "shop_no").equals(shop) && s(r, "table_no").equals(no) && s(r, "status").equals("booked")
                    && today.equals(at(r, "time") == null ? null : at(r, "time").toLocalDate())) return s(st, "booked");
        return s(st, b(table, "dirty") ? "dirty" : "empty");
    }

    public Map<String, Object> saleTypes(List<JsonObject> bills) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String t : new String[]{"TS", "WS", "DB"}) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : bills) if (s(b, "order_type").equals(t)) l.add(b);
            m.put(t + "RealPrice", money(sumReal(l)));
            m.put(t + "AccountNum", String.valueOf(l.size()));
        }
        return m;
    }

    public List<Map<String, Object>> tableInf(List<String> shops, List<JsonObject> bills, long days) {
        Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
        for (JsonObject t : table("dining_table"))
            if (shops.contains(s(t, "shop_no"))) byType.computeIfAbsent(s(t, "type_name"), k -> new ArrayList<>()).add(t);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byType.entrySet()) {
            List<JsonObject> bs = new ArrayList<>();
            for (JsonObject b : bills)
                for (JsonObject t : e.getValue())
                    if (s(b, "shop_no").equals(s(t, "shop_no")) && s(b, "table_no").equals(s(t, "table_no"))) bs.add(b);
            double real = sumReal(bs);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("TableTypeName", e.getKey());
            m.put("RealPrice", money(real));
            m.put("AccountNum", String.valueOf(bs.size()));
            m.put("PerTable", money(bs.isEmpty() ? 0 : real / bs.size()));
            m.put("OpeningRate", pct((double) bs.size() / (e.getValue().size() * Math.max(1, days))));
            m.put("TableNum", String.valueOf(e.getValue().size()));
            l.add(m);
        }
        return l;
    }

    public List<Map<String, Object>> lp(List<JsonObject> bills) {
        Map<String, List<JsonObject>> by = new LinkedHashMap<>();
        for (JsonObject b : bills)
            if (s(b, "order_type").equals("WS")) by.computeIfAbsent(s(b, "platform"), k -> new ArrayList<>()).add(b);
        double all = 0;
        for (List<JsonObject> l : by.values()) all += sumReal(l);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : by.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Item1", e.getKey());
            m.put("Item2", String.valueOf(e.getValue().size()));
            m.put("Item3", money(sumReal(e.getValue())));
            m.put("Item4", pct(sumReal(e.getValue()) / all));
            l.add(m);
        }
        return l;
    }

    // ---- formats and files

    public static String money(double x) {
        return String.format(Locale.ROOT, "%.2f", x);
    }

    public static String pct(double ratio) {
        return String.format(Locale.ROOT, "%.2f%%", Double.isNaN(ratio) || Double.isInfinite(ratio) ? 0 : ratio * 100);
    }

    public static String ymd(LocalDate d) {
        return d.toString();
    }

    public static String fileUrl(String baseUrl, String name) {
        return baseUrl + "/files/" + name;
    }
}
