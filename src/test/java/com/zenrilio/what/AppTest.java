package com.zenrilio.what;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.zenrilio.what.application.App;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

/** Base of the app's tests: the backend stand-in runs with its seed data, the main looper is idled until answers arrive. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        // Resetting after start gives each test fresh seed data, so writes by earlier tests do not
        // carry over.
        BackendServer.reset();
    }

    /** Idles the main looper until the condition holds (at most about ten seconds). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms come to about ten seconds. Idling runs main-looper work such as
        // delivered responses.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle and check after the loop, so a condition met in the last round still
        // passes.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.call()) throw new AssertionError("condition not met in time");
    }

    /** Signs in as a seed user the way LoginActivity stores it. */
    public static void signIn(String userName, String password) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("password", password);
        // Calls the login route directly, without LoginActivity or HTTP. It expects a successful
        // answer; without a data map the next line throws.
        Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) BackendServer.route("/apin/users/login", params)).get("data");
        App.EDIT.putString("token", (String) data.get("token")).commit();
        App.USERSP.edit().putString("userId", String.valueOf(data.get("userId"))).commit();
    }

    /** Gives the emulated phone a GPS fix, as LocationGet reads it. */
    public static void locate(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        // The fix is fed through Robolectric's shadow LocationManager.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(l);
    }

    public static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    public static Intent next(Activity activity) {
        // Removes the intent it returns, so a second call sees the following one.
        // peekNextStartedActivity leaves it in place.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling lets work posted by the click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
