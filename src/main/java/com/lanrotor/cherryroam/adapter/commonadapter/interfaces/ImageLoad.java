/*
 * Single-method contract for loading an image from a URL string into an ImageView, given a
 * Context.
 */
package com.lanrotor.cherryroam.adapter.commonadapter.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

public interface ImageLoad {

    void load(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url);

}
