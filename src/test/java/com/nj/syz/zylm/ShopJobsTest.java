/*
 * Robolectric tests for the terminal shop, placing and paying for orders, the order center's
 * actions, and shipping addresses, driven through the app's screens after logging in. Local
 * helpers find list rows by the text they show, tap views by their text or id, and scroll the area
 * picker's first column. addAddress brings this together to create an address through the
 * add-address screen. Payment goes through PayTask's test result status, and an @After hook sets
 * that status back after every test. Because the server is shared, addresses and orders created by
 * one test remain visible to later tests in the class.
 */
package com.nj.syz.zylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.nj.syz.zylm.activity.AddAddressActivity;
import com.nj.syz.zylm.activity.GoodsDetailActivity;
import com.nj.syz.zylm.activity.MachineMaterialActivity;
import com.nj.syz.zylm.activity.OrderCenterActivity;
import com.nj.syz.zylm.activity.OrderDetailActivity;
import com.nj.syz.zylm.activity.ReplaceAddrActivity;
import com.nj.syz.zylm.activity.ShippingAddressActivity;
import com.nj.syz.zylm.activity.SubmitOrderActivity;
import com.nj.syz.zylm.utils.SpUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The terminal shop, orders, payment and addresses, run through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.server();
    }

    /**
     * Puts the payment status back after each test. A test that switches to 9000 for a successful
     * payment therefore leaves no effect behind; the order test expects the payment-cancelled
     * toast while this value is set.
     */
    @After
    public void unpaid() {
        PayTask.setResultStatusForTest("6001");
    }

    /**
     * Reads the text of a TextView by id inside any view, such as a dialog's or an activity's
     * decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view that shows the text, inside the given view. */
    private static boolean clickText(View view, String text) {
        // Searches depth first and taps the first TextView whose text equals exactly; buttons
        // count, as they are TextViews. It returns false when nothing matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row of the list whose bound views show the text, or -1. */
    private static int row(RecyclerView list, String text) {
        // Binds each adapter position in turn, so rows that are off screen are found too. The
        // first matching position is returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (AppRun.findText(AppRun.boundRow(list, i), text)) {
                return i;
            }
        }
        return -1;
    }

    /** How many rows of the list show the text. */
    private static int rows(RecyclerView list, String text) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Counts every matching row rather than stopping at the first, so a test can check
            // that one row has gone while others stay.
            count += AppRun.findText(AppRun.boundRow(list, i), text) ? 1 : 0;
        }
        return count;
    }

    /** Taps the view of the given id in the row that shows rowText. */
    private static void tapIdInRow(RecyclerView list, String rowText, int viewId) {
        // The row is found by its text and not by position, so the call still works if the order
        // of rows changes between loads.
        AppRun.boundRow(list, row(list, rowText)).findViewById(viewId).performClick();
        AppRun.settle();
    }

    /** Taps, in the row that shows rowText, the view that shows buttonText. */
    private static void tapInRow(RecyclerView list, String rowText, String buttonText) {
        // Fails the test if the row has no view with the button text.
        assertTrue(clickText(AppRun.boundRow(list, row(list, rowText)), buttonText));
        AppRun.settle();
    }

    private static RecyclerView orderTab(OrderCenterActivity center, int tab) {
        ViewPager pager = center.findViewById(R.id.order_center_vp);
        // Switches the pager to the tab before reading it. The list is then taken from the view of
        // the fragment that the adapter gives for that position. Tab 0 is used as the list of all
        // orders, and tab 2 as the orders waiting to be shipped.
        pager.setCurrentItem(tab);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page.findViewById(R.id.fragment_order_center_rv);
    }

    @Test
    public void theShopListsGoodsByTabAndByName() {
        AppRun.loginAsDemo();
        MachineMaterialActivity shop = AppRun.start(MachineMaterialActivity.class);
        RecyclerView goods = shop.findViewById(R.id.activity_machine_material_rv);
        // The unfiltered shop is expected to list two goods. Searching by name must narrow that to
        // the single reader.
        AppRun.waitUntil(() -> goods.getAdapter().getItemCount() == 2);
        AppRun.search(shop, R.id.machine_material_et, "刷卡器");
        AppRun.waitUntil(() -> goods.getAdapter().getItemCount() == 1 && AppRun.listShows(shop, R.id.activity_machine_material_rv, "蓝牙刷卡器"));
        AppRun.click(shop, R.id.machine_material);
        AppRun.waitUntil(() -> AppRun.listShows(shop, R.id.activity_machine_material_rv, "POS打印纸"));
        // The material tab shows a single item of its own.
        assertEquals(1, shop.<RecyclerView>findViewById(R.id.activity_machine_material_rv).getAdapter().getItemCount());

        String expired = "用户登录已经超时,请重新登录";
        // With the session id replaced, both reloading the all tab and opening a product must give
        // the login-timeout toast.
        SpUtils.putString(shop, "sessionId", "expired");
        assertEquals(expired, AppRun.toastAfter(() -> AppRun.click(shop, R.id.machine_material_all)));
        AppRun.clickInRow(shop, R.id.activity_machine_material_rv, 0, R.id.rv_item);
        assertEquals(expired, AppRun.toastAfter(() -> AppRun.follow(shop, GoodsDetailActivity.class)));
        // Settles so the toast's pending work ends before the test finishes.
        AppRun.settle();
    }

    @Test
    public void anOrderIsPlacedToTheDefaultAddressChosenBeforePaymentAndShowsThePaymentsResult() {
        AppRun.loginAsDemo();
        // The address is added first, so it can be made the default later in the flow.
        addAddress("解放路3号", 0);
        MachineMaterialActivity shop = AppRun.start(MachineMaterialActivity.class);
        AppRun.waitUntil(() -> AppRun.listShows(shop, R.id.activity_machine_material_rv, "蓝牙刷卡器"));
        AppRun.clickInRow(shop, R.id.activity_machine_material_rv, 1, R.id.rv_item);
        GoodsDetailActivity detail = AppRun.follow(shop, GoodsDetailActivity.class);
        AppRun.settle();
        AppRun.click(detail, R.id.btn_buy);
        AppRun.settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // One "+" tap on the quantity sheet raises it from 10 to 11, so the order shows X11.
        assertTrue(clickText(sheet, "+"));
        sheet.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        SubmitOrderActivity submit = AppRun.follow(detail, SubmitOrderActivity.class);
        AppRun.settle();
        assertEquals("蓝牙刷卡器", text(submit.getWindow().getDecorView(), R.id.submit_product_name));
        assertEquals("M2", text(submit.getWindow().getDecorView(), R.id.submit_product_model));
        assertEquals("X11", text(submit.getWindow().getDecorView(), R.id.submit_product_num));
        AppRun.click(submit, R.id.submit_product_address);
        ShippingAddressActivity addresses = AppRun.follow(submit, ShippingAddressActivity.class);
        RecyclerView rows = addresses.findViewById(R.id.activity_address_rv);
        AppRun.waitUntil(() -> row(rows, "解放路3号") >= 0);
        // Making the new address the default from the address list is what the order detail later
        // shows as the delivery address.
        assertEquals("默认地址修改成功", AppRun.toastAfter(() -> tapInRow(rows, "解放路3号", "默认地址")));

        // Paying first with the cancel status and then with 9000 checks both toasts from the same
        // submit screen.
        assertEquals("支付取消", AppRun.toastAfter(() -> AppRun.click(submit, R.id.btn_pay)));
        PayTask.setResultStatusForTest("9000");
        assertEquals("支付成功", AppRun.toastAfter(() -> AppRun.click(submit, R.id.btn_pay)));
        OrderCenterActivity center = AppRun.follow(submit, OrderCenterActivity.class);
        RecyclerView all = orderTab(center, 0);
        // The new order is expected at the top of the all tab, shown by its X11 quantity.
        AppRun.waitUntil(() -> row(all, "X11") == 0);
        AppRun.boundRow(all, 0).findViewById(R.id.all_order_ll).performClick();
        OrderDetailActivity placed = AppRun.follow(center, OrderDetailActivity.class);
        AppRun.waitUntil(() -> text(placed.getWindow().getDecorView(), R.id.order_detail_address).endsWith("解放路3号"));

        // Buying again from the same detail screen without tapping "+" must show X10. The counter
        // does not keep the earlier 11.
        AppRun.click(detail, R.id.btn_buy);
        AppRun.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        SubmitOrderActivity again = AppRun.follow(detail, SubmitOrderActivity.class);
        AppRun.settle();
        assertEquals("the quantity that the reopened counter shows", "X10", text(again.getWindow().getDecorView(), R.id.submit_product_num));
    }

    @Test
    public void orderActionsChangeTheOrders() {
        AppRun.loginAsDemo();
        OrderCenterActivity center = AppRun.start(OrderCenterActivity.class);
        RecyclerView all = orderTab(center, 0);
        // Waits for rows showing both logistics labels, since the two dialogs are compared with
        // each other.
        AppRun.waitUntil(() -> row(all, "查看物流") >= 0 && row(all, "物流信息") >= 0);

        tapInRow(all, "查看物流", "查看物流");
        Dialog first = ShadowDialog.getLatestDialog();
        RecyclerView track = first.findViewById(R.id.logistics_dialog_rv);
        AppRun.waitUntil(() -> track.getAdapter() != null && track.getAdapter().getItemCount() > 1);
        String firstOrder = text(AppRun.boundRow(track, 0), R.id.logistics_doalog_order_no);
        first.dismiss();
        tapInRow(all, "物流信息", "物流信息");
        Dialog second = ShadowDialog.getLatestDialog();
        RecyclerView secondTrack = second.findViewById(R.id.logistics_dialog_rv);
        AppRun.waitUntil(() -> secondTrack.getAdapter() != null && secondTrack.getAdapter().getItemCount() > 1);
        String secondOrder = text(AppRun.boundRow(secondTrack, 0), R.id.logistics_doalog_order_no);
        // Each logistics dialog must show the order number of the row it was opened from, so the
        // two numbers must differ.
        assertTrue("each order shows its own number: " + firstOrder + " / " + secondOrder, !firstOrder.equals(secondOrder));
        second.dismiss();

        int signed = row(all, "物流信息");
        tapInRow(all, "立即签收", "立即签收");
        // Signing may or may not ask for confirmation; success is judged only by the sign button
        // leaving the list.
        AppRun.confirmDialogIfShown();
        AppRun.waitUntil(() -> row(all, "立即签收") < 0);

        // The count of cancellable rows is taken before tapping. Exactly one fewer must remain
        // afterwards.
        int unpaid = rows(all, "取消订单");
        tapInRow(all, "取消订单", "取消订单");
        AppRun.confirmDialog();
        AppRun.waitUntil(() -> rows(all, "取消订单") == unpaid - 1);

        RecyclerView pendingShipment = orderTab(center, 2);
        AppRun.waitUntil(() -> pendingShipment.getAdapter().getItemCount() > 0);
        // The pending-shipment tab must have loaded a row before its remind button is tapped.
        assertEquals("提醒发货成功", AppRun.toastAfter(() -> tapInRow(pendingShipment, "提醒发货", "提醒发货")));
        assertTrue(signed >= 0);
    }

    @Test
    public void anOrdersDetailShowsItsGoodsAndDeliveryAddress() {
        AppRun.loginAsDemo();
        OrderCenterActivity center = AppRun.start(OrderCenterActivity.class);
        RecyclerView pendingShipment = orderTab(center, 2);
        AppRun.waitUntil(() -> row(pendingShipment, "提醒发货") >= 0);
        // Opens the pending order's detail through the row's container view and not through a
        // button.
        AppRun.boundRow(pendingShipment, row(pendingShipment, "提醒发货")).findViewById(R.id.not_send_order_ll).performClick();
        OrderDetailActivity detail = AppRun.follow(center, OrderDetailActivity.class);
        AppRun.waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.order_detail_consignee).equals("收货人:张三"));
        assertEquals("北京市北京市朝阳区建国路1号", text(detail.getWindow().getDecorView(), R.id.order_detail_address));
        assertEquals("智能POS机", text(detail.getWindow().getDecorView(), R.id.order_detail_name));
    }

    /** Adds an address in the given province's first district through the add-address screen, confirming its pick at once. */
    private static void addAddress(String detail, int province) {
        // Every address added here uses the same name and phone; only the detail text and the
        // province differ.
        AddAddressActivity add = AppRun.start(AddAddressActivity.class);
        AppRun.type(add, R.id.add_address_et_name, "刘一");
        AppRun.type(add, R.id.add_address_et_phone, "13955556666");
        AppRun.type(add, R.id.add_address_et_detail_address, detail);
        // Taps the area field again on each poll until a picker dialog is actually showing, since
        // one tap may not yet open it.
        AppRun.waitUntil(() -> {
            AppRun.click(add, R.id.add_address_tv_area);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // Only the first picker column, the province, is moved; the city and district stay at
        // their first entries. Index 0 therefore gives the first province's first district.
        scroll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), province);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        AppRun.settle();
        AppRun.click(add, R.id.add_address_btn_save);
        // Saving closes the screen once the server accepts, so the wait ends only after the
        // address exists.
        AppRun.waitUntil(add::isFinishing);
    }

    /** Scrolls the first picker column inside the view down by the given rows, as a finger does. */
    private static boolean scroll(View view, int rows) {
        // Each scroll moves by a third of the picker's height; a NumberPicker shows three rows, so
        // that is one row. With rows = 0 nothing moves, but true is still returned.
        if (view instanceof NumberPicker) {
            for (int i = 0; i < rows; i++) {
                view.scrollBy(0, -view.getHeight() / 3);
            }
            return true;
        }
        // Returns at the first picker found in depth-first order, so later columns are never
        // touched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (scroll(((ViewGroup) view).getChildAt(i), rows)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        // Logs in with a second account, so these addresses and defaults do not mix with the demo
        // account's.
        AppRun.login("13800000001", "123456");
        addAddress("中山路8号", 0);
        addAddress("南京路1号", 1);
        ShippingAddressActivity list = AppRun.start(ShippingAddressActivity.class);
        RecyclerView addresses = list.findViewById(R.id.activity_address_rv);
        AppRun.waitUntil(() -> row(addresses, "中山路8号") >= 0);
        // List rows show province, city, district and detail joined by spaces. Provinces 0 and 1
        // give the two expected places.
        assertTrue(AppRun.listShows(list, R.id.activity_address_rv, "北京市 北京市 东城区 中山路8号"));
        assertTrue(AppRun.listShows(list, R.id.activity_address_rv, "上海市 上海市 黄浦区 南京路1号"));

        assertEquals("默认地址修改成功", AppRun.toastAfter(() -> tapInRow(addresses, "中山路8号", "默认地址")));
        ShippingAddressActivity again = AppRun.start(ShippingAddressActivity.class);
        RecyclerView reloaded = again.findViewById(R.id.activity_address_rv);
        AppRun.waitUntil(() -> row(reloaded, "中山路8号") >= 0);
        View newRow = AppRun.boundRow(reloaded, row(reloaded, "中山路8号"));
        // Reopening the list checks that the default choice was saved on the server and not just
        // ticked on screen.
        assertTrue(((android.widget.RadioButton) newRow.findViewById(R.id.address_manager_rb)).isChecked());

        tapIdInRow(reloaded, "中山路8号", R.id.address_manager_editor);
        ReplaceAddrActivity edit = AppRun.follow(again, ReplaceAddrActivity.class);
        AppRun.type(edit, R.id.replace_address_et_detail_address, "中山路9号");
        AppRun.waitUntil(() -> {
            AppRun.click(edit, R.id.replace_address_et_area);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // Moving the province column two rows gives the third province. Its first district must
        // then show in the edited row.
        scroll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 2);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        AppRun.settle();
        AppRun.click(edit, R.id.replace_address_btn_save);
        AppRun.waitUntil(edit::isFinishing);

        ShippingAddressActivity third = AppRun.start(ShippingAddressActivity.class);
        RecyclerView edited = third.findViewById(R.id.activity_address_rv);
        AppRun.waitUntil(() -> row(edited, "中山路9号") >= 0);
        assertTrue(AppRun.listShows(third, R.id.activity_address_rv, "江苏省 南京市 玄武区 中山路9号"));
        tapIdInRow(edited, "中山路9号", R.id.address_manager_delete);
        // Deletion may ask for confirmation. The row is judged deleted once no row shows the
        // edited detail.
        AppRun.confirmDialogIfShown();
        AppRun.waitUntil(() -> row(edited, "中山路9号") < 0);
    }
}
