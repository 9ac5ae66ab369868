/*
 * Finds each view of the traffic history fragment by id in the inflated layout, casts it to the
 * field's type and assigns it to that field. The start-date, end-date and search views also get
 * click listeners that forward to onViewClicked, which picks the action by view id. The three
 * clickable views are kept in fields so that unbind can remove their listeners after clearing the
 * fragment's view fields.
 */
package com.lanrotor.cherryroam.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.R;

public class TrafficHistory_ViewBinding implements Unbinder {
  private TrafficHistory target;

  /**
   * References to the three clickable views, kept only so unbind can detach their listeners.
   */
  private View view2131230866;

  private View view2131230865;

  private View view2131230790;

  @UiThread
  public TrafficHistory_ViewBinding(final TrafficHistory target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this field and method description if the layout lacks the id,
    // so a missing view shows up at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.et_th_start_time, "field 'etStartTime' and method 'onViewClicked'");
    target.etStartTime = Utils.castView(view, R.id.et_th_start_time, "field 'etStartTime'", EditText.class);
    view2131230866 = view;
    // The debouncing listener drops a tap that arrives while an earlier tap is still being
    // handled, so rapid taps do not open several date dialogs or send several searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_th_end_time, "field 'etEndTime' and method 'onViewClicked'");
    target.etEndTime = Utils.castView(view, R.id.et_th_end_time, "field 'etEndTime'", EditText.class);
    view2131230865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView_traffic_history, "field 'mListView'", ListView.class);
    target.listviewTop = Utils.findRequiredViewAsType(source, R.id.linearLayout_th_listview_top, "field 'listviewTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_traffic_history_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_traffic_history_search, "field 'btnSearch'", TextView.class);
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    target.tvCt = Utils.findRequiredViewAsType(source, R.id.tv_money_cost, "field 'tvCt'", TextView.class);
    target.tvFt = Utils.findRequiredViewAsType(source, R.id.tv_traffic_cost, "field 'tvFt'", TextView.class);
    target.tvThEndTime = Utils.findRequiredViewAsType(source, R.id.tv_th_end_time, "field 'tvThEndTime'", TextView.class);
    target.mLayoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'mLayoutSearch'", ViewGroup.class);
    target.tv_cost_tip = Utils.findRequiredViewAsType(source, R.id.tv_cost_tip, "field 'tv_cost_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficHistory target = this.target;
    // unbind works once; the target is cleared first so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etStartTime = null;
    target.etEndTime = null;
    target.mListView = null;
    target.listviewTop = null;
    target.btnSearch = null;
    target.layoutEmpty = null;
    target.tvCt = null;
    target.tvFt = null;
    target.tvThEndTime = null;
    target.mLayoutSearch = null;
    target.tv_cost_tip = null;

    // Removing the listeners lets the views stop holding listeners that reach the fragment, since
    // each listener calls target.onViewClicked.
    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131230865.setOnClickListener(null);
    view2131230865 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
  }
}
