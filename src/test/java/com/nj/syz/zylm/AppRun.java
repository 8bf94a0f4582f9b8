package com.nj.syz.zylm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nj.syz.zylm.activity.LoginActivity;
import com.nj.syz.zylm.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.State;
import stubserver.StubServer;

/**
 * Runs the app as a user would, in Robolectric: starts the server's stand-in on the port that the
 * app's base_url names, opens each activity that the app starts, waits for the server's answers
 * on the main looper, and saves a screenshot of a screen under target/screens.
 */
final class AppRun {

    /**
     * One server for the whole JVM; later test classes find it already set.
     */
    private static StubServer server;

    private AppRun() {
    }

    /** Starts the stand-in, unless one already listens (started for an earlier test class). */
    static synchronized void server() throws IOException {
        // If the port is taken, the method returns with the field still null, so the next call
        // tries to bind again.
        if (server == null) {
            try {
                server = StubServer.start(StubServer.DEFAULT_PORT);
            } catch (BindException alreadyRunning) {
                return;
            }
        }
    }

    /** The code that the SMS to the phone carried. */
    static String smsCode(String phone) {
        try {
            // The stub server's smsCode endpoint gives the code it recorded for that phone. The
            // phone goes into the query unencoded, which is fine for digits only.
            URL url = new URL("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/mpos/stub/smsCode?phone=" + phone);
            try (InputStream in = url.openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Turned into an AssertionError so that the test fails there.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, with its clock moving on as real time does, letting the server's
     * answers arrive, until the condition holds.
     */
    static void waitUntil(Callable<Boolean> condition) {
        // Gives up after 15000 ms. Each round idles 20 ms of looper time and sleeps 20 ms of real
        // time, so there are at most about 375 rounds.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                // The condition is checked only after the looper has run, so answers posted from
                // background threads are seen.
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // A condition that throws fails the test at once and is not retried, so conditions
            // check for a missing view first.
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Lets the answers to requests already sent arrive. */
    static void settle() {
        // 15 rounds of 30 ms, about 450 ms of real time, then one last idle for whatever those
        // answers posted.
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared.
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and making it visible, as a
        // launch would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Opens the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Consumes the started intent, so a second follow from the same activity sees the next
        // one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from.getClass().getSimpleName(), next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but " + next.getComponent().getClassName() + " was started");
        }
        // The started intent is passed on, so the new activity gets the extras the old one set.
        return start(expected, next);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText skips the keyboard but still fires the field's text watchers.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types the text into the search box and presses the keyboard's search key. */
    static void search(Activity activity, int id, String text) {
        // onEditorAction reaches the field's editor-action listener, as the search key would.
        type(activity, id, text);
        ((TextView) activity.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted, so a dialog or a toast exists when the call returns.
        ShadowLooper.idleMainLooper();
    }

    /** Asks for an SMS code with the screen's code button, and gives the code the SMS carried. */
    static String requestCode(Activity activity, int buttonId, String phone) {
        click(activity, buttonId);
        // A disabled button is taken as the sign that the code request went out.
        waitUntil(() -> !activity.findViewById(buttonId).isEnabled());
        return smsCode(phone);
    }

    /** Taps the positive button of the dialog that shows last, and lets its handler run. */
    static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Needs a dialog to have been shown; with none, getLatestAlertDialog gives null.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps the positive button of a dialog if one is showing. */
    static void confirmDialogIfShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            confirmDialog();
        }
    }

    /** Waits until a new toast shows, and gives its text. */
    static String toastAfter(Runnable action) {
        // Reset first, so a toast from an earlier step is not taken for this one.
        ShadowToast.reset();
        action.run();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** True when the view, or a view inside it, shows a text that contains the given one. */
    static boolean findText(View view, String text) {
        // Depth-first search that matches by contains, so a single character matches any text
        // holding it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The list's row at that position, as its adapter creates and binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View boundRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a fresh holder outside the list, so rows not laid out can be checked
        // and clicked; the list's own children are left untouched.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** True when one of the list's rows, as its adapter binds it, shows the given text. */
    static boolean listShows(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // A list without an adapter counts as showing nothing yet.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (findText(boundRow(list, i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps a view of a list's row, as its adapter binds the row (0 as the id taps the row itself). */
    static void clickInRow(Activity activity, int listId, int position, int viewId) {
        View row = boundRow(activity.findViewById(listId), position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Logs in through the login screen, as a user would, and gives the main screen. */
    static MainActivity login(String account, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_et_number, account);
        type(login, R.id.login_et_pwd, password);
        click(login, R.id.btn_login);
        // A refused login starts no screen, so the wait times out; follow fails if anything other
        // than MainActivity started.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, MainActivity.class);
    }

    static MainActivity loginAsDemo() {
        return login(State.DEMO_ACCOUNT, State.DEMO_PASSWORD);
    }

    /** Saves what the activity shows as target/screens/NAME.png. */
    static void screenshot(Activity activity, String name) {
        // Runs pending layout before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // A window never laid out has zero width, and createBitmap refuses a zero size, so nothing
        // is saved.
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // An existing directory is fine; mkdirs just returns false.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
