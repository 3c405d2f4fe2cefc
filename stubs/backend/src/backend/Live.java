/*
 * Stand-in of the chain's server (backend stand-in): endpoints of the live-business screens
 * (table states, table bill, table history, floor map, today's passenger flow, turnover by hour),
 * computed from data.json and the request (gaps/api.md §3, 4, 5, 12, 13, 19).
 * Floor pictures are drawn with ImageIO on first request into the files folder that Backend serves.
 */
package backend;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
 * Each handler reads one shop from a request parameter through shop(), which gives "" when the
 * shop is not one of the brand's, and returns a LinkedHashMap so its keys keep insertion order.
 * Six request names are mapped to these handlers in register. tableState gathers bills, tables and
 * queue tickets only when the shop row is marked online; otherwise its lists stay empty, its sums
 * are zero and Infor carries the reason. tableInf has the synchronized picture method draw each
 * floor plan before returning the plan's URL, and a plan file already on disk is left as it is.
 */
class Live {
    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(Map<String, Route> r) {
        r.put("SelectTableState", Live::tableState);
        r.put("SelectAccountTable", Live::accountTable);
        r.put("GetAccount", Live::account);
        r.put("GetTableInf", Live::tableInf);
        r.put("SelectConsumerAnalysisNew", Live::analysisToday);
        r.put("GetTurnover", Live::turnover);
    }

    /** The one shop of a single-shop parameter, or "" when it is not a shop of the brand. */
    static String shop(Data data, Map<String, String> p, String key) {
        List<String> l = data.shops(p.get(key), data.brand(p));
        return l.isEmpty() ? "" : l.get(0);
    }

    static LocalDateTime[] today(Data data) {
        return new LocalDateTime[]{data.today.atStartOfDay(), data.today.plusDays(1).atStartOfDay()};
    }

    static JsonObject openBill(Data data, String shop, String tableNo) {
        for (JsonObject b : data.openBills(shop)) if (s(b, "table_no").equals(tableNo)) return b;
        return null;
    }

    static Map<String, Object> tableStateRow(Data data, JsonObject t) {
        JsonObject open = openBill(data, s(t, "shop_no"), s(t, "table_no"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("IsSpecialTable", s(t, "is_special"));
        m.put("TableNO", s(t, "table_no"));
        m.put("TableName", s(t, "name"));
        m.put("TableStatus", data.tableStatus(t));
        m.put("TableType", s(t, "type_name"));
        m.put("ConsumeMoney", open == null ? "" : money(data.gross(open)));
        return m;
    }

    static List<JsonObject> tables(Data data, String shop) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : data.table("dining_table")) if (s(t, "shop_no").equals(shop)) l.add(t);
        return l;
    }

    static int withTable(List<JsonObject> bills) {
        int n = 0;
        for (JsonObject b : bills) if (!s(b, "table_no").isEmpty()) n++;
        return n;
    }

    static int females(List<JsonObject> bills) {
        int n = 0;
        for (JsonObject b : bills) n += i(b, "female_num");
        return n;
    }

