package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.rest.network.RestAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

/**
 * The SDK's start (OttSDK.init as OttSdkBridge.initSdk calls it), and the session renewal and
 * encrypted sign-in it enables, against the stand-in backend (stubs/backend) on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class OttSDKInitTest {

    /**
     * Started once for the whole class and shared by every test; its sessions, sign-ups and orders
     * live in memory, so state from one test is still there in the next.
     */
    private static Backend backend;
    /**
     * Filled by the callbacks of init; JUnit makes a new instance for each test, so both start out
     * null.
     */
    private final AtomicReference<Object> success = new AtomicReference<>();
    private final AtomicReference<Error> failure = new AtomicReference<>();
    private Context context;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() throws InterruptedException {
        // Answers to an earlier test class's requests land on this looper: let them land here.
        for (int i = 0; i < 3; i++) {
            waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException leftover) {
                // an earlier app's callback, meant for an SDK that is gone
            }
        }
        context = RuntimeEnvironment.getApplication();
        // A phone has an ANDROID_ID; the SDK sends it as the box-id header.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Drops any SDK left by an earlier class, so each test's init builds a new one.
        OttSDK.releaseInstance();
        RestAdapter.getInstance(context).resetClient();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Requests still in flight answer on this test's main looper, not on the next test's.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so the next test's init sets its own init file and never falls back to this one.
        System.clearProperty("ott.init.url");
        OttSDK.releaseInstance();
    }

    @Test
    public void initStoresConfigurationAndLocation() throws Exception {
        init("live/tenant-live.json");
        SharedPreferences prefs = context.getSharedPreferences("OttSDKPreferences", Context.MODE_PRIVATE);
        // Waits for location_info as well as success, because the assertions below read it.
        waitFor(() -> success.get() != null && !prefs.getString("location_info", "").isEmpty());

        assertNull(failure.get());
        JSONObject config = new JSONObject(prefs.getString("configuration_info", ""));
        assertEquals("home", config.getJSONArray("menus").getJSONObject(0).getString("code"));
        assertEquals(backend.baseUrl() + "/images", config.getJSONArray("resourceProfile").getJSONObject(0).getString("urlPrefix"));
        JSONObject location = new JSONObject(prefs.getString("location_info", ""));
        assertEquals("LK", location.getJSONObject("ipInfo").getString("countryCode"));
        // The backend issues 16 random bytes as hex, so a stored session id is 32 characters long.
        assertEquals(32, prefs.getString("session_id", "").length());
    }

    @Test
    public void unsupportedTenantFailsInit() throws Exception {
        init("uat/tenant-iptv.json");
        waitFor(() -> failure.get() != null || success.get() != null);

        assertNull(success.get());
        // This init file is expected to fail with the SDK's "not supported" message and to leave
        // no configuration or session behind.
        assertEquals(context.getString(R.string.error_notsupported), failure.get().getMessage());
        SharedPreferences prefs = context.getSharedPreferences("OttSDKPreferences", Context.MODE_PRIVATE);
        assertTrue(prefs.getString("configuration_info", "").isEmpty());
        assertTrue(prefs.getString("session_id", "").isEmpty());
    }

    @Test
    public void encryptedSignInStoresUser() throws Exception {
        init("live/tenant-live.json");
        waitFor(() -> success.get() != null || failure.get() != null);
        AtomicReference<Object> user = new AtomicReference<>();
        AtomicReference<Error> wrong = new AtomicReference<>();
        // The wrong password comes first: the backend answers -1 "Invalid login id or password",
        // and the later sign-in must still succeed after that failure.
        OttSDK.getInstance().getUserManager().signIn("viewer@example.com", "email", "wrong", 1, callback(new AtomicReference<>(), wrong));
        waitFor(() -> wrong.get() != null);
        OttSDK.getInstance().getUserManager().signIn("viewer@example.com", "email", "secret123", 1, callback(user, failure));
        waitFor(() -> user.get() != null || failure.get() != null);

        assertNull(failure.get());
        assertEquals("Invalid login id or password", wrong.get().getMessage());
        assertEquals(Integer.valueOf(1001), OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId());
    }

    @Test
    public void expiredSessionIsRenewedAndRequestReplayed() throws Exception {
        init("live/tenant-live.json");
        waitFor(() -> success.get() != null || failure.get() != null);
        SharedPreferences prefs = context.getSharedPreferences("OttSDKPreferences", Context.MODE_PRIVATE);
        String firstSession = prefs.getString("session_id", "");
        // Clears every issued id. The next request then gets the in-body 401 envelope, and the SDK
        // must fetch a new token and send the request again.
        backend.expireSessions();
        AtomicReference<List<Country>> countries = new AtomicReference<>();
        OttSDK.getInstance().getApplicationManager().getCountriesList(new AppManager.AppManagerCallback<List<Country>>() {
            @Override
            public void onSuccess(List<Country> list) {
                countries.set(list);
            }

            @Override
            public void onFailure(Error error) {
                failure.set(error);
            }
        });
        waitFor(() -> countries.get() != null || failure.get() != null);

        assertNull(failure.get());
        assertEquals("LK", countries.get().get(0).getCode());
        // The renewed session must be stored and must differ from the one that expired.
        assertTrue(!prefs.getString("session_id", "").isEmpty() && !firstSession.equals(prefs.getString("session_id", "")));
    }

    private static <T> UserManager.UserCallback<T> callback(AtomicReference<Object> ok, AtomicReference<Error> err) {
        return new UserManager.UserCallback<T>() {
            @Override
            public void onSuccess(T value) {
                ok.set(value);
            }

            @Override
            public void onFailure(Error error) {
                err.set(error);
            }

            @Override
            public void onFailureList(List<Error> errors) {
                // Only the first error is kept, so the assertions read one message.
                err.set(errors.get(0));
            }
        };
    }

    private void init(String initFile) {
        // Must be set before OttSDK.init, because the SDK takes its init URL from this property.
        System.setProperty("ott.init.url", backend.baseUrl() + "/clients/tenant/init/" + initFile);
        OttSDK.init(context, Device.MOBILE, TenantBuildType.SCOPE_LIVE, new OttSDK.OttSDKCallback<String>() {
            @Override
            public void onProgressChanged(double percentage) {
            }

            @Override
            public void onSuccess(String message) {
                success.set(message);
            }

            @Override
            public void onFailure(Error error) {
                failure.set(error);
            }
        });
    }

    /** Runs the main looper (the SDK's 10 ms Handler, main-thread callbacks) until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round runs the main-looper tasks due within the next 10 ms. The sleep gives the
        // OkHttp threads time to answer. After 20 s the test fails instead of hanging.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for the SDK");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
