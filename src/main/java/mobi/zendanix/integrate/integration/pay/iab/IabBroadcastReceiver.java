/*
 * BroadcastReceiver that ignores the intent's contents and only calls the listener's
 * receivedBroadcast on each broadcast. Registering it, and choosing the action it listens for,
 * happen outside this class.
 */
package mobi.zendanix.integrate.integration.pay.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the Play Store's "purchases updated" broadcast to a listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface BroadcastReceivedListener {
        void receivedBroadcast();
    }

    private final BroadcastReceivedListener listener;

    public IabBroadcastReceiver(BroadcastReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.receivedBroadcast();
    }
}
