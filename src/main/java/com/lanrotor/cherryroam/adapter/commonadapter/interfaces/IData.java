/*
 * Operations on a list of items: add, set or remove by index or by item, clear, replace all, test
 * membership and return the list.
 */
package com.lanrotor.cherryroam.adapter.commonadapter.interfaces;

import android.support.annotation.NonNull;

import java.util.List;

public interface IData<T> {

    void clear();

    void add(@NonNull T item);

    void addAll(@NonNull List<T> items);

    void set(int index, @NonNull T item);

    void set(@NonNull T oldItem, @NonNull T newItem);

    void remove(int index);

    void remove(@NonNull T item);

    void replaceAll(@NonNull List<T> items);

    boolean contains(@NonNull T item);

    List<T> getData();
}
