/*
 * Builds two dialogs that send the user toward a newer build of the app, plus helpers for
 * app-store intents and device ROM checks. createUpdateDialog shows a tip with two buttons and
 * reports clicks through UpdateDialogClickListener, and the force flag decides whether it can be
 * cancelled. createMarketDialog fills a three-column grid with MarketItem entries through
 * MarketAdapter. Its item clicks pass through OnMarketClickListener to MarketUtil, which opens
 * either this app's store page or the official URL in a browser. Each dialog is shown here only
 * when the context is a live Activity, and is always returned so the caller can show or dismiss
 * it. RomUtil classifies the device from system properties and the manufacturer field.
 */
package com.lanrotor.cherryroam.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.adapter.commonadapter.BaseAdapterHelper;
import com.lanrotor.cherryroam.adapter.commonadapter.CommonRecyclerAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class UpdateFromMarketUtil {

    /**
     * 升级弹窗
     *
     * @param forceUpdate 强制更新时弹窗不可取消
     */
    public static Dialog createUpdateDialog(Context context, String version, String tip, final UpdateDialogClickListener listener, boolean forceUpdate) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // Screen width in pixels, used below to size the dialog window.
        int screenWidth = dm.widthPixels;
        final Dialog dialog = new Dialog(context, R.style.Dialog_update);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_update, null);
        TextView tvVersion = (TextView) v.findViewById(R.id.tv_version);
        TextView tvTip = (TextView) v.findViewById(R.id.tv_update_tip);
        TextView tvLeft = (TextView) v.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) v.findViewById(R.id.tv_right);

        // The version view is always hidden, so the dialog shows only the tip and the two buttons;
        // a null or empty tip hides the tip view as well.
        tvVersion.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tip))
            tvTip.setText(tip);
        else
            tvTip.setVisibility(View.GONE);

        // When the update is forced, the left button carries the exit label instead of the later
        // label; what onLeft actually does is still up to the listener.
        if (forceUpdate)
            tvLeft.setText(context.getString(R.string.update_out));
        else
            tvLeft.setText(context.getString(R.string.update_later));

        // Each button calls the listener first and then dismisses, so the callback runs while the
        // dialog is still showing; with a null listener the button only closes the dialog.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onLeft();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRight();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        dialog.setCancelable(!forceUpdate); //强制更新时触摸外部和按后退键不会关闭，只有用内部接口才可以关闭
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is 70% of the screen width, truncated to int, e.g. a 1080 px wide screen
        // gives 756 px; height wraps the content and alpha 0.9 makes the window slightly
        // translucent.
        lp.width = (int) (0.7 * screenWidth);
        lp.alpha = 0.9f;
        dialog.getWindow().setAttributes(lp);

        // Shown only when the context is an Activity that is not finishing; for any other context,
        // or for a finishing activity, the dialog is returned unshown and the caller must show it.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null && !activity.isFinishing())
                dialog.show();
        }

        return dialog;
    }

    /**
     * 通过应用市场更新的弹窗
     *
     * @param officialUrl 官方网站
     */
    public static Dialog createMarketDialog(Context context, final String officialUrl) {

        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        final Dialog dialog = new Dialog(context, R.style.Dialog_QAD);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_market, null);

        RecyclerView rv = (RecyclerView) v.findViewById(R.id.rv);
        // Three cells per row, filled left to right in list order.
        rv.setLayoutManager(new GridLayoutManager(context, 3));

        List<MarketItem> marketItems = new ArrayList<>();
        MarketItem googleMarket = new MarketItem(R.drawable.store_google, R.string.open_method_google, MarketUtil.Market.GOOGLE);
        MarketItem officialMarket = new MarketItem(R.drawable.ic_launcher, R.string.open_method_official);
        MarketItem qihooMarket = new MarketItem(R.drawable.store_360, R.string.open_method_360, MarketUtil.Market.QIHOO);
        MarketItem baiduMarket = new MarketItem(R.drawable.store_baidu, R.string.open_method_baidu, MarketUtil.Market.BAIDU);
        MarketItem tencentMarket = new MarketItem(R.drawable.store_tencent, R.string.open_method_tencent, MarketUtil.Market.TENCENT);

        // The grid shows exactly the entries added to this list, in this order: the official-site
        // entry, which has no store package, and then the GOOGLE store entry.
        marketItems.add(officialMarket);
        marketItems.add(googleMarket);

        Log.d("market ", marketItems.size() + "");

        // A click on an entry with a store package opens this app's details page in that store.
        // The entry without a package opens officialUrl in the browser, and nothing opens if that
        // URL is empty. The dialog closes after every click, even when the item is null.
        MarketAdapter adapter = new MarketAdapter(context, R.layout.item_market, marketItems, new OnMarketClickListener() {
            @Override
            public void onClick(MarketItem marketItem) {
                if (marketItem != null) {
                    if (!TextUtils.isEmpty(marketItem.getMarket())) {
                        MarketUtil.launchAppDetail(context, context.getPackageName(), marketItem.getMarket());
                    } else {
                        if (!TextUtils.isEmpty(officialUrl))
                            MarketUtil.openLinkBySystem(context, officialUrl);
                    }
                }

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        rv.setAdapter(adapter);

        dialog.setContentView(v);
        dialog.setCancelable(true);
        // Full screen width anchored to the bottom edge, so it appears as a bottom sheet; unlike a
        // forced update dialog, it can always be cancelled with back or an outside touch.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = screenWidth;
        lp.alpha = 0.9f;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);

        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null && !activity.isFinishing())
                dialog.show();
        }

        return dialog;
    }

    /**
     * Callbacks for createUpdateDialog: onLeft fires for the left (later or exit) button and
     * onRight for the right button, each before the dialog dismisses.
     */
    public interface UpdateDialogClickListener {
        void onLeft();

        void onRight();
    }

    /**
     * One grid cell. imageId is a drawable resource and name is a string resource id that the
     * adapter resolves. market is a store package name; the two-argument constructor leaves it
     * null, which marks the official-site entry.
     */
    private static class MarketItem {
        private int imageId;
        private int name;
        private String market;

        public MarketItem(int imageId, int name) {
            this.imageId = imageId;
            this.name = name;
        }

        public MarketItem(int imageId, int name, String market) {
            this.imageId = imageId;
            this.name = name;
            this.market = market;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public int getName() {
            return name;
        }

        public void setName(int name) {
            this.name = name;
        }
    }

    private interface OnMarketClickListener {
        void onClick(MarketItem marketItem);
    }

    /**
     * Binds MarketItem rows to the item layout and forwards each row click to the listener given
     * at construction.
     */
    private static class MarketAdapter extends CommonRecyclerAdapter<MarketItem> {
        private Context context;
        private OnMarketClickListener listener;

        public MarketAdapter(@NonNull Context context, int layoutId, List<MarketItem> list, OnMarketClickListener listener) {
            super(context, layoutId, list);
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, final MarketItem item, int position) {
            helper.setImageResource(R.id.iv, item.getImageId());
            helper.setText(R.id.tv_name, context.getString(item.getName()));
            // The click target is the view with id item, and the handler captures this row's item,
            // so a click reports the entry bound at this position.
            helper.setOnClickListener(R.id.item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(item);
                }
            });
        }
    }

    public static class MarketUtil {

        /**
         * 查找手机中安装了的支持appmarket association功能的应用商店
         *
         * @return 包名列表
         */
        public static ArrayList<String> queryInstalledMarketPkgs(Context context) {
            // Returns an empty list, never null, for a null context or when nothing matches.
            ArrayList<String> pkgs = new ArrayList<String>();
            if (context == null) {
                return pkgs;
            }
            // Asks the package manager for activities that handle ACTION_MAIN with the APP_MARKET
            // category, the category app stores declare for their launcher entry.
            Intent it = new Intent();
            it.setAction(Intent.ACTION_MAIN);
            it.addCategory("android.intent.category.APP_MARKET");
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveinfoList = packageManager
                    .queryIntentActivities(it, 0);
            if (resolveinfoList == null || resolveinfoList.size() == 0) {
                return pkgs;
            }
            int size = resolveinfoList.size();
            for (int i = 0; i < size; i++) {
                // If an entry's package name cannot be read, pkgName stays empty and the entry is
                // skipped, so one bad entry does not abort the scan.
                String pkgName = "";
                try {
                    pkgName = resolveinfoList.get(i).activityInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(pkgName)) {
                    pkgs.add(pkgName);
                }
            }
            return pkgs;
        }

        /**
         * 探测第三方主流应用商店任意一款或者唤醒系统默认应用商店
         */
        public static void launchAppDetail(Context context, String appPkg,
                                           String marketPkg) {
            try {
                // An empty or null appPkg returns without starting anything.
                if (TextUtils.isEmpty(appPkg))
                    return;

                Uri uri = Uri.parse("market://details?id=" + appPkg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(marketPkg)) {
                    intent.setPackage(marketPkg);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                // Any failure here, such as the chosen store not being installed, is logged and
                // then shown as a toast with the no_google string.
                e.printStackTrace();
                ToastUtil.showTipsDefault(context, context.getString(R.string.no_google));
            }
        }

        /**
         * Store package names, passed as marketPkg to launchAppDetail to choose which store
         * handles the link.
         */
        public static class Market {
            public static String HUAWEI = "com.huawei.appmarket";
            public static String XIAOMI = "com.xiaomi.market";
            public static String TAOBAO = "com.taobao.appcenter";
            public static String BAIDU = "com.baidu.appsearch";
            public static String WANDOUJIA = "com.wandoujia.phoenix2";
            public static String TENCENT = "com.tencent.android.qqdownloader";
            public static String OPPO = "com.oppo.market";
            public static String QIHOO = "com.qihoo.appstore";
            public static String JIFENG = "com.mappn.gfan";
            public static String GOOGLE = "com.android.vending";
            public static String LENOVO = "com.lenovo.leos.appstore";
            public static String YULONG = "com.yulong.android.coolmart";
            public static String ZTE = "zte.com.market";
            public static String NINE_ONE = "com.dragon.android.pandaspace";
            public static String PP = "com.pp.assistant"; //PP助手
            public static String ANZHI = "com.hiapk.marketpho"; //安智
            public static String YINGYONGHUI = "com.yingyonghui.market"; //应用汇
            public static String KUAN = "com.coolapk.market"; //酷安
        }

        /**
         * Details-page intent for the calling app's own package, with no target store and no
         * flags, so any installed store may handle it.
         */
        public static Intent getIntent(Context context) {
            Uri uri = Uri.parse("market://details?id="
                    + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            return intent;
        }

        /**
         * 获取跳转对应包的应用商店详情页的intent
         *
         * @param pkg 应用包名
         */
        public static Intent getIntent(String pkg) {
            // A null or empty package throws NullPointerException instead of building a link with
            // no id.
            if (TextUtils.isEmpty(pkg)) {
                throw new NullPointerException("pkg is null");
            }
            try {
                Uri uri = Uri.parse("market://details?id=" + pkg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                return intent;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * True when at least one activity can handle the intent, so a caller can check an intent
         * from getIntent before starting it; any exception from the query counts as false.
         */
        public static boolean hasMarket(Context context, Intent intent) {

            try {
                List<ResolveInfo> infos = context.getPackageManager()
                        .queryIntentActivities(intent,
                                PackageManager.GET_SIGNATURES);
                return (infos != null && infos.size() > 0);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Opens appPkg's details page in whichever store resolves it; if starting fails, the same
         * context opens officialUrl in the browser. Unlike launchAppDetail, it adds no NEW_TASK
         * flag.
         */
        public static void openApplicationMarket(Context context, String appPkg,
                                                 String officialUrl) {
            try {
                String marketUrl = "market://details?id=" + appPkg;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(marketUrl));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                openLinkBySystem(context, officialUrl);
            }
        }

        /**
         * 直接跳转系统浏览器到将要跳转的网址。
         *
         * @param url 网址链接
         */
        public static void openLinkBySystem(Context context, String url) {
            // Failures, including a URL that no installed app can open, are only logged.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class RomUtil {
        private static final String TAG = "RomUtils";

        /**
         * Runs the getprop shell command for the named property and returns the first line of its
         * output, or null if starting the process or reading from it throws.
         */
        private static String getSystemProperty(String props) {
            String line;
            BufferedReader input = null;
            try {
                Process p = Runtime.getRuntime().exec("getprop " + props);
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                line = input.readLine();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Exception while closing InputStream", e);
                    }
                }
            }
            return line;
        }

        public static boolean isHuaweiRom() {
            String brand = Build.MANUFACTURER;
            // Case-sensitive substring test of the manufacturer string against the literal; a null
            // or empty manufacturer gives false.
            return !TextUtils.isEmpty(brand) && brand.contains("HUAWEI");
        }

        public static boolean isMiuiRom() {
            // True when the property read returns a non-empty value; a failed read returns null
            // and so gives false.
            return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
        }

        public static boolean isFlymeRom() {
            // Case-insensitive comparison of the build user property with the literal; a null from
            // a failed read gives false, because equalsIgnoreCase(null) returns false.
            return "flyme".equalsIgnoreCase(getSystemProperty("ro.build.user"));
        }
    }
}
