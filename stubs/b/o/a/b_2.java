// Stand-in for LocalBroadcastManager: an in-process broadcast, delivered on the main thread.
package b.o.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {
    private static b_2 instance;
    private final Context context;
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private b_2(Context context) {
        this.context = context;
    }

    public static synchronized b_2 a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new b_2(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void a(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public synchronized void a(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Sends the intent to every receiver whose filter matches its action. */
    public void a(Intent intent) {
        handler.post(() -> {
            Map<BroadcastReceiver, IntentFilter> copy;
            synchronized (this) {
                copy = new LinkedHashMap<>(receivers);
            }
            for (Map.Entry<BroadcastReceiver, IntentFilter> entry : copy.entrySet()) {
                if (entry.getValue().matchAction(intent.getAction())) {
                    entry.getKey().onReceive(context, intent);
                }
            }
        });
    }
}