    static Object tableState(Data data, Map<String, String> p, String baseUrl) {
        String shop = shop(data, p, "organizationno");
        JsonObject shopRow = data.row("shop", "shop_no", shop);
        boolean ping = shopRow != null && Data.b(shopRow, "online");
        List<String> shops = shop.isEmpty() ? Collections.<String>emptyList() : Collections.singletonList(shop);
        List<JsonObject> closed = ping ? data.closedBills(shops, today(data)) : new ArrayList<>();
        List<JsonObject> open = ping ? data.openBills(shop) : new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(closed);
        all.addAll(open);
        List<JsonObject> tables = ping ? tables(data, shop) : new ArrayList<>();
        int seats = 0;
        for (JsonObject t : tables) seats += i(t, "seats");
        double pay = data.sumReal(closed);
        int guests = data.guests(all);

        List<Object> ts = new ArrayList<>();
        for (JsonObject t : tables) ts.add(tableStateRow(data, t));
        List<Object> lif = new ArrayList<>();
        if (ping) {
            List<JsonObject> types = new ArrayList<>();
            for (JsonObject q : data.table("queue_type")) if (s(q, "shop_no").equals(shop)) types.add(q);
            Map<String, List<JsonObject>> waiting = new LinkedHashMap<>();
            int allWait = 0;
            for (JsonObject q : types) {
                List<JsonObject> w = new ArrayList<>();
                for (JsonObject t : data.table("queue_ticket"))
                    if (s(t, "queue_type_id").equals(s(q, "id")) && s(t, "status").equals("waiting")
                            && data.at(t, "time") != null && data.at(t, "time").toLocalDate().equals(data.today)) w.add(t);
                waiting.put(s(q, "id"), w);
                allWait += w.size();
            }
            for (JsonObject q : types) {
                List<JsonObject> w = waiting.get(s(q, "id"));
                long minutes = 0;
                for (JsonObject t : w) minutes += Math.max(0, Duration.between(data.at(t, "time"), data.now).toMinutes());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("AllWaitNum", String.valueOf(allWait));
                m.put("MaxNum", s(q, "max_num"));
                m.put("MinNum", s(q, "min_num"));
                m.put("OrganizationNo", shop);
                m.put("ReMark", s(q, "remark"));
                m.put("TableName", s(q, "name"));
                m.put("WaitNum", String.valueOf(w.size()));
                m.put("WaitTime", String.valueOf(w.isEmpty() ? 0 : minutes / w.size()));
                lif.add(m);
            }
        }

        Map<String, Object> m = new LinkedHashMap<>();
        m.put("PingIP", ping);
        m.put("Infor", ping ? "" : shopRow == null ? "没有该门店" : "门店网络不通，无法获取实时数据");
        m.put("BillNum", String.valueOf(closed.size()));
        m.put("PayMoney", money(pay));
        m.put("UnPayMoney", money(data.sumGross(open)));
        m.put("UnsettledBill", String.valueOf(open.size()));
        m.put("OpeningRate", pct(tables.isEmpty() ? 0 : (double) withTable(all) / tables.size()));
        m.put("Attendance", pct(seats == 0 ? 0 : (double) data.guests(open) / seats));
        m.put("DiscountMoney", money(data.sumDiscount(all)));
        m.put("ReturnMoney", money(data.sumRet(all)));
        m.put("PerCapita", money(data.guests(closed) == 0 ? 0 : pay / data.guests(closed)));
        m.put("PerTable", money(closed.isEmpty() ? 0 : pay / closed.size()));
        m.put("ConsumerNum", String.valueOf(guests));
        m.put("Wproportion", pct(guests == 0 ? 0 : (double) females(all) / guests));
        m.put("timeList", ping ? Reports.timeSlots(data, closed) : new ArrayList<>());
        m.put("tslist", ts);
        m.putAll(data.saleTypes(closed));
        m.put("LP", data.lp(closed));
        m.put("lif", lif);
        m.put("ListTableInf", data.tableInf(shops, closed, 1));
        return m;
    }

