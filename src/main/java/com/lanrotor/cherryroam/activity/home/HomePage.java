/*
 * Hosts the home screen. onCreate applies the saved app language, inflates the layout and places a
 * HomeFragment tagged "home" into the content frame. onNewIntent stores the newest intent so that
 * onStart can see a "restart" extra. When that extra is present, pending HTTP requests are
 * cancelled and the page finishes and relaunches itself as a new task.
 */
package com.lanrotor.cherryroam.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.http.HttpClientUtil;
import com.lanrotor.cherryroam.util.NavHomeUtil;
import com.lanrotor.cherryroam.util.Prefs;
import com.lanrotor.cherryroam.util.ToastUtil;

public class HomePage extends FragmentActivity {

    private void initFragment() {
        addFragment(new HomeFragment(), R.id.content_frame, "home");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Prefs.setAppLanguageWithPrefs(this);

        setContentView(R.layout.activity_main);

        initFragment();
    }

    private void addFragment(Fragment frag, int container, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so any fragment already in the container, including one the
        // fragment manager restored after recreation, is swapped out instead of stacked.
        ft.replace(container, frag, tag);
        ft.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onStart would still return the first intent and would
        // miss a restart extra that arrives later.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A "restart" extra recreates the home page as a fresh task
        boolean doRestart = getIntent().getBooleanExtra("restart", false);
        if (doRestart) {
            HttpClientUtil.cancelRequests();
            finish();
            Intent intent = new Intent(this, HomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtil.clear(this, null);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to NavHomeUtil.toPhoneHome, and super.onBackPressed is never called, so
        // the default finish does not happen here.
        NavHomeUtil.toPhoneHome(this);
    }
}
