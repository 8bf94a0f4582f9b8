/*
 * The server stand-in's answers: one method per path the app calls, each computed from the state
 * and the request. Field names are spelled as the app's beans spell them.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.ToDoubleFunction;

import static stubserver.StubServer.map;

class Api {

    static final String TIMEOUT = "用户登录已经超时,请重新登录";

    private final State s;
    private final String base;
    private Map<String, String> p;

    Api(State state, String baseUrl) {
        this.s = state;
        this.base = baseUrl;
    }

    static Map<String, Object> ok(Object body) {
        return map("code", "0", "msg", "成功", "body", body);
    }

    static Map<String, Object> fail(String msg) {
        return map("code", "1", "msg", msg, "body", null);
    }

    private String param(String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    private int intParam(String key, int fallback) {
        try {
            return Integer.parseInt(param(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private State.Agent me() {
        return s.sessions.get(param("sessionId"));
    }

    private boolean checkCode(String phone, String code) {
        String issued = s.smsCodes.get(phone);
        if (issued != null && issued.equals(code)) {
            s.smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    Object call(String path, Map<String, String> params) {
        this.p = params;
        synchronized (s) {
            switch (path) {
                case "activity.html":
                    return "<html><body><h3>推广活动</h3><p><a href=\"" + base + "yq.html\">邀请伙伴注册</a></p>"
                            + "<p><a href=\"" + base + "jiju.html\">采购机具</a></p></body></html>";
                case "jslib/json/update.json":
                    return map("versionCode", 1, "versionName", "1.0", "updateInfo", "修复已知问题,优化体验",
                            "downLoadUrl", base + "download/app_release.apk", "isMandatoryUpdate", false);
                case "wx/login.do":
                    return login();
                case "wx/sendRegisterSmsCode.do":
                    return sendCode(false);
                case "wx/sendModifySmsCode.do":
                case "wx/sendCipherSmsCode.do":
                    return sendCode(true);
                case "wx/sendBankSmsCode.do":
                    return sendCode(false);
                case "wx/register.do":
                    return register();
                case "wx/modifyPassword.do":
                    return modifyPassword(false);
                case "wx/cipherPassword.do":
                    return modifyPassword(true);
                default:
                    break;
            }
            if (path.equals("wx/selectBannerList.do")) {
                return ok(list(map("id", 1, "imgUrl", base + "img/banner1.png", "jumpUrl", ""),
                        map("id", 2, "imgUrl", base + "img/banner2.png", "jumpUrl", "")));
            }
            if (path.equals("wx/getHomeButtonList.do")) {
                List<Object> buttons = new ArrayList<>();
                for (int i = 0; i < 8; i++) {
                    buttons.add(map("state", 1));
                }
                return ok(buttons);
            }
            if (path.equals("wx/provinceList.do")) {
                return regions(0);
            }
            if (path.equals("wx/cityaAreaList.do")) {
                return regions(intParam("parentId", -1));
            }
            if (path.equals("wx/senTransactionMessage.do")) {
                State.Agent partner = s.agentByAccount(param("phone"));
                if (partner == null) {
                    return fail("该伙伴不存在");
                }
                partner.transactionMessageSent = true;
                return ok(null);
            }
            if (path.equals("wx/getDetailNumber.do")) {
                return detailNumber();
            }
            if (path.equals("wx/getDetailAddNumber.do")) {
                return detailAddNumber();
            }
            if (path.equals("wx/selectQrCodeInfo.do")) {
                int id = intParam("id", 0);
                return s.agentById(id) == null ? fail("用户不存在")
                        : ok(map("id", id, "registerQrImg", base + "img/register_qr_" + id + ".png", "creditCardQrImg", "qr_" + id + ".png"));
            }
            if (path.equals("wx/selectTerminalsBySn.do")) {
                return terminalBySn();
            }
            State.Agent me = me();
            if (me == null) {
                return fail(TIMEOUT);
            }
            return withSession(path, me);
        }
    }

    private Object withSession(String path, State.Agent me) {
        switch (path) {
            case "":
            case "wx/getMeAndNextAgents.do":
                return meAndNextAgents(me);
            case "wx/signOutLogin.do":
                s.sessions.remove(param("sessionId"));
                return ok(null);
            case "wx/findLoginUserInfo.do":
                return ok(map("id", me.id, "name", me.name, "imgUrl", headImg(me), "certification", me.certification,
                        "phone", me.account));
            case "wx/updateHeadImgUrl.do":
                me.imgUrl = param("headImgUrl");
                return ok("1");
            case "wx/insertUserAndAgent.do":
                return insertPartner(me);
            case "wx/addBank.do":
                return addBank(me, param("cardName"));
            case "wx/ensureCard.do":
                return ensureCard(me);
            case "wx/bank_list.do":
                return bankList(me);
            case "wx/deleteBank.do":
                return s.cards.removeIf(c -> c.agentId == me.id && String.valueOf(c.id).equals(param("id")))
                        ? ok(null) : fail("银行卡不存在");
            case "wx/selectAgentAndBank.do":
                return agentAndBank(me);
            case "wx/cashProfit.do":
                return cashProfit(me);
            case "wx/getAgentWithdrawals.do":
                return withdrawals(me);
            case "wx/getIndexCount.do":
                return indexCount(me);
            case "wx/selectActivityList.do":
                return ok(list(map("id", 1, "imgUrl", base + "img/activity1.png", "jumpUrl", base + "activity.html?sessionId=")));
            case "wx/getAgentAllNumber.do":
                return agentAllNumber(me);
            case "wx/getThisMonthProfitCount.do":
                return thisMonthProfit(me);
            case "wx/getAgentLevel.do":
                return ok(map("level", me.level));
            case "wx/getExpandProfitList.do":
                return expandProfit(me);
            case "wx/selectDayPriceSumList.do":
                return dayPriceSum(me);
            case "wx/findMonthOrDayTransactionList.do":
                return trading(me);
            case "wx/getMerchantNumber.do":
                return merchantNumber(me);
            case "wx/findMerchantList.do":
                return partnerList(me);
            case "wx/getMposMerchantsBysessionid.do":
                return myMerchants(me);
            case "wx/getMyTerminalList.do":
                return myTerminals(me);
            case "wx/selectNoticeList.do":
                return noticeList(me);
            case "wx/noticeTerminalList.do":
                return allotList(me);
            case "wx/getNoticeTerminal.do":
                return allotDetail(me);
            case "wx/updateReceiveState.do":
                return receiveAllot(me);
            case "wx/noticeAssistantList.do":
                return assistantList(me);
            case "wx/getNoticeAssistantRed.do":
                for (State.AssistantNotice n : s.assistantNotices) {
                    if (String.valueOf(n.id).equals(param("noticeId"))) {
                        n.read = true;
                    }
                }
                return ok(null);
            case "wx/submitAdvise.do":
                s.advices.add(me.name + ": " + param("advise"));
                return ok(1);
            case "wx/goods_list.do":
                return goodsList();
            case "wx/finalGoodsInfo.do":
                return goodsImages();
            case "wx/addOrder.do":
                return addOrder(me);
            case "wx/order_list.do":
                return orderList(me);
            case "wx/getOrderInfo.do":
                return orderInfo(me);
            case "wx/cancelOrder.do":
                return changeOrder(me, 0, -1);
            case "wx/updateOrderStates.do":
                return changeOrder(me, 2, 3);
            case "wx/getExpressInfo.do":
                return expressInfo(me);
            case "aliPay/pay.do":
                return pay(me);
            case "wx/addr_list.do":
                return addressList(me);
            case "wx/addAddress.do":
                return saveAddress(me, null);
            case "wx/updateAddress.do":
                return saveAddress(me, findAddress(me));
            case "wx/deleteAddress.do":
                State.Address address = findAddress(me);
                if (address == null) {
                    return fail("地址不存在");
                }
                s.addresses.remove(address);
                return ok(null);
            default:
                return fail("未知的接口: " + path);
        }
    }

    // ---- account

    /** The agent's picture without ".jpg", as uploads are kept: the one uploaded, else a picture of the demo data. */
    private String headImg(State.Agent agent) {
        return agent.imgUrl.isEmpty() ? base + "img/head" + agent.id : agent.imgUrl;
    }

    private Object login() {
        State.Agent agent = s.agentByAccount(param("account"));
        if (agent == null) {
            return fail("账号不存在");
        }
        if (!agent.password.equals(param("password"))) {
            return fail("密码错误");
        }
        return ok(map("sessionId", openSession(agent)));
    }

    private Object sendCode(boolean mustExist) {
        String phone = param("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        if (mustExist && s.agentByAccount(phone) == null) {
            return fail("该手机号未注册");
        }
        s.issueSmsCode(phone);
        return ok(null);
    }

    private Object register() {
        String account = param("account");
        String refusal = newAccountRefusal(account);
        if (refusal != null) {
            return fail(refusal);
        }
        State.Agent parent = s.agentById(intParam("pid", 0));
        if (parent == null) {
            parent = s.agentByAccount(param("pid"));
        }
        if (parent == null) {
            return fail("推荐人不存在");
        }
        return ok(openSession(newAgent(parent.id, account)));
    }

    private String openSession(State.Agent agent) {
        String sessionId = "S" + s.nextId() + Long.toHexString(System.nanoTime());
        s.sessions.put(sessionId, agent);
        return sessionId;
    }

    /** Why a new account for that phone is refused (taken, passwords differ, wrong SMS code), or null. */
    private String newAccountRefusal(String account) {
        if (s.agentByAccount(account) != null) {
            return "该手机号已注册";
        }
        if (!param("password").equals(param("password2"))) {
            return "两次输入的密码不一致";
        }
        return checkCode(account, param("smsCode")) ? null : "验证码错误";
    }

    private State.Agent newAgent(int parentId, String account) {
        State.Agent agent = s.addAgent(parentId, param("userName"), account, "");
        agent.password = param("password");
        return agent;
    }

    private Object modifyPassword(boolean withdrawal) {
        State.Agent agent = s.agentByAccount(param("account"));
        if (agent == null) {
            return fail("该手机号未注册");
        }
        if (param("password").isEmpty() || !param("password").equals(param("password2"))) {
            return fail("两次输入的密码不一致");
        }
        if (!checkCode(agent.account, param("smsCode"))) {
            return fail("验证码错误");
        }
        if (withdrawal) {
            agent.withdrawPassword = param("password");
        } else {
            agent.password = param("password");
        }
        return ok(null);
    }

    private Object insertPartner(State.Agent me) {
        String account = param("account");
        String refusal = newAccountRefusal(account);
        if (refusal != null) {
            return fail(refusal);
        }
        newAgent(me.id, account);
        return ok(null);
    }

    // ---- bank cards and withdrawal

    private Object addBank(State.Agent me, String cardName) {
        String number = param("bankNo");
        if (!number.matches("\\d{12,19}")) {
            return fail("银行卡号不正确");
        }
        if (!checkCode(param("phone"), param("vCode"))) {
            return fail("验证码错误");
        }
        State.BankCard card = new State.BankCard();
        card.id = s.nextId();
        card.agentId = me.id;
        card.cardName = cardName;
        card.number = number;
        card.bankName = bankName(number);
        card.lineNo = param("lineNo");
        card.phone = param("phone");
        s.cards.add(card);
        return ok(null);
    }

    private static String bankName(String number) {
        String[][] bins = {{"622202", "工商银行"}, {"622848", "农业银行"}, {"621700", "建设银行"}, {"622700", "建设银行"},
                {"621661", "中国银行"}, {"622262", "交通银行"}, {"622588", "招商银行"}, {"621483", "招商银行"}};
        for (String[] bin : bins) {
            if (number.startsWith(bin[0])) {
                return bin[1];
            }
        }
        return "银行卡";
    }

    private Object ensureCard(State.Agent me) {
        if (param("name").isEmpty() || !param("nameCard").matches("\\d{17}[\\dXx]")) {
            return fail("请填写正确的姓名和身份证号");
        }
        if (param("idCardFrontImgUrl").isEmpty() || param("idCardBackImgUrl").isEmpty()) {
            return fail("请上传身份证照片");
        }
        if (!param("wPassword").equals(param("cPassword"))) {
            return fail("两次输入的提现密码不一致");
        }
        Object added = addBank(me, param("name"));
        if (!"0".equals(((Map<?, ?>) added).get("code"))) {
            return added;
        }
        me.name = param("name");
        me.idCard = param("nameCard");
        me.withdrawPassword = param("wPassword");
        me.certification = "是";
        return ok(null);
    }

    private Object bankList(State.Agent me) {
        List<Object> list = new ArrayList<>();
        for (State.BankCard card : s.cards) {
            if (card.agentId == me.id) {
                list.add(cardJson(card));
            }
        }
        return ok(list);
    }

    private static Map<String, Object> cardJson(State.BankCard card) {
        String number = card.number;
        return map("id", card.id, "bankName", card.bankName,
                "number", number.substring(0, 4) + " **** **** " + number.substring(number.length() - 4));
    }

    /** The card of that id, or the agent's first card when the id is not a number. */
    private State.BankCard card(State.Agent me, String bankId) {
        boolean anyCard = !bankId.matches("\\d+");
        for (State.BankCard card : s.cards) {
            if (card.agentId == me.id && (anyCard || String.valueOf(card.id).equals(bankId))) {
                return card;
            }
        }
        return null;
    }

    private Object agentAndBank(State.Agent me) {
        State.BankCard card = card(me, param("bankId"));
        if (card == null) {
            return fail("请先添加一张银行卡");
        }
        return ok(map("bankInfo", cardJson(card), "agent", map("availableAmount", me.balance)));
    }

    private Object cashProfit(State.Agent me) {
        State.BankCard card = card(me, param("bankId"));
        if (card == null) {
            return fail("银行卡不存在");
        }
        if (me.withdrawPassword == null || !me.withdrawPassword.equals(param("password"))) {
            return fail("提现密码错误");
        }
        double amount;
        try {
            amount = Double.parseDouble(param("money_order"));
        } catch (NumberFormatException e) {
            return fail("提现金额不正确");
        }
        if (amount < 3) {
            return fail("每笔最低提取3元");
        }
        if (amount > me.balance) {
            return fail("可提余额不足");
        }
        me.balance = Math.round((me.balance - amount) * 100) / 100.0;
        State.Withdrawal w = new State.Withdrawal();
        w.agentId = me.id;
        w.amount = amount;
        w.fee = Math.round((amount * 0.08 + 2) * 100) / 100.0;
        w.bankName = card.bankName;
        w.createTime = System.currentTimeMillis();
        s.withdrawals.add(0, w);
        return ok(null);
    }

    private Object withdrawals(State.Agent me) {
        List<Object> list = new ArrayList<>();
        for (State.Withdrawal w : s.withdrawals) {
            if (w.agentId == me.id) {
                list.add(map("createTimeString", format(w.createTime, "yyyy-MM-dd HH:mm"), "wdsAmount", w.amount,
                        "bankName", w.bankName, "fee", w.fee));
            }
        }
        return ok(map("wdsOrderList", list));
    }

    // ---- home, profit and ally figures

    private List<State.Agent> partners(State.Agent me) {
        List<State.Agent> list = new ArrayList<>();
        for (State.Agent a : s.agents) {
            if (a.pid == me.id) {
                list.add(a);
            }
        }
        return list;
    }

    private List<State.Merchant> merchantsOf(State.Agent agent) {
        List<State.Merchant> list = new ArrayList<>();
        for (State.Merchant m : s.merchants) {
            if (m.agentId == agent.id) {
                list.add(m);
            }
        }
        return list;
    }

    private boolean isToday(long time) {
        return format(time, "yyyyMMdd").equals(format(System.currentTimeMillis(), "yyyyMMdd"));
    }

    private boolean thisMonth(long time) {
        return format(time, "yyyyMM").equals(format(System.currentTimeMillis(), "yyyyMM"));
    }

    /** What the merchants took in the trades whose date, written in the pattern, reads as the given one. */
    private double tradeSum(List<State.Merchant> merchants, String pattern, String date) {
        double sum = 0;
        for (State.Trade t : s.trades) {
            sum += merchants.contains(t.merchant) && sameDate(t.time, pattern, date) ? t.amount : 0;
        }
        return sum;
    }

    private double monthMoney(List<State.Merchant> merchants) {
        return tradeSum(merchants, "yyyy-MM", format(System.currentTimeMillis(), "yyyy-MM"));
    }

    private Object indexCount(State.Agent me) {
        int agentsThisMonth = 0;
        for (State.Agent a : partners(me)) {
            agentsThisMonth += thisMonth(a.createTime) ? 1 : 0;
        }
        int merchantsThisMonth = 0;
        for (State.Merchant m : merchantsOf(me)) {
            merchantsThisMonth += thisMonth(m.createTime) ? 1 : 0;
        }
        return ok(map("mouthAddAgentCount", agentsThisMonth, "mountAddMposMerchantCount", merchantsThisMonth,
                "mounthMoneyCount", monthMoney(merchantsOf(me))));
    }

    private Object agentAllNumber(State.Agent me) {
        double otherMoney = 0;
        int otherAgents = 0;
        int otherMerchants = 0;
        for (State.Agent partner : partners(me)) {
            otherMoney += monthMoney(merchantsOf(partner));
            otherAgents += partners(partner).size();
            otherMerchants += merchantsOf(partner).size();
        }
        return ok(map("moneyMonthSelf", monthMoney(merchantsOf(me)), "addAgentSelf", partners(me).size(),
                "addMposMerchantSelf", merchantsOf(me).size(), "moneyMonthOther", otherMoney,
                "addAgentOther", otherAgents, "addMposMerchantOther", otherMerchants));
    }

    /** The sum, over the agent's assistant notices, of one profit figure. */
    private double profitSum(State.Agent me, ToDoubleFunction<State.AssistantNotice> figure) {
        double sum = 0;
        for (State.AssistantNotice n : s.assistantNotices) {
            sum += n.agentId == me.id ? figure.applyAsDouble(n) : 0;
        }
        return sum;
    }

    private Object thisMonthProfit(State.Agent me) {
        double cardSplitting = Math.round(monthMoney(merchantsOf(me)) * 0.0005 * 100) / 100.0;
        double selfProfit = profitSum(me, n -> n.selfProfit);
        return ok(map("availableAmount", me.balance, "branchAmount", cardSplitting + selfProfit,
                "cardSplitting", cardSplitting, "noCardShopMoney", 0.0, "compensationMoney", 0.0,
                "profitDto", map("allSelfProfit", selfProfit, "allExpandProfit", profitSum(me, n -> n.expandProfit))));
    }

    private Object expandProfit(State.Agent me) {
        List<Object> list = new ArrayList<>();
        double count = 0;
        for (State.AssistantNotice n : s.assistantNotices) {
            if (n.agentId == me.id) {
                list.add(map("agentId", me.id, "dateTime", n.createTime, "dateTimeDay", format(n.createTime, "MM-dd"),
                        "selfProfit", n.selfProfit, "expandProfit", n.expandProfit));
                count += n.expandProfit;
            }
        }
        return ok(map("count", count, "time", format(System.currentTimeMillis(), "yyyy-MM"), "expandProfitLists", list));
    }

    /** The agent's activated terminals' cash-back by the day of activation, the newest day first. */
    private Object dayPriceSum(State.Agent me) {
        Map<String, List<State.Terminal>> byDay = new TreeMap<>(Collections.reverseOrder());
        for (State.Terminal t : s.terminals) {
            if (t.agentId == me.id && "已激活".equals(t.status)) {
                byDay.computeIfAbsent(format(t.activeTime, "yyyy-MM-dd"), day -> new ArrayList<>()).add(t);
            }
        }
        List<Object> days = new ArrayList<>();
        byDay.forEach((day, terminals) -> {
            List<Object> items = new ArrayList<>();
            double total = 0;
            for (State.Terminal t : terminals) {
                items.add(map("model", t.model, "sn", t.sn, "price", t.cashBack));
                total += t.cashBack;
            }
            days.add(map("time", day, "allPrice", String.format(Locale.US, "%.2f", total), "list", items));
        });
        return ok(days);
    }

    private Object meAndNextAgents(State.Agent me) {
        List<Object> list = new ArrayList<>();
        list.add(map("id", me.id, "name", me.name, "certification", me.certification));
        for (State.Agent a : partners(me)) {
            list.add(map("id", a.id, "name", a.name, "certification", a.certification));
        }
        return ok(list);
    }

    private Object trading(State.Agent me) {
        State.Agent agent = s.agentById(intParam("pid", me.id));
        if (agent == null) {
            agent = me;
        }
        String pattern = "true".equals(param("data")) ? "yyyy-MM-dd" : "yyyy-MM";
        List<State.Merchant> merchants = merchantsOf(agent);
        Map<String, Double> sums = new TreeMap<>(Collections.reverseOrder());
        for (State.Trade t : s.trades) {
            if (merchants.contains(t.merchant)) {
                sums.merge(format(t.time, pattern), t.amount, Double::sum);
            }
        }
        List<Object> all = new ArrayList<>();
        sums.forEach((date, sum) -> all.add(map("transaction_time", date, "all_sum", sum)));
        // The trading screens page by rows: pageNo is the first row and pageSize the row after the last.
        return ok(map("totalPageSize", all.size(), "list", rows(all, intParam("pageNo", 0), intParam("pageSize", 10))));
    }

    private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return rows(all, from, from + pageSize);
    }

    /** The rows from one index up to, not including, another, each held within the list. */
    private static <T> List<T> rows(List<T> all, int from, int to) {
        int start = Math.min(all.size(), Math.max(0, from));
        return new ArrayList<>(all.subList(start, Math.min(all.size(), Math.max(start, to))));
    }

    private static Map<String, Object> pagination(int pageNo, int pageSize, int total, List<?> list) {
        int totalPage = Math.max(1, (total + pageSize - 1) / pageSize);
        return map("pageNo", pageNo, "pageSize", pageSize, "totalCount", total, "totalPage", totalPage,
                "firstPage", pageNo <= 1, "lastPage", pageNo >= totalPage, "firstResult", (pageNo - 1) * pageSize,
                "nextPage", Math.min(pageNo + 1, totalPage), "prePage", Math.max(1, pageNo - 1), "list", list);
    }

    // ---- partners and merchants

    private Object merchantNumber(State.Agent me) {
        int day = 0;
        int month = 0;
        for (State.Agent a : partners(me)) {
            day += isToday(a.createTime) ? 1 : 0;
            month += thisMonth(a.createTime) ? 1 : 0;
        }
        return ok(map("dayCount", day, "monthConut", month, "allCount", partners(me).size()));
    }

    private Object partnerList(State.Agent me) {
        String filter = param("selectIndex");
        String name = param("name");
        List<Object> all = new ArrayList<>();
        for (State.Agent a : partners(me)) {
            boolean certified = !"否".equals(a.certification);
            if (("1".equals(filter) && !certified) || ("2".equals(filter) && certified)
                    || (!name.isEmpty() && !a.name.contains(name))) {
                continue;
            }
            all.add(map("id", a.id, "name", a.name, "phone", a.account, "imgUrl", headImg(a), "certification", a.certification,
                    "count", merchantsOf(a).size(), "nextAgentCounts", partners(a).size(), "pid", a.pid, "userid", a.id,
                    "isTransaction", merchantsOf(a).isEmpty() ? 0 : 1, "messageState", a.transactionMessageSent ? 1 : 0,
                    "state", "0"));
        }
        int pageNo = intParam("pageNo", 1);
        int pageSize = intParam("pageSize", 10);
        return ok(pagination(pageNo, pageSize, all.size(), page(all, pageNo, pageSize)));
    }

    private Object detailNumber() {
        State.Agent agent = s.agentById(intParam("id", 0));
        if (agent == null) {
            return fail("伙伴不存在");
        }
        int orders = 0;
        for (State.Order o : s.orders) {
            orders += o.agentId == agent.id ? 1 : 0;
        }
        return ok(map("merchantMunber", merchantsOf(agent).size(), "orderNumber", orders));
    }

    private Object detailAddNumber() {
        State.Agent agent = s.agentById(intParam("id", 0));
        if (agent == null) {
            return fail("伙伴不存在");
        }
        String pattern = "0".equals(param("_type")) ? "yyyy-MM-dd" : "yyyy-MM";
        String date = param("date");
        int addOrders = 0;
        int addMerchants = 0;
        for (State.Order o : s.orders) {
            if (o.agentId == agent.id && sameDate(o.createTime, pattern, date)) {
                addOrders++;
            }
        }
        for (State.Merchant m : merchantsOf(agent)) {
            if (sameDate(m.createTime, pattern, date)) {
                addMerchants++;
            }
        }
        int money = (int) tradeSum(merchantsOf(agent), pattern, date);
        return ok(map("addOdderNumber", addOrders, "addMerchantMunber", addMerchants, "selfMoney", money));
    }

    /** Whether the time, written in the pattern, reads as the given date (or ends as it does). */
    private boolean sameDate(long time, String pattern, String date) {
        return format(time, pattern).endsWith(date);
    }

    private Object myMerchants(State.Agent me) {
        List<State.Merchant> mine = merchantsOf(me);
        List<Object> all = new ArrayList<>();
        double monthMoney = 0;
        int today = 0;
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        for (State.Merchant m : mine) {
            double sameMonthMoney = monthMoney(List.of(m));
            all.add(map("id", m.id, "merchantName", m.name, "phone", m.phone, "status", m.status, "terminalCode", m.terminalCode,
                    "sameMonthMoney", sameMonthMoney, "mopId", m.id,
                    "lastMonthMoney", tradeSum(List.of(m), "yyyy-MM", format(lastMonth.getTimeInMillis(), "yyyy-MM"))));
            monthMoney += sameMonthMoney;
            today += isToday(m.createTime) ? 1 : 0;
        }
        int pageNo = intParam("pageNo", 1);
        int pageSize = intParam("pageSize", 5);
        return ok(map("dayCount", today, "mouthMoney", monthMoney, "pagination", pagination(pageNo, pageSize, all.size(), page(all, pageNo, pageSize))));
    }

    // ---- terminals and notices

    private State.Terminal terminal(String code) {
        for (State.Terminal t : s.terminals) {
            if (t.sn.equalsIgnoreCase(code) || t.terminalCode.equalsIgnoreCase(code)) {
                return t;
            }
        }
        return null;
    }

    /** A terminal's status as the lookup and allocation screens read it: 1 activated, 0 not. */
    private static String statusCode(State.Terminal t) {
        return "已激活".equals(t.status) ? "1" : "0";
    }

    private Object terminalBySn() {
        State.Terminal t = terminal(param("sn"));
        if (t == null) {
            return fail("未找到该机具");
        }
        State.Agent owner = s.agentById(t.agentId);
        String ownerName = owner == null ? "" : owner.name;
        List<Object> moves = new ArrayList<>();
        for (State.Allot a : s.allots) {
            if (a.terminals.contains(t)) {
                moves.add(map("aid", a.sendAgentId, "aidName", s.agentById(a.sendAgentId).name, "toaid", a.receiveAgentId,
                        "toAidName", s.agentById(a.receiveAgentId).name, "sn", t.sn, "state", a.state, "receive_state", a.state));
            }
        }
        // The last record names the terminal's holder now: the screen shows it first, as "机具在 … 名下".
        moves.add(map("aid", t.agentId, "aidName", ownerName, "toAidName", "", "sn", t.sn));
        String merchant = "";
        for (State.Merchant m : s.merchants) {
            if (t.terminalCode.equals(m.terminalCode)) {
                merchant = m.name;
                break;
            }
        }
        // The lookup screen reads salesMan as the terminal's merchant.
        return ok(map("terminal", map("id", t.id, "model", t.model, "sn", t.sn, "terminalCode", t.terminalCode,
                "status", statusCode(t), "salesMan", merchant, "merchantCode", t.merchantCode,
                "belongtoOrg", ownerName, "factShortName", ""), "terminalList", moves));
    }

    private Object myTerminals(State.Agent me) {
        int agentId = intParam("agentId", -1);
        List<Object> list = new ArrayList<>();
        for (State.Terminal t : s.terminals) {
            State.Agent owner = s.agentById(t.agentId);
            boolean mineOrBelow = t.agentId == me.id || (owner != null && owner.pid == me.id);
            if (mineOrBelow && (agentId < 0 || t.agentId == agentId)) {
                list.add(map("id", t.id, "model", t.model, "terminalCode", t.terminalCode, "sn", t.sn, "status", t.status,
                        "salesMan", t.salesMan));
            }
        }
        return ok(list);
    }

    private Object noticeList(State.Agent me) {
        List<Object> list = new ArrayList<>();
        for (State.Notice n : s.notices) {
            boolean read = n.readBy.containsKey(me.id);
            list.add(map("id", n.id, "createTime", n.createTime, "title", n.title, "content", n.content, "imgUrl", "",
                    "redState", read ? 2 : 1, "jumpUrl", ""));
            n.readBy.put(me.id, true);
        }
        return ok(list);
    }

    private Object allotList(State.Agent me) {
        List<Object> list = new ArrayList<>();
        for (State.Allot a : s.allots) {
            if (a.receiveAgentId == me.id || a.sendAgentId == me.id) {
                list.add(map("id", a.id, "createTime", a.createTime, "receiveTime", a.receiveTime, "state", a.state,
                        "sendAgentId", a.sendAgentId, "sendAgentIdName", s.agentById(a.sendAgentId).name,
                        "receiveAgentId", a.receiveAgentId, "receiveAgentIdName", s.agentById(a.receiveAgentId).name,
                        "startnumber", a.terminals.get(0).terminalCode,
                        "endnumber", a.terminals.get(a.terminals.size() - 1).terminalCode,
                        "terminalCount", String.valueOf(a.terminals.size())));
            }
        }
        return ok(list);
    }

    private State.Allot allot(State.Agent me) {
        for (State.Allot a : s.allots) {
            if (String.valueOf(a.id).equals(param("id")) && (a.receiveAgentId == me.id || a.sendAgentId == me.id)) {
                return a;
            }
        }
        return null;
    }

    private Object allotDetail(State.Agent me) {
        State.Allot a = allot(me);
        if (a == null) {
            return fail("分配通知不存在");
        }
        List<Object> list = new ArrayList<>();
        for (State.Terminal t : a.terminals) {
            list.add(map("model", t.model, "terminalCode", t.terminalCode, "status", statusCode(t)));
        }
        return ok(map("terminalList", list));
    }

    private Object receiveAllot(State.Agent me) {
        State.Allot a = allot(me);
        if (a == null || a.receiveAgentId != me.id) {
            return fail("分配通知不存在");
        }
        if (a.state != 1) {
            return fail("已经确认收货");
        }
        a.state = 2;
        a.receiveTime = System.currentTimeMillis();
        for (State.Terminal t : a.terminals) {
            t.agentId = me.id;
        }
        return ok(null);
    }

    private Object assistantList(State.Agent me) {
        List<Object> list = new ArrayList<>();
        for (State.AssistantNotice n : s.assistantNotices) {
            if (n.agentId == me.id) {
                list.add(map("id", n.id, "noticeId", n.id, "type", n.type, "price", n.price, "selfProfit", n.selfProfit,
                        "expandProfit", n.expandProfit, "createTime", n.createTime, "redState", n.read ? 2 : 1));
            }
        }
        return ok(list);
    }

    // ---- shop, orders and payment

    private Object goodsList() {
        int type = intParam("type", 0);
        String name = param("name");
        List<Object> list = new ArrayList<>();
        for (State.Goods g : s.goods) {
            if ((type == 2 && g.type != 2) || (type == 1 && !g.name.contains(name)) || (type == 0 && g.type != 1)) {
                continue;
            }
            list.add(map("id", String.valueOf(g.id), "goodsId", String.valueOf(g.goodsId), "name", g.name, "model", g.model,
                    "unitPrice", g.unitPrice, "coverImgUrl", goodsImg(g), "explains", g.explains));
        }
        return ok(map("list", list));
    }

    private Object goodsImages() {
        List<Object> list = new ArrayList<>();
        for (State.Goods g : s.goods) {
            list.add(map("goodsId", String.valueOf(g.goodsId), "imgUrl", goodsImg(g)));
        }
        return ok(map("imgList", list));
    }

    private String goodsImg(State.Goods g) {
        return base + "img/goods" + g.goodsId + ".png";
    }

    private State.Goods goods(String id) {
        for (State.Goods g : s.goods) {
            if (String.valueOf(g.id).equals(id)) {
                return g;
            }
        }
        return null;
    }

    private State.Address defaultAddress(State.Agent me) {
        for (State.Address a : s.addresses) {
            if (a.agentId == me.id && a.defaults) {
                return a;
            }
        }
        return null;
    }

    private Object addOrder(State.Agent me) {
        State.Goods g = goods(param("shopId"));
        int num = intParam("num", 0);
        if (g == null) {
            return fail("商品不存在");
        }
        if (num <= 0) {
            return fail("购买数量不正确");
        }
        State.Order o = new State.Order();
        o.id = s.nextId();
        o.orderId = "O" + (20240000 + o.id);
        o.agentId = me.id;
        o.goods = g;
        o.num = num;
        o.unitPrice = g.unitPrice;
        o.createTime = System.currentTimeMillis();
        s.orders.add(0, o);
        return ok(map("orderId", o.orderId, "date", format(o.createTime, "yyyy-MM-dd HH:mm:ss")));
    }

    private Map<String, Object> orderJson(State.Order o) {
        Map<String, Object> json = map("id", o.id, "orderId", o.orderId, "state", o.state,
                "img", goodsImg(o.goods), "goodsName", o.goods.name,
                "goodsModel", o.goods.model, "unitPrice", o.unitPrice, "goodsNumber", o.num, "createTime", o.createTime,
                "goodsPrice", o.unitPrice * o.num, "discountPrice", 0.0, "otherPrice", 0.0, "agentName", s.agentById(o.agentId).name);
        // An unpaid order ships to the agent's default address at the time.
        State.Address address = o.state == 0 ? defaultAddress(s.agentById(o.agentId)) : o.address;
        if (address != null) {
            json.put("addressee_name", address.name);
            json.put("addressPhone", address.phone);
            json.put("phone", address.phone);
            json.put("addressName", addressText(address));
        }
        return json;
    }

    private Object orderList(State.Agent me) {
        int state = intParam("state", -1);
        List<Object> list = new ArrayList<>();
        for (State.Order o : s.orders) {
            if (o.agentId == me.id && (state < 0 || o.state == state)) {
                list.add(orderJson(o));
            }
        }
        return ok(list);
    }

    private State.Order order(State.Agent me, String orderId) {
        for (State.Order o : s.orders) {
            if (o.agentId == me.id && o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private Object orderInfo(State.Agent me) {
        State.Order o = order(me, param("orderId"));
        return o == null ? fail("订单不存在") : ok(orderJson(o));
    }

    /** Moves an order from one state to another (-1 removes it: a cancelled order). */
    private Object changeOrder(State.Agent me, int from, int to) {
        State.Order o = order(me, param("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state != from) {
            return fail("订单状态不允许此操作");
        }
        if (to < 0) {
            s.orders.remove(o);
        } else {
            o.state = to;
        }
        return ok(null);
    }

    private Object expressInfo(State.Agent me) {
        State.Order o = order(me, param("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.expressNumber == null) {
            return fail("订单尚未发货");
        }
        List<Object> track = new ArrayList<>();
        // These two tracking lines are fixed text, dated one day and one hour after the order was
        // placed, not events fetched from the courier as real express tracking returns them, and
        // they are listed with the newest first.
        track.add(map("context", "快件已到达北京朝阳营业点，派送员电话13900001111", "time", format(o.createTime + State.DAY, "yyyy-MM-dd HH:mm"),
                "ftime", format(o.createTime + State.DAY, "yyyy-MM-dd HH:mm"), "location", "北京"));
        track.add(map("context", "快件已发出", "time", format(o.createTime + 3600000, "yyyy-MM-dd HH:mm"),
                "ftime", format(o.createTime + 3600000, "yyyy-MM-dd HH:mm"), "location", "南京"));
        return ok(map("express", map("id", o.id, "order_id", o.orderId, "express_name", o.expressName, "express_number", o.expressNumber,
                "agentName", s.agentById(o.agentId).name, "agent_id", o.agentId, "code", "SF", "createTime", o.createTime),
                "expressInfos", track));
    }

    private Object pay(State.Agent me) {
        State.Order o = order(me, param("out_trade_no"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.state != 0) {
            return fail("订单已支付");
        }
        // Alipay's app payment takes an order string that is signed with the merchant's key; here
        // app_id and sign are fixed words, and total_amount and subject are copied from the
        // request without a check, so the string only copies the format and cannot complete a
        // payment through Alipay.
        return ok("app_id=stub&biz_content={\"out_trade_no\":\"" + o.orderId + "\",\"total_amount\":\""
                + param("total_amount") + "\",\"subject\":\"" + param("subject") + "\"}&sign=unsigned");
    }

    // ---- addresses

    private Object regions(int parentId) {
        List<Object> list = new ArrayList<>();
        for (State.Region r : s.regions) {
            if (r.parentId == parentId) {
                list.add(map("id", r.id, "name", r.name));
            }
        }
        return list.isEmpty() ? fail("没有下级地区") : ok(list);
    }

    private String addressText(State.Address a) {
        return name(a.province) + name(a.city) + name(a.area) + a.detail;
    }

    private String name(int regionId) {
        State.Region r = s.region(regionId);
        return r == null ? "" : r.name;
    }

    private Object addressList(State.Agent me) {
        List<Object> list = new ArrayList<>();
        for (State.Address a : s.addresses) {
            if (a.agentId == me.id) {
                list.add(map("addressId", String.valueOf(a.id), "addresseeName", a.name, "phone", a.phone,
                        "province", String.valueOf(a.province), "provinceName", name(a.province),
                        "city", String.valueOf(a.city), "cityName", name(a.city), "area", String.valueOf(a.area),
                        "areaName", name(a.area), "detailedAddress", a.detail, "defaults", a.defaults));
            }
        }
        return ok(list);
    }

    private State.Address findAddress(State.Agent me) {
        for (State.Address a : s.addresses) {
            if (a.agentId == me.id && String.valueOf(a.id).equals(param("addressId"))) {
                return a;
            }
        }
        return null;
    }

    private Object saveAddress(State.Agent me, State.Address address) {
        if (address == null && !param("addressId").isEmpty()) {
            return fail("地址不存在");
        }
        if (param("addresseeName").isEmpty() || !param("phone").matches("1\\d{10}") || param("detailedAddress").isEmpty()) {
            return fail("请填写完整的收货信息");
        }
        int province = intParam("province", 0);
        int city = intParam("city", 0);
        int area = intParam("area", 0);
        if (s.region(province) == null || s.region(city) == null || s.region(area) == null) {
            return fail("请选择所在地区");
        }
        if (address == null) {
            address = new State.Address();
            address.id = s.nextId();
            address.agentId = me.id;
            s.addresses.add(address);
        }
        address.name = param("addresseeName");
        address.phone = param("phone");
        address.province = province;
        address.city = city;
        address.area = area;
        address.detail = param("detailedAddress");
        boolean makeDefault = "0".equals(param("isChoice"));
        if (makeDefault) {
            for (State.Address a : s.addresses) {
                if (a.agentId == me.id) {
                    a.defaults = false;
                }
            }
        }
        address.defaults = makeDefault || (address.defaults && !"1".equals(param("isChoice")));
        return ok(null);
    }

    // ---- helpers

    private static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