    static Object accountTable(Data data, Map<String, String> p, String baseUrl) {
        String shop = shop(data, p, "organizationno");
        JsonObject bill = shop.isEmpty() ? null : openBill(data, shop, p.get("strTableNo").trim());
        List<JsonObject> items = bill == null ? new ArrayList<>() : new ArrayList<>(data.items(bill));
        items.sort((a, b) -> i(a, "line_no") - i(b, "line_no"));
        List<Object> rows = new ArrayList<>();
        for (JsonObject it : items) {
            JsonObject dish = data.row("dish", "dish_id", s(it, "dish_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("AccountDishID", s(it, "dish_id"));
            m.put("AccountTableName", s(dish, "name"));
            m.put("AccountTableNum", Reports.num(d(it, "qty") - d(it, "return_qty")));
            m.put("AccountTableUnit", s(dish, "unit"));
            m.put("AccountDishPrice", Reports.num(d(it, "price")));
            m.put("Sort", s(it, "line_no"));
            m.put("IsComposeDish", i(dish, "is_package") == 1 ? "1" : "0");
            m.put("ComposeDishLst", "");
            m.put("DishMark", s(it, "remark"));
            rows.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Result", !shop.isEmpty());
        m.put("StrInfo", shop.isEmpty() ? "没有该门店" : bill == null ? "该桌台没有未结账单" : "");
        m.put("AllMoney", Reports.num(bill == null ? 0 : data.gross(bill)));
        m.put("AccountConsumerNum", bill == null ? "0" : String.valueOf(i(bill, "guest_num")));
        m.put("AccountTableModel", rows);
        return m;
    }

    static Object account(Data data, Map<String, String> p, String baseUrl) {
        String shop = shop(data, p, "organizationno");
        String tableNo = p.get("strTableNo").trim();
        LocalDateTime from = data.today.minusDays(data.config.has("account_days") ? data.config.get("account_days").getAsInt() : 7).atStartOfDay();
        List<JsonObject> bills = new ArrayList<>();
        for (JsonObject b : data.table("bill"))
            if (!shop.isEmpty() && s(b, "shop_no").equals(shop) && s(b, "table_no").equals(tableNo)
                    && data.at(b, "open") != null && !data.at(b, "open").isBefore(from)) bills.add(b);
        bills.sort((a, b) -> data.at(b, "open").compareTo(data.at(a, "open")));
        List<Object> content = new ArrayList<>();
        for (JsonObject b : bills) {
            List<JsonObject> items = new ArrayList<>(data.items(b));
            items.sort((x, y) -> i(x, "line_no") - i(y, "line_no"));
            List<Object> lines = new ArrayList<>();
            double sum = 0;
            double qtySum = 0;
            for (JsonObject it : items) {
                double qty = d(it, "qty") - d(it, "return_qty");
                Map<String, Object> l = new LinkedHashMap<>();
                l.put("DishName", s(data.row("dish", "dish_id", s(it, "dish_id")), "name"));
                l.put("DishPrice", d(it, "price"));
                l.put("DishQuantity", qty);
                l.put("Money", qty * d(it, "price"));
                lines.add(l);
                sum += qty * d(it, "price");
                qtySum += qty;
            }
            LocalDateTime close = data.at(b, "close");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("OpenTime", data.at(b, "open").format(MINUTES));
            c.put("OperateTime", (close == null ? data.now : close).format(MINUTES));
            c.put("ConsumerNum", i(b, "guest_num"));
            c.put("MoneySum", sum);
            c.put("DishQuantitySum", (int) Math.round(qtySum));
            c.put("AccountDetailsModel", lines);
            content.add(c);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", shop.isEmpty() ? "False" : "True");
        m.put("Message", shop.isEmpty() ? "没有该门店" : "");
        m.put("content", content);
        return m;
    }

    static Object tableInf(Data data, Map<String, String> p, String baseUrl) throws Exception {
        String shop = shop(data, p, "organizationno");
        List<JsonObject> floors = new ArrayList<>();
        for (JsonObject f : data.table("floor")) if (!shop.isEmpty() && s(f, "shop_no").equals(shop)) floors.add(f);
        floors.sort((a, b) -> i(a, "sort") - i(b, "sort"));
        List<Object> content = new ArrayList<>();
        for (JsonObject f : floors) {
            List<JsonObject> onFloor = new ArrayList<>();
            for (JsonObject t : tables(data, shop)) if (s(t, "floor_id").equals(s(f, "floor_id"))) onFloor.add(t);
            List<Object> states = new ArrayList<>();
            for (JsonObject t : onFloor) {
                Map<String, Object> m = tableStateRow(data, t);
                m.put("DXCoordinate", d(t, "x_frac"));
                m.put("DYCoordinate", d(t, "y_frac"));
                states.add(m);
            }
            picture(data, s(f, "picture_file"), onFloor);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("FloorID", s(f, "floor_id"));
            c.put("FloorName", s(f, "name"));
            c.put("ListTableState", states);
            c.put("ShopPicture", Data.fileUrl(baseUrl, s(f, "picture_file")));
            content.add(c);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", content);
        m.put("result", content.isEmpty() ? "False" : "True");
        m.put("Message", shop.isEmpty() ? "没有该门店" : content.isEmpty() ? "该门店没有楼层平面图" : "");
        return m;
    }

    /** Draws the floor plan (walls and a box per table) unless the file is already there. */
    static synchronized void picture(Data data, String name, List<JsonObject> tables) throws Exception {
        File f = new File(data.filesDir, name);
        if (name.isEmpty() || f.isFile()) return;
        int w = 800, h = 500;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF4EEE2));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0x8A7F70));
        g.fillRect(0, 0, w, 8);
        g.fillRect(0, h - 8, w, 8);
        g.fillRect(0, 0, 8, h);
        g.fillRect(w - 8, 0, 8, h);
        g.setColor(new Color(0xD8CBB3));
        for (JsonObject t : tables) g.fillRect((int) (d(t, "x_frac") * w), (int) (d(t, "y_frac") * h), 60, 60);
        g.dispose();
        data.filesDir.mkdirs();
        ImageIO.write(img, "png", f);
    }

    static Object analysisToday(Data data, Map<String, String> p, String baseUrl) {
        String shop = shop(data, p, "organizationno");
        LocalDateTime[] per = {data.today.atStartOfDay(), data.now.plusSeconds(1)};
        Map<String, Object> c = Reports.analysis(data, shop, per, 1);
        c.put("StartTime", Data.ymd(data.today));
        c.put("NowTime", data.now.format(MINUTES));
        c.put("ListFeedBack", "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Message", shop.isEmpty() ? "没有该门店" : "");
        m.put("content", c);
        m.put("result", shop.isEmpty() ? "False" : "True");
        return m;
    }

    static Object turnover(Data data, Map<String, String> p, String baseUrl) {
        String shop = shop(data, p, "strOrganizationNo");
        LocalDateTime[] day = data.period(p.get("date"), "");
        List<JsonObject> bills = shop.isEmpty() ? new ArrayList<>() : data.closedBills(Collections.singletonList(shop), day);
        List<Object> content = new ArrayList<>();
        for (int h = 0; h < 24 && !shop.isEmpty(); h++) {
            double x = 0;
            for (JsonObject b : bills) if (data.at(b, "close").getHour() == h) x += data.real(b);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("Amount", money(x));
            c.put("hour", String.valueOf(h));
            content.add(c);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", content);
        m.put("result", shop.isEmpty() ? "False" : "True");
        return m;
    }
}
