/*
 * Shows download progress as a percentage label and a progress bar, with a cancel button whose
 * action the caller supplies.
 */
package com.lanrotor.cherryroam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;

public class DownloadDialog extends Dialog{

    private Button btnCancel;
    private TextView tv_percent;
    private ProgressBar progress;

    public DownloadDialog(Context context) {
        super(context, R.style.BaseDialog);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_download);
        tv_percent = findViewById(R.id.tv_percent);
        progress = findViewById(R.id.progress);
        btnCancel = findViewById(R.id.btn_cancel);
    }

    /**
     * A null listener is ignored and leaves any earlier one in place; the dialog does not dismiss
     * itself on cancel.
     */
    public void setListener(View.OnClickListener listener){
        if(null!=listener)btnCancel.setOnClickListener(listener);
    }

    public void setProgress(int progress){
        // The value is shown as given, e.g. 42 gives "42%", and the bar's range comes from the
        // layout.
        tv_percent.setText(progress+"%");
        this.progress.setProgress(progress);
    }

    public void setMessage(String msg) {
        // The color change persists, so later setProgress calls keep the orange text.
        tv_percent.setTextColor(Color.parseColor("#FE5309"));
        tv_percent.setText(msg);
    }
}
