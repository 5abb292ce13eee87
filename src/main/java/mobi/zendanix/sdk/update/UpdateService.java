/*
 * Started service that checks for a new app version once. onStartCommand hands the check to a new
 * thread and stops itself with its startId when done. check posts the init request with the game
 * and packet ids and reads the newest version_code from the reply. It compares that to the
 * installed versionCode and shows a toast with version_name only when the server's is higher. Any
 * exception, from network, JSON or package lookup, is logged and the service still stops.
 */
package mobi.zendanix.sdk.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.util.DebugLog;
import mobi.zendanix.integrate.util.ResourceUtils;

/**
 * 检查新版本：比较安装的版本和初始化接口给出的最新版本，有新版本时提示用户，然后停止
 */
public class UpdateService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, UpdateService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                check();
                // stopSelf(startId) stops the service only if no later start has come in, so an
                // overlapping start keeps it alive for its own check.
                stopSelf(startId);
            }
        }).start();
        // START_NOT_STICKY: if the process is killed, the check is not rerun.
        return START_NOT_STICKY;
    }

    void check() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("game_id", "" + Constants.ZENDANIX_GAME_ID);
            params.put("packet_id", "" + Constants.ZENDANIX_PACKET_ID);
            JSONObject data = new JSONObject(DefaultGameMethod.httpPost(Constants.GET_INIT_DATA, params)).getJSONObject("data");
            int newest = data.getInt("version_code");
            int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            DebugLog.log("UpdateService installed = " + installed + " newest = " + newest);
            // Only a strictly higher number prompts. For example installed 12 and newest 13 shows
            // the toast, while 13 and 13 shows nothing.
            if (newest > installed) {
                final String msg = ResourceUtils.getString(this, "update_available") + " " + data.optString("version_name");
                // The check runs on a worker thread, so the toast is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UpdateService.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            DebugLog.log("UpdateService " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service supports start only, not binding.
        return null;
    }
}
