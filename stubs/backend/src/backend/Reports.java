/*
 * Stand-in of the chain's server (backend stand-in): endpoints of the report screens (monthly
 * report, business detail, passenger flow, dish sales, recharge records, customer feedback, shop
 * inventory), computed from data.json and the request (gaps/api.md §8-11, 15, 21, 22).
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Data.d;
import static backend.Data.i;
import static backend.Data.money;
import static backend.Data.pct;
import static backend.Data.s;

/**
 * Seven request names are mapped to report handlers in register. The per-shop figures come from
 * analysis, which analysisAll and Live's analysis of today both use; timeSlots and feedbackRows
 * are likewise shared with other endpoints. Report periods come from data.period applied to the
 * request dates. dayReport returns an empty list when the shops have no closed bills in the month.
 * Otherwise it gives one row per shop and day, with the money text written as upper-case hex of
 * its ASCII bytes unless config money_encoding is "plain". num prints integral values without
 * decimals, so 88.0 becomes "88".
 */
class Reports {
    static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    static void register(Map<String, Route> r) {
        r.put("SelectDayReport", Reports::dayReport);
        r.put("SelectConsumerAnalysisAll", Reports::analysisAll);
        r.put("SelectConsumerAnalysis", Reports::passengerFlow);
        r.put("SelectSaleDish", Reports::saleDish);
        r.put("SelectTopMoneyRecord", Reports::recharges);
        r.put("CustomerFeedback", Reports::feedback);
        r.put("GetShopRealTimeInventory", Reports::inventory);
    }

    /** Integer text when integral ("88"), else "%.2f". */
    static String num(double x) {
        return x == Math.rint(x) ? String.valueOf((long) x) : money(x);
    }

    private static int minutes(String hm) {
        String[] a = hm.split(":");
        return Integer.parseInt(a[0].trim()) * 60 + Integer.parseInt(a[1].trim());
    }

