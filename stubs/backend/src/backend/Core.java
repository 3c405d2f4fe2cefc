/*
 * Stand-in of the chain's server (backend stand-in): endpoints of the first screens (brand list,
 * version check, login, business situation, pay styles, shop comparisons and trends), computed
 * from data.json and the request (gaps/api.md §1, 2, 6, 7, 14, 16, 17, 18, 20).
 */
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Data.money;
import static backend.Data.s;
import static backend.Data.ymd;

class Core {
    static void register(Map<String, Route> r) {
        r.put("GetSubBrand", Core::subBrand);
        r.put("SelectVersion", Core::selectVersion);
        r.put("Login", Core::login);
        r.put("GetShopBusinessSituation", Core::businessSituation);
        r.put("GetPayStyleMoney", Core::payStyleMoney);
        r.put("GetShopOperationComparison", Core::shopComparison);
        r.put("GetOneShopOperationComparison", Core::oneShopMonths);
        r.put("GetSingleStoreChart", Core::oneShopDays);
        r.put("GetManyShopOperationComparison", Core::manyShops);
    }

    static Object subBrand(Data data, Map<String, String> p, String baseUrl) {
        List<Object> list = new ArrayList<>();
        for (JsonObject b : data.table("brand")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("KeyID", s(b, "key_id"));
            m.put("BrandName", s(b, "brand_name"));
            m.put("IP", s(b, "ip"));
            m.put("DBName", s(b, "db_name"));
            m.put("Img", s(b, "img"));
            m.put("Remark", s(b, "remark"));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Result", true);
        m.put("BrandList", list);
        m.put("Msg", "");
        return m;
    }

    static Object selectVersion(Data data, Map<String, String> p, String baseUrl) {
        JsonObject best = null;
        for (int pass = 0; pass < 2 && best == null; pass++)
            for (JsonObject v : data.table("app_version"))
                if ((pass == 1 || s(v, "platform").equalsIgnoreCase(p.get("strPlatform").trim()))
                        && (best == null || Data.i(v, "version_code") > Data.i(best, "version_code"))) best = v;
        LocalDateTime added = best == null ? null : data.at(best, "time");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("AppName", s(best, "app_name"));
        m.put("AppVersion", best == null ? "" : String.valueOf(Data.i(best, "version_code")));
        m.put("NewInfo", s(best, "new_info"));
        m.put("Result", best != null);
        m.put("SameDevice", true);
        m.put("IsForce", s(best, "is_force"));
        m.put("FileUrl", best == null ? "" : Data.fileUrl(baseUrl, s(best, "file_url")));
        m.put("FileSize", s(best, "file_size"));
        m.put("AddTime", added == null ? "" : added.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        m.put("VersionInfo", s(best, "version_name"));
        m.put("ErrorInfo", best == null ? "没有版本信息" : "");
        return m;
    }

    static Object login(Data data, Map<String, String> p, String baseUrl) {
        String brand = data.brand(p);
        JsonObject user = null;
        for (JsonObject u : data.table("app_user"))
            if (s(u, "user_id").equals(p.get("strUserID").trim()) && s(u, "brand_id").equals(brand)) user = u;
        boolean ok = user != null && s(user, "password").equals(p.get("strUserPWD"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Result", ok);
        m.put("UserID", ok ? s(user, "user_id") : "");
        m.put("UserName", ok ? s(user, "user_name") : "");
        m.put("UserPass", "");
        m.put("Message", ok ? "登录成功" : brand.isEmpty() ? "品牌不存在" : "用户名或密码错误");
        List<Object> provinces = new ArrayList<>();
        List<Object> authorities = new ArrayList<>();
        if (ok) {
            List<String> mine = new ArrayList<>();
            for (JsonObject us : data.table("user_shop"))
                if (s(us, "user_id").equals(s(user, "user_id"))) mine.add(s(us, "shop_no"));
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject sh : data.brandShops(brand))
                if (mine.isEmpty() || mine.contains(s(sh, "shop_no"))) shops.add(sh);
            for (JsonObject pr : data.table("province")) {
                List<Object> cities = new ArrayList<>();
                for (JsonObject c : data.table("city")) {
                    if (!s(c, "province_id").equals(s(pr, "id"))) continue;
                    List<Object> shopRows = new ArrayList<>();
                    for (JsonObject sh : shops) {
                        if (!s(sh, "city_id").equals(s(c, "id"))) continue;
                        Map<String, Object> sm = new LinkedHashMap<>();
                        sm.put("ShopNo", s(sh, "shop_no"));
                        sm.put("ShopName", s(sh, "name"));
                        sm.put("isSelect", false);
                        shopRows.add(sm);
                    }
                    if (shopRows.isEmpty()) continue;
                    Map<String, Object> cm = new LinkedHashMap<>();
                    cm.put("ID", s(c, "id"));
                    cm.put("PID", s(pr, "id"));
                    cm.put("CityName", s(c, "name"));
                    cm.put("isSelect", false);
                    cm.put("Shop", shopRows);
                    cities.add(cm);
                }
                if (cities.isEmpty()) continue;
                Map<String, Object> pm = new LinkedHashMap<>();
                pm.put("ID", s(pr, "id"));
                pm.put("ProvinceName", s(pr, "name"));
                pm.put("isSelect", false);
                pm.put("City", cities);
                provinces.add(pm);
            }
            List<JsonObject> auth = new ArrayList<>();
            for (JsonObject a : data.table("user_authority"))
                if (s(a, "user_id").equals(s(user, "user_id")) && s(a, "brand_id").equals(brand)) auth.add(a);
            auth.sort((a, b) -> Data.i(a, "sort") - Data.i(b, "sort"));
            for (JsonObject a : auth) {
                Map<String, Object> am = new LinkedHashMap<>();
                am.put("AuthorityName", s(a, "authority_name"));
                authorities.add(am);
            }
        }
        m.put("MenuIDArray", provinces);
        m.put("AuthorityName", authorities);
        return m;
    }

    static Object businessSituation(Data data, Map<String, String> p, String baseUrl) {
        List<String> shops = data.shops(p.get("ShopID"), data.brand(p));
        LocalDateTime[] p1 = data.period(p.get("StartTime"), p.get("EndTime"));
        long days;
        try {
            days = Long.parseLong(p.get("Days").trim());
        } catch (NumberFormatException e) {
            days = ChronoUnit.DAYS.between(p1[0], p1[1]);
        }
        LocalDateTime[] p2 = {p1[0].minusDays(days), p1[0]};
        List<JsonObject> bills1 = data.closedBills(shops, p1);
        List<Object> content = new ArrayList<>();
        content.add(situation(data, "1", shops, p1, bills1));
        content.add(situation(data, "2", shops, p2, data.closedBills(shops, p2)));
        List<Object> curve = new ArrayList<>();
        for (LocalDateTime d = p1[0]; d.isBefore(p1[1]); d = d.plusDays(1)) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("Date", d.format(DateTimeFormatter.BASIC_ISO_DATE));
            c.put("RealMoney", money(data.sumReal(data.closedBills(shops, new LocalDateTime[]{d, d.plusDays(1)}))));
            c.put("ShopID", String.join(",", shops));
            curve.add(c);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CurveData", curve);
        m.put("ListTableInf", data.tableInf(shops, bills1, ChronoUnit.DAYS.between(p1[0], p1[1])));
        m.put("Message", shops.isEmpty() ? "没有门店" : "");
        m.put("SaleTypeData", data.saleTypes(bills1));
        m.put("content", content);
        m.put("LP", data.lp(bills1));
        m.put("result", shops.isEmpty() ? "False" : "True");
        return m;
    }

    private static Map<String, Object> situation(Data data, String id, List<String> shops, LocalDateTime[] per, List<JsonObject> bills) {
        int members = 0;
        for (JsonObject mb : data.table("member"))
            if (shops.contains(s(mb, "shop_no")) && Data.in(data.at(mb, "time"), per)) members++;
        double recharge = 0;
        for (JsonObject r : data.table("recharge"))
            if (shops.contains(s(r, "shop_no")) && Data.in(data.at(r, "time"), per)) recharge += Data.d(r, "amount");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("ConsumerNum", String.valueOf(data.guests(bills)));
        c.put("DiscountPrice", money(data.sumDiscount(bills)));
        c.put("EndTime", ymd(per[1].toLocalDate()));
        c.put("ID", id);
        c.put("MemberCardNum", String.valueOf(members));
        c.put("OrderMoney", money(data.sumGross(bills)));
        c.put("RealPrice", money(data.sumReal(bills)));
        c.put("RechargeMoney", money(recharge));
        c.put("StartTime", ymd(per[0].toLocalDate()));
        return c;
    }

    static Object payStyleMoney(Data data, Map<String, String> p, String baseUrl) {
        List<String> shops = data.shops(p.get("ShopID"), data.brand(p));
        Map<String, Double> by = new LinkedHashMap<>();
        for (JsonObject b : data.closedBills(shops, data.period(p.get("StartTime"), p.get("EndTime"))))
            for (JsonObject pay : data.payments(b)) by.merge(s(pay, "pay_style"), Data.d(pay, "amount"), Double::sum);
        List<Object> content = new ArrayList<>();
        for (Map.Entry<String, Double> e : by.entrySet()) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("PayStyle", e.getKey());
            c.put("CountPayMoney", money(e.getValue()));
            content.add(c);
        }
        return answer("Message", shops, content);
    }

    static Object shopComparison(Data data, Map<String, String> p, String baseUrl) {
        List<String> shops = data.shops(p.get("ShopID"), data.brand(p));
        LocalDateTime[] per = data.period(p.get("StartTime"), p.get("EndTime"));
        List<Object> content = new ArrayList<>();
        for (String shop : shops) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("EndTime", ymd(per[1].toLocalDate()));
            c.put("OrganizationName", data.shopName(shop));
            c.put("OrganizationNo", shop);
            c.put("RealPrice", money(data.sumReal(data.closedBills(Collections.singletonList(shop), per))));
            c.put("StartTime", ymd(per[0].toLocalDate()));
            content.add(c);
        }
        return answer("Message", shops, content);
    }

    static Object oneShopMonths(Data data, Map<String, String> p, String baseUrl) {
        return oneShopTrend(data, p, true);
    }

    static Object oneShopDays(Data data, Map<String, String> p, String baseUrl) {
        return oneShopTrend(data, p, false);
    }

    private static Object oneShopTrend(Data data, Map<String, String> p, boolean months) {
        List<String> shops = data.shops(p.get("ShopID"), data.brand(p));
        List<String> shop = shops.isEmpty() ? shops : shops.subList(0, 1);
        LocalDate start = Data.date(p.get("StartTime")), end = Data.date(p.get("EndTime"));
        if (start == null) start = data.today;
        if (end == null || end.isBefore(start)) end = start;
        if (months) {
            start = start.withDayOfMonth(1);
            end = end.withDayOfMonth(1);
        }
        List<Object> content = new ArrayList<>();
        for (LocalDate d = start; !shop.isEmpty() && !d.isAfter(end); d = months ? d.plusMonths(1) : d.plusDays(1)) {
            LocalDateTime[] per = months ? Data.month(d) : new LocalDateTime[]{d.atStartOfDay(), d.plusDays(1).atStartOfDay()};
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("OrganizationNo", shop.get(0));
            c.put("OrganizationName", data.shopName(shop.get(0)));
            c.put("RealPrice", money(data.sumReal(data.closedBills(shop, per))));
            c.put("Month", String.valueOf(d.getMonthValue()));
            c.put("Day", months ? "" : String.valueOf(d.getDayOfMonth()));
            content.add(c);
        }
        return answer("Message", shop, content);
    }

    static Object manyShops(Data data, Map<String, String> p, String baseUrl) {
        List<String> shops = data.shops(p.get("ShopID"), data.brand(p));
        LocalDate month = Data.date(p.get("YearAndMonth"));
        LocalDateTime[] per = Data.month(month == null ? data.today : month);
        List<Object> content = new ArrayList<>();
        for (String shop : shops) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("RealPrice", money(data.sumReal(data.closedBills(Collections.singletonList(shop), per))));
            c.put("OrganizationName", data.shopName(shop));
            c.put("organizationNo", shop);
            c.put("Month", per[0].format(DateTimeFormatter.ofPattern("yyyyMM")));
            content.add(c);
        }
        return answer("message", shops, content);
    }

    /** {messageKey, result, content}: result "True", or "False" when no shop of the brand was asked for. */
    private static Map<String, Object> answer(String messageKey, List<String> shops, List<Object> content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(messageKey, shops.isEmpty() ? "没有门店" : "");
        m.put("result", shops.isEmpty() ? "False" : "True");
        m.put("content", content);
        return m;
    }
}
