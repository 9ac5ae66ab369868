/*
 * A one-button dialog whose title and body text are set by the caller; the button only dismisses
 * it.
 */
package com.lanrotor.cherryroam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;

public class TipsDialog extends Dialog implements View.OnClickListener {
    private Button btnCancel;
    private TextView tv_title;
    private TextView tv_content;

    public TipsDialog(Context context) {
        super(context, R.style.BaseDialog);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_purchase_agreement);
        btnCancel = findViewById(R.id.btn_cancel);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        setListener();
    }


    /**
     * Overrides Dialog.setTitle to write into the layout's own title view instead of the window
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    public void setContent(CharSequence content) {
        tv_content.setText(content);
    }

    private void setListener() {
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                break;
        }
        dismiss();
    }
}
