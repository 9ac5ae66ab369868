/*
 * Shows a push message's title and content, taken from the "title" and "content" intent extras, in
 * a window that spans the screen width and wraps its content height; a missing extra leaves its
 * TextView empty.
 */
package com.lanrotor.cherryroam.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;

public class JPushAlertPage extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jpush_msg_alert);

        Window window = this.getWindow();
        // Called after setContentView so the window spans the full width while its height wraps
        // the two text views.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        tvTitle.setText(title);
        tvContent.setText(content);
    }
}
