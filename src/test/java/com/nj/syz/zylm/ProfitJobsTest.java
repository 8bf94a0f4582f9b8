/*
 * Robolectric tests for the profit tab and its records, for withdrawals, and for bank cards, all
 * driven through the app's activities after a demo login. The withdraw helper works through the
 * password keypad dialog. The tests check toasts, screen text and list contents. Several tests
 * reopen a screen to confirm that a change has reached the server: a lower balance, a newly added
 * card, or a deleted card. One test also replaces the saved session id with "expired" to check
 * what a screen does when it has no balance to work with.
 */
package com.nj.syz.zylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nj.syz.zylm.activity.ActiveCashBackActivity;
import com.nj.syz.zylm.activity.AddBankCardActivity;
import com.nj.syz.zylm.activity.BankCardListActivity;
import com.nj.syz.zylm.activity.MachineMaterialActivity;
import com.nj.syz.zylm.activity.MainActivity;
import com.nj.syz.zylm.activity.MerchantsExpandActivity;
import com.nj.syz.zylm.activity.MerchantsReportedActivity;
import com.nj.syz.zylm.activity.ProfitRiseTipActivity;
import com.nj.syz.zylm.activity.QrCardActivity;
import com.nj.syz.zylm.activity.TeamBuildActivity;
import com.nj.syz.zylm.activity.TeamPromoteActivity;
import com.nj.syz.zylm.activity.WithdrawalActivity;
import com.nj.syz.zylm.activity.WithdrawalDetailsActivity;
import com.nj.syz.zylm.utils.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** The profit tab, withdrawal and bank cards, run through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfitJobsTest {

    /**
     * Runs once for the class, so all tests share one server and its data. Changes made by one
     * test, such as a withdrawal or a deleted card, can therefore still be there in later tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.server();
    }

    /** Types the withdrawal password on the dialog's keypad and confirms. */
    private static String withdraw(WithdrawalActivity screen, String amount, String password) {
        // Typing the amount comes first because the keypad dialog is opened by the withdraw
        // button. Each password character must be a digit that has a key tagged with it. Otherwise
        // findViewWithTag returns null and the click throws.
        AppRun.type(screen, R.id.withdrawal_monkey, amount);
        AppRun.click(screen, R.id.btn_withdrawal);
        AppRun.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View keypad = dialog.findViewById(R.id.inputMethodView);
        for (char digit : password.toCharArray()) {
            keypad.findViewWithTag(String.valueOf(digit)).performClick();
        }
        // Returns the toast shown after confirming, so a caller can tell a wrong password from a
        // successful withdrawal.
        return AppRun.toastAfter(() -> dialog.findViewById(R.id.btn_sure).performClick());
    }

    @Test
    public void eachProfitShortcutOpensItsScreen() {
        MainActivity main = AppRun.loginAsDemo();
        AppRun.click(main, R.id.rb_profit);
        // Waits for the first profit figure to load, so the shortcuts are tapped only after the
        // tab has filled in.
        AppRun.waitUntil(() -> AppRun.text(main, R.id.profit_tv_num1).length() > 0);
        AppRun.settle();
        // Pairs of view id and the activity that tapping it should start. getNextStartedActivity
        // takes each intent off the queue as it is read.
        Object[][] shortcuts = {
                {R.id.fragment_profit_all, WithdrawalActivity.class},
                {R.id.profit_rise_tip, ProfitRiseTipActivity.class},
                {R.id.profit_statistical, WithdrawalDetailsActivity.class},
                {R.id.profit_merchants, MerchantsExpandActivity.class},
                {R.id.profit_active_cashback, ActiveCashBackActivity.class},
                {R.id.profit_team_contribute, TeamPromoteActivity.class},
                {R.id.profit_team_build, TeamBuildActivity.class},
        };
        for (Object[] shortcut : shortcuts) {
            AppRun.click(main, (Integer) shortcut[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) shortcut[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void aWithdrawalChecksPasswordAndBalanceAndLowersTheBalance() {
        AppRun.loginAsDemo();
        WithdrawalActivity screen = AppRun.start(WithdrawalActivity.class);
        // The starting balance of 1288.5 must load before typing, because the fee and the
        // over-balance check both depend on it.
        AppRun.waitUntil(() -> AppRun.text(screen, R.id.withdrawal_balance).contains("1288.5"));
        AppRun.type(screen, R.id.withdrawal_monkey, "100");
        // A 100 amount gives a 10.0 fee and 90.0 arriving, which is a tenth taken as the fee.
        assertEquals("10.0元", AppRun.text(screen, R.id.withdrawal_poundage));
        assertEquals("90.0元", AppRun.text(screen, R.id.withdrawal_arrival_amount));

        // Typing 5000, which is above 1288.5, is refused as soon as it is typed; no button press
        // is needed.
        assertEquals("输入的提现金额应不大于可提余额", AppRun.toastAfter(() -> AppRun.type(screen, R.id.withdrawal_monkey, "5000")));
        // The wrong password is tried first and the right one second, so only one withdrawal of
        // 100 goes through.
        assertEquals("提现密码错误", withdraw(screen, "100", "111111"));
        assertEquals("提现成功", withdraw(screen, "100", State.DEMO_WITHDRAW_PASSWORD));

        WithdrawalActivity again = AppRun.start(WithdrawalActivity.class);
        // A fresh screen must show 1288.5 − 100 = 1188.5, which shows the failed attempt lowered
        // nothing.
        AppRun.waitUntil(() -> AppRun.text(again, R.id.withdrawal_balance).contains("1188.5"));
        WithdrawalDetailsActivity history = AppRun.start(WithdrawalDetailsActivity.class);
        AppRun.waitUntil(() -> history.<RecyclerView>findViewById(R.id.withdrawal_detail_rv).getAdapter().getItemCount() == 2);

        // A lone "." has no number in it, so no fee is shown.
        AppRun.type(again, R.id.withdrawal_monkey, ".");
        assertEquals("", AppRun.text(again, R.id.withdrawal_poundage));
        // With the session id replaced, the next screen cannot load a balance. Any amount, 100
        // included, is then treated as more than the balance.
        SpUtils.putString(again, "sessionId", "expired");
        WithdrawalActivity unknown = AppRun.start(WithdrawalActivity.class);
        AppRun.settle();
        assertEquals("no balance, none to withdraw", "输入的提现金额应不大于可提余额", AppRun.toastAfter(() -> AppRun.type(unknown, R.id.withdrawal_monkey, "100")));
    }

    @Test
    public void anAddedCardCanBeChosenForWithdrawalAndDeleted() {
        AppRun.loginAsDemo();
        AddBankCardActivity add = AppRun.start(AddBankCardActivity.class);
        AppRun.type(add, R.id.add_bank_et_name, "张三");
        AppRun.type(add, R.id.add_bank_et_card_num, "6228480012345678901");
        // The 19 digits are shown grouped in fours with spaces as they are typed: 4+4+4+4+3.
        assertEquals("6228 4800 1234 5678 901", AppRun.text(add, R.id.add_bank_et_card_num));
        AppRun.type(add, R.id.add_bank_et_line_num, "103100000026");
        AppRun.type(add, R.id.add_bank_et_phone, State.DEMO_ACCOUNT);
        // The verification code is requested from the code button for the demo phone and typed in
        // before submitting.
        AppRun.type(add, R.id.add_bank_et_code, AppRun.requestCode(add, R.id.add_bank_btn_code, State.DEMO_ACCOUNT));
        AppRun.click(add, R.id.bank_card_btn_add);
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        // Adding a card ends with an alert. Confirming it closes the add screen.
        AppRun.confirmDialog();
        assertTrue(add.isFinishing());

        WithdrawalActivity screen = AppRun.start(WithdrawalActivity.class);
        // Waits for the withdrawal screen's current card, so the change-card tap happens once
        // cards have loaded.
        AppRun.waitUntil(() -> AppRun.text(screen, R.id.withdrawal_bank_card_type).contains("招商银行"));
        AppRun.click(screen, R.id.withdrawal_change_bank_card);
        // The card list is started for a result. The test starts it itself with that same intent
        // and later passes its result back by hand.
        Intent listIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        BankCardListActivity cards = AppRun.start(BankCardListActivity.class, listIntent);
        AppRun.waitUntil(() -> AppRun.listShows(cards, R.id.activity_banklist_rv, "农业银行"));
        View[] shown = new View[12];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = AppRun.boundRow(cards.findViewById(R.id.activity_banklist_rv), 0).findViewById(R.id.bank_list_ll);
        }
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (View card : shown) {
            colours.add(((GradientDrawable) card.getBackground()).getColor().getDefaultColor());
        }
        assertTrue("each card keeps the colour it was given", colours.size() > 1);
        // Row 1 is the newly added card. Choosing it sets the list screen's result, which is then
        // given to the withdrawal screen as if the list had returned.
        AppRun.clickInRow(cards, R.id.activity_banklist_rv, 1, R.id.bank_list_ll);
        shadowOf(screen).receiveResult(listIntent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        AppRun.waitUntil(() -> AppRun.text(screen, R.id.withdrawal_bank_card_type).contains("农业银行"));

        RecyclerView list = cards.findViewById(R.id.activity_banklist_rv);
        // A long press on the same row asks for deletion. After confirming, the card must be gone
        // both from this list and from a freshly opened one.
        AppRun.boundRow(list, 1).findViewById(R.id.bank_list_ll).performLongClick();
        AppRun.confirmDialog();
        AppRun.waitUntil(() -> !AppRun.listShows(cards, R.id.activity_banklist_rv, "农业银行"));
        BankCardListActivity reopened = AppRun.start(BankCardListActivity.class);
        AppRun.waitUntil(() -> AppRun.listShows(reopened, R.id.activity_banklist_rv, "招商银行"));
        assertTrue(!AppRun.listShows(reopened, R.id.activity_banklist_rv, "农业银行"));
    }

    @Test
    public void theProfitRecordScreensListTheirRecords() {
        AppRun.loginAsDemo();
        ActiveCashBackActivity cashBack = AppRun.start(ActiveCashBackActivity.class);
        // Each record screen is checked only once its data has arrived: one cashback row, three
        // team rows, and a merchant total of 19.5.
        AppRun.waitUntil(() -> AppRun.listShows(cashBack, R.id.active_cashback_rv, "+50.0"));
        TeamPromoteActivity team = AppRun.start(TeamPromoteActivity.class);
        AppRun.waitUntil(() -> team.<RecyclerView>findViewById(R.id.team_promote_recycleview).getAdapter().getItemCount() == 3);
        MerchantsExpandActivity merchants = AppRun.start(MerchantsExpandActivity.class);
        AppRun.waitUntil(() -> AppRun.text(merchants, R.id.merchants_expand_total).equals("合计: 19.5元"));
        RecyclerView records = merchants.findViewById(R.id.merchants_expand_rv);
        // Waits until every adapter item has a laid-out child before the test moves on.
        AppRun.waitUntil(() -> records.getChildCount() == records.getAdapter().getItemCount());
        ProfitRiseTipActivity tips = AppRun.start(ProfitRiseTipActivity.class);
        AppRun.settle();
        assertTrue(tips.findViewById(R.id.img_leave).isShown());
        // For each tip row, the test checks the label it shows and the screen that tapping it
        // starts.
        Object[][] rows = {
                {R.id.profit_rise_tip_img1, "商户上报", MerchantsReportedActivity.class},
                {R.id.profit_rise_tip_img2, "快码名片", QrCardActivity.class},
                {R.id.profit_rise_tip_img3, "采购机具", MachineMaterialActivity.class},
        };
        for (Object[] row : rows) {
            assertTrue(AppRun.findText(tips.findViewById((Integer) row[0]), (String) row[1]));
            AppRun.click(tips, (Integer) row[0]);
            assertEquals(((Class<?>) row[2]).getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
