/*
 * Background check of whether this app's process is at least visible; Avisos runs it and blocks on
 * get() for the answer.
 */
package br.com.evbera.services;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {
	
  @Override
  protected Boolean doInBackground(Context... params) {
    // Only the first argument is used, so execute needs at least one Context.
    final Context context = params[0].getApplicationContext();
    return isAppOnForeground(context);
  }

  private boolean isAppOnForeground(Context context) {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    
    boolean isOnForeground = false;
    
    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
    
    // A null list means no processes were reported, so the answer is false.
    if (appProcesses == null) {
      return isOnForeground;
    }
    final String packageName = context.getPackageName();
    // the app counts as in front once its process is at least visible
    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
      // Lower importance values rank higher, so this accepts foreground and visible; only a
      // process named exactly like the package counts.
      if (appProcess.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE && appProcess.processName.equals(packageName)) {
        isOnForeground = true;
        break;
      }
    }
    return isOnForeground;
  }
}
