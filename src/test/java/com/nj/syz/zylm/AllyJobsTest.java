/*
 * Drives the ally tab and the partner and merchant screens it leads to under Robolectric, against
 * the stub server that the class setup starts. Each test logs in as the demo agent through AppRun,
 * opens a screen directly or by a click, and then polls with AppRun.waitUntil until the server's
 * answers are bound into views or adapter rows before it asserts. Lists are checked through rows
 * that their adapters bind on demand, so rows that are off screen count too. The expected names,
 * phone numbers and totals are the data the stub server holds for the demo account.
 */
package com.nj.syz.zylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.zylm.activity.MainActivity;
import com.nj.syz.zylm.activity.MyMerchantActivity;
import com.nj.syz.zylm.activity.PartnerListActivity;
import com.nj.syz.zylm.activity.PartnerListDetailActivity;
import com.nj.syz.zylm.activity.QrCardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The ally tab, partners and merchants, run through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AllyJobsTest {

    /**
     * Runs once before the tests. AppRun.server() leaves a server that is already listening in
     * place, so test classes in one JVM share it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.server();
    }

    @Test
    public void theAllyTabShowsTheCountsAndOpensItsShortcuts() {
        MainActivity main = AppRun.loginAsDemo();
        // Clicking the radio button switches the main screen to the ally tab, which then loads its
        // figures from the server.
        AppRun.click(main, R.id.rb_ally);
        // Both the count and the header text must be filled before any shortcut is clicked, so the
        // tab's first load has finished.
        AppRun.waitUntil(() -> AppRun.text(main, R.id.ally_item1_tv_num).length() > 0 && AppRun.text(main, R.id.fragment_ally_tv1).length() > 0);
        // Pairs each header shortcut's view id with the activity class it must start.
        Object[][] shortcuts = {
                {R.id.ally_head1, QrCardActivity.class},
                {R.id.ally_head2, PartnerListActivity.class},
                {R.id.ally_head3, MyMerchantActivity.class},
        };
        for (Object[] shortcut : shortcuts) {
            AppRun.click(main, (Integer) shortcut[0]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity that its own click started.
            assertEquals(((Class<?>) shortcut[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void partnersAreFilteredSearchedWokenAndCalled() {
        AppRun.loginAsDemo();
        PartnerListActivity partners = AppRun.start(PartnerListActivity.class);
        // Waits until the unfiltered list has loaded and includes 王五, the partner the filter below
        // must hide.
        AppRun.waitUntil(() -> AppRun.listShows(partners, R.id.partner_list_rv, "王五"));

        AppRun.click(partners, R.id.partner_list_screen);
        // The filter popup's content view is read as a ListView of choices.
        android.widget.ListView menu = (android.widget.ListView) shadowOf(partners.getApplication()).getLatestPopupWindow().getContentView();
        // Picks the second choice, which the assertion below treats as certified partners only.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        // The list reloads asynchronously. The wait ends once 王五 is gone, and the next check shows
        // that a certified partner remains.
        AppRun.waitUntil(() -> !AppRun.listShows(partners, R.id.partner_list_rv, "王五"));
        assertTrue("certified partners only", AppRun.listShows(partners, R.id.partner_list_rv, "李四"));

        RecyclerView found = partners.findViewById(R.id.partner_list_rv);
        // Searches each name in turn. 吴十 must give an empty list, and each of the other two must
        // give exactly one row containing the searched text, so the single character 赵 must also
        // match one partner.
        for (String name : new String[]{"吴十", "李四", "赵"}) {
            AppRun.search(partners, R.id.activity_machine_material_et, name);
            // Each lambda captures its own loop variable, so every wait checks the search that was
            // just made.
            AppRun.waitUntil(() -> name.equals("吴十") ? found.getAdapter().getItemCount() == 0
                    : found.getAdapter().getItemCount() == 1 && AppRun.listShows(partners, R.id.partner_list_rv, name));
        }

        // After the search for 赵, row 0 is the one partner left. Its wake button shows an alert
        // dialog, and confirmDialog taps the dialog's positive button.
        AppRun.clickInRow(partners, R.id.partner_list_rv, 0, R.id.partner_list_item_img_wake);
        AppRun.confirmDialog();
        // Lets the answer to the wake request arrive before the next tap.
        AppRun.settle();
        // The call flow runs with CALL_PHONE already granted to the application.
        shadowOf(partners.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppRun.clickInRow(partners, R.id.partner_list_rv, 0, R.id.partner_list_item_img_phone);
        Dialog call = ShadowDialog.getLatestDialog();
        // The dialog shows the number in groups of 3, 4 and 4 digits, while the dial intent below
        // carries it with no spaces.
        assertEquals("138 0000 0003", ((TextView) call.findViewById(R.id.partner_dialog_phone)).getText().toString());
        call.findViewById(R.id.partner_dialog_call).performClick();
        // Tapping call in the dialog starts an activity whose data is a tel: URI of that number.
        Intent dial = shadowOf(partners).getNextStartedActivity();
        assertEquals("tel:13800000003", dial.getDataString());
    }

    @Test
    public void aPartnersDetailShowsItsCountsByDayAndMonth() {
        AppRun.loginAsDemo();
        PartnerListActivity partners = AppRun.start(PartnerListActivity.class);
        // Row 0 is tapped once 李四 shows, and the day figures checked at the end belong to 李四.
        AppRun.waitUntil(() -> AppRun.listShows(partners, R.id.partner_list_rv, "李四"));
        AppRun.clickInRow(partners, R.id.partner_list_rv, 0, R.id.partner_list_item);
        // follow() checks that the started intent names the detail activity and builds the
        // activity from that intent, so any extras the list put on it reach the detail screen.
        PartnerListDetailActivity detail = AppRun.follow(partners, PartnerListDetailActivity.class);
        // The merchant count must contain 1, which fits the single merchant named in the final
        // assertion.
        AppRun.waitUntil(() -> AppRun.text(detail, R.id.partner_detail_merchant_num).contains("1"));
        AppRun.click(detail, R.id.partner_detail_btn_month);
        // item_month_merchant may not exist until the month view is bound, so the wait checks for
        // null before it reads the text.
        AppRun.waitUntil(() -> detail.findViewById(R.id.item_month_merchant) != null && AppRun.text(detail, R.id.item_month_merchant).length() > 0);
        AppRun.click(detail, R.id.partner_detail_btn_day);
        AppRun.waitUntil(() -> AppRun.text(detail, R.id.item_day_merchant).length() > 0);
        // A strip whose first child (the tab container) is wider than the strip itself means the
        // tabs are laid out to scroll instead of being squeezed into the visible width.
        for (int id : new int[]{R.id.partner_detail_tablayout1, R.id.partner_detail_tablayout2}) {
            ViewGroup strip = detail.findViewById(id);
            assertTrue("the tabs scroll rather than squeeze", strip.getChildAt(0).getWidth() > strip.getWidth());
        }
        // This is read after switching back to the day view, so it shows today's figure.
        assertEquals("today's trades of 李四's one merchant", "600元", AppRun.text(detail, R.id.item_day_monkey));
    }

    @Test
    public void myMerchantsAreListedWithTheirStateAndTotals() {
        // The main screen is kept so that its home total can be compared with the merchants
        // screen.
        MainActivity main = AppRun.loginAsDemo();
        // Waits until the home tab's money view exists before another screen is opened.
        AppRun.waitUntil(() -> main.findViewById(R.id.home_item_tv_money) != null);
        MyMerchantActivity merchants = AppRun.start(MyMerchantActivity.class);
        AppRun.waitUntil(() -> AppRun.listShows(merchants, R.id.activity_my_merchant_rv, "好味餐馆"));
        // The adapter holds three merchants, the same count the top-right figure must show below.
        assertEquals(3, merchants.<RecyclerView>findViewById(R.id.activity_my_merchant_rv).getAdapter().getItemCount());
        RecyclerView rows = merchants.findViewById(R.id.activity_my_merchant_rv);
        // Waits for the list to lay out more than one child, so rows are really drawn and not only
        // held by the adapter.
        AppRun.waitUntil(() -> rows.getChildCount() > 1);
        // Both activation states must appear among the rows, so the list mixes activated and
        // not-activated merchants.
        assertTrue(AppRun.listShows(merchants, R.id.activity_my_merchant_rv, "已激活"));
        assertTrue(AppRun.listShows(merchants, R.id.activity_my_merchant_rv, "未激活"));
        // The merchants screen's top-left total must match the home tab's money text exactly.
        assertEquals("this month's trades, as the home tab sums them", AppRun.text(main, R.id.home_item_tv_money),
                AppRun.text(merchants, R.id.my_merchant_tv_left_top));
        assertEquals("3", AppRun.text(merchants, R.id.my_merchant_tv_right_top));
    }
}
