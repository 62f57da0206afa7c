/*
 * A download and patch-upgrade component that extends ServiceBase and keeps a TaskCallback and
 * Context supplied by whoever constructs it. The static initializer loads the applypatch native
 * library, so the library is loaded before any instance exists or any native method runs,
 * including upgradeByPatch, which takes an old APK path, a patch path and MD5 strings. Task
 * bookkeeping sits in static maps and a static set, and wake lock, patch path, mode and error
 * flags are also static, so all instances share them. The handler and the timeout runnable are per
 * instance and are built around this object.
 */
package com.galtenor.open;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DownloadComponentService extends ServiceBase {
    static {
        // Runs once when the class is initialized, before any constructor; if the library can't be
        // found, System.loadLibrary throws UnsatisfiedLinkError and the class can't be used at
        // all.
        System.loadLibrary("applypatch");
    }

    /**
     * These three collections are static and shared by every instance; HashMap and HashSet are
     * unsynchronized, so threads touching them together need outside locking.
     */
    private static final Map downloadTasks = new HashMap();
    private static final Map pendingTasks = new HashMap();
    private static final HashSet completedIds = new HashSet();
    private Context appContext;
    private Handler uiHandler;
    private int progress = 0;
    private TaskCallback listener;
    /**
     * Static, so there is a single wake-lock slot for the whole process; it starts null until a
     * lock is assigned.
     */
    private static PowerManager.WakeLock wakeLock = null;
    private static String patchPath = null;
    /**
     * Static default of 1, shared by every instance rather than set per download.
     */
    private static int updateMode = 1;
    /**
     * Final and set in the constructor, so every instance gets its own runnable bound to itself;
     * it can't be replaced later.
     */
    private final Runnable timeoutRunnable;
    private final int timeoutMillis;
    /**
     * These static booleans, like lastError below, are process-wide, so a value left by one
     * instance is what the next instance sees.
     */
    private static boolean cancelled = false;
    private static boolean patchApplied = false;
    private static int lastError = -1;
    private static boolean notified = false;
    private static boolean initialized = false;
    /**
     * Package-private, so other classes in this package can read or replace the notification view
     * and object directly.
     */
    RemoteViews remoteViews;
    Notification notification;

    public DownloadComponentService(TaskCallback listener, Context appContext) {
        // super(appContext) has to run first; ServiceBase gets the same context that is stored in
        // appContext below.
        super(appContext);
        // 300000 ms is five minutes, fixed for every instance since the field is final and has no
        // other assignment.
        timeoutMillis = 300000;
        // The handler and the timeout runnable receive this before listener and appContext are
        // assigned, so their constructors see those two fields still null.
        uiHandler = new DownloadHandler(this);
        timeoutRunnable = new DownloadTimeoutTask(this);
        this.appContext = appContext;
        // The listener is kept as given; passing null stores null, since nothing here checks it.
        this.listener = listener;
    }

    static native int access$3200();
    static native TaskCallback access$3300(DownloadComponentService service);
    static native void access$3400(DownloadComponentService service, int taskId, int resultCode, Intent result);
    static native void access$3500(DownloadComponentService service, int status, String message, boolean result, Map extraData);
    static native void access$3600(DownloadComponentService service, String url, int packageId, String fileName, String saveDir,
            String checksum, int totalSize, Intent purpose);
    static native void access$3700(DownloadComponentService service, String sourcePath, String targetPath);
    static native void access$3800(DownloadComponentService service, String url, String name, String path, String md5,
            String version, boolean silent, String tag, String extra, int code, Intent intent);
    static native boolean access$3900(boolean value);
    static native boolean access$4000();
    static native boolean access$4100(int state);
    static native boolean access$4200(DownloadComponentService service);
    static native int access$4300();
    static native Context access$4400(DownloadComponentService service);
    static native int access$4500(DownloadComponentService service);
    static native Map access$4600();
    static native int access$4700(DownloadComponentService service);
    static native void access$4800();
    static native Runnable access$4900(DownloadComponentService service);
    static native boolean access$5000();
    static native Handler access$5100(DownloadComponentService service);
    static native HashSet access$5200();
    static native void access$5300(DownloadComponentService service);
    static native boolean access$5400();
    static native void access$5500(DownloadComponentService service);
    static native boolean access$5600();
    static native long access$5700(DownloadComponentService service);
    static native boolean access$5800();
    static native int access$5900(DownloadComponentService service);
    static native boolean access$6000();
    static native Map access$6100();

    private native void n();
    final native void a(int taskId);
    public final native void a(Intent intent);
    private native void d(int taskId);
    private native void a(String url, int packageId, String fileName, String saveDir, String checksum, int totalSize, Intent purpose);
    private native void a(int taskId, int resultCode, Intent result);
    private native String o();
    private native boolean m();
    private static native boolean c(int state);
    private native void b(String sourcePath, String targetPath);
    /**
     * Public entry for patch-based upgrade; it takes the old APK path, the patch path and separate
     * MD5 strings for the patch and the new APK, and returns a boolean.
     */
    public native boolean upgradeByPatch(String oldApkPath, String patchPath, String patchMd5, String oldApkName, String newApkMd5, int reserved);
    private native void a(int taskId, int status, String message, boolean result, Map extraData);
    private native void a(int taskId, int status, String message, boolean result);
    static native void a(String key, String value);
}
