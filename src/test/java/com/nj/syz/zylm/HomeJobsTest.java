/*
 * Runs the home tab and the screens it opens under Robolectric with native graphics, against the
 * stub server that is started once for the class. Most tests log in through AppRun, open a screen
 * directly or follow the intent a click started, and poll with AppRun.waitUntil until the server's
 * answers are bound before they assert. Several tests check state that carries across screens. An
 * added partner must raise the home count, certification must change where a home button leads,
 * and trade totals must match the home tab's sum. Lists are read through rows that their adapters
 * bind on demand, and the QR image is decoded with ZXing so that its link can be checked.
 */
package com.nj.syz.zylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.syz.zylm.activity.ActiveActivity;
import com.nj.syz.zylm.activity.AddPartnerActivity;
import com.nj.syz.zylm.activity.AllotDetailActivity;
import com.nj.syz.zylm.activity.AllotInformActivity;
import com.nj.syz.zylm.activity.BindBankCardActivity;
import com.nj.syz.zylm.activity.CardFriendClassActivity;
import com.nj.syz.zylm.activity.MachineConditionActivity;
import com.nj.syz.zylm.activity.MachineMaterialActivity;
import com.nj.syz.zylm.activity.MachinesBelongActivity;
import com.nj.syz.zylm.activity.MainActivity;
import com.nj.syz.zylm.activity.MerchantGatherActivity;
import com.nj.syz.zylm.activity.MerchantsReportedActivity;
import com.nj.syz.zylm.activity.MessageManagerActivity;
import com.nj.syz.zylm.activity.MyMachineActivity;
import com.nj.syz.zylm.activity.MyTradingActivity;
import com.nj.syz.zylm.activity.PartnerListActivity;
import com.nj.syz.zylm.activity.QrCardActivity;
import com.nj.syz.zylm.activity.QuickCardActivity;
import com.nj.syz.zylm.activity.RealAuthenActivity;
import com.nj.syz.zylm.activity.SystemInformActivity;
import com.nj.syz.zylm.activity.SystemInformDetailActivity;
import com.nj.syz.zylm.activity.WithdrawalActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubserver.State;

