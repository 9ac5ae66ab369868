/*
 * Loads the logged-in user's balance and stores it, formatted, on the shared user info. It runs
 * once on demand, or repeatedly on a Timer thread every 30 s starting after 30 s. The repeating
 * task cancels itself once the user is no longer logged in. A reply with result code "00000000"
 * updates balance and currency, other codes change nothing, and network errors are reported
 * through the user info.
 */
package com.lanrotor.cherryroam.server;

import android.content.Context;
import android.util.Log;

import com.lanrotor.cherryroam.httpprotocol.newframework.QueryBalanceInfo;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class GetUserBalanceTask implements NetStatus {
  private TimerTask mTask;
  private Timer mTimer = new Timer();
  private UserInfoData mUserInfo;
  public static final String TAG = "GetUserBalanceTask";
  private boolean isLoopTask;
  private boolean mIsRun;

  public GetUserBalanceTask(Context context) {
    DataTransfer transfer = DataTransfer.getTransfer(context);
    mUserInfo = transfer.getUserInfo(this);
    transfer.getNetStatusData();
  }

  public void getUseBalanceOnce() {
    doLoadUserBalance();
  }

  public void stopUseBalanceLoop() {
    if (mTask != null) {
      mTask.cancel();
      mTask = null;
    }
  }

  public void startGetBalanceTask() {
    Log.d(TAG, "startGetBalanceTask: ");
    // Cancelling the previous task first keeps a single repeating task on the timer.
    if (mTask != null) {
      mTask.cancel();
      mTask = null;
    }
    mTask = new CyclicTask();
    mTimer.schedule(mTask, 30 * 1000, 30 * 1000);
  }

  private class CyclicTask extends TimerTask {
    @Override
    public void run() {
      if (mUserInfo.isLogin) {
        doLoadUserBalance();
      } else {
        cancel();
        mTask = null;
      }
    }
  }

  private void doLoadUserBalance() {
    QueryBalanceInfo outObj = new QueryBalanceInfo() {

      @Override
      public void uOnNetError(Call call, Exception e) {
        mUserInfo.notifiNetError();
      }

      @Override
      public void uOnResponse(OutParameter outp) {
        String resultCode = outp.resultCode;
        if (!"00000000".equals(resultCode)) {
        } else {
          OutParameter.DataObj data = outp.data;
          // The balance is divided by 100 and printed with two decimals in a 10-wide field, then
          // trimmed of its padding; the English locale keeps '.' as the decimal mark.
          double yuan = data.balance / 100;
          String format = String.format(Locale.ENGLISH, "%10.2f", yuan);
          mUserInfo.setMoneyBalance(format.trim());
          mUserInfo.setCurrencyType(data.currencyType);
        }
      }
    };
    outObj.asynPost();
  }
}
