/*
 * Tests the phone quick-login request against a MockWebServer. Each test queues one canned answer
 * and runs a QuickUserLogin whose callbacks record what they receive. It then checks the request
 * path and JSON body the server got and waits for a single callback. A result code of 00000000
 * must store the user id, token, password and login flag in the shared UserInfoData and in
 * preferences. Any other code must store nothing, and a body that is not JSON must reach the
 * network-error callback. setUp resets the user and points the protocol base at the mock server.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class QuickUserLoginTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Collects each callback argument in order; the login helper expects exactly one.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * The Call handed to uOnNetError, so a test can check that one was passed.
     */
    private final List<Call> errorCalls = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.init(app);
        ContextKeeper.keepApplicationContext(app);
        // A fresh UserInfoData, so no id, token or login flag carries over from an earlier test.
        DataTransfer.getTransfer(app).updateUserInfoData(new UserInfoData());
        server.start();
        // Sends every protocol request to the mock server's local port, so the path assertion
        // below sees the whole request path.
        UkelinkBaseProtocol.setMainService("http://127.0.0.1:" + server.getPort());
        UkelinkBaseProtocol.setClientId("client-7");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private UserInfoData user() {
        return DataTransfer.getTransfer(app).getUserInfo();
    }

    /** Logs in by phone with the answer given, and returns what reached the callbacks. */
    private Object login(String answer) throws Exception {
        server.enqueue(new MockResponse().setBody(answer));
        // Built with password secret1, country code 86, a phone number and the PHONE type. The
        // body then carries userCode as code and number joined (86 + 13800000000 gives
        // 8613800000000), the password in the transformed form asserted below, and loginType PWD.
        new QuickUserLogin("secret1", "86", "13800000000", "PHONE", true) {
            @Override
            public void uOnResponse(OutParameter out) {
                results.add(out);
            }

            @Override
            public void uOnNetError(Call call, Exception e) {
                errorCalls.add(call);
                results.add(e);
            }
        }.asynPost();
        // Waits up to 5 s for the request; if none arrives the result is null and getPath fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/bss/app/noauth/QuickUserLogin", request.getPath());
        JSONObject body = JSON.parseObject(request.getBody().readUtf8());
        assertEquals("8613800000000", body.getString("userCode"));
        assertEquals("e5e86212b9af265ceaa0d65f329d0f32", body.getString("password"));
        assertEquals("client-7", body.getString("clientId"));
        assertEquals("PWD", body.getString("loginType"));
        // Polls for up to 250 rounds of 20 ms, about 5 s, idling the main looper each round so
        // callbacks posted there can run; it stops as soon as one result arrives.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one callback is allowed; a response followed by an error, for example, would
        // fail here.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void successStoresTheLogin() throws Exception {
        Object out = login("{\"resultCode\":\"00000000\",\"userId\":\"u42\",\"accessToken\":\"tok-1\",\"currencyType\":\"EUR\"}");
        assertEquals("00000000", ((QuickUserLogin.OutParameter) out).resultCode);
        assertEquals("u42", user().getUserId());
        assertEquals("tok-1", user().getAccess_token());
        assertTrue(user().getLoginStatu());
        assertEquals("secret1", user().getMobile_password());
        // kept in the one preferences store, read back through both its forms
        assertTrue(SharedPreferencesUtils.getBoolean(app, "islogin"));
        // A new UserInfoData reads the id back from preferences, which shows the login was
        // persisted and not only held in memory.
        assertEquals("u42", new UserInfoData().getUserId());
    }

    @Test
    public void otherCodeStoresNothing() throws Exception {
        Object out = login("{\"resultCode\":\"01030061\",\"resultDesc\":\"mvno\"}");
        assertEquals("01030061", ((QuickUserLogin.OutParameter) out).resultCode);
        // Empty strings, not null, are what a reset UserInfoData reports for a missing id and
        // token.
        assertEquals("", user().getUserId());
        assertEquals("", user().getAccess_token());
        assertFalse(user().getLoginStatu());
        assertFalse(SharedPreferencesUtils.getBoolean(app, "islogin"));
    }

    @Test
    public void nonJsonAnswerIsANetError() throws Exception {
        Object out = login("<html>gateway error</html>");
        // The parse failure arrives through uOnNetError together with its exception, not through
        // uOnResponse.
        assertTrue(out instanceof Exception);
        assertNotNull(errorCalls.get(0));
        assertFalse(user().getLoginStatu());
    }
}