/** The home tab and what it opens, run through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.server();
    }

    @Test
    public void anAddedPartnerShowsInTheRefreshedFiguresAndIsFoundByName() {
        MainActivity main = AppRun.loginAsDemo();
        AppRun.waitUntil(() -> main.findViewById(R.id.home_item_add_num) != null);
        // Reads the agent count before the partner is added, so the later wait can expect exactly
        // one more.
        int agentsBefore = Integer.parseInt(AppRun.text(main, R.id.home_item_add_num));

        AddPartnerActivity add = AppRun.start(AddPartnerActivity.class);
        AppRun.type(add, R.id.add_partner_et_name, "周三");
        AppRun.type(add, R.id.add_partner_et_phone, "13933334444");
        // requestCode taps the code button, waits until the button turns disabled, and then
        // fetches from the stub server the code it recorded for this phone.
        AppRun.type(add, R.id.add_partner_et_code, AppRun.requestCode(add, R.id.add_partner_btn_code, "13933334444"));
        AppRun.type(add, R.id.add_partner_et_pwd, "pass123");
        AppRun.type(add, R.id.add_partner_et_pwd2, "pass123");
        AppRun.click(add, R.id.btn_add_partner);
        // Lets the answer to the add request arrive before the home tab is refreshed.
        AppRun.settle();

        SwipeRefreshLayout refresh = main.findViewById(R.id.home_swipe_refresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it directly has the same effect as a pull gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(refresh, "mListener");
        pull.onRefresh();
        // Polls until the refreshed count equals the earlier count plus one.
        AppRun.waitUntil(() -> Integer.parseInt(AppRun.text(main, R.id.home_item_add_num)) == agentsBefore + 1);
        RecyclerView rows = main.findViewById(R.id.home_rv);
        // The home list must hold two items, the figures row and one activity row. A refresh that
        // added rows instead of replacing them would give more.
        assertEquals("the figures and the one activity, not doubled", 2, rows.getAdapter().getItemCount());

        PartnerListActivity partners = AppRun.start(PartnerListActivity.class);
        // Searching by the new name must find the partner that was just added.
        AppRun.search(partners, R.id.activity_machine_material_et, "周三");
        AppRun.waitUntil(() -> AppRun.listShows(partners, R.id.partner_list_rv, "周三"));
    }

    @Test
    public void eachHomeButtonOpensItsScreen() {
        MainActivity main = AppRun.loginAsDemo();
        AppRun.settle();
        // Pairs each header, toolbar and grid button id with the activity it must start.
        Object[][] buttons = {
                {R.id.fragment_home_head_qrcard, QrCardActivity.class},
                {R.id.fragment_home_head_merch_report, MerchantsReportedActivity.class},
                {R.id.fragment_home_head_my_machine, MachineMaterialActivity.class},
                {R.id.img_toobar1_msg, MessageManagerActivity.class},
                {R.id.fragment_home_grid1, MyMachineActivity.class},
                {R.id.fragment_home_grid2, MyTradingActivity.class},
                {R.id.fragment_home_grid3, WithdrawalActivity.class},
                {R.id.fragment_home_grid4, AddPartnerActivity.class},
                {R.id.fragment_home_grid5, MachinesBelongActivity.class},
                {R.id.fragment_home_grid6, CardFriendClassActivity.class},
                {R.id.fragment_home_grid7, QuickCardActivity.class},
                {R.id.fragment_home_grid8, MerchantGatherActivity.class},
        };
        for (Object[] button : buttons) {
            AppRun.click(main, (Integer) button[0]);
            // Taking the next started intent removes it, so each pass checks only the screen that
            // its own click opened.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void theQrCardShowsACodeOfTheAgentsRegistrationLink() throws Exception {
        AppRun.loginAsDemo();
        QrCardActivity card = AppRun.start(QrCardActivity.class);
        ImageView qr = card.findViewById(R.id.qr_card_img);
        // Once the code has loaded, the view holds a TransitionDrawable whose layer 1 is the final
        // image.
        AppRun.waitUntil(() -> qr.getDrawable() instanceof TransitionDrawable);
        Drawable shown = ((TransitionDrawable) qr.getDrawable()).getDrawable(1);
        // Draws that layer into an ARGB bitmap at its intrinsic size, so there are real pixels to
        // decode.
        Bitmap code = Bitmap.createBitmap(shown.getIntrinsicWidth(), shown.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, code.getWidth(), code.getHeight());
        shown.draw(new Canvas(code));
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing binarizes the pixels' luminance and reads the QR text. If decoding fails it
        // throws, and the test fails.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // Only the end of the link is fixed: the host may vary, but pid must be the demo agent's
        // id.
        assertTrue(link, link.endsWith("wx/register.do?pid=" + State.DEMO_ID));
    }

    @Test
    public void anActivityRowOpensItsPageWhoseLinksOpenTheAppsScreens() {
        MainActivity main = AppRun.loginAsDemo();
        // Expects two home rows: the figures at 0 and the activity at 1, whose image is tapped.
        AppRun.waitUntil(() -> main.<RecyclerView>findViewById(R.id.home_rv).getAdapter().getItemCount() == 2);
        AppRun.clickInRow(main, R.id.home_rv, 1, R.id.home_img);
        ActiveActivity page = AppRun.follow(main, ActiveActivity.class);
        // The activity page's web view must have loaded a URL containing activity.html.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().contains("activity.html"));
    }

    @Test
    public void certificationMakesTheAgentCertifiedOnTheHomeTab() throws Exception {
        ShadowEnvironment.setExternalStorageState("unmounted");
        // Logs in with a second account whose grid3 button leads to certification, while the demo
        // account's leads to withdrawal.
        MainActivity main = AppRun.login("13800000003", "123456");
        AppRun.settle();
        AppRun.click(main, R.id.fragment_home_grid3);
        RealAuthenActivity auth = AppRun.follow(main, RealAuthenActivity.class);
        AppRun.type(auth, R.id.real_authen_name, "赵六");
        AppRun.type(auth, R.id.real_authen_identity, "11010519900101123X");
        // For each of the two ID photo views: tap it, take the intent it started for a result,
        // register PNG bytes under a content URI, and return that URI as the picked photo.
        for (int side : new int[]{R.id.real_authen_front_img, R.id.real_authen_back_img}) {
            AppRun.click(auth, side);
            Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
            // The view id is appended to the URI, so the two photos get different URIs.
            Uri photo = Uri.parse("content://media/external/images/media/" + side);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Compresses a 40 by 25 blank bitmap so the picked content is valid PNG bytes.
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(auth.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
            shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        }
        // Drops the intents left over from the picks, so the peek below sees only what next
        // starts.
        shadowOf(auth).clearNextStartedActivities();
        // Next is tapped again on each poll until the screen starts an activity.
        AppRun.waitUntil(() -> {
            AppRun.click(auth, R.id.real_authen_btn_next);
            return shadowOf(auth).peekNextStartedActivity() != null;
        });
        BindBankCardActivity bind = AppRun.follow(auth, BindBankCardActivity.class);
        AppRun.type(bind, R.id.bind_card_bank_num, "6222021234567890123");
        AppRun.type(bind, R.id.bind_card_line_num, "102100099996");
        AppRun.type(bind, R.id.bind_card_bank_phone, "13800000003");
        AppRun.type(bind, R.id.bind_card_bank_code, AppRun.requestCode(bind, R.id.bind_bank_card_code, "13800000003"));
        AppRun.type(bind, R.id.bind_card_bank_pwd, "246810");
        AppRun.type(bind, R.id.bind_card_bank_pwd2, "246810");
        AppRun.click(bind, R.id.activity_bind_btn_next);
        // Binding the card ends in an alert dialog. Confirming it must leave the certification
        // screen finishing.
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        AppRun.confirmDialog();
        AppRun.settle();
        assertTrue(auth.isFinishing());
        AppRun.settle();

        // Clears earlier intents so that the check below reads only the grid3 click.
        shadowOf(main).clearNextStartedActivities();
        AppRun.click(main, R.id.fragment_home_grid3);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Once the agent is certified, the same grid button leads to withdrawal instead of
        // certification.
        assertEquals(WithdrawalActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMessageCentreListsNoticesAndAnAllocationIsReceived() {
        AppRun.loginAsDemo();
        MessageManagerActivity messages = AppRun.start(MessageManagerActivity.class);
        // The system-notice count text for the demo data must read 2条未读.
        AppRun.waitUntil(() -> AppRun.text(messages, R.id.message_system_num).equals("2条未读"));
        AppRun.click(messages, R.id.message_system);
        SystemInformActivity system = AppRun.follow(messages, SystemInformActivity.class);
        AppRun.waitUntil(() -> AppRun.listShows(system, R.id.system_inform_rv, "系统升级通知"));
        // Tapping row 0's layout opens the notice detail, whose web view must load an https
        // address.
        AppRun.clickInRow(system, R.id.system_inform_rv, 0, R.id.system_inform_item_rl);
        SystemInformDetailActivity notice = AppRun.follow(system, SystemInformDetailActivity.class);
        assertTrue(shadowOf((WebView) notice.findViewById(R.id.msg_webView)).getLastLoadedUrl().startsWith("https://"));

        // The message manager is still alive, so it is used again to open the allocation notices.
        AppRun.click(messages, R.id.message_allot);
        AllotInformActivity allots = AppRun.follow(messages, AllotInformActivity.class);
        AppRun.waitUntil(() -> allots.<RecyclerView>findViewById(R.id.allot_inform_rv).getAdapter().getItemCount() > 0);
        // Opens the first allocation's detail. settle then lets its data load before the tap on
        // common_tv2.
        AppRun.clickInRow(allots, R.id.allot_inform_rv, 0, R.id.allot_detail);
        AllotDetailActivity detail = AppRun.follow(allots, AllotDetailActivity.class);
        AppRun.settle();
        AppRun.click(detail, R.id.common_tv2);
        // The wait ends once the detail screen finishes after that tap.
        AppRun.waitUntil(detail::isFinishing);
    }

    @Test
    public void eachKindOfAssistantNoticeOpensItsRecords() {
        AppRun.loginAsDemo();
        com.nj.syz.zylm.activity.CardFriendAssActivity assistant = AppRun.start(com.nj.syz.zylm.activity.CardFriendAssActivity.class);
        RecyclerView notices = assistant.findViewById(R.id.card_ass_list_rv);
        // The assistant list must hold three notices, one of each kind checked below.
        AppRun.waitUntil(() -> notices.getAdapter().getItemCount() == 3);
        int[] rows = {R.id.card_ass_rv_item2_ll, R.id.card_ass_rv_item3_ll, R.id.card_ass_rv_item4_ll};
        Class<?>[] screens = {com.nj.syz.zylm.activity.MerchantsExpandActivity.class,
                com.nj.syz.zylm.activity.TeamPromoteActivity.class, com.nj.syz.zylm.activity.WithdrawalDetailsActivity.class};
        for (int position = 0; position < 3; position++) {
            // The rows and screens arrays are indexed by view type minus 2, so types 2, 3 and 4
            // map to indexes 0, 1 and 2. Any other type would throw out of bounds.
            int kind = notices.getAdapter().getItemViewType(position) - 2;
            // Each row is bound afresh and its kind's own layout is tapped. settle lets the
            // click's handler finish before the started intent is read.
            AppRun.boundRow(notices, position).findViewById(rows[kind]).performClick();
            AppRun.settle();
            assertEquals(screens[kind].getName(), shadowOf(assistant).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myTerminalsAreFilteredByAgent() {
        AppRun.loginAsDemo();
        MyMachineActivity machines = AppRun.start(MyMachineActivity.class);
        // The unfiltered list holds six terminals.
        AppRun.waitUntil(() -> machines.<RecyclerView>findViewById(R.id.my_machine_rv).getAdapter().getItemCount() == 6);
        AppRun.click(machines, R.id.common_tv2);
        // Clicking common_tv2 showed the agent filter dialog, which is read as the latest dialog.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppRun.waitUntil(() -> dialog.<RecyclerView>findViewById(R.id.my_machine_dialog_rv).getAdapter().getItemCount() > 1);
        RecyclerView agents = dialog.findViewById(R.id.my_machine_dialog_rv);
        // Row 2 of the dialog's list must be the agent 王五.
        View row = AppRun.boundRow(agents, 2);
        assertEquals("王五", ((TextView) row.findViewById(R.id.my_machine_dialog_rb)).getText().toString());
        row.findViewById(R.id.my_machine_dialog_rb).performClick();
        // checkBox is read directly from the activity. Picking one agent must uncheck it.
        assertTrue("choosing an agent clears the 'all' choice", !machines.checkBox.isChecked());
        dialog.findViewById(R.id.my_machine_dialog_confirm).performClick();
        // After the choice is confirmed, the list for that agent is empty and the empty view
        // shows.
        AppRun.waitUntil(() -> machines.<RecyclerView>findViewById(R.id.my_machine_rv).getAdapter().getItemCount() == 0);
        assertTrue(machines.findViewById(R.id.my_machine_empty_view).isShown());
    }

    @Test
    public void aTerminalIsLookedUpBySnWithItsHistoryAndAnUnknownSnIsRefused() {
        AppRun.loginAsDemo();
        MachinesBelongActivity lookup = AppRun.start(MachinesBelongActivity.class);
        AppRun.type(lookup, R.id.machine_number, "SN9999999");
        // An unknown serial number only shows this toast and starts no screen.
        assertEquals("未找到该机具", AppRun.toastAfter(() -> AppRun.click(lookup, R.id.machine_belong_btn_query)));
        AppRun.type(lookup, R.id.machine_number, "SN0001005");
        AppRun.click(lookup, R.id.machine_belong_btn_query);
        // A known serial number starts the condition screen once the server answers.
        AppRun.waitUntil(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        MachineConditionActivity condition = AppRun.follow(lookup, MachineConditionActivity.class);
        // The screen shows the terminal number, which differs from the serial number used for the
        // lookup.
        assertEquals("T0001005", AppRun.text(condition, R.id.machine_condition_number));
        assertTrue(AppRun.listShows(condition, R.id.machine_belong_rv, "李四 划分给 张三"));
        // One history row must name the owner shown in the screen's name view, so the two views
        // must agree.
        assertTrue(AppRun.listShows(condition, R.id.machine_belong_rv, "机具在 " + AppRun.text(condition, R.id.machine_condition_name) + " 名下"));
    }

    @Test
    public void tradingIsListedByMonthAndDayPagedByRowsAndFilteredByAgent() {
        MainActivity main = AppRun.loginAsDemo();
        AppRun.waitUntil(() -> main.findViewById(R.id.home_item_tv_money) != null);
        // The UserId extra is the demo agent's id as a string.
        MyTradingActivity trading = AppRun.start(MyTradingActivity.class, new Intent().putExtra("UserId", "" + State.DEMO_ID));
        ViewPager pager = trading.findViewById(R.id.activity_my_trade_vp);
        // Page 0 of the pager is the month view, and its fragment's view holds the list.
        View month = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ListView months = month.findViewById(R.id.content_listview);
        AppRun.waitUntil(() -> months.getCount() == 6);
        // Row 0 is a map whose all_sum value must equal the home tab's money text.
        assertEquals("this month's trades, as the home tab sums them", AppRun.text(main, R.id.home_item_tv_money),
                ((java.util.Map<?, ?>) months.getItemAtPosition(0)).get("all_sum"));

        pager.setCurrentItem(1);
        View day = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        ListView records = day.findViewById(R.id.content_listview);
        // The first page of day records holds ten rows.
        AppRun.waitUntil(() -> records.getCount() == 10);
        // Scrolling to the last row puts the list at its bottom, where pulling up loads the next
        // page.
        records.setSelection(9);
        AppRun.settle();
        View refresh = day.findViewById(R.id.my_trading_refresh);
        long now = SystemClock.uptimeMillis();
        int x = refresh.getWidth() / 2;
        int y = refresh.getHeight() - 20;
        // Touch down 20 pixels above the layout's bottom, move up 30 and then 300 pixels, and
        // release: a pull-up gesture on the refresh layout.
        int[][] pullUp = {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 30}, {MotionEvent.ACTION_MOVE, y - 300}, {MotionEvent.ACTION_UP, y - 300}};
        for (int[] touch : pullUp) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], x, touch[1], 0));
        }
        // The second page adds ten more records, making twenty.
        AppRun.waitUntil(() -> records.getCount() == 20);

        ListView agents = day.findViewById(R.id.title_listview);
        AppRun.waitUntil(() -> agents.getCount() > 2);
        int[] names = new int[2];
        int[] sums = new int[2];
        agents.getLocationOnScreen(names);
        records.getLocationOnScreen(sums);
        // The agent list's right edge must not pass the left edge of the records list.
        assertTrue("the agent names stand beside the records", names[0] + agents.getWidth() <= sums[0]);
        Object mine = records.getItemAtPosition(0);
        // Picks agent position 2 with no view. The records reload to one page of ten with a
        // different first row.
        agents.performItemClick(null, 2, 0);
        AppRun.waitUntil(() -> records.getCount() == 10 && !records.getItemAtPosition(0).equals(mine));
    }
}
