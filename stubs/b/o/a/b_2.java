// Stand-in for LocalBroadcastManager: an in-process broadcast, delivered on the main thread.
package b.o.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 {
    private static b_2 instance;
    private final Context context;
    private final Map<BroadcastReceiver, IntentFilter> receivers = new ConcurrentHashMap<>();

    private b_2(Context context) {
        this.context = context;
    }

    public static synchronized b_2 a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new b_2(context.getApplicationContext());
        }
        return instance;
    }

    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public void a(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Sends the intent to each receiver whose filter matches its action. */
    public void a(Intent intent) {
        new Handler(Looper.getMainLooper()).post(() -> receivers.forEach((receiver, filter) -> {
            if (filter.matchAction(intent.getAction())) {
                receiver.onReceive(context, intent);
            }
        }));
    }
}
