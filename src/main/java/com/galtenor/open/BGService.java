/*
 * An Android Service that is also a TaskCallback, so it can be handed to other objects as the
 * receiver of their task callbacks. Its constructor only builds a binder that wraps this instance
 * and creates a Handler. Every lifecycle method, from onCreate through onDestroy, and each
 * callback overload is declared native, so their logic runs through JNI. The static fields, such
 * as the tag set, retry count, running flag, state and launch intent, are shared by every instance
 * in the process.
 */
package com.galtenor.open;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galtenor.kxqp.sdk.GameSdk;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

public class BGService extends Service implements TaskCallback {
    /**
     * Raw HashSet shared by all instances; HashSet is unsynchronized, so any use from more than
     * one thread needs outside locking.
     */
    private static Set activeTags = new HashSet();
    private IBinder binder;
    private int pollCount = 0;
    /**
     * Public and static, so it is one process-wide value that any class can read or overwrite; it
     * starts at 1.
     */
    public static int serviceState = 1;
    private GameSdk gameSdk;
    private BgSyncWorker bgSyncWorker;
    private Timer timer;
    private DownloadComponentService downloadService;
    private ServiceStateTracker tracker;
    private static Intent launchIntent;
    private Handler handler;
    private ServiceHelper helper;
    /**
     * Static, so the count survives across service instances within the same process rather than
     * resetting with each onCreate.
     */
    private static int retryCount = 0;
    private static boolean running = false;
    private ConnectivityManager connectivityManager;
    private Context context;
    private Looper looper;
    private boolean bound = false;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which for a Service
     * is the main thread; on a thread without a Looper this constructor would throw.
     */
    public BGService() {
        // The binder is built around this instance, so whatever onBind hands to clients refers
        // back to the service.
        binder = new BgBinder(this);
        handler = new Handler();
    }

    /**
     * These static natives take the service, or nothing, and return values of the same types as
     * its fields (ConnectivityManager, Timer, Intent, Context, Handler), so per-instance state is
     * passed in explicitly.
     */
    static native ConnectivityManager access$3200(BGService service);
    static native Timer access$3300(BGService service, Timer timer);
    static native boolean access$3400(boolean value);
    static native boolean access$3500();
    static native boolean access$3600(BGService service);
    static native Intent access$3700();
    static native DownloadComponentService access$3800(BGService service);
    static native ServiceHelper access$3900(BGService service);
    static native void access$4000(BGService service);
    static native Timer access$4100(BGService service);
    static native Context access$4200(BGService service);
    static native Handler access$4300(BGService service);

    @Override
    public native void onCreate();
    public static native boolean a();
    @Override
    public native IBinder onBind(Intent intent);
    @Override
    public native boolean onUnbind(Intent intent);
    @Override
    public native void onRebind(Intent intent);
    @Override
    public native int onStartCommand(Intent intent, int flags, int startId);
    @Override
    public native void onDestroy();
    private native void a(int state, int tag);
    private native void a(int state, int tag, Intent intent);

    @Override
    public final native void a(Object task);

    @Override
    public final native void a(Object task, int code);

    @Override
    public final native void b(Object task);

    @Override
    public final native void b(Object task, int code);
}
