/*
 * The server stand-in's state, in memory: agents and their sessions, SMS codes, bank cards,
 * addresses, regions, goods, orders, terminals, merchants and their trades, notices and withdrawals.
 * It starts with one demo agent, partners under it, and demo data for each screen.
 */
package stubserver;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {

    public static final String DEMO_ACCOUNT = "13800000000";
    public static final String DEMO_PASSWORD = "123456";
    public static final String DEMO_WITHDRAW_PASSWORD = "666666";
    /** The demo agent's number, which new agents give as their recommendation code. */
    public static final int DEMO_ID = 1001;

    private int ids = 100;
    private final Random random = new Random();
    final long now = System.currentTimeMillis();
    static final long DAY = 24L * 3600 * 1000;

    final List<Agent> agents = new ArrayList<>();
    final Map<String, Agent> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<BankCard> cards = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Region> regions = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Terminal> terminals = new ArrayList<>();
    final List<Merchant> merchants = new ArrayList<>();
    final List<Trade> trades = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Allot> allots = new ArrayList<>();
    final List<AssistantNotice> assistantNotices = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<String> advices = new ArrayList<>();

    static class Agent {
        int id;
        int pid;
        String name;
        String account;
        String password;
        String withdrawPassword;
        String imgUrl = "";
        String certification = "否";
        String idCard;
        double balance;
        long createTime;
        int level = 1;
        boolean transactionMessageSent;
    }

    static class BankCard {
        int id;
        int agentId;
        String cardName;
        String bankName;
        String number;
        String lineNo;
        String phone;
    }

    static class Address {
        int id;
        int agentId;
        String name;
        String phone;
        int province;
        int city;
        int area;
        String detail;
        boolean defaults;
    }

    static class Region {
        int id;
        int parentId;
        String name;

        Region(int id, int parentId, String name) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
        }
    }

    static class Goods {
        int id;
        int goodsId;
        int type;
        String name;
        String model;
        double unitPrice;
        String explains;
    }

    static class Order {
        int id;
        String orderId;
        int agentId;
        Goods goods;
        int num;
        double unitPrice;
        int state;
        long createTime;
        Address address;
        String expressName = "顺丰速运";
        String expressNumber;
        boolean reminded;
    }

    static class Terminal {
        int id;
        int agentId;
        String model;
        String terminalCode;
        String sn;
        String status;
        String salesMan = "1";
        String merchantCode = "";
        /** When an activated terminal was activated, and the cash-back that earned its agent. */
        long activeTime;
        double cashBack;
    }

    static class Merchant {
        int id;
        int agentId;
        String name;
        String phone;
        /** "1" activated, "0" not, as the merchant list reads it. */
        String status;
        String terminalCode;
        long createTime;
    }

    static class Trade {
        Merchant merchant;
        double amount;
        long time;
    }

    static class Notice {
        int id;
        String title;
        String content;
        long createTime;
        final Map<Integer, Boolean> readBy = new HashMap<>();
    }

    static class Allot {
        int id;
        int sendAgentId;
        int receiveAgentId;
        List<Terminal> terminals = new ArrayList<>();
        /** 1 while the receiver has not confirmed receipt, 2 once confirmed. */
        int state = 1;
        long createTime;
        long receiveTime;
    }

    static class AssistantNotice {
        int id;
        int agentId;
        String type;
        double price;
        double selfProfit;
        double expandProfit;
        long createTime;
        boolean read;
    }

    static class Withdrawal {
        int agentId;
        double amount;
        double fee;
        String bankName;
        long createTime;
    }

    State() {
        regions.add(new Region(110000, 0, "北京市"));
        regions.add(new Region(110100, 110000, "北京市"));
        String[] beijing = {"东城区", "西城区", "朝阳区", "海淀区"};
        for (int i = 0; i < beijing.length; i++) {
            regions.add(new Region(110101 + i, 110100, beijing[i]));
        }
        regions.add(new Region(310000, 0, "上海市"));
        regions.add(new Region(310100, 310000, "上海市"));
        String[] shanghai = {"黄浦区", "徐汇区", "浦东新区"};
        for (int i = 0; i < shanghai.length; i++) {
            regions.add(new Region(310101 + i, 310100, shanghai[i]));
        }
        regions.add(new Region(320000, 0, "江苏省"));
        regions.add(new Region(320100, 320000, "南京市"));
        regions.add(new Region(320500, 320000, "苏州市"));
        String[] nanjing = {"玄武区", "秦淮区", "鼓楼区"};
        for (int i = 0; i < nanjing.length; i++) {
            regions.add(new Region(320102 + i, 320100, nanjing[i]));
        }
        String[] suzhou = {"姑苏区", "吴中区", "工业园区"};
        for (int i = 0; i < suzhou.length; i++) {
            regions.add(new Region(320508 + i, 320500, suzhou[i]));
        }

        Agent demo = addAgent(0, "张三", DEMO_ACCOUNT, DEMO_PASSWORD);
        demo.id = DEMO_ID;
        demo.withdrawPassword = md5(DEMO_WITHDRAW_PASSWORD);
        demo.certification = "是";
        demo.balance = 1288.50;
        demo.level = 3;
        Agent li = addAgent(demo.id, "李四", "13800000001", "123456");
        li.certification = "是";
        addAgent(demo.id, "王五", "13800000002", "123456");
        addAgent(demo.id, "赵六", "13800000003", "123456").createTime = now - 40 * DAY;

        BankCard card = new BankCard();
        card.id = nextId();
        card.agentId = demo.id;
        card.cardName = "张三";
        card.bankName = "招商银行";
        card.number = "6225880000001234";
        card.lineNo = "308100005019";
        card.phone = DEMO_ACCOUNT;
        cards.add(card);

        Address home = new Address();
        home.id = nextId();
        home.agentId = demo.id;
        home.name = "张三";
        home.phone = DEMO_ACCOUNT;
        home.province = 110000;
        home.city = 110100;
        home.area = 110103;
        home.detail = "建国路1号";
        home.defaults = true;
        addresses.add(home);

        addGoods(1, "智能POS机", "P1", 199.0, "支持刷卡、插卡、闪付");
        addGoods(1, "蓝牙刷卡器", "M2", 99.0, "小巧便携，蓝牙连接手机");
        addGoods(2, "POS打印纸", "Z10", 30.0, "一箱50卷");

        String[] models = {"P1", "M2"};
        for (int i = 0; i < 6; i++) {
            Terminal t = new Terminal();
            t.id = nextId();
            t.agentId = i < 4 ? demo.id : li.id;
            t.model = models[i % 2];
            t.terminalCode = String.format("T%07d", 1001 + i);
            t.sn = String.format("SN%07d", 1001 + i);
            t.status = i % 3 == 0 ? "未激活" : "已激活";
            t.salesMan = i == 1 ? "2" : "1";
            if ("已激活".equals(t.status)) {
                t.activeTime = now - i * DAY;
                t.cashBack = 40 + 10 * i;
            }
            terminals.add(t);
        }

        String[] merchantNames = {"便民超市", "好味餐馆", "鲜花小铺", "快捷洗车"};
        for (int i = 0; i < merchantNames.length; i++) {
            Merchant m = new Merchant();
            m.id = nextId();
            m.agentId = i < 3 ? demo.id : li.id;
            m.name = merchantNames[i];
            m.phone = "1390000000" + i;
            m.status = i == 2 ? "0" : "1";
            m.terminalCode = terminals.get(i).terminalCode;
            m.createTime = now - i * DAY;
            terminals.get(i).merchantCode = "M" + m.id;
            merchants.add(m);
            // A trade a day over the last three weeks, and one in each of the five months before.
            for (int d = 0; d < 21; d++) {
                addTrade(m, 300 + 100 * i + 10 * d, now - d * DAY);
            }
            Calendar month = Calendar.getInstance();
            month.setTimeInMillis(now);
            for (int k = 1; k <= 5; k++) {
                month.add(Calendar.MONTH, -1);
                addTrade(m, 5000 + 1000 * i + 100 * k, month.getTimeInMillis());
            }
        }

        Goods pos = goods.get(0);
        int[] states = {0, 1, 2, 3};
        for (int state : states) {
            Order o = new Order();
            o.id = nextId();
            o.orderId = "O" + (20240000 + o.id);
            o.agentId = demo.id;
            o.goods = pos;
            o.num = 10 + state;
            o.unitPrice = pos.unitPrice;
            o.state = state;
            o.createTime = now - (4 - state) * DAY;
            o.address = home;
            o.expressNumber = state >= 2 ? "SF10000" + o.id : null;
            orders.add(o);
        }

        addNotice("系统升级通知", "<p>系统将于本周日凌晨升级，期间暂停服务两小时。</p>", now - 2 * DAY);
        addNotice("分润规则调整", "<p>自下月起，激活返现每台提高10元。</p>", now - DAY);

        Allot allot = new Allot();
        allot.id = nextId();
        allot.sendAgentId = li.id;
        allot.receiveAgentId = demo.id;
        allot.terminals.add(terminals.get(4));
        allot.terminals.add(terminals.get(5));
        allot.createTime = now - DAY;
        allots.add(allot);

        String[] types = {"2", "3", "4"};
        for (int i = 0; i < types.length; i++) {
            AssistantNotice n = new AssistantNotice();
            n.id = nextId();
            n.agentId = demo.id;
            n.type = types[i];
            n.price = 1000 + 500 * i;
            n.selfProfit = 5.5 + i;
            n.expandProfit = 2.5 + i;
            n.createTime = now - i * DAY;
            assistantNotices.add(n);
        }

        Withdrawal w = new Withdrawal();
        w.agentId = demo.id;
        w.amount = 100;
        w.fee = 10;
        w.bankName = card.bankName;
        w.createTime = now - 3 * DAY;
        withdrawals.add(w);
    }

    synchronized int nextId() {
        return ++ids;
    }

    Agent addAgent(int pid, String name, String account, String password) {
        Agent a = new Agent();
        a.id = nextId();
        a.pid = pid;
        a.name = name;
        a.account = account;
        a.password = md5(password);
        a.createTime = now;
        agents.add(a);
        return a;
    }

    private void addGoods(int type, String name, String model, double price, String explains) {
        Goods g = new Goods();
        g.id = nextId();
        g.goodsId = nextId();
        g.type = type;
        g.name = name;
        g.model = model;
        g.unitPrice = price;
        g.explains = explains;
        goods.add(g);
    }

    private void addTrade(Merchant merchant, double amount, long time) {
        Trade t = new Trade();
        t.merchant = merchant;
        t.amount = amount;
        t.time = time;
        trades.add(t);
    }

    private void addNotice(String title, String content, long time) {
        Notice n = new Notice();
        n.id = nextId();
        n.title = title;
        n.content = content;
        n.createTime = time;
        notices.add(n);
    }

    /** Issues a new six-digit code for the phone; it stands in for the SMS. */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    Agent agentByAccount(String account) {
        for (Agent a : agents) {
            if (a.account.equals(account)) {
                return a;
            }
        }
        return null;
    }

    Agent agentById(int id) {
        for (Agent a : agents) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Region region(int id) {
        for (Region r : regions) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
