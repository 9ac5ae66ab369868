/*
 * Adapts a list to a RecyclerView. Each row's layout id doubles as its view type, so
 * onCreateViewHolder inflates exactly the layout getLayoutResId chose. onBindViewHolder hands the
 * holder, item and position to the subclass's onUpdate. A null list is replaced by an empty
 * ArrayList; a given list is kept by reference, so later changes to it need a notify call on the
 * adapter.
 */
package com.lanrotor.cherryroam.adapter.commonadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanrotor.cherryroam.adapter.commonadapter.interfaces.IAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is inflated from getLayoutResId (the constructor's
 * layout unless overridden) and filled by onUpdate.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> implements IAdapter<T> {
    private final Context mContext;
    private final int mLayoutResId;
    private final List<T> mData;

    public CommonRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getLayoutResId(T item, int position) {
        return mLayoutResId;
    }

    @Override
    public int getItemViewType(int position) {
        // Overriding getLayoutResId per item gives several row types with no further code. For
        // example, a header layout can be returned for position 0 and the constructor's layout for
        // the rest.
        return getLayoutResId(mData.get(position), position);
    }

    @Override
    public BaseAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseAdapterHelper(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseAdapterHelper holder, int position) {
        onUpdate(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
