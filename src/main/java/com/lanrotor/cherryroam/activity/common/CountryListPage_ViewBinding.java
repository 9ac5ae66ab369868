/*
 * Finds ten views for CountryListPage and assigns them to its fields, then sets the same ten
 * fields to null on unbind. The views are the continent and country lists, the side letter bar, a
 * TextView stored as dialog, the keyword field, three container groups, a horizontal scroller and
 * the hot-country grid. Construction must come before unbind, and unbind may run only once.
 */
package com.lanrotor.cherryroam.activity.common;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity_ViewBinding;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.view.RightSideLetterBar;

public class CountryListPage_ViewBinding extends ButterKnifeBaseActivity_ViewBinding {
    /**
     * Non-null only between construction and unbind; it also serves as the already-unbound flag.
     */
    private CountryListPage target;

    @UiThread
    public CountryListPage_ViewBinding(CountryListPage target) {
        // Uses the decor view, so the ids are searched across the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CountryListPage_ViewBinding(CountryListPage target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view cannot be cast to the
        // field's type. A layout change that drops or retypes any of these views therefore fails
        // here, not later when the field is used.
        target.mListViewContinent = Utils.findRequiredViewAsType(source, R.id.listView_continent, "field 'mListViewContinent'", ListView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView_countries, "field 'mListView'", ListView.class);
        target.mRightSideLetterBar = Utils.findRequiredViewAsType(source, R.id.sidrbar_countries, "field 'mRightSideLetterBar'", RightSideLetterBar.class);
        target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog_countries, "field 'dialog'", TextView.class);
        target.et_keyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'et_keyword'", EditText.class);
        // These three containers are bound as plain ViewGroup, so any layout class works for them
        // in the XML.
        target.layout_hot_countrys = Utils.findRequiredViewAsType(source, R.id.layout_hot_countrys, "field 'layout_hot_countrys'", ViewGroup.class);
        target.ll_search_block = Utils.findRequiredViewAsType(source, R.id.ll_search_block, "field 'll_search_block'", ViewGroup.class);
        target.ll_select_countries = Utils.findRequiredViewAsType(source, R.id.ll_select_countries, "field 'll_select_countries'", ViewGroup.class);
        target.hsv_select_countries = Utils.findRequiredViewAsType(source, R.id.hsv_select_countries, "field 'hsv_select_countries'", HorizontalScrollView.class);
        target.gridview_hot = Utils.findRequiredViewAsType(source, R.id.gridview_hot, "field 'gridview_hot'", GridView.class);
    }

    @Override
    public void unbind() {
        CountryListPage target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListViewContinent = null;
        target.mListView = null;
        target.mRightSideLetterBar = null;
        target.dialog = null;
        target.et_keyword = null;
        target.layout_hot_countrys = null;
        target.ll_search_block = null;
        target.ll_select_countries = null;
        target.hsv_select_countries = null;
        target.gridview_hot = null;

        // The superclass unbinds only after this class's ten fields are cleared, the reverse of
        // the constructor order.
        super.unbind();
    }
}