    /** {TimeSlot, PayMoney} per meal slot of config, real money of the bills by close time. */
    static List<Object> timeSlots(Data data, List<JsonObject> bills) {
        List<Object> l = new ArrayList<>();
        if (!data.config.has("meal_slots")) return l;
        for (com.google.gson.JsonElement e : data.config.getAsJsonArray("meal_slots")) {
            JsonObject slot = e.getAsJsonObject();
            int from = minutes(s(slot, "start")), to = minutes(s(slot, "end"));
            double x = 0;
            for (JsonObject b : bills) {
                LocalDateTime c = data.at(b, "close");
                int m = c.getHour() * 60 + c.getMinute();
                if (m >= from && m < to) x += data.real(b);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("TimeSlot", s(slot, "name"));
            m.put("PayMoney", money(x));
            l.add(m);
        }
        return l;
    }

    private static int count(List<JsonObject> bills, String key, String value) {
        int n = 0;
        for (JsonObject b : bills) if (s(b, key).equals(value)) n++;
        return n;
    }

    /** Figures of one shop over bills closed in the period (keys of SingleShopAnalysisBeanContent / ShopDetailContentBean). */
    static Map<String, Object> analysis(Data data, String shop, LocalDateTime[] per, long days) {
        List<String> shops = shop.isEmpty() ? Collections.<String>emptyList() : Collections.singletonList(shop);
        List<JsonObject> bills = data.closedBills(shops, per);
        JsonObject shopRow = data.row("shop", "shop_no", shop);
        int tables = Live.tables(data, shop).size();
        double pay = data.sumReal(bills);
        int guests = data.guests(bills);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("OrganizationNo", shop);
        c.put("OrganizationName", data.shopName(shop));
        c.put("TableNum", String.valueOf(bills.size()));
        c.put("ConsumerNum", String.valueOf(guests));
        c.put("WProportion", pct(guests == 0 ? 0 : (double) Live.females(bills) / guests));
        c.put("PayMoney", money(pay));
        c.put("PerCapita", money(guests == 0 ? 0 : pay / guests));
        c.put("PerTable", money(bills.isEmpty() ? 0 : pay / bills.size()));
        c.put("DiscountMoney", money(data.sumDiscount(bills)));
        c.put("ReturnMoney", money(data.sumRet(bills)));
        c.put("OpeningRate", pct(tables == 0 ? 0 : (double) Live.withTable(bills) / (tables * Math.max(1, days))));
        c.put("SquareMetres", money(d(shopRow, "area_m2") == 0 ? 0 : pay / d(shopRow, "area_m2")));
        c.put("WorkNum", money(d(shopRow, "staff_num") == 0 ? 0 : pay / d(shopRow, "staff_num")));
        c.putAll(data.saleTypes(bills));
        c.put("ZZDCNum", String.valueOf(count(bills, "order_source", "self")));
        c.put("YGDCNum", String.valueOf(count(bills, "order_source", "staff")));
        c.put("ZZBillNum", String.valueOf(count(bills, "pay_source", "self")));
        c.put("YGBillNum", String.valueOf(count(bills, "pay_source", "staff")));
        return c;
    }

    static Object analysisAll(Data data, Map<String, String> p, String baseUrl) {
        String shop = Live.shop(data, p, "strOrganizationNo");
        LocalDateTime[] per = data.period(p.get("dateS"), p.get("dateE"));
        long days = ChronoUnit.DAYS.between(per[0], per[1]);
        List<String> shops = shop.isEmpty() ? Collections.<String>emptyList() : Collections.singletonList(shop);
        List<JsonObject> bills = data.closedBills(shops, per);
        double general = 0, pack = 0;
        for (JsonObject b : bills)
            for (JsonObject it : data.items(b)) {
                double x = (d(it, "qty") - d(it, "return_qty")) * d(it, "price");
                if (i(data.row("dish", "dish_id", s(it, "dish_id")), "is_package") == 1) pack += x;
                else general += x;
            }
        Map<String, Object> c = analysis(data, shop, per, days);
        c.put("StartTime", Data.ymd(per[0].toLocalDate()));
        c.put("NowTime", Data.ymd(per[1].toLocalDate()));
        c.put("GeneralPackPrice", money(general));
        c.put("PrePackPrice", money(pack));
        c.put("ListTimeSstatistics", timeSlots(data, bills));
        c.put("ListFeedBack", feedbackRows(data, shops, per));
        c.put("ListTableInf", data.tableInf(shops, bills, days));
        c.put("LP", data.lp(bills));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Message", shop.isEmpty() ? "没有该门店" : "");
        m.put("content", c);
        m.put("result", shop.isEmpty() ? "False" : "True");
        return m;
    }

    static Object dayReport(Data data, Map<String, String> p, String baseUrl) {
        List<String> shops = data.shops(p.get("strShoplist"), data.brand(p));
        int year, month;
        try {
            year = Integer.parseInt(p.get("strYear").trim());
            month = Integer.parseInt(p.get("strMonth").trim());
        } catch (NumberFormatException e) {
            year = data.today.getYear();
            month = data.today.getMonthValue();
        }
        LocalDate first = LocalDate.of(year, month, 1);
        boolean hex = !"plain".equals(s(data.config, "money_encoding"));
        List<Object> rows = new ArrayList<>();
        if (data.closedBills(shops, Data.month(first)).isEmpty()) return rows; // a month without data: []
        for (String shop : shops)
            for (LocalDate d = first; d.getMonthValue() == month; d = d.plusDays(1)) {
                LocalDateTime[] day = {d.atStartOfDay(), d.plusDays(1).atStartOfDay()};
                String money = money(data.sumReal(data.closedBills(Collections.singletonList(shop), day)));
                StringBuilder h = new StringBuilder();
                for (byte b : money.getBytes(StandardCharsets.US_ASCII)) h.append(String.format("%02X", b));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Date", Data.ymd(d));
                m.put("Weekday", WEEKDAYS[d.getDayOfWeek().getValue() - 1]);
                m.put("OrganizationName", data.shopName(shop));
                m.put("OrganizationNo", shop);
                m.put("Money", hex ? h.toString() : money);
                rows.add(m);
            }
        return rows;
    }

    static Object passengerFlow(Data data, Map<String, String> p, String baseUrl) {
        LocalDateTime[] per = data.period(p.get("strFormDate"), p.get("strEndDate"));
        List<Object> rows = new ArrayList<>();
        for (String shop : data.shops(p.get("strShop"), data.brand(p))) {
            List<JsonObject> bills = data.closedBills(Collections.singletonList(shop), per);
            if (bills.isEmpty()) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("OrganizationNo", shop);
            m.put("OrganizationName", data.shopName(shop));
            m.put("TableNum", String.valueOf(bills.size()));
            m.put("ConsumerNum", String.valueOf(data.guests(bills)));
            m.put("PayMoney", money(data.sumReal(bills)));
            m.put("DiscountMoney", money(data.sumDiscount(bills)));
            rows.add(m);
        }
        return rows;
    }

    static Object saleDish(Data data, Map<String, String> p, String baseUrl) {
        List<String> shops = data.shops(p.get("strShop"), data.brand(p));
        Map<String, Double> by = new LinkedHashMap<>();
        for (JsonObject b : data.closedBills(shops, data.period(p.get("strFormDate"), p.get("strEndDate"))))
            for (JsonObject it : data.items(b)) by.merge(s(it, "dish_id"), d(it, "qty") - d(it, "return_qty"), Double::sum);
        List<Map.Entry<String, Double>> l = new ArrayList<>(by.entrySet());
        l.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : l) {
            if (e.getValue() <= 0) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("DishName", s(data.row("dish", "dish_id", e.getKey()), "name"));
            m.put("DishNum", num(e.getValue()));
            rows.add(m);
        }
        return rows;
    }

