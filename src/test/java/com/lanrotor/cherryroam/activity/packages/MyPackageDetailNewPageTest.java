/*
 * A Robolectric test that shows a package's detail page for the item the user's package list
 * returns. It creates an activated account with one package, logs in, fetches the list with
 * QueryUserOfferList, marks the first entry in use, and opens the detail page with that entry as
 * EXTRA_ITEM. It then compares the name, state, remaining volume, validity and country line.
 * tearDown clears the DataTransfer singleton through reflection, so the log-in does not carry over
 * to later tests.
 */
package com.lanrotor.cherryroam.activity.packages;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryUserOfferList;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.OrderRelationVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static com.lanrotor.cherryroam.AppHost.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyPackageDetailNewPageTest {

    /** Logged out again for the tests after (a fresh process). */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(DataTransfer.class, "instance", null);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePackageTheListGivesIt() throws Exception {
        AppHost.useBackend();
        // nanoTime makes the address unique for each run on the same backend.
        String email = "d" + System.nanoTime() + "@cherryroam.test";
        backend.addActivatedUser(new JSONObject().fluentPut("userCode", email).fluentPut("registerType", "EMAIL"), "cherry123");
        backend.addPackage(email, "2001", "IN_USING");
        AppHost.login("", email, "cherry123", "EMAIL");
        OrderRelationVo[] item = new OrderRelationVo[1];
        // The reply arrives on a callback; the one-element array carries the first list entry out
        // to the test.
        new QueryUserOfferList() {
            @Override
            public void uOnResponse(OutParameter op) {
                item[0] = op.data.dataList.get(0);
            }
        }.asynPost();
        assertTrue(AppHost.waitFor(() -> item[0] != null));
        item[0].isRealUsing = true; // as MyPackagesPage marks the package in use

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPackageDetailNewPage.class).putExtra("EXTRA_ITEM", item[0]);
        Activity page = Robolectric.buildActivity(MyPackageDetailNewPage.class, intent).setup().get();
        assertEquals("Europe 1 GB / 7 days", text(page, R.id.tv_package_name));
        assertEquals(page.getString(R.string.IN_USING), text(page, R.id.tv_enable_state));
        // The package's 1024 MB are shown as 1.00GB.
        assertEquals("Remaining: 1.00GB", text(page, R.id.tv_volume));
        assertEquals("Validity: 7 days", text(page, R.id.tv_package_vp));
        assertEquals("Country / region: France, Germany, Italy, Spain, United Kingdom", text(page, R.id.tv_countries));
    }
}
