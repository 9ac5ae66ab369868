/*
 * Asks the server whether a newer app version exists and, if it does, fetches its description. The
 * constructor takes the shared app config and user info from DataTransfer. doCheck sends the
 * version request, whose success handler parses the '&'-separated key=value reply, stores the
 * download location and the must-upgrade flag on the config, and then sends the description
 * request. That second reply's DESC is stored on the config, which is then marked as having a new
 * version.
 */
package com.lanrotor.cherryroam.server;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lanrotor.cherryroam.http.HttpClientUtil;
import com.lanrotor.cherryroam.http.RequestHelper;
import com.lanrotor.cherryroam.model.AppConfigData;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.Prefs;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;

public class CheckAppNewVersionTask {
  private Context ctx;
  private AppConfigData appConfig;
  private UserInfoData userInfo;

  public CheckAppNewVersionTask(Context ctx) {
    this.ctx = ctx;
    init();
  }

  private void init() {
    DataTransfer transfer = DataTransfer.getTransfer(ctx);
    appConfig = transfer.appConfig;
    userInfo  = transfer.userInfo;
    transfer.getNetStatusData();
  }

  public void doCheck(){
    doVersionCheck();
  }

  public void doVersionCheck() {
    String softname = "APP_FOR_CHERRY";
    String currentVersionCode = appConfig.curVersionName;
    String lastVersionCode = SharedPreferencesUtils.getString("CFG", "0.1.00");
    String showNotifi = "0";
    String upgrade_num = "0";
    String ota_mode = "0";
    String user_code = userInfo.getUser_code();
    HttpClientUtil.BaseTextHttpResponseHandler handler = new HttpClientUtil.BaseTextHttpResponseHandler() {
      @Override
      public void doSuccessCallback(Header[] headers, String responseBody) {
        Log.d("doVersionCheck", responseBody);
        try {
          Map<String, String> objectMap = splitResponeData(responseBody);
          String vers = objectMap.get("VER");// 0:没有新版本
          // A VER of "0" means no new version and leaves the config untouched; any other value,
          // including a missing VER (null), is treated as a new version.
          if ("0".equals(vers)) {// 没有新版本
          } else {// 有新版本
            String ftp = objectMap.get("FTP");
            boolean noFtpAddress = ftp == null;
            if (!noFtpAddress) saveDownloadAddress(ftp);
            appConfig.MustBeUpgraded = checkIsMecessary(objectMap);
            doVersionDescribe();
          }
        }catch (Exception e){
          e.printStackTrace();

        }
      }

      @Override
      public void doFailureCallback(int statusCode, Header[] headers, String responseBody, Throwable error) {
        error.printStackTrace();
        // Only this first request reports network failure to the config; the description request
        // leaves failure to the base handler.
        appConfig.notifiNetError();
      }

      @Override
      public void onStart() {
      }

    };
    RequestHelper.checkVersion(softname, currentVersionCode, lastVersionCode, showNotifi, upgrade_num,
      ota_mode, user_code, handler);
  }

  private boolean checkIsMecessary(Map<String, String> objectMap){
    // Upgrade is mandatory for any UDP other than "00": "10", "01" or a missing UDP all give true,
    // and only "00" gives false.
    return !"00".equals(objectMap.get("UDP"))||"10".equals(objectMap.get("UDP"));
  }

  private void saveDownloadAddress(String ftp) {
    // The first segment becomes the url, the last becomes the file, and whatever lies between
    // becomes the working directory. For example, "host/dir/sub/app.apk" gives "host", "dir/sub"
    // and "app.apk". With fewer than three segments the substring bounds cross and it throws,
    // which the caller's catch absorbs.
    String[] data = ftp.split("/");
    String url = data[0];
    String file = data[data.length - 1];
    String workingDir = ftp.substring(url.length() + 1, ftp.length() - file.length() - 1);
    String log = url + "-----" + workingDir + "--------" + file;
    Log.d("ftp参数", log);
    appConfig.ftpUrl = url;
    appConfig.ftpFile = file;
    appConfig.ftpWorkingDir = workingDir;
  }

  @NonNull
  private Map<String, String> splitResponeData(String responseBody) {
    // A pair with no value (e.g. "FTP" or "FTP=") maps to null, and a repeated key keeps its last
    // value. A value holding '=' keeps only its part before that '='. For example, "VER=1&FTP"
    // gives VER "1" and FTP null.
    String[]  data = responseBody.split("&");
    HashMap<String, String> objectMap = new HashMap<String, String>();
    for (int i = 0; i < data.length; i++) {
      String objectString = data[i];
      String[] split = objectString.split("=");
      String key = split[0];
      String value = split.length > 1 ? split[1] : null;
      objectMap.put(key, value);
    }
    return objectMap;
  }

  private void doVersionDescribe() {
    String soft = "APP_FOR_CHERRY";
    String version = SharedPreferencesUtils.getString("CFG", "0.1.00");
    String operCode = "0";
    Locale userLocale = Prefs.getUserLocale(ctx);
    if(userLocale==null){
      userLocale = Locale.getDefault();
    }
    // The user's saved locale takes priority over the device default, and it is sent lower-cased,
    // e.g. zh_CN becomes "zh_cn".
    String language = userLocale.toString().toLowerCase(userLocale);
    String moby = "0";
    String userCode = userInfo.getUser_code();
    HttpClientUtil.BaseTextHttpResponseHandler handler
      = new HttpClientUtil.BaseTextHttpResponseHandler() {

      @Override
      public void doSuccessCallback(Header[] headers, String responseBody) {
        try {
          Map<String, String> objectMap = splitResponeData(responseBody);
          String desc = objectMap.get("DESC");
          appConfig.newVersionDescribe = desc;
          appConfig.setHasNewVersion(true);
        }catch (Exception e){
          e.printStackTrace();
        }
      }

      @Override
      public void doFailureCallback(int statusCode, Header[] headers, String responseBody, Throwable error) {
        super.doFailureCallback(statusCode, headers, responseBody, error);
      }
    };
    RequestHelper.getVersionDesc(soft, version, operCode, language, moby, userCode, handler);
  }
}
