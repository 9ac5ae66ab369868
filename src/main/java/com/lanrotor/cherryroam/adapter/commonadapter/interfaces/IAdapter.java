/*
 * Per-item contract: fill a BaseAdapterHelper for an item and position, and give its layout id.
 */
package com.lanrotor.cherryroam.adapter.commonadapter.interfaces;

import com.lanrotor.cherryroam.adapter.commonadapter.BaseAdapterHelper;

public interface IAdapter<T> {
    void onUpdate(BaseAdapterHelper helper, T item, int position);

    int getLayoutResId(T item, int position);
}
