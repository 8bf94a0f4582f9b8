/*
 * Robolectric tests that drive the "my" tab, the settings screen, feedback, the lesson pages and
 * card promotion through real activities after logging in as the demo account. Each test starts
 * its screens through AppRun, acts on their views, and then checks one of three things: the next
 * started intent, the text the screen shows, or the latest toast. The server behind these screens
 * is started once per class and is shared by every test. Some tests play the part of another app
 * by handing results back through the activity shadows. These cover the gallery picker, the image
 * cropper and the share sheet.
 */
package com.nj.syz.zylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nj.syz.zylm.activity.ActiveActivity;
import com.nj.syz.zylm.activity.CardFriendClassActivity;
import com.nj.syz.zylm.activity.CardPromotionActivity;
import com.nj.syz.zylm.activity.ContactServiceActivity;
import com.nj.syz.zylm.activity.FeedbackActivity;
import com.nj.syz.zylm.activity.MachineMaterialActivity;
import com.nj.syz.zylm.activity.MainActivity;
import com.nj.syz.zylm.activity.MyDataActivity;
import com.nj.syz.zylm.activity.OrderCenterActivity;
import com.nj.syz.zylm.activity.QrCardActivity;
import com.nj.syz.zylm.activity.SettingActivity;
import com.nj.syz.zylm.activity.ShippingAddressActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The my tab, settings and the remaining screens, run through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyJobsTest {

    /**
     * Runs once before any test in the class, so every test can log in and load data through the
     * same running server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.server();
    }

    /**
     * Builds a fresh 30x30 ARGB bitmap encoded as PNG; PNG ignores the quality argument, so 100
     * changes nothing. It is used both as the gallery image and as the cropper's output file.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void theMyTabOpensEachOfItsScreens() {
        // Switching to the my tab first puts the shortcut views on screen so their ids can be
        // clicked.
        MainActivity main = AppRun.loginAsDemo();
        AppRun.click(main, R.id.rb_my);
        // Pairs of view id and expected activity class. Both the data row and the login row are
        // expected to open the same profile screen.
        Object[][] shortcuts = {
                {R.id.my_data, MyDataActivity.class},
                {R.id.fragment_my_login, MyDataActivity.class},
                {R.id.my_order_center, OrderCenterActivity.class},
                {R.id.my_shipping_address, ShippingAddressActivity.class},
                {R.id.my_img_set, SettingActivity.class},
                {R.id.my_contact_service, ContactServiceActivity.class},
        };
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // intent started by the click just before it.
        for (Object[] shortcut : shortcuts) {
            AppRun.click(main, (Integer) shortcut[0]);
            assertEquals(((Class<?>) shortcut[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Starting the profile screen directly checks that it loads the account's name and phone
        // from the server, which is why it waits before asserting.
        MyDataActivity data = AppRun.start(MyDataActivity.class);
        AppRun.waitUntil(() -> AppRun.text(data, R.id.my_data_name).equals("姓名: 张三"));
        assertEquals("手机号: 13800000000", AppRun.text(data, R.id.my_data_phone));
        ContactServiceActivity contact = AppRun.start(ContactServiceActivity.class);
        assertTrue(AppRun.text(contact, R.id.introduce_tv1).contains("客服"));
    }

    @Test
    public void aNewProfilePictureFromTheGalleryIsUploadedAndSaved() throws Exception {
        // Set before login and before the screen starts, so the external storage state is already
        // in effect for everything the picture upload does.
        ShadowEnvironment.setExternalStorageState("unmounted");
        AppRun.loginAsDemo();
        SettingActivity setting = AppRun.start(SettingActivity.class);
        // The write permission is granted up front so the screen does not stop to ask for it
        // before showing the picture menu.
        shadowOf(setting.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.click(setting, R.id.setting_rl_icon);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Settling lets the dialog finish laying out before its list is read.
        AppRun.settle();
        // The menu's ListView is the first child of the dialog content. Position 1 is built from
        // its adapter and must read "choose from album" before it is tapped.
        android.widget.ListView items = (android.widget.ListView) ((android.view.ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        View album = items.getAdapter().getView(1, null, items);
        assertEquals("从相册选择", ((TextView) album.findViewById(R.id.menu_item)).getText().toString());
        album.findViewById(R.id.menu_item).performClick();

        // Tapping the album row starts the picker for a result; the test then answers it in the
        // picker's place.
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registers PNG bytes for the fake content uri, so the screen gets a readable image when
        // it opens the picked photo.
        shadowOf(setting.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // Once the pick result arrives, the screen is expected to start the system crop action,
        // passing the file it wants the result in as the "output" extra.
        Intent crop = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri cropped = crop.getParcelableExtra("output");
        // Writes the cropped image where the screen asked for it, acting as the cropper, before
        // the crop result is delivered.
        try (FileOutputStream out = new FileOutputStream(new File(cropped.getPath()))) {
            out.write(png());
        }
        shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Success is judged by the upload toast, so the wait covers the network round trip after
        // the crop.
        AppRun.waitUntil(() -> "头像上传成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachSettingOpensItsScreenAndTheSwitchIsKept() {
        AppRun.loginAsDemo();
        SettingActivity setting = AppRun.start(SettingActivity.class);
        // Each settings row is checked through the intent it starts, without actually entering
        // that screen.
        AppRun.click(setting, R.id.setting_about_us);
        assertEquals(com.nj.syz.zylm.activity.AboutUsActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        AppRun.click(setting, R.id.setting_feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        AppRun.click(setting, R.id.setting_find_pw);
        Intent change = shadowOf(setting).getNextStartedActivity();
        // The change-password screen is opened with fromPage "setting"; this extra is how that
        // screen can tell where it was opened from.
        assertEquals("setting", change.getStringExtra("fromPage"));
        com.suke.widget.SwitchButton switchButton = setting.findViewById(R.id.switch_button);
        // The expected stored value is the opposite of the switch's current state, so the test
        // works whichever state the screen starts in.
        boolean turnedOn = !switchButton.isChecked();
        switchButton.toggle();
        // Runs the main looper one second ahead so any delayed work from the toggle has finished
        // before the saved flag is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(turnedOn, com.nj.syz.zylm.utils.SpUtils.getBoolean(setting, "isChecked"));
    }

    @Test
    public void feedbackIsRefusedEmptyAndSentWithText() {
        AppRun.loginAsDemo();
        FeedbackActivity feedback = AppRun.start(FeedbackActivity.class);
        // An empty submission must be refused with the "enter your suggestion" toast before any
        // text is typed.
        assertEquals("请输入您要提出的建议或意见", AppRun.toastAfter(() -> AppRun.click(feedback, R.id.btn_feedback_submit)));
        AppRun.type(feedback, R.id.feedback_edit, "希望增加夜间模式");
        assertEquals("意见提交成功", AppRun.toastAfter(() -> AppRun.click(feedback, R.id.btn_feedback_submit)));
    }

    @Test
    public void lessonsOpenTheirPagesAndThePagesLinksOpenTheAppsScreens() {
        AppRun.loginAsDemo();
        CardFriendClassActivity classes = AppRun.start(CardFriendClassActivity.class);
        AppRun.settle();
        ViewPager pages = classes.findViewById(R.id.activity_card_class_vp);
        // The lesson screen is expected to hold exactly two pages.
        assertEquals(2, pages.getAdapter().getCount());
        // Tapping the first lesson row opens the web lesson screen, and its loaded address must
        // contain "ketang".
        AppRun.clickInRow(classes, R.id.card_class_rv, 0, R.id.basic_class_item);
        ActiveActivity lesson = AppRun.follow(classes, ActiveActivity.class);
        WebView web = lesson.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("ketang"));

        // Calls the page's WebViewClient directly with the two link addresses. Each one must be
        // intercepted and turned into an app screen instead of being loaded in the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8082/mpos/yq.html");
        assertEquals(QrCardActivity.class.getName(), shadowOf(lesson).getNextStartedActivity().getComponent().getClassName());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8082/mpos/jiju.html");
        assertEquals(MachineMaterialActivity.class.getName(), shadowOf(lesson).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardPromotionSharesTheAgentsLinkToWeChat() {
        AppRun.loginAsDemo();
        CardPromotionActivity promotion = AppRun.start(CardPromotionActivity.class);
        // Waits until the agent's promotion code has loaded, since the share link is built only
        // after that.
        AppRun.waitUntil(() -> AppRun.text(promotion, R.id.card_promotion_code).equals("1001"));
        AppRun.click(promotion, R.id.card_promotion_share);
        AppRun.settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.qr_share_wechat).performClick();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // The URL and share type passed to the WeChat platform are read back from the last share
        // the platform received.
        assertTrue(wechat.getLastShared().getUrl().startsWith("http://share.example/"));
        assertEquals(4, wechat.getLastShared().getShareType());
    }
}
