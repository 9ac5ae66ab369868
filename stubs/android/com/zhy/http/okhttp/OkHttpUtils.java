// Replacement for okhttputils' com.zhy.http.okhttp.OkHttpUtils: the shared okhttp3 client, the builders and cancelTag.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private static Handler mainHandler;
    /** Calls not yet finished, over every client ever set, so cancelTag reaches all of them. */
    private static final Set<Call> calls = new HashSet<>();
    private final OkHttpClient client;

    public OkHttpUtils(OkHttpClient client) {
        this.client = client == null ? new OkHttpClient() : client;
    }

    /** Makes client the one every later request runs on. */
    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        // Replaces any earlier instance; okhttputils keeps the first.
        instance = new OkHttpUtils(client);
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) initClient(null);
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    /** Cancels every unfinished call whose request carries tag. */
    public void cancelTag(Object tag) {
        ArrayList<Call> live;
        synchronized (calls) {
            live = new ArrayList<>(calls);
        }
        for (Call call : live) {
            // A null tag cancels nothing; okhttputils' version throws on it.
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }

    /** Registers (running=true) or forgets a call for cancelTag. */
    public static void track(Call call, boolean running) {
        synchronized (calls) {
            if (running) calls.add(call);
            else calls.remove(call);
        }
    }

    /** Runs r on the Android main looper. */
    public static synchronized void runOnMain(Runnable r) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(r);
    }
}
