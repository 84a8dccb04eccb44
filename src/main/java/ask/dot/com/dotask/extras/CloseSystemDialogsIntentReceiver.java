/*
 * Broadcast receiver that only writes a log line when a broadcast arrives, without reading the
 * context or the intent.
 */
package ask.dot.com.dotask.extras;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CloseSystemDialogsIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("TAG", "On receiver called....");
	}
}