    static Object recharges(Data data, Map<String, String> p, String baseUrl) {
        List<String> shops = new ArrayList<>();
        for (JsonObject sh : data.brandShops(data.brand(p))) shops.add(s(sh, "shop_no"));
        LocalDateTime[] per = data.period(p.get("strFormDate"), p.get("strEndDate"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : data.table("recharge"))
            if (shops.contains(s(r, "shop_no")) && Data.in(data.at(r, "time"), per)) l.add(r);
        l.sort((a, b) -> data.at(b, "time").compareTo(data.at(a, "time")));
        double all = 0;
        List<Object> rows = new ArrayList<>();
        for (JsonObject r : l) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("MemberCardNo", s(r, "card_no"));
            m.put("MemberName", s(data.row("member", "card_no", s(r, "card_no")), "name"));
            m.put("PayStyle", s(r, "pay_style"));
            m.put("Money", money(d(r, "amount")));
            m.put("PresentIntegral", num(d(r, "present_integral")));
            m.put("OrderFrom", s(r, "order_from"));
            m.put("PayTime", data.at(r, "time").format(Live.MINUTES));
            rows.add(m);
            all += d(r, "amount");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("AllMoney", money(all));
        m.put("topuplist", rows);
        return m;
    }

    /** Feedback rows (ClintBean / FeedBack keys) of the shops with time in the period, newest first. */
    static List<Object> feedbackRows(Data data, List<String> shops, LocalDateTime[] per) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : data.table("feedback"))
            if (shops.contains(s(f, "shop_no")) && Data.in(data.at(f, "time"), per)) l.add(f);
        l.sort((a, b) -> data.at(b, "time").compareTo(data.at(a, "time")));
        List<Object> rows = new ArrayList<>();
        for (JsonObject f : l) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Content", s(f, "content"));
            m.put("ShopName", data.shopName(s(f, "shop_no")));
            m.put("ShopNo", s(f, "shop_no"));
            m.put("Tel", s(f, "tel"));
            m.put("Time", data.at(f, "time").format(Live.MINUTES));
            m.put("UserName", s(f, "user_name"));
            rows.add(m);
        }
        return rows;
    }

    static Object feedback(Data data, Map<String, String> p, String baseUrl) {
        return feedbackRows(data, data.shops(p.get("strShop"), data.brand(p)), data.period(p.get("strFormDate"), p.get("strEndDate")));
    }

    static Object inventory(Data data, Map<String, String> p, String baseUrl) {
        String shop = Live.shop(data, p, "organizationno");
        List<Object> content = new ArrayList<>();
        for (JsonObject mat : data.table("material")) {
            double qty = 0;
            LocalDateTime last = null;
            for (JsonObject mv : data.table("stock_move"))
                if (!shop.isEmpty() && s(mv, "shop_no").equals(shop) && s(mv, "material_id").equals(s(mat, "material_id"))) {
                    qty += d(mv, "qty");
                    LocalDateTime t = data.at(mv, "time");
                    if (t != null && (last == null || t.isAfter(last))) last = t;
                }
            if (last == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("MaterialName", s(mat, "name"));
            m.put("MaterialUnit", s(mat, "unit"));
            m.put("MaterialPrice", money(d(mat, "unit_price")));
            m.put("OperateTime", last.format(DateTimeFormatter.ofPattern("H:mm:ss")));
            m.put("CategoryName", s(mat, "category"));
            m.put("RemainingNum", num(qty));
            m.put("TotalPrice", money(qty * d(mat, "unit_price")));
            content.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Message", shop.isEmpty() ? "没有该门店" : "查询成功");
        m.put("result", shop.isEmpty() ? "False" : "True");
        m.put("content", content);
        return m;
    }
}
