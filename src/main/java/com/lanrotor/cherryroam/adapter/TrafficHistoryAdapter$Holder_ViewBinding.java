/*
 * Connects the four text views of a TrafficHistoryAdapter.Holder to the date, place, traffic and
 * money views of an inflated history row. The constructor assigns them all at once; unbind nulls
 * each field and the target, so the binding can be undone only once.
 */
package com.lanrotor.cherryroam.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.R;

public class TrafficHistoryAdapter$Holder_ViewBinding implements Unbinder {
  private TrafficHistoryAdapter.Holder target;

  @UiThread
  public TrafficHistoryAdapter$Holder_ViewBinding(TrafficHistoryAdapter.Holder target,
      View source) {
    this.target = target;

    // Lookups search under source by id and cast to TextView; a missing required view raises an
    // error that quotes the field name.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.tv_traffic_cost = Utils.findRequiredViewAsType(source, R.id.tv_traffic_cost, "field 'tv_traffic_cost'", TextView.class);
    target.tv_money_cost = Utils.findRequiredViewAsType(source, R.id.tv_money_cost, "field 'tv_money_cost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficHistoryAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_position = null;
    target.tv_traffic_cost = null;
    target.tv_money_cost = null;
  }
}
