/*
 * Stand-in for the gold-trading gateway server (test sources only): answers each gateway function
 * from World's state. The wire format it shares with the app's msg.MsgJson is described in
 * GatewayServer.java. Every scalar is sent as a JSON string, lists go under "detail", and nested
 * messages are objects in BODY with their own HEAD and BODY.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import gateway.World.Account;
import gateway.World.Alert;
import gateway.World.Notification;
import gateway.World.Order;
import gateway.World.Reject;
import gateway.World.Session;
import gateway.World.Settlement;

class Replies {
    /** Message types a LoadALL carries: all on PRELOAD, the changed ones on RUNNING. */
    static final String[] LOADALL_TYPES = {"VA", "MK", "LF", "CP", "ME", "MP", "EX", "DP", "ON", "VO", "LC", "LD", "LS", "LH", "NT"};

    interface Step {
        JsonObject body();
    }

    static JsonObject call(String fn, Map<String, String> p) {
        synchronized (World.class) {
            switch (fn) {
                case "doLogin":
                case "doResetPassword":
                    try {
                        Session s = fn.equals("doLogin")
                                ? World.login(p.get("accountId"), p.get("accountKey"), p.get("version"), p.get("deviceID"))
                                : World.resetPassword(p.get("accountId"), p.get("oldPassword"), p.get("newPassword"));
                        return top(message("LI", fn, "0", row("Account_ID", s.account.id)), "0", s.ssid);
                    } catch (Reject r) {
                        JsonObject m = top(message("LI", fn, r.code, new JsonObject()), r.code, null);
                        if (r.code.equals("1001")) m.addProperty("msg", World.updateMessage);
                        return m;
                    }
                case "doForgot":
                    return answer("FP", fn, null, JsonObject::new);
                default:
            }
            Session s = World.session(p.get("SSID"), first(p, "account", "Account_ID", "accountId"));
            String kill = World.killCode;
            World.killCode = null;
            if (s == null || kill != null) {
                if (s != null) World.sessions.remove(s.ssid);
                return stop(kill == null ? "999" : kill);
            }
            Account a = s.account;
            String ssid = s.ssid;
            switch (fn) {
                case "doLogout":
                    World.sessions.remove(ssid);
                    return answer("LO", fn, null, JsonObject::new);
                case "doChangePin":
                    return answer("LI", fn, ssid, () -> {
                        World.changePin(a.id, p.get("oldPassword"), p.get("newPassword"));
                        return row("Account_ID", a.id);
                    });
                case "LoadALL":
                    return loadAll(a, p, ssid);
                case "LoadMP":
                    return answer("MP", fn, ssid, Replies::mp);
                case "LoadDT":
                    return answer("DT", fn, ssid, () -> dt(a, String.valueOf(p.get("Stock_Type"))));
                case "LoadLC":
                    return answer("LC", fn, ssid, () -> lc(a));
                case "LoadCD":
                    return answer("CD", fn, ssid, () -> {
                        if ("X".equals(p.get("Request_Type"))) {
                            World.removeAlert(a, p.get("Condition_ID"));
                        } else {
                            World.addAlert(a, p.get("Stock_Symbol"), String.valueOf(p.get("Order_Side")),
                                    World.num(p.get("Stock_Price")), p.get("Order_ExpireDate"));
                        }
                        JsonObject body = lc(a);
                        body.add("LC", message("LC", fn, "0", lc(a)));
                        return body;
                    });
                case "LoadPG":
                    return pg(fn, ssid, String.valueOf(p.get("symbol")), World.num(p.get("sequence")));
                case "LoadHG":
                    return answer("HG", fn, ssid, Replies::hg);
                case "LoadNews":
                    return answer("NW", fn, ssid, () -> nw(a));
                case "LoadNT":
                    return answer("NT", fn, ssid, () -> nt(a));
                case "LoadNR":
                    return answer("NR", fn, ssid, () -> {
                        World.markRead(a, p.get("notificationID"));
                        return new JsonObject();
                    });
                case "setCount":
                    return answer("SC", fn, ssid, () -> {
                        double n = World.num(p.get("number"));
                        World.setCount(a, Double.isNaN(n) ? 0 : (int) n);
                        return row("UnreadCount", a.unread);
                    });
                case "sendPT":
                case "sendOE":
                    return answer("PT", fn, ssid, () -> {
                        checkAccount(a, p.get("Account_ID"));
                        Order o = World.place(a, String.valueOf(p.get("Stock_Symbol")), String.valueOf(p.get("Order_Side")),
                                World.num(p.get("Order_Volume")), World.num(p.get("Order_Price")), p.get("Account_Pin"),
                                "Y".equals(p.get("Order_CanMatch")), p.get("Order_ExpireDate"), p.get("Order_Condition"));
                        return row("Order_No", o.no, "Order_Date", o.date, "Order_Volume", o.volume, "Stock_UnitType", unit(o.symbol));
                    });
                case "sendHO":
                    return answer("HO", fn, ssid, () -> {
                        checkAccount(a, p.get("Account_ID"));
                        Order o = World.edit(a, p.get("Order_No"), World.num(p.get("Order_ChangeVolume")),
                                World.num(p.get("ORDER_PRICE_NEW")), p.get("Account_Pin"));
                        return row("Order_No", o.no, "Order_Date", o.date, "Order_Status", o.status);
                    });
                case "sendCO":
                    return answer("CO", fn, ssid, () -> {
                        checkAccount(a, p.get("Account_ID"));
                        Order o = World.cancel(a, p.get("Order_No"), p.get("Account_Pin"));
                        return row("Order_No", o.no, "Order_Date", o.date, "Order_Status", o.status);
                    });
                case "sendOF":
                    return answer("OF", fn, ssid, () -> of(a));
                default:
                    JsonObject m = new JsonObject();
                    m.addProperty("code", "404");
                    m.addProperty("msg", "Unknown function " + fn);
                    return m;
            }
        }
    }

    static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.trim().isEmpty() && !v.trim().equals("null")) return v.trim();
        }
        return null;
    }

    static void checkAccount(Account a, String id) {
        if (id != null && !id.trim().isEmpty() && !id.trim().equals("null") && !id.trim().equalsIgnoreCase(a.id)) {
            throw new Reject("1");
        }
    }

    // ---- envelope ----
    static JsonObject message(String type, String fn, String errorCode, JsonObject body) {
        JsonObject head = new JsonObject();
        head.addProperty("MsgType", type);
        head.addProperty("ErrorCode", errorCode);
        head.addProperty("ErrorFlag", errorCode.equals("0") ? "N" : "Y");
        head.addProperty("SERVER_TIME", World.ymd(World.date()) + World.hms("HHmmss"));
        head.addProperty("SubScreenID", "");
        head.addProperty("SourceFlag", "");
        head.addProperty("Function", fn);
        JsonObject m = new JsonObject();
        m.add("HEAD", head);
        m.add("BODY", body);
        return m;
    }

    static JsonObject top(JsonObject m, String code, String ssid) {
        m.addProperty("code", code);
        m.addProperty("msg", code.equals("0") ? "Success" : World.ERRORS.get(code));
        if (ssid != null) m.addProperty("SSID", ssid);
        return m;
    }

    /** A reply without HEAD: the app ends the session on 999, 1000 and 800. */
    static JsonObject stop(String code) {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("msg", World.ERRORS.getOrDefault(code, "Session ended"));
        return m;
    }

    static JsonObject answer(String type, String fn, String ssid, Step step) {
        try {
            return top(message(type, fn, "0", step.body()), "0", ssid);
        } catch (Reject r) {
            return top(message(type, fn, r.code, new JsonObject()), r.code, ssid);
        }
    }

    /** An object of string values (numbers as plain decimals); JSON values are added as they are. */
    static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], v instanceof Double ? World.fmt((Double) v) : String.valueOf(v));
        }
        return o;
    }

    static JsonObject detail(List<JsonObject> rows, Object... kv) {
        JsonObject o = row(kv);
        JsonArray list = new JsonArray();
        for (JsonObject r : rows) list.add(r);
        o.add("detail", list);
        return o;
    }

    // ---- LoadALL ----
    static JsonObject loadAll(Account a, Map<String, String> p, String ssid) {
        boolean preload = "PRELOAD".equalsIgnoreCase(p.get("isStartup"));
        double echoed = World.num(p.get("Message_Sequence"));
        long since = preload || !(echoed > 0) ? -1 : (long) echoed;
        if (preload) World.seq++;
        else if (World.ticking && "O".equals(World.status)) World.tick();
        JsonObject body = new JsonObject();
        for (String t : LOADALL_TYPES) {
            if (!World.changedSince(a, t, since)) continue;
            JsonObject b = build(t, a);
            if (b != null) body.add(t, message(t, "LoadALL", "0", b));
        }
        JsonObject m = message("LOADALL", "LoadALL", "0", body);
        m.getAsJsonObject("HEAD").addProperty("Message_Sequence", String.valueOf(World.seq));
        return top(m, "0", ssid);
    }

    static JsonObject build(String type, Account a) {
        switch (type) {
            case "VA": return va(a);
            case "MK": return mk();
            case "LF": return lf();
            case "CP": return cp();
            case "ME": return me();
            case "MP": return mp();
            case "EX": return ex();
            case "DP": return dp(a);
            case "ON": return on(a);
            case "VO": return vo(a);
            case "LC": return lc(a);
            case "LD": return units("Stock_VolumeUnitType", World.MIN_UNIT, null);
            case "LS": return units("Stock_MinUnit", World.MIN_UNIT, World.MAX_UNIT);
            case "LH": return detail(new ArrayList<>());
            default: return nt(a);
        }
    }

    // ---- message bodies ----
    static JsonObject va(Account a) {
        return detail(List.of(row("Account_ID", a.id, "Account_Name", a.name, "Account_CustGroup", a.custGroup,
                "Account_CashBalance", a.cash, "Account_CreditLimit", a.creditLimit, "Account_BuyCredit", Math.max(0, a.buyCredit()),
                "Account_SellCredit", Math.max(0, a.sellCredit()), "Account_LimitValuePerOrder", a.limitPerOrder,
                "ACCOUNT_VAT_FLAG", "N", "Account_APT1", "", "Account_APT2", "")));
    }

    static JsonObject mk() {
        return row("Market_Time", World.hms("HH:mm:ss"), "MARKET_SESSION", World.session, "ORDER_DATE", World.orderDate(),
                "Market_Date", World.ymd(World.date()), "Market_Status", World.status);
    }

    static JsonObject lf() {
        return row("RequestTimer", "3000", "Countdown_Time", "10", "Current_Date", World.orderDate(),
                "Current_Time", World.hms("HH:mm:ss"), "Cnf_MaxExpireDays", "7", "Cnf_MinDueDay", "1", "Cnf_MaxDueDay", "2",
                "Deliver_Date_Buy", World.ymd(World.date().plusDays(2)), "Deliver_Date_Sell", World.ymd(World.date().plusDays(2)),
                "Settlement_Date_Buy", World.ymd(World.date().plusDays(1)), "Settlement_Date_Sell", World.ymd(World.date().plusDays(1)),
                "Vat_Rate_Percent", "7", "CAN_SELL_STOCK", "Y", "SELL_STOCK_QUEUE", "0", "URL_Smartauthen", "",
                "MIN_CONDITION_DATE", "2", "MAX_CONDITION_DATE", "7", "MAX_CONDITION", World.MAX_CONDITION);
    }

    static TreeSet<String> groups() {
        TreeSet<String> groups = new TreeSet<>();
        for (Account a : World.accounts.values()) groups.add(a.custGroup);
        return groups;
    }

    /** Canonical names for every group, Standard pair first, then the Gram pair. */
    static JsonObject cp() {
        List<JsonObject> rows = new ArrayList<>();
        for (String g : groups()) {
            for (int i = 0; i < World.SYMBOLS.length; i++) {
                rows.add(row("CustGroup", g, "Symbol", World.SYMBOLS[i], "SymbolDisplay", World.SYMBOLS[i],
                        "Menu", i < 2 ? "Standard" : "Gram"));
            }
        }
        return detail(rows);
    }

    static JsonObject me() {
        List<JsonObject> rows = new ArrayList<>();
        for (String g : groups()) rows.add(row("CustGroup", g, "Menu", "Standard"));
        return detail(rows);
    }

    static JsonObject mp() {
        List<JsonObject> rows = new ArrayList<>();
        for (String symbol : World.SYMBOLS) {
            double[] q = World.prices.get(symbol), b = World.quote(symbol);
            JsonObject r = row("Stock_Symbol", symbol);
            for (String k : new String[]{"Market_Cur", "Foreign_Cur", "Firm_Cur"}) {
                r.addProperty(k + "Bid", World.fmt(q[0]));
                r.addProperty(k + "Offer", World.fmt(q[1]));
                r.addProperty(k + "Bid_Bath", World.fmt(b[0]));
                r.addProperty(k + "Offer_Bath", World.fmt(b[1]));
            }
            for (String g : new String[]{"RETAIL", "GROUP5", "GROUP6", "GROUP7", "GROUP8", "GROUP9"}) {
                r.addProperty(g + "_BID", World.fmt(q[0]));
                r.addProperty(g + "_OFFER", World.fmt(q[1]));
                r.addProperty(g + "_BID_BATH", World.fmt(b[0]));
                r.addProperty(g + "_OFFER_BATH", World.fmt(b[1]));
            }
            rows.add(r);
        }
        return detail(rows, "Foreign_Bid_US", World.spotBid, "Foreign_Offer_US", World.spotOffer);
    }

    static JsonObject ex() {
        return detail(List.of(row("Market_BidRate", World.fxBid, "Market_OfferRate", World.fxOffer, "Market_CurrencyCode", "THB",
                "Market_FrcurrencyCode", "USD", "FACTOR_PREMIUM_CURRENCY", "0", "FACTOR_DISCOUNT_CURRENCY", "0")));
    }

    static JsonObject units(String key, int[] min, int[] max) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < World.SYMBOLS.length; i++) {
            JsonObject r = row("Stock_Symbol", World.SYMBOLS[i], key, min[i]);
            if (max != null) r.addProperty("Stock_MaxUnit", String.valueOf(max[i]));
            rows.add(r);
        }
        return detail(rows);
    }

    /** Holdings per symbol and stock type; bought/sold volumes still to deliver split by due date. */
    static JsonObject dp(Account a) {
        List<JsonObject> rows = new ArrayList<>();
        for (String symbol : World.SYMBOLS) {
            for (String type : World.STOCK_TYPES) {
                double[] b = new double[4], s = new double[4]; // total, T1, T2, overdue
                for (Settlement x : a.outstanding) {
                    if (!type.equals("02") || !x.order.symbol.equals(symbol)) continue;
                    double[] v = x.order.side.equals("B") ? b : s;
                    long days = World.daysUntil(x.itemDue);
                    v[0] += x.remainVolume;
                    v[days <= 0 ? 3 : days == 1 ? 1 : 2] += x.remainVolume;
                }
                rows.add(row("Stock_Symbol", symbol, "Stock_Type", type, "ACCOUNT_VOL_REMAIN", a.holding(symbol, type),
                        "Account_B_Vol", b[0], "Account_B_Vol_T1", b[1], "Account_B_Vol_T2", b[2], "Account_B_Vol_OverDue", b[3],
                        "Account_S_Vol", s[0], "Account_S_Vol_T1", s[1], "Account_S_Vol_T2", s[2], "Account_S_Vol_OverDue", s[3]));
            }
        }
        return detail(rows);
    }

    static JsonObject on(Account a) {
        List<JsonObject> rows = new ArrayList<>();
        for (Settlement s : a.outstanding) {
            Order o = s.order;
            rows.add(row("Order_No", o.no, "Stock_Symbol", o.symbol, "Order_Side", o.side, "Order_Volume", o.volume,
                    "REMAIN_VOLUME", s.remainVolume, "ACCOUNT_PAYMENT", s.payment, "Account_Amount", o.amount(),
                    "Order_Deal_Price", o.dealPrice, "Order_Deal_Price_Baht", baht(o.symbol, o.dealPrice),
                    "Order_Deal_Price_KG", kg(o.symbol, o.dealPrice), "Order_Deal_Time", colon(o.dealTime),
                    "Order_Date", show(o.date), "Order_Date_Noconvert", o.date,
                    "ACCOUNT_ITEM_DUEDATE", show(s.itemDue), "ACCOUNT_ITEM_DUEDATE_Noconvert", s.itemDue,
                    "ACCOUNT_PAY_DUEDATE", show(s.payDue), "ACCOUNT_PAY_DUEDATE_Noconvert", s.payDue,
                    "Order_Days", Math.max(0, World.daysUntil(s.itemDue)), "PAYMENT_TYPE", "C", "BRANCH_ID", "001",
                    "ACCOUNT_ORDER", a.id, "COMPANY_ORDER", "CLASSICGOLD", "MESSAGE_EVENT", "M", "Stock_UnitType", unit(o.symbol)));
        }
        return detail(rows);
    }

    /** Today's orders and those still pending; null when there are none (an empty VO is refused). */
    static JsonObject vo(Account a) {
        List<JsonObject> rows = new ArrayList<>();
        String today = World.ymd(World.date());
        for (Order o : a.orders) {
            if (!o.isPending() && o.date.compareTo(today) < 0) continue;
            String due = World.ymd(World.parseYmd(o.date).plusDays(2));
            rows.add(row("Account_ID", a.id, "Order_No", o.no, "Order_Date", o.date,
                    "ENTRY_DATE", World.parseYmd(o.date).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US)),
                    "ENTRY_TIME", colon(o.time), "Order_Side", o.side, "Stock_Symbol", o.symbol, "Order_Volume", o.volume,
                    "Order_Price", o.price, "Order_Price_Baht", baht(o.symbol, o.price), "Order_Price_KG", kg(o.symbol, o.price),
                    "Order_Total_Amount", o.amount(), "Order_Status", o.status, "Order_Approve_Status", "A",
                    "Order_Deal_Date", o.dealDate, "Order_Deal_Price", o.dealPrice, "Order_Deal_Price_Baht", baht(o.symbol, o.dealPrice),
                    "Order_Deal_Price_KG", kg(o.symbol, o.dealPrice), "Order_Deal_Time", o.dealTime,
                    "Show_Order_Deal_Time", colon(o.dealTime), "Show_Order_Deal_Date", show(o.dealDate),
                    "Order_ExpireDate", o.expireDate, "Show_Order_ExpireDate", show(o.expireDate),
                    "Order_RevDate", due, "Show_Order_RevDate", show(due), "MARKET_SESSION", o.session,
                    "ORDER_CONDITION", o.condition, "Order_Time", o.time, "Show_Order_Date", show(o.date),
                    "Show_Order_Time", colon(o.time)));
        }
        return rows.isEmpty() ? null : detail(rows);
    }

    static JsonObject lc(Account a) {
        List<JsonObject> rows = new ArrayList<>();
        for (Alert x : a.alerts) {
            rows.add(row("Account_ID", a.id, "Stock_Symbol", x.symbol, "Order_Side", x.side, "Stock_Price", x.price,
                    "Order_ExpireDate", x.expireDate, "Condition_Flag", "N", "Condition_ID", x.id));
        }
        return detail(rows);
    }

    static JsonObject nt(Account a) {
        List<JsonObject> rows = new ArrayList<>();
        for (Notification n : a.notifications) {
            JsonObject data = row("Type", n.type, "Date_alert", n.date, "Time_alert", n.time);
            n.data.forEach(data::addProperty);
            JsonArray list = new JsonArray();
            list.add(data);
            rows.add(row("NotificationID", n.id, "NotificationRead", n.read ? "Y" : "N", "NotificationType", n.type,
                    "Topic", n.topic, "Content", n.content, "Data", list));
        }
        return detail(rows, "UnreadCount", a.unread);
    }

    static JsonObject nw(Account a) {
        List<JsonObject> rows = new ArrayList<>();
        for (String[] item : World.news) rows.add(row("Title", item[0], "Filename", item[1]));
        return detail(rows, "UnreadCount", a.unread);
    }

    /** The movement ledger for one stock type; one row of type "00" stands in for none. */
    static JsonObject dt(Account a, String stockType) {
        List<JsonObject> rows = new ArrayList<>();
        for (String[] m : a.movements) {
            if (m[1].equals(stockType)) {
                rows.add(row("Account_ID", a.id, "Stock_Symbol", m[0], "Stock_Type", m[1], "Order_Volume", m[2],
                        "MESSAGE_EVENT", m[3], "MAINTENANCE_UPDATE_TIME", m[4]));
            }
        }
        if (rows.isEmpty()) {
            rows.add(row("Account_ID", a.id, "Stock_Symbol", "G965B", "Stock_Type", "00", "Order_Volume", "0",
                    "MESSAGE_EVENT", "I", "MAINTENANCE_UPDATE_TIME", ""));
        }
        return detail(rows);
    }

    /** Intraday points after the given sequence; the last point again when nothing is newer. */
    static JsonObject pg(String fn, String ssid, String symbol, double after) {
        List<String[]> points = World.graph.get(symbol);
        if (points == null || points.isEmpty()) return top(message("PG", fn, "24", row("Symbol", symbol)), "24", ssid);
        List<JsonObject> rows = new ArrayList<>();
        for (String[] p : points) {
            if (Double.isNaN(after) || Integer.parseInt(p[0]) > after) {
                rows.add(row("Sequence", p[0], "Date", p[1], "Market_Time", p[2], "Firm_CurBid_Bath", p[3]));
            }
        }
        if (rows.isEmpty()) {
            String[] p = points.get(points.size() - 1);
            rows.add(row("Sequence", p[0], "Date", p[1], "Market_Time", p[2], "Firm_CurBid_Bath", p[3]));
        }
        return top(message("PG", fn, "0", detail(rows, "Symbol", symbol)), "0", ssid);
    }

    static JsonObject hg() {
        List<JsonObject> rows = new ArrayList<>();
        for (String[] h : World.history) rows.add(row("Symbol", h[0], "Date", h[1], "Firm_CurBid_Bath", h[2]));
        String today = World.dmy(World.date());
        rows.add(row("Symbol", "SPOT", "Date", today, "Firm_CurBid_Bath", World.spotBid));
        rows.add(row("Symbol", "G965B", "Date", today, "Firm_CurBid_Bath", World.quote("G965B")[0]));
        rows.add(row("Symbol", "G9999KG", "Date", today, "Firm_CurBid_Bath", World.quote("G9999KG")[0]));
        return detail(rows);
    }

    /** Matched orders of the last three months; no rows gives ErrorCode 24 and no detail. */
    static JsonObject of(Account a) {
        List<JsonObject> rows = new ArrayList<>();
        String from = World.ymd(World.date().minusMonths(3));
        for (Order o : a.orders) {
            if (!o.isMatched() || o.date.compareTo(from) < 0) continue;
            rows.add(row("Order_No", o.no, "Order_Side", o.side, "Stock_Symbol", o.symbol, "Order_Date", o.date,
                    "Order_Date_Noconvert", o.date, "Order_Date_Format", show(o.date),
                    "Order_Date_Global", World.parseYmd(o.date).toString(), "Order_Time", o.time, "Price", o.dealPrice,
                    "Account_Amount", o.amount(), "REMAIN_VOLUME", o.volume, "Service_Type", o.serviceType));
        }
        if (rows.isEmpty()) throw new Reject("24");
        return detail(rows);
    }

    // ---- field helpers ----
    static String unit(String symbol) {
        return symbol.equals("G965B") ? "B" : symbol.equals("G9999KG") ? "K" : "G";
    }

    static double baht(String symbol, double price) {
        return symbol.equals("G9999KG") ? price / World.BAHT_PER_KG : price;
    }

    static double kg(String symbol, double price) {
        return symbol.equals("G9999KG") ? price : 0;
    }

    /** yyyyMMdd → dd/MM/yyyy; "" stays "". */
    static String show(String ymd) {
        return ymd == null || ymd.isEmpty() ? "" : World.dmy(World.parseYmd(ymd));
    }

    /** HHmmss → HH:mm:ss; "" stays "". */
    static String colon(String t) {
        return t == null || t.length() < 6 ? "" : t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4, 6);
    }
}
