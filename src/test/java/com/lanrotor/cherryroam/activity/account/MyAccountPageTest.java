/*
 * Checks the account page's three tabs against the backend replacement. Each test logs in a new,
 * activated email user and then drives the page through its tabs and dialogs. Orders are placed
 * and paid at the backend directly, through post and buy. When a test needs answers that the
 * backend can't give, fake puts a MockWebServer in front of it and points the app's main service
 * there. The server answers named calls from a per-name queue, passes all other calls on to the
 * backend, and counts every call by name.
 */
package com.lanrotor.cherryroam.activity.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.activity.packages.MyPackageDetailNewPage;
import com.lanrotor.cherryroam.activity.splash.SplashPage;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.OrderRelationVo;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static android.os.Looper.getMainLooper;
import static com.lanrotor.cherryroam.AppHost.backend;
import static com.lanrotor.cherryroam.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account page's three tabs (my packages, purchase history, traffic history) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountPageTest {
    /**
     * One shared client sends the test's own requests to the backend, both directly and from the
     * fake server's dispatcher.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    private Application app;
    private String email;
    /**
     * Null until a test first calls fake; tearDown shuts it down.
     */
    private MockWebServer fake;
    /**
     * Maps each call name to its queue of scripted answers. This map and calls are guarded by the
     * calls lock, because the dispatcher runs on the server's threads while the test thread reads
     * them.
     */
    private final Map<String, LinkedList<String>> scripted = new HashMap<>();
    /**
     * Holds the last path segment of every request that reached the fake server, in order of
     * arrival.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The page opened last, which the tip checks need.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.useBackend();
        // Clears the DataTransfer singleton, so that no package data cached by an earlier test
        // leaks into this one.
        ReflectionHelpers.setStaticField(DataTransfer.class, "instance", null);
        AppHost.hostSupportService();
        email = "a" + System.nanoTime() + "@cherryroam.test";
        backend.addActivatedUser(new JSONObject().fluentPut("userCode", email).fluentPut("registerType", "EMAIL")
                .fluentPut("email", email), "cherry123");
        // "00000000" is the success code, and every test depends on this login.
        assertEquals("00000000", AppHost.login("", email, "cherry123", "EMAIL"));
    }

    /** Logged out again for the tests after (a fresh process); the fake server stopped. */
    @After
    public void tearDown() throws IOException {
        ReflectionHelpers.setStaticField(DataTransfer.class, "instance", null);
        if (fake != null) fake.shutdown();
    }

    /**
     * Sends a JSON POST straight to the backend, bypassing the app, and parses the body of the
     * reply.
     */
    private static JSONObject post(String path, JSONObject body) throws IOException {
        return JSON.parseObject(HTTP.newCall(new Request.Builder().url(backend.baseUrl() + path)
                .post(RequestBody.create(MediaType.get("application/json"), body.toJSONString())).build()).execute().body().string());
    }

    /** An order of these goods created at the backend and paid there (by PayPal). */
    private void buy(String goodsId, boolean topUp) throws IOException {
        JSONObject order = post("/bss/app/order/CreateOrder", new JSONObject().fluentPut("loginCustomerId", UkelinkBaseProtocol.getUserId())
                .fluentPut("orderType", topUp ? "TOPUP" : "BUYPKG").fluentPut("payMethod", "PAYPAL")
                .fluentPut("goodsList", JSON.parseArray("[{\"goodsId\":\"" + goodsId + "\",\"quanity\":1}]")));
        // The order is paid at the backend, so the account page finds it already bought.
        assertTrue(backend.payOrder(order.getJSONObject("data").getString("orderSN")));
    }

    /** Answers these calls (by name, in turn; "DROP" cuts the line) itself and passes the others on to the backend. */
    private void fake(String name, String... answers) throws IOException {
        // The server is created and started once per test. Later calls to fake only replace the
        // script for one name.
        if (fake == null) {
            fake = new MockWebServer();
            fake.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest r) {
                    // The name is the last path segment: a request to /bss/app/order/CreateOrder
                    // counts as "CreateOrder".
                    String n = r.getPath().substring(r.getPath().lastIndexOf('/') + 1), a = null;
                    synchronized (calls) {
                        calls.add(n);
                        // poll returns null once the queue is used up, so calls after the scripted
                        // ones are passed on to the backend.
                        if (scripted.containsKey(n)) a = scripted.get(n).poll();
                    }
                    if ("DROP".equals(a)) return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                    try {
                        // When there is no scripted answer, the request body is forwarded to the
                        // same path at the backend, and the backend's reply is returned as it is.
                        return new MockResponse().setBody(a != null ? a : HTTP.newCall(new Request.Builder().url(backend.baseUrl()
                                + r.getPath()).post(RequestBody.create(MediaType.get("application/json"), r.getBody().readUtf8()))
                                .build()).execute().body().string());
                    } catch (IOException e) {
                        // If forwarding fails, the app sees an HTTP 500 instead of a hung call.
                        return new MockResponse().setResponseCode(500);
                    }
                }
            });
            fake.start();
        }
        synchronized (calls) {
            // An empty answer list still registers the name, so its calls are counted and all of
            // them forwarded.
            scripted.put(name, new LinkedList<>(Arrays.asList(answers)));
        }
        // Strips the trailing slash, because the app adds paths that start with "/" to this base.
        UkelinkBaseProtocol.setMainService(fake.url("").toString().replaceAll("/$", ""));
    }

    /**
     * Counts the recorded calls with this name, under the same lock that the dispatcher writes
     * under.
     */
    private int calls(String name) {
        synchronized (calls) {
            int n = 0;
            for (String c : calls) n += c.equals(name) ? 1 : 0;
            return n;
        }
    }

    /** MyAccountPage as HomeFragment's account tile opens it, its package request answered. */
    private View open(Intent intent) {
        activity = Robolectric.buildActivity(MyAccountPage.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();
        ListView list = page.findViewById(R.id.lv_package_list);
        // The page has its package answer once the list has an adapter or the no-packages tip
        // shows; before that, the list can't be read.
        assertTrue(waitFor(() -> list.getAdapter() != null || page.findViewById(R.id.ll_no_packages_tips).isShown()));
        return page;
    }

    private View open() {
        return open(new Intent(app, MyAccountPage.class));
    }

    /** Taps the tab of this page (0 packages, 1 purchases, 2 traffic) and lets it lay out. */
    private static void tab(View page, int i) {
        ((android.view.ViewGroup) page.findViewById(R.id.tab_sub_title)).getChildAt(i).performClick();
        // Advances the main looper 200 ms so that work posted after the tab switch has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a new row view from the adapter, without a convert view, so rows can be read without
     * laying out the list.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((OrderRelationVo) list.getAdapter().getItem(i)).goodsName);
        return out;
    }

    /** A tap on the wheel this many rows below (above: negative) its middle row, as the user turns it. */
    private static void turn(Dialog dialog, int wheelId, int rows) {
        // Five rows are taken to fill the wheel's height. With a height of 500, h is 100 and y is
        // 250, so rows = 2 lifts the finger at 450.
        View wheel = dialog.findViewById(wheelId);
        float h = wheel.getHeight() / 5f, y = wheel.getHeight() / 2f;
        // Only a down and an up event are sent, with no move events between them, and the distance
        // between them is what turns the wheel.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y + rows * h, 0));
    }

    /** Opens the date dialog of this field, turns one wheel and confirms. */
    private static void pickDate(View page, int fieldId, int wheelId, int rows) {
        page.findViewById(fieldId).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        turn(dialog, wheelId, rows);
        dialog.findViewById(R.id.dialog_view_qa_btn_ok).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void volumesShowWhatWasBoughtWithThePackageInUseFirst() throws Exception {
        // Two packages and one top-up are bought. The extra expired copy of goods 2001 and the 10
        // units of CN use give the list an expired row and a package in use.
        buy("2001", false);
        buy("2002", false);
        buy("1001", true);
        backend.addPackage(email, "2001", "EXPIRE");
        backend.useFlow(email, "CN", 10);
        // With this flag false, the splash's next started activity is taken as HomePage's intent.
        SharedPreferencesUtils.putBoolean(app, "ISFIRSTGUID", false);
        Robolectric.buildActivity(SplashPage.class, AppHost.splashIntent()).setup();
        // Advances the main looper clock 3.5 s before the started activity is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        Activity home = Robolectric.buildActivity(HomePage.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The account tile is tapped only after the home page has its user packages.
        assertTrue(waitFor(() -> DataTransfer.getTransfer(app).getUsingPackageData().getUserPackages() != null));
        home.findViewById(R.id.rl_account).performClick();
        shadowOf(getMainLooper()).idle();

        // Opens the account page with exactly the intent the home tile started.
        View page = open(shadowOf(app).getNextStartedActivity());
        // The €10.00 balance comes from the top-up of goods 1001.
        assertTrue(waitFor(() -> text(page, R.id.tv_balance).equals("€10.00")));
        // The account name is masked: "a", two digits, then stars up to the domain.
        assertTrue(text(page, R.id.tv_account_name).matches("a\\d\\d\\*+@cherryroam.test"));
        // Pay as you go was never switched on, so the rate shows GASG_OFF.
        assertEquals(app.getString(R.string.GASG_OFF), text(page, R.id.tv_pay_rate));
        ListView list = page.findViewById(R.id.lv_package_list);
        // The package in use (Asia, 2002) comes first. The two Europe rows follow, and the expired
        // copy is last, at index 2.
        assertEquals(Arrays.asList("Asia 3 GB / 30 days", "Europe 1 GB / 7 days", "Europe 1 GB / 7 days"), names(list));
        assertEquals(app.getString(R.string.IN_USING), text(row(list, 0), R.id.tv_enable_state));
        assertEquals("EXPIRE", ((OrderRelationVo) list.getAdapter().getItem(2)).status);
        assertEquals(View.GONE, page.findViewById(R.id.bt_show_package).getVisibility());
        for (int i = 0; i < 3; i++) assertEquals(View.GONE, row(list, i).findViewById(R.id.iv_set_top).getVisibility());

        // The item click passes the chosen OrderRelationVo to the detail page as a serializable
        // extra under EXTRA_ITEM.
        list.performItemClick(row(list, 0), 0, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(MyPackageDetailNewPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("Asia 3 GB / 30 days", ((OrderRelationVo) detail.getSerializableExtra("EXTRA_ITEM")).goodsName);
    }

    @Test
    public void payAsYouGoSwitchIsStoredAtTheBackend() {
        View page = open();
        CheckBox payg = page.findViewById(R.id.switch_payg);
        assertEquals(false, payg.isChecked());
        payg.performClick();
        // The switch state is stored under the user's email followed by "_basePayFlag", and the
        // backend keeps the same flag as the string "true".
        assertTrue(waitFor(() -> SharedPreferencesUtils.getBoolean(app, email + "_basePayFlag")));
        assertEquals("true", backend.user(email).getString("basePayFlag"));
        assertTrue(payg.isChecked());
        // Once the switch is on, the rate text shows the pay-as-you-go price of €0.10/MB.
        assertEquals(app.getString(R.string.pay_as_you_go_while_no_packages, "€0.10/MB"), text(page, R.id.tv_pay_rate));
    }

    @Test
    public void paygSwitchKeepsTheStateOnlyForItsSuccessCodes() throws Exception {
        View page = open();
        CheckBox payg = page.findViewById(R.id.switch_payg);
        // One answer per click, in order: 01020271 keeps the switch on, 01020272 turns it off, an
        // unknown code shows a tip, and DROP cuts the connection.
        fake("UpdateBasePayFlag", "{\"resultCode\":\"01020271\"}", "{\"resultCode\":\"01020272\"}",
                "{\"resultCode\":\"01020999\"}", "DROP");
        payg.performClick();
        assertTrue(waitFor(() -> SharedPreferencesUtils.getBoolean(app, email + "_basePayFlag")));
        assertTrue(payg.isChecked());
        payg.performClick();
        // Waiting for the second call makes sure that the off answer was consumed before the state
        // is read.
        assertTrue(waitFor(() -> calls("UpdateBasePayFlag") == 2 && !SharedPreferencesUtils.getBoolean(app, email + "_basePayFlag")));
        assertEquals(false, payg.isChecked());
        assertEquals(app.getString(R.string.GASG_OFF), text(page, R.id.tv_pay_rate));
        // For both the unknown code and the dropped line, the click shows its tip and the switch
        // falls back to off with the off rate text.
        for (int tip : new int[]{R.string.return_content_unknown, R.string.connection_failed}) {
            AppHost.expectTip(activity, R.id.switch_payg, tip);
            assertTrue(waitFor(() -> !payg.isChecked()));
            assertEquals(app.getString(R.string.GASG_OFF), text(page, R.id.tv_pay_rate));
        }
    }

    @Test
    public void setTopPutsTheChosenPackageFirst() {
        // The package in use comes first, so Europe is row 0 before any priority is set.
        backend.addPackage(email, "2001", "IN_USING");
        backend.addPackage(email, "2002", "NOT_ACTIVATED");
        View page = open();
        ListView list = page.findViewById(R.id.lv_package_list);
        assertEquals(Arrays.asList("Europe 1 GB / 7 days", "Asia 3 GB / 30 days"), names(list));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_set_top).getVisibility());
        row(list, 1).findViewById(R.id.iv_set_top).performClick();
        shadowOf(getMainLooper()).idle();
        // Tapping a row's set-top icon first asks for confirmation in a dialog titled
        // set_priority.
        assertEquals(app.getString(R.string.set_priority), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_qa_tv_title));
        AppHost.clickDialog(R.id.dialog_qa_btn_ok);
        // The backend answers off the main thread, so the test waits until Asia is the first row.
        assertTrue(waitFor(() -> names(list).get(0).startsWith("Asia")));
        // The raised package carries topFlag "1" and shows the priority state. Its icon is hidden,
        // and the icon of the row it displaced shows again.
        assertEquals("1", ((OrderRelationVo) list.getAdapter().getItem(0)).topFlag);
        assertEquals(app.getString(R.string.priority), text(row(list, 0), R.id.tv_enable_state));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_set_top).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_set_top).getVisibility());
    }

    @Test
    public void moreThanEightPackagesShowTheLiveOnesFirstWithAToggle() {
        // Ten packages in all: eight old ones alternating between EXPIRE and USE_END, and two not
        // activated.
        for (int i = 0; i < 8; i++) backend.addPackage(email, "2001", i % 2 == 0 ? "EXPIRE" : "USE_END");
        backend.addPackage(email, "2002", "NOT_ACTIVATED");
        backend.addPackage(email, "1001", "NOT_ACTIVATED");
        View page = open();
        ListView list = page.findViewById(R.id.lv_package_list);
        TextView toggle = page.findViewById(R.id.bt_show_package);
        // Collapsed, the list shows only the one live Asia row. Expanded, it shows 9 rows.
        assertEquals(Arrays.asList("Asia 3 GB / 30 days"), names(list));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_set_top).getVisibility());
        assertTrue(toggle.isShown());
        assertEquals(app.getString(R.string.show_expired_package), toggle.getText().toString());
        toggle.performClick();
        assertEquals(9, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.hide_expired_package), toggle.getText().toString());
        // Runs posted work between the two toggles, so the second click acts on the expanded
        // state.
        shadowOf(getMainLooper()).idle();
        toggle.performClick();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void anEmptyAccountShowsNoPackagesNoPurchasesAndNoTraffic() {
        View page = open();
        assertTrue(page.findViewById(R.id.ll_no_packages_tips).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.lv_package_list).getVisibility());
        // The purchase history request is made on open, so its empty view shows without switching
        // tabs.
        assertTrue(waitFor(() -> page.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE));
        page.findViewById(R.id.btn_traffic_history_search).performClick();
        // layout_empty appears in more than one tab, so the traffic tab's empty view is found
        // through its own list's parent.
        assertTrue(waitFor(() -> ((View) page.findViewById(R.id.listView_traffic_history).getParent())
                .findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE));
    }

    @Test
    public void purchaseHistoryListsTheTopUpAndThePackageBought() throws Exception {
        buy("2002", false);
        buy("1001", true);
        View page = open();
        tab(page, 1);
        ListView list = page.findViewById(R.id.lv_data);
        // Two entries are expected: the top-up and the package order.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        // Row 0 is the top-up, which was bought second. Row 1 is the package order, whose status
        // names the goods it bought.
        assertEquals(app.getString(R.string.recharge_paypal), text(row(list, 0), R.id.tv_status));
        assertEquals("€10.00", text(row(list, 0), R.id.tv_money));
        assertEquals(app.getString(R.string.expenses) + " (Asia 3 GB / 30 days)", text(row(list, 1), R.id.tv_status));
        assertEquals("€24.90", text(row(list, 1), R.id.tv_money));
        // Both purchases were made today, so row 0 shows today's date as MM-dd.
        assertEquals(new SimpleDateFormat("MM-dd").format(new java.util.Date()), text(row(list, 0), R.id.tv_date));
    }

    @Test
    public void purchaseHistoryShowsAnEntryWithoutAType() throws Exception {
        // Amounts are counted in cents: 500 is shown as €5.00.
        fake("QueryAccountChangeLogList", page(1, "{\"handleType\":null,\"amount\":500,\"currencyType\":\"EUR\"}"));
        View page = open();
        tab(page, 1);
        ListView list = page.findViewById(R.id.lv_data);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("€5.00", text(row(list, 0), R.id.tv_money));
        // An entry whose handleType is null is still listed, with an empty status.
        assertEquals("", text(row(list, 0), R.id.tv_status));
    }

    /** Page n of two, with one row. */
    private static String page(int n, String row) {
        return "{\"resultCode\":\"00000000\",\"data\":{\"currentPage\":" + n + ",\"totalPageCount\":2,\"dataList\":[" + row + "]}}";
    }

    /**
     * Builds an ORDER entry of 990 cents for one named goods item, on page n of 2.
     */
    private static String logPage(int n, String goods) {
        return page(n, "{\"handleType\":\"ORDER\",\"amount\":990,\"currencyType\":\"EUR\",\"goodsNameList\":[\"" + goods + "\"]}");
    }

    /** The list's own scroll listener told that a scroll stopped (here with the last row in view). */
    private static void scrollStops(ListView list) {
        // Calls the listener that the page set on the list, through its private field, with no
        // real scroll behind it.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void purchaseHistoryRetriesAfterANetworkErrorAndPagesAtTheBottom() throws Exception {
        // The answers in order: the first load is cut, the retry gets page 1, and the scroll gets
        // page 2.
        fake("QueryAccountChangeLogList", "DROP", logPage(1, "One"), logPage(2, "Two"));
        View page = open();
        // The cut request leaves a refresh button, and its click makes the second call.
        assertTrue(waitFor(() -> page.findViewById(R.id.btn_refresh) != null && page.findViewById(R.id.btn_refresh).isShown()));
        page.findViewById(R.id.btn_refresh).performClick();
        ListView list = page.findViewById(R.id.lv_data);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        tab(page, 1);
        scrollStops(list);
        // The stopped scroll loads page 2, the third call, so the list grows to 2 rows.
        assertTrue(waitFor(() -> calls("QueryAccountChangeLogList") == 3 && list.getAdapter().getCount() > 1));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.expenses) + " (Two)", text(row(list, 1), R.id.tv_status));
        // Page 2 of 2 is the last page, so a further stop sends no request and the count stays at
        // 3.
        scrollStops(list);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, calls("QueryAccountChangeLogList"));
    }

    @Test
    public void trafficHistoryShowsTheUseBetweenThePickedDates() {
        // Pay as you go is on, so the use recorded next is charged. The totals add up to 3.00MB
        // and 0.15.
        backend.setPayAsYouGo(email, true);
        backend.useFlow(email, "FR", 2);
        backend.useFlow(email, "DE", 1);
        View page = open();
        tab(page, 2);
        Calendar today = Calendar.getInstance();
        // The start field opens on the 1st of this month, so turning the day wheel DAY_OF_MONTH -
        // 1 rows reaches today. On the 15th, that is 14 rows.
        pickDate(page, R.id.et_th_start_time, R.id.day, today.get(Calendar.DAY_OF_MONTH) - 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()), text(page, R.id.et_th_start_time));
        page.findViewById(R.id.btn_traffic_history_search).performClick();
        ListView list = page.findViewById(R.id.listView_traffic_history);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        // Row 0 is Germany (DE), which was recorded after France.
        assertEquals("Germany", text(row(list, 0), R.id.tv_position));
        assertEquals("1024.00", text(row(list, 0), R.id.tv_traffic_cost));
        assertEquals("0.05", text(row(list, 0), R.id.tv_money_cost));
        assertEquals("0.15", text(page, R.id.tv_money_cost));
        assertEquals("3.00MB", text(page, R.id.tv_traffic_cost));
        // The cost caption carries the € sign as its currency.
        assertEquals(app.getString(R.string.consumption_amount) + "(€)", text(page, R.id.tv_cost_tip));
    }

    /** Opens the date dialog of this field, turns its wheels (year, month, day) by these rows and confirms. */
    private static void pickDate(View page, int fieldId, int years, int months, int days) {
        page.findViewById(fieldId).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        turn(dialog, R.id.year, years);
        turn(dialog, R.id.month, months);
        turn(dialog, R.id.day, days);
        dialog.findViewById(R.id.dialog_view_qa_btn_ok).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void trafficHistoryDayWheelFollowsTheMonthOfEachPicker() {
        View page = open();
        tab(page, 2);
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH);
        // the end on the 31st of December
        pickDate(page, R.id.et_th_end_time, 0, 11 - month, 31 - today.get(Calendar.DAY_OF_MONTH));
        assertEquals(year + "-12-31", text(page, R.id.et_th_end_time));
        // the start on the 1st of February last year
        pickDate(page, R.id.et_th_start_time, -1, 1 - month, 0);
        assertEquals((year - 1) + "-02-01", text(page, R.id.et_th_start_time));
        // the end a month back: the 31st becomes the 30th of November
        pickDate(page, R.id.et_th_end_time, 0, -1, 0);
        assertEquals(year + "-11-30", text(page, R.id.et_th_end_time));
    }

    @Test
    public void trafficHistoryShowsTodayAsThePhoneDatesIt() {
        TimeZone zone = TimeZone.getDefault();
        // a zone whose date is not UTC's now: Kiritimati (UTC+14) from 10:00 UTC, Honolulu (UTC-10) before
        boolean late = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) >= 10;
        TimeZone.setDefault(TimeZone.getTimeZone(late ? "Pacific/Kiritimati" : "Pacific/Honolulu"));
        try {
            View page = open();
            tab(page, 2);
            // The expected date is formatted in the changed default zone, the same zone the
            // phone's date is taken from.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), text(page, R.id.et_th_end_time));
        } finally {
            // The default zone is restored even on failure, so that later tests in the same
            // process keep their zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void trafficHistoryTakesNoEndBeforeTheStartAndNoStartOverHalfAYearBack() throws Exception {
        // No scripted answers: every QueryFlowHistory call is forwarded and counted.
        fake("QueryFlowHistory");
        View page = open();
        tab(page, 2);
        String end = text(page, R.id.et_th_end_time), start = text(page, R.id.et_th_start_time);
        pickDate(page, R.id.et_th_end_time, R.id.year, -1);
        // An end moved a year back would fall before the start, so it is refused and the end keeps
        // its date.
        assertEquals(end, text(page, R.id.et_th_end_time));
        pickDate(page, R.id.et_th_start_time, R.id.year, -1);
        // The start does move one year back, which makes the range longer than half a year.
        assertEquals(Integer.parseInt(start.substring(0, 4)) - 1, Integer.parseInt(text(page, R.id.et_th_start_time).substring(0, 4)));
        page.findViewById(R.id.btn_traffic_history_search).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.only_query_half_year),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textok_tv));
        // Gives any request sent by mistake time to reach the fake server before the count is
        // checked.
        Thread.sleep(300);
        assertEquals(0, calls("QueryFlowHistory"));
    }

    @Test
    public void trafficHistoryPagesAtTheBottomAgainAfterANewSearch() throws Exception {
        String flow = "{\"flowByte\":1024,\"amount\":1,\"countryName\":\"France\"}";
        // Five answers: pages 1 and 2 for each of two searches, then an empty page 1 for a third
        // search.
        fake("QueryFlowHistory", page(1, flow), page(2, flow), page(1, flow), page(2, flow), page(1, ""));
        View page = open();
        tab(page, 2);
        ListView list = page.findViewById(R.id.listView_traffic_history);
        for (int search = 1; search <= 2; search++) {
            page.findViewById(R.id.btn_traffic_history_search).performClick();
            // Each new search starts again from page 1 with one row, so paging restarts after
            // every search.
            assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            scrollStops(list);
            assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        }
        // Two rows at 1 cent each give a total of 0.02.
        assertEquals("0.02", text(page, R.id.tv_money_cost));
        // a search that finds nothing: "No records" covers the rows of the one before
        page.findViewById(R.id.btn_traffic_history_search).performClick();
        View empty = ((View) list.getParent()).findViewById(R.id.layout_empty);
        assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE));
        // The empty view's background is opaque, so no row from the earlier search shows through
        // it.
        assertEquals(PixelFormat.OPAQUE, empty.getBackground().getOpacity());
    }
}
