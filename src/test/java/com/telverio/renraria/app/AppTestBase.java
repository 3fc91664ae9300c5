package com.telverio.renraria.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telverio.renraria.app.activity.MainActivity;
import com.telverio.renraria.app.model.DataHolder;
import com.telverio.renraria.app.util.Constant;
import com.telverio.renraria.rest.pojo.FileDetailView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the stub server in the test's JVM on a free loopback port and points the app at it, and
 * clears the app's static state before each test.
 */
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new StubServer(0);
        System.setProperty("renraria.serviceUrl", "http://127.0.0.1:" + server.getPort());
        System.setProperty("renraria.vimeoUrl", "http://127.0.0.1:" + server.getPort() + "/vimeo/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearState() {
        server.reset();
        Constant.selUserPojo = null;
        Constant.pathStack.clear();
        Constant.instituteFiles.clear();
        Constant.isInsideSharedInst = false;
        Constant.sharedInstId = null;
        Constant.isJoinExamFlow = false;
        MainActivity.curFragment = null;
        MainActivity.isGrid = false;
        DataHolder.setData("quiz", null);
        DataHolder.setData("quizTakenPojo", null);
    }

    /**
     * Runs the main looper until the condition holds; the server's replies arrive on it.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The next intent started for a result that is not to a screen of the app: a picker's.
     */
    public static Intent nextPicker(Activity activity) {
        return nextForResult(activity, null);
    }

    /**
     * The next intent started for a result to target (null: to no screen of the app), passing
     * over the starts recorded before it.
     */
    public static Intent nextForResult(Activity activity, Class<? extends Activity> target) {
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(activity).peekNextStartedActivityForResult()) != null
                    && !(target == null ? next.intent.getComponent() == null : next.intent.getComponent() != null && target.getName().equals(next.intent.getComponent().getClassName()))) {
                shadowOf(activity).getNextStartedActivityForResult();
            }
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * The app's start: MainActivity signs in and the first listing arrives.
     */
    public static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Constant.instituteFiles.containsKey(null));
        return activity;
    }

    /**
     * The last row named name in the signed-in user's listing, or null.
     */
    public static FileDetailView listed(String name) {
        FileDetailView found = null;
        for (FileDetailView item : Constant.instituteFiles.get(null).getFileDetailViewList()) {
            found = name.equals(item.getTvcname()) ? item : found;
        }
        return found;
    }

    /**
     * The texts of the visible TextViews under view, after a layout pass, in screen order.
     */
    public static List<String> texts(View view) {
        ShadowLooper.idleMainLooper();
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * Clicks the view clickId of the list row under container that shows the text name.
     */
    public static void clickRow(View container, String name, int clickId) {
        texts(container);
        View row = find(container, name);
        while (row.findViewById(clickId) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(clickId).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String name) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().equals(name)) {
            return view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
