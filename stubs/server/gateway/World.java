/*
 * Stand-in for the gold-trading gateway server (test sources only): the state and rules behind it.
 * The wire format it shares with the app's msg.MsgJson is described in GatewayServer.java.
 * Everything here is guarded by the World class lock; Replies and GatewayServer hold it.
 */
package gateway;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class World {
    public static final String[] SYMBOLS = {"G965B", "G9999KG", "G965G", "G9999G"};
    /** Baht-weights in a kilogram: G9999KG trades per kg, its *_BATH quote is per baht-weight. */
    public static final double BAHT_PER_KG = 65.6;
    static final double[] TICK_STEP = {50, 1500, 3.3, 1.5};
    static final int[] MIN_UNIT = {5, 1, 1, 1};
    static final int[] MAX_UNIT = {1000, 50, 5000, 5000};
    static final int MAX_CONDITION = 10;
    static final String[] STOCK_TYPES = {"02", "04", "50"};

    /** code → text; also served as setting/error_TH.txt, so no text may contain '='. */
    static final Map<String, String> ERRORS = new LinkedHashMap<>();

    static {
        String[] table = {
                "0", "Success", "1", "Invalid account", "2", "Order volume is below the minimum",
                "3", "Order volume is above the maximum", "4", "Order volume must be a multiple of the lot size",
                "5", "The market is not open for trading", "6", "Unknown symbol",
                "7", "The order cannot be changed or cancelled", "8", "Invalid order side or price",
                "10", "Order amount is above the limit per order", "14", "Invalid password",
                "22", "Your password has expired. Please change it", "23", "Your password was reset. Please change it",
                "24", "No data", "30", "The new password must differ from the old one",
                "42", "Not enough credit", "43", "Not enough gold in stock", "52", "Too many price alerts",
                "55", "This price alert already exists", "56", "The alert price must be away from the current price",
                "57", "Price alert not found", "60", "The market is in the break before night trade",
                "307", "Invalid PIN", "800", "No permission", "999", "Session ended. Please log in again",
                "1000", "No authority", "1001", "Please update the application to the latest version"};
        for (int i = 0; i < table.length; i += 2) {
            ERRORS.put(table[i], table[i + 1]);
        }
    }

    /** A refused request; code is one of ERRORS. */
    public static class Reject extends RuntimeException {
        public final String code;

        public Reject(String code) {
            super(ERRORS.get(code));
            this.code = code;
        }
    }

    public static class Account {
        public String id, password, pin, name, custGroup;
        /** "" = valid, "22" = expired, "23" = reset by the broker; login answers with it. */
        public String passwordState = "";
        public double cash, creditLimit, limitPerOrder;
        public String deviceId = "";
        /** The unread badge counter (NT UnreadCount), set by setCount. */
        public int unread;
        /** symbol + "|" + stock type ("02" paid, "04" collateral, "50" deposit) → volume. */
        public final Map<String, Double> holdings = new HashMap<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Settlement> outstanding = new ArrayList<>();
        public final List<Alert> alerts = new ArrayList<>();
        public final List<Notification> notifications = new ArrayList<>();
        /** DT ledger rows: symbol, stock type, volume, event (I, D, W, T, S), time. */
        public final List<String[]> movements = new ArrayList<>();
        final Map<String, Long> changed = new HashMap<>();

        public double holding(String symbol, String stockType) {
            Double v = holdings.get(symbol + "|" + stockType);
            return v == null ? 0 : v;
        }

        /** Credit limit plus cash, less open buy orders and unpaid matched buys. */
        public double buyCredit() {
            double used = 0;
            for (Order o : orders) if (o.isPending() && o.side.equals("B")) used += o.amount();
            for (Settlement s : outstanding) if (s.order.side.equals("B")) used += s.payment;
            return creditLimit + cash - used;
        }

        /** Credit limit less open sell orders and undelivered sells, except sells from stock. */
        public double sellCredit() {
            double used = 0;
            for (Order o : orders) if (o.isPending() && o.side.equals("S") && !o.fromStock()) used += o.amount();
            for (Settlement s : outstanding) {
                if (s.order.side.equals("S") && !s.order.fromStock()) used += s.remainVolume * s.order.dealPrice;
            }
            return creditLimit - used;
        }
    }

    public static class Order {
        public int no;
        public String accountId, date, time, side, symbol, status, expireDate, session, condition, serviceType;
        public double volume, price, dealPrice;
        public String dealDate = "", dealTime = "";
        public boolean canMatch;

        public boolean isPending() {
            return status.equals("O") || status.equals("CO");
        }

        public boolean isMatched() {
            return status.equals("M") || status.equals("CM");
        }

        public boolean fromStock() {
            return "S".equals(condition) && side.equals("S");
        }

        public double amount() {
            return volume * (isMatched() ? dealPrice : price);
        }
    }

    /** A matched order still to settle: money to pay/receive by payDue, gold by itemDue (yyyyMMdd). */
    public static class Settlement {
        public Order order;
        public double payment, remainVolume;
        public String payDue, itemDue;
    }

    public static class Alert {
        public int id;
        public String symbol, side, expireDate;
        public double price;
    }

    public static class Notification {
        public int id, badge;
        public String type, topic, content, date, time;
        public boolean read;
        public final Map<String, String> data = new LinkedHashMap<>();

        /** The data payload the push service delivers for it: the NT fields, the unread badge then, the data. */
        public Map<String, String> push() {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("Type", type);
            p.put("NotificationID", String.valueOf(id));
            p.put("title", topic);
            p.put("body", content);
            p.put("badge", String.valueOf(badge));
            p.putAll(data);
            return p;
        }
    }

    public static class Session {
        public String ssid;
        public Account account;
    }

    // ---- state ----
    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, Session> sessions = new LinkedHashMap<>();
    static final Map<String, double[]> prices = new HashMap<>();
    static final Map<String, List<String[]>> graph = new HashMap<>();
    static final List<String[]> history = new ArrayList<>();
    static final List<String[]> news = new ArrayList<>();
    static final Map<String, Long> changed = new HashMap<>();
    /** The change-log sequence; never goes back, not even on reset. */
    static long seq = 1;
    static double spotBid, spotOffer, fxBid, fxOffer;
    static String status, session, killCode, minVersion, updateMessage;
    static int dayOffset, tickCount, graphSeq, nextOrderNo = 1001, nextAlertId, nextNotificationId;
    static boolean ticking;

    static {
        reset();
    }

    static synchronized void reset() {
        accounts.clear();
        sessions.clear();
        changed.clear();
        graph.clear();
        history.clear();
        news.clear();
        status = "O";
        session = "1";
        killCode = null;
        minVersion = "21.02.07";
        updateMessage = "A new version is available. Please update: "
                + "https://play.google.com/store/apps/details?id=com.fg.mdp.psi.classicgold";
        dayOffset = 0;
        tickCount = 0;
        graphSeq = 0;
        nextAlertId = 1;
        nextNotificationId = 1;
        ticking = true;
        System.arraycopy(new int[]{5, 1, 1, 1}, 0, MIN_UNIT, 0, MIN_UNIT.length);
        spotBid = 1800.50;
        spotOffer = 1801.00;
        fxBid = 32.95;
        fxOffer = 33.05;
        prices.put("G965B", new double[]{28050, 28100});
        prices.put("G9999KG", new double[]{1909000, 1910500});
        prices.put("G965G", new double[]{1840.10, 1843.40});
        prices.put("G9999G", new double[]{1909.00, 1910.50});
        news.add(new String[]{"Gold market outlook", "news_outlook.pdf"});
        news.add(new String[]{"Trading hours and holidays", "news_hours.pdf"});
        seedGraph();

        Account a = addAccount("demo01", "demo1234", "1234", "Somchai Demo", "2", 500000, 2000000);
        hold(a, "G965B", "02", 20);
        hold(a, "G965B", "50", 10);
        hold(a, "G965B", "04", 5);
        hold(a, "G9999KG", "02", 1);
        pastOrder(a, "B", "G965B", 10, 27500, 40);
        pastOrder(a, "S", "G965B", 5, 27900, 12);
        pastOrder(a, "B", "G9999KG", 1, 1880000, 5);
        Account g = addAccount("group1", "demo1234", "1234", "Suda Group One", "1", 1000000, 5000000);
        hold(g, "G9999KG", "02", 2);
        pastOrder(g, "B", "G9999KG", 2, 1875000, 20);
        addAccount("expired01", "oldpass1", "1234", "Preecha Expired", "2", 100000, 500000).passwordState = "22";
        addAccount("reset01", "temp1234", "1234", "Malee Reset", "2", 100000, 500000).passwordState = "23";
        for (Account x : accounts.values()) {
            notifyNews(x, news.get(0));
        }
    }

    static Account addAccount(String id, String password, String pin, String name, String group, double cash, double limit) {
        Account a = new Account();
        a.id = id;
        a.password = password;
        a.pin = pin;
        a.name = name;
        a.custGroup = group;
        a.cash = cash;
        a.creditLimit = limit;
        a.limitPerOrder = 10000000;
        accounts.put(id.toLowerCase(), a);
        return a;
    }

    static void hold(Account a, String symbol, String stockType, double volume) {
        a.holdings.put(symbol + "|" + stockType, a.holding(symbol, stockType) + volume);
        a.movements.add(new String[]{symbol, stockType, fmt(volume), "I", dmy(date().minusDays(60)) + " 09:00:00"});
    }

    /** A settled order from an earlier day, for the order records (OF). */
    static void pastOrder(Account a, String side, String symbol, double volume, double price, int daysAgo) {
        Order o = new Order();
        o.no = nextOrderNo++;
        o.accountId = a.id;
        o.date = ymd(date().minusDays(daysAgo));
        o.time = "101500";
        o.side = side;
        o.symbol = symbol;
        o.volume = volume;
        o.price = price;
        o.dealPrice = price;
        o.dealDate = o.date;
        o.dealTime = o.time;
        o.status = "M";
        o.expireDate = o.date;
        o.session = "1";
        o.condition = "";
        o.serviceType = "A";
        a.orders.add(o);
    }

    // ---- dates and numbers ----
    static LocalDate date() {
        return LocalDate.now().plusDays(dayOffset);
    }

    static String ymd(LocalDate d) {
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    static String dmy(LocalDate d) {
        return d.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    static LocalDate parseYmd(String s) {
        return LocalDate.parse(s, DateTimeFormatter.BASIC_ISO_DATE);
    }

    static String hms(String pattern) {
        return LocalTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    /** Night orders belong to the next trading day. */
    static String orderDate() {
        return ymd("2".equals(session) ? date().plusDays(1) : date());
    }

    /** Plain decimal text, at most two decimals, no separators: 28050, 1840.1. */
    static String fmt(double d) {
        return java.math.BigDecimal.valueOf(Math.round(d * 100) / 100.0).stripTrailingZeros().toPlainString();
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static int index(String symbol) {
        for (int i = 0; i < SYMBOLS.length; i++) if (SYMBOLS[i].equals(symbol)) return i;
        return -1;
    }

    /** Bid and offer as the app shows them (*_BATH): G9999KG per baht-weight, the rest as traded. */
    static double[] quote(String symbol) {
        double[] q = prices.get(symbol);
        double f = symbol.equals("G9999KG") ? BAHT_PER_KG : 1;
        return new double[]{Math.round(q[0] / f * 100) / 100.0, Math.round(q[1] / f * 100) / 100.0};
    }

    // ---- change log ----
    static void touch(String... types) {
        for (String t : types) changed.put(t, ++seq);
    }

    static void touch(Account a, String... types) {
        for (String t : types) a.changed.put(t, ++seq);
    }

    static boolean changedSince(Account a, String type, long since) {
        Long v = a.changed.containsKey(type) ? a.changed.get(type) : changed.get(type);
        return since < 0 || (v != null && v > since);
    }

    // ---- sessions and credentials ----
    static String decode(String b64) {
        try {
            return new String(Base64.getMimeDecoder().decode(b64.trim().replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The app rewrites spaces in passwords to "+_" and in PINs to "_+" or "+_" before encoding. */
    static boolean matches(String sentB64, String secret) {
        String s = sentB64 == null ? null : decode(sentB64);
        return s != null && (s.equals(secret) || s.equals(secret.replace(" ", "+_")) || s.equals(secret.replace(" ", "_+")));
    }

    static Account find(String id) {
        Account a = id == null ? null : accounts.get(id.trim().toLowerCase());
        if (a == null) throw new Reject("1");
        return a;
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Double.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static Session login(String id, String key, String version, String deviceId) {
        if (version != null && compareVersion(version, minVersion) < 0) throw new Reject("1001");
        Account a = find(id);
        if (!matches(key, a.password)) throw new Reject("14");
        if (!a.passwordState.isEmpty()) throw new Reject(a.passwordState);
        if ("B".equals(status)) throw new Reject("60");
        if (deviceId != null) a.deviceId = deviceId;
        return open(a);
    }

    static Session open(Account a) {
        Session s = new Session();
        s.ssid = UUID.randomUUID().toString().replace("-", "");
        s.account = a;
        sessions.put(s.ssid, s);
        return s;
    }

    /** By SSID; without one, by an account parameter, else the latest login. */
    static Session session(String ssid, String accountId) {
        if (ssid != null && !ssid.trim().isEmpty() && !ssid.trim().equals("null")) return sessions.get(ssid.trim());
        Session found = null;
        for (Session s : sessions.values()) {
            if (accountId == null || s.account.id.equalsIgnoreCase(accountId.trim())) found = s;
        }
        return found;
    }

    static Session resetPassword(String id, String oldB64, String newB64) {
        Account a = find(id);
        if (!matches(oldB64, a.password)) throw new Reject("14");
        String fresh = decode(newB64);
        if (fresh == null || fresh.isEmpty()) throw new Reject("14");
        if (fresh.equals(a.password)) throw new Reject("30");
        a.password = fresh;
        a.passwordState = "";
        return open(a);
    }

    static void changePin(String id, String oldB64, String newB64) {
        Account a = find(id);
        if (!matches(oldB64, a.pin)) throw new Reject("307");
        String fresh = decode(newB64);
        if (fresh == null || fresh.isEmpty()) throw new Reject("307");
        a.pin = fresh;
    }

    // ---- orders ----
    static void checkVolume(String symbol, double volume) {
        int i = index(symbol);
        if (Double.isNaN(volume) || volume < MIN_UNIT[i]) throw new Reject("2");
        if (volume > MAX_UNIT[i]) throw new Reject("3");
        if (symbol.equals("G965B") && volume % MIN_UNIT[0] != 0) throw new Reject("4");
    }

    static void checkFunds(Account a, String symbol, String side, boolean fromStock, double volume, double amount) {
        if (amount > a.limitPerOrder) throw new Reject("10");
        if (fromStock) {
            double reserved = 0;
            for (Order o : a.orders) if (o.isPending() && o.fromStock() && o.symbol.equals(symbol)) reserved += o.volume;
            if (volume > a.holding(symbol, "02") - reserved) throw new Reject("43");
        } else if (amount > (side.equals("B") ? a.buyCredit() : a.sellCredit())) {
            throw new Reject("42");
        }
    }

    static Order place(Account a, String symbol, String side, double volume, double price, String pinB64,
                       boolean canMatch, String expire, String condition) {
        if (!matches(pinB64, a.pin)) throw new Reject("307");
        if (index(symbol) < 0) throw new Reject("6");
        if (!side.equals("B") && !side.equals("S")) throw new Reject("8");
        if (!"O".equals(status)) throw new Reject("5");
        checkVolume(symbol, volume);
        double[] q = prices.get(symbol);
        if (canMatch) price = side.equals("B") ? q[1] : q[0];
        if (Double.isNaN(price) || price <= 0) throw new Reject("8");
        Order o = new Order();
        o.accountId = a.id;
        o.side = side;
        o.symbol = symbol;
        o.condition = condition == null ? "" : condition;
        o.status = "O";
        checkFunds(a, symbol, side, o.fromStock(), volume, volume * price);
        o.no = nextOrderNo++;
        o.date = orderDate();
        o.time = hms("HHmmss");
        o.volume = volume;
        o.price = price;
        o.canMatch = canMatch;
        o.expireDate = expire == null || !expire.matches("\\d{8}") ? o.date : expire;
        o.session = session;
        o.serviceType = "A";
        a.orders.add(o);
        touch(a, "VO", "VA");
        if (crosses(o)) match(a, o);
        return o;
    }

    static Order pending(Account a, String no) {
        for (Order o : a.orders) if (String.valueOf(o.no).equals(no == null ? "" : no.trim()) && o.isPending()) return o;
        throw new Reject("7");
    }

    static Order edit(Account a, String no, double volume, double price, String pinB64) {
        if (!matches(pinB64, a.pin)) throw new Reject("307");
        Order o = pending(a, no);
        if (!"O".equals(status)) throw new Reject("5");
        checkVolume(o.symbol, volume);
        if (Double.isNaN(price) || price <= 0) throw new Reject("8");
        String before = o.status;
        o.status = "X"; // so that its own reservation does not count against its new size
        try {
            checkFunds(a, o.symbol, o.side, o.fromStock(), volume, volume * price);
        } catch (Reject r) {
            o.status = before;
            throw r;
        }
        o.status = "CO";
        o.volume = volume;
        o.price = price;
        touch(a, "VO", "VA");
        if (crosses(o)) match(a, o);
        return o;
    }

    static Order cancel(Account a, String no, String pinB64) {
        if (!matches(pinB64, a.pin)) throw new Reject("307");
        Order o = pending(a, no);
        o.status = o.status.equals("CO") ? "CX" : "X";
        touch(a, "VO", "VA");
        return o;
    }

    static boolean crosses(Order o) {
        double[] q = prices.get(o.symbol);
        return o.isPending() && (o.side.equals("B") ? q[1] <= o.price : q[0] >= o.price);
    }

    /** Fills at the current market price: money due the next day, gold the day after. */
    static void match(Account a, Order o) {
        double[] q = prices.get(o.symbol);
        o.dealPrice = o.side.equals("B") ? q[1] : q[0];
        o.status = o.status.equals("CO") ? "CM" : "M";
        o.dealDate = ymd(date());
        o.dealTime = hms("HHmmss");
        Settlement s = new Settlement();
        s.order = o;
        s.payment = o.amount();
        s.remainVolume = o.volume;
        s.payDue = ymd(parseYmd(o.date).plusDays(1));
        s.itemDue = ymd(parseYmd(o.date).plusDays(2));
        a.outstanding.add(s);
        touch(a, "VO", "VA", "ON", "DP");
        Notification n = notify(a, "O", "Order matched", (o.side.equals("B") ? "Buy " : "Sell ") + o.symbol + " "
                + fmt(o.volume) + " @ " + fmt(o.dealPrice) + " (order " + o.no + ")");
        n.data.put("OrderNo", String.valueOf(o.no));
        n.data.put("OrderDate", dmy(parseYmd(o.date)));
    }

    // ---- alerts ----
    static Alert addAlert(Account a, String symbol, String side, double price, String expire) {
        if (index(symbol) < 0) throw new Reject("6");
        if (!side.equals("B") && !side.equals("S")) throw new Reject("8");
        if (Double.isNaN(price) || price <= 0) throw new Reject("8");
        if (a.alerts.size() >= MAX_CONDITION) throw new Reject("52");
        for (Alert x : a.alerts) {
            if (x.symbol.equals(symbol) && x.side.equals(side) && x.price == price) throw new Reject("55");
        }
        double[] q = quote(symbol);
        if ("O".equals(status) && (side.equals("B") ? price >= q[1] : price <= q[0])) throw new Reject("56");
        Alert x = new Alert();
        x.id = nextAlertId++;
        x.symbol = symbol;
        x.side = side;
        x.price = price;
        x.expireDate = expire != null && expire.matches("\\d{8}") ? expire : ymd(date().plusDays(7));
        a.alerts.add(x);
        touch(a, "LC");
        return x;
    }

    static void removeAlert(Account a, String id) {
        if (!a.alerts.removeIf(x -> String.valueOf(x.id).equals(id == null ? "" : id.trim()))) throw new Reject("57");
        touch(a, "LC");
    }

    // ---- notifications and news ----
    static Notification notify(Account a, String type, String topic, String content) {
        Notification n = new Notification();
        n.id = nextNotificationId++;
        n.type = type;
        n.topic = topic;
        n.content = content;
        n.date = dmy(date());
        n.time = hms("HH:mm:ss");
        a.notifications.add(0, n);
        n.badge = ++a.unread;
        touch(a, "NT");
        return n;
    }

    static void notifyNews(Account a, String[] item) {
        Notification n = notify(a, "N", item[0], "Read: " + item[0]);
        n.data.put("NewsDocument", "P");
        n.data.put("NewsTopic", item[0]);
        n.data.put("NewsDescription", "Read: " + item[0]);
        n.data.put("NewsLink", GatewayServer.base() + "/news/" + item[1]);
    }

    static void markRead(Account a, String id) {
        for (Notification n : a.notifications) {
            if (String.valueOf(n.id).equals(id == null ? "" : id.trim().replaceFirst("^N", ""))) {
                if (!n.read) touch(a, "NT");
                n.read = true;
                return;
            }
        }
        throw new Reject("24");
    }

    /** 0 clears the badge, a negative number lowers it (not below 0), a positive one sets it. */
    static void setCount(Account a, int number) {
        int before = a.unread;
        a.unread = number > 0 ? number : number == 0 ? 0 : Math.max(0, a.unread + number);
        if (a.unread != before) touch(a, "NT");
    }

    // ---- market ----
    static void seedGraph() {
        // The day's points five minutes apart up to now, none before the day's start: times stay in order.
        LocalTime now = LocalTime.now();
        for (int i = Math.min(20, now.toSecondOfDay() / 300); i >= 0; i--) {
            addGraphPoints(now.minusMinutes(5L * i));
        }
        for (int d = 30; d > 0; d--) {
            double f = 1 + 0.002 * ((d % 7) - 3);
            history.add(new String[]{"SPOT", dmy(date().minusDays(d)), fmt(spotBid * f)});
            history.add(new String[]{"G965B", dmy(date().minusDays(d)), fmt(quote("G965B")[0] * f)});
            history.add(new String[]{"G9999KG", dmy(date().minusDays(d)), fmt(quote("G9999KG")[0] * f)});
        }
    }

    static void addGraphPoints(LocalTime t) {
        graphSeq++;
        String d = ymd(date()), time = t.format(DateTimeFormatter.ofPattern("HH:mm"));
        String[][] points = {{"SPOT", fmt(spotBid)}, {"G965B", fmt(quote("G965B")[0])}, {"G9999KG", fmt(quote("G9999KG")[0])}};
        for (String[] p : points) {
            List<String[]> list = graph.computeIfAbsent(p[0], k -> new ArrayList<>());
            list.add(new String[]{String.valueOf(graphSeq), d, time, p[1]});
            if (list.size() > 500) list.remove(0);
        }
    }

    /** One step of the price walk: five steps up, then five down. */
    static void tick() {
        int dir = (tickCount++ / 5) % 2 == 0 ? 1 : -1;
        spotBid += dir * 0.5;
        spotOffer += dir * 0.5;
        fxBid += dir * 0.01;
        fxOffer += dir * 0.01;
        for (int i = 0; i < SYMBOLS.length; i++) {
            double[] q = prices.get(SYMBOLS[i]);
            q[0] += dir * TICK_STEP[i];
            q[1] += dir * TICK_STEP[i];
        }
        touch("EX");
        pricesChanged();
    }

    static void pricesChanged() {
        touch("MP");
        addGraphPoints(LocalTime.now());
        runMarket();
    }

    /** While the market is open: fills crossing orders and fires crossed alerts. */
    static void runMarket() {
        if (!"O".equals(status)) return;
        for (Account a : accounts.values()) {
            for (Order o : new ArrayList<>(a.orders)) if (crosses(o)) match(a, o);
            for (Alert x : new ArrayList<>(a.alerts)) {
                double[] q = quote(x.symbol);
                if (x.side.equals("B") ? q[1] <= x.price : q[0] >= x.price) {
                    a.alerts.remove(x);
                    touch(a, "LC");
                    Notification n = notify(a, "P", "Price alert", x.symbol + (x.side.equals("B") ? " offer " : " bid ")
                            + "reached " + fmt(x.price));
                    n.data.put("Symbol", x.symbol);
                    n.data.put("Side", x.side);
                    n.data.put("Price", fmt(x.price));
                    n.data.put("ConditionID", String.valueOf(x.id));
                    n.data.put("Exp_date", x.expireDate);
                    n.data.put("account", a.id);
                }
            }
        }
    }

    static void setStatus(String s) {
        status = s;
        // The status decides which prices may be shown: the prices go out with it.
        touch("MK", "MP");
        if (s.equals("C")) {
            for (Account a : accounts.values()) {
                for (Order o : a.orders) {
                    if (o.isPending() && o.expireDate.compareTo(ymd(date())) <= 0) {
                        o.status = o.status.equals("CO") ? "CX" : "X";
                        touch(a, "VO", "VA");
                    }
                }
            }
        }
        runMarket();
    }

    /** Rolls the market date: settles what is due, expires alerts, starts a fresh intraday graph. */
    static void nextDay() {
        history.add(new String[]{"SPOT", dmy(date()), fmt(spotBid)});
        history.add(new String[]{"G965B", dmy(date()), fmt(quote("G965B")[0])});
        history.add(new String[]{"G9999KG", dmy(date()), fmt(quote("G9999KG")[0])});
        dayOffset++;
        String today = ymd(date()), stamp = dmy(date()) + " " + hms("HH:mm:ss");
        for (Account a : accounts.values()) {
            for (Settlement s : a.outstanding) {
                Order o = s.order;
                boolean buy = o.side.equals("B");
                if (s.payment > 0 && s.payDue.compareTo(today) <= 0) {
                    a.cash += buy ? -s.payment : s.payment;
                    s.payment = 0;
                }
                if (s.remainVolume > 0 && s.itemDue.compareTo(today) <= 0) {
                    a.holdings.put(o.symbol + "|02", a.holding(o.symbol, "02") + (buy ? s.remainVolume : -s.remainVolume));
                    a.movements.add(new String[]{o.symbol, "02", fmt(buy ? s.remainVolume : -s.remainVolume),
                            o.fromStock() ? "S" : "T", stamp});
                    s.remainVolume = 0;
                }
            }
            a.outstanding.removeIf(s -> s.payment <= 0 && s.remainVolume <= 0);
            for (Order o : a.orders) {
                if (o.isPending() && o.expireDate.compareTo(today) < 0) o.status = o.status.equals("CO") ? "CX" : "X";
            }
            a.alerts.removeIf(x -> x.expireDate.compareTo(today) < 0);
            touch(a, "VA", "VO", "ON", "DP", "LC");
        }
        graph.clear();
        addGraphPoints(LocalTime.now());
        touch("MK", "LF");
    }

    static long daysUntil(String ymd) {
        return ChronoUnit.DAYS.between(date(), parseYmd(ymd));
    }
}
