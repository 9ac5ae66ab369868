/*
 * Shows one FAQ entry. onCreate sets the layout and title, then init reads the FaqItem passed
 * under EXTRA_ITEM, puts its title in a TextView and wraps its content in a small HTML page that
 * it loads into a WebView. onDestroy detaches that WebView and destroys it.
 */
package com.lanrotor.cherryroam.activity.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.FaqItem;

import java.io.Serializable;

/**
 * 帮助问题详情页
 */
@SuppressLint("SetJavaScriptEnabled")
public class FaqDetailPage extends BaseActivity {

    /**
     * Intent key under which callers such as FaqPage put the Serializable FaqItem to display.
     */
    public static final String EXTRA_ITEM = "EXTRA_ITEM";
    private WebView web_content;
    private TextView tv_faq_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseSetContentViewAndTitle(R.layout.activity_faq_detail, R.string.question_help);
        init();
    }

    @Override
    protected void findViews() {
        tv_faq_title = find(R.id.tv_faq_title);
        web_content = find(R.id.web_content);
    }

    @Override
    protected void setListener() {

    }

    /**
     * 初始化数据，设置内容
     */
    protected void init() {
        // If the extra is missing, nothing is set, so the title and web area stay as the layout
        // defines them.
        Serializable s = getIntent().getSerializableExtra(EXTRA_ITEM);
        if (s != null) {
            FaqItem item = (FaqItem) s;
            tv_faq_title.setText(item.getTitle());
            StringBuilder builder = new StringBuilder();
            builder.append("<html>");
            builder.append("<head>");
            builder.append("<meta http-equiv='content-type' content='text/html;charset=utf-8'>");
            builder.append("<style>");
            // Shrinks images to the WebView width without enlarging smaller ones.
            builder.append("img{width:auto;max-width:100%;}");
            builder.append("</style>");
            builder.append("</head>");
            builder.append("<body style='background-color:#f1f1f1;'>");
            // The content is appended as-is, so any markup in the answer string is rendered as
            // HTML.
            builder.append(item.getContent());
            builder.append("</body>");
            builder.append("</html>");

            WebSettings webSettings = web_content.getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultFontSize(13);
            webSettings.setDefaultTextEncodingName("utf-8");
            // A null base URL is passed with an explicit utf-8 encoding so that non-ASCII text in
            // the built page decodes correctly.
            web_content.loadDataWithBaseURL(null, builder.toString(),"text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (web_content!= null) {
            // The WebView is removed from its parent before destroy(); when it has no parent,
            // destroy() is not called.
            ViewGroup parent = (ViewGroup) web_content.getParent();
            if (parent != null) {
                parent.removeAllViews();
                web_content.removeAllViews();
                web_content.destroy();
            }
        }
    }
}
