/*
 * A launcher controller that is not itself an Activity but holds one (kxqp), along with the
 * dialogs, toast, first-run progress views, broadcast receivers and callbacks used while checking,
 * downloading and installing updates. It implements Parcelable, so its started and mStateSaved
 * flags survive a parcel round trip: the Parcel constructor reads them back from a Bundle, and
 * CREATOR rebuilds instances. Because the class extends only Object, context-style methods such as
 * getResources, startActivity, finish and getSharedPreferences are declared on it as private
 * natives instead of being inherited. Helper objects created with this reach its private fields
 * and methods through static access methods that either forward a call or read or write one field.
 */
package com.galtenor.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenor.kxqp.sdk.GameSdk;

public class LBMain implements Parcelable {
    private static final boolean DEBUG = false;
    /**
     * Custom broadcast action string; the sender and the receiving filter have to use this exact
     * value to match.
     */
    private static final String ACTION_APP_STATE = "com.galtenor.open.action.appstate";
    /**
     * Static, so one IdStore is shared by every LBMain; access$2800 and access$2802 read and
     * replace it.
     */
    private static IdStore ids = null;
    /**
     * Static, so one ServiceConnection slot serves the whole process; it starts null.
     */
    private static ServiceConnection mDownloadSrvConn = null;
    private UpdateInfo updateInfo;
    private GameSdk gameSdk;
    private Activity kxqp;
    /**
     * Final and set to "KXQP" in the constructor, the same tag the restore log line uses.
     */
    private final String TAG;
    private boolean isNeedUpdate;
    private ProgressDialog downloadProgress;
    private Dialog downloadDialog;
    private Dialog exitDialog;
    private Dialog downLoadResDialog;
    private Toast toast;
    private Dialog notEnoughSpaceDialog;
    private Dialog notEnoughSpaceErrorDialog;
    private Dialog errorQuitDialog;
    private ProgressDialog progressDlg;
    private AlertDialog networkWarning;
    private boolean started;
    private boolean mStateSaved;
    private boolean mStatePaused;
    public static final Object querySync = new Object();
    private final VersionManager vm;
    private BroadcastReceiver bgReceiver;
    private BroadcastReceiver receiver;
    private Thread mProgressThread;
    private boolean stopProgress;
    private TextView firstText;
    private ProgressBar firstProgressBar;
    private int totalFirstProgress;
    private int iCount;
    /**
     * Set to 0x1E in the constructor, which is 30 in decimal; access$2900 exposes it.
     */
    private int FIRST_READY_TIME;
    private boolean runOnVm;
    private boolean backFromWx;
    private boolean thirdCrashed;
    private boolean enableOverlay;
    private Handler handler;
    static FileListener fileListener1;
    static FileListener fileListener2;
    /**
     * Final with a constant initializer, so it holds ";" before the constructor body runs.
     */
    private final String INFO_SEPERATOR = ";";
    private final Runnable mPauseCallback;
    private final Runnable mFinishCallBack;
    private final Runnable mSuccessCallback;
    /**
     * Parcelable expects a public static CREATOR field; it is final and assigned once, in the
     * static block.
     */
    public static final Parcelable.Creator CREATOR;
    static {
        // The explicit nulls repeat what the declarations already give; the only new work here is
        // creating CREATOR.
        ids = null;
        mDownloadSrvConn = null;
        fileListener1 = null;
        fileListener2 = null;
        CREATOR = new ParcelCreator();
    }

    /**
     * A null Parcel is allowed: every field then keeps the defaults set below, and nothing is
     * read.
     */
    protected LBMain(Parcel in) {
        super();
        TAG = "KXQP";
        isNeedUpdate = false;
        downloadProgress = null;
        downloadDialog = null;
        exitDialog = null;
        downLoadResDialog = null;
        toast = null;
        notEnoughSpaceDialog = null;
        notEnoughSpaceErrorDialog = null;
        errorQuitDialog = null;
        kxqp = null;
        progressDlg = null;
        networkWarning = null;
        started = false;
        mStateSaved = false;
        mStatePaused = false;
        vm = VersionManager.getInstance();
        // The receivers and the three Runnables receive this while the constructor is still
        // running, so none of them should run before construction ends, when handler is still
        // null.
        bgReceiver = new BgStateReceiver(this);
        receiver = new NetworkReceiver(this);
        mProgressThread = null;
        stopProgress = false;
        firstText = null;
        firstProgressBar = null;
        totalFirstProgress = 300;
        iCount = 0;
        FIRST_READY_TIME = 0x1E;
        runOnVm = false;
        backFromWx = false;
        thirdCrashed = false;
        enableOverlay = false;
        handler = null;
        mPauseCallback = new PauseCallback(this);
        mFinishCallBack = new FinishCallback(this);
        mSuccessCallback = new SuccessCallback(this);

        // With a non-null Parcel, the next item must be a Bundle; if readBundle returns null, the
        // getBoolean call below throws NullPointerException.
        if (in != null) {
            Bundle bundle = in.readBundle();
            // getBoolean returns false for a missing key, so a Bundle without "started" or
            // "mStateSaved" restores both flags as false.
            started = bundle.getBoolean("started");
            mStateSaved = bundle.getBoolean("mStateSaved");
            Log.d("KXQP", (new StringBuilder()).append("restore from parcel started=").append(started).append(", mStateSaved=").append(mStateSaved).toString());
        }
    }

    /**
     * Static bridges called from helper objects; each either forwards to a private method or reads
     * a field of the instance passed in.
     */
    static String access$000(LBMain main) {
        return main.getPackageName();
    }

    static void access$100(LBMain main) {
        main.bindBG();
    }

    static Activity access$1000(LBMain main) {
        return main.kxqp;
    }

    static Resources access$1100(LBMain main) {
        return main.getResources();
    }

    /**
     * Forwards url, savePath, tag and md5 unchanged and in the same order to downLoadNewApk.
     */
    static void access$1200(LBMain main, String url, String savePath, String tag, String md5) {
        main.downLoadNewApk(url, savePath, tag, md5);
    }

    /**
     * Finishes the held Activity rather than this object; if kxqp is still the null set in the
     * constructor, this throws NullPointerException.
     */
    static void access$1300(LBMain main) {
        main.kxqp.finish();
    }

    static Handler access$1400(LBMain main) {
        return main.handler;
    }

    static Object access$1500(LBMain main, String name) {
        return main.getSystemService(name);
    }

    static boolean access$1600(LBMain main) {
        return main.enableOverlay;
    }

    static UpdateInfo access$1700(LBMain main) {
        return main.updateInfo;
    }

    /**
     * Stores the new UpdateInfo and returns it, so a caller can assign and use it in one
     * expression.
     */
    static UpdateInfo access$1702(LBMain main, UpdateInfo updateInfo) {
        main.updateInfo = updateInfo;
        return updateInfo;
    }

    /**
     * Calls the Intent overload with null, not the no-argument startMainActivity.
     */
    static void access$1800(LBMain main) {
        main.startMainActivity(null);
    }

    static void access$1900(LBMain main, DownloadInfo info) {
        main.switchToDload(info);
    }

    static void access$200(LBMain main) {
        main.unbindBG();
    }

    static void access$2000(LBMain main, DownloadInfo current, DownloadInfo latest) {
        main.switchToUpdate(current, latest);
    }

    /**
     * Writes mStatePaused and returns the value, so access$2102(main, true) both sets the flag and
     * yields true.
     */
    static boolean access$2102(LBMain main, boolean mStatePaused) {
        main.mStatePaused = mStatePaused;
        return mStatePaused;
    }

    static TextView access$2200(LBMain main) {
        return main.firstText;
    }

    static ProgressBar access$2300(LBMain main) {
        return main.firstProgressBar;
    }

    static Dialog access$2402(LBMain main, Dialog exitDialog) {
        main.exitDialog = exitDialog;
        return exitDialog;
    }

    static String access$2500(LBMain main) {
        return main.getDownLoadApkPath();
    }

    static String access$2600(LBMain main, String tag) {
        return main.getApkName(tag);
    }

    static void access$2700(LBMain main, Intent intent) {
        main.startActivity(intent);
    }

    static IdStore access$2800() {
        return ids;
    }

    /**
     * Replaces the static ids field, so the new store is seen through every LBMain instance, not
     * only one.
     */
    static IdStore access$2802(IdStore ids) {
        LBMain.ids = ids;
        return ids;
    }

    static int access$2900(LBMain main) {
        return main.FIRST_READY_TIME;
    }

    static ProgressDialog access$300(LBMain main) {
        return main.downloadProgress;
    }

    static boolean access$3000(LBMain main) {
        return main.stopProgress;
    }

    static ProgressDialog access$302(LBMain main, ProgressDialog downloadProgress) {
        main.downloadProgress = downloadProgress;
        return downloadProgress;
    }

    static int access$3100(LBMain main) {
        return main.iCount;
    }

    /**
     * Stores and returns iCount; for example, access$3102(main, access$3100(main) + 1) moves the
     * counter from 0 to 1.
     */
    static int access$3102(LBMain main, int iCount) {
        main.iCount = iCount;
        return iCount;
    }

    static Dialog access$400(LBMain main) {
        return main.downloadDialog;
    }

    static VersionManager access$500(LBMain main) {
        return main.vm;
    }

    /**
     * Returns checkApkIsOk's result unchanged, using the same four-string order: path, package
     * name, version, MD5.
     */
    static boolean access$600(LBMain main, String filePath, String packageName, String version, String md5) {
        return main.checkApkIsOk(filePath, packageName, version, md5);
    }

    static boolean access$700(LBMain main) {
        return main.isNeedUpdate;
    }

    /**
     * Forwards to showInstallDialog; the int code and the boolean now sit between version and md5
     * in both signatures.
     */
    static void access$800(LBMain main, String filePath, String packageName, String version, int code, boolean now, String md5) {
        main.showInstallDialog(filePath, packageName, version, code, now, md5);
    }

    /**
     * Forwards to the private native getSharedPreferences, not to a Context method, since LBMain
     * has no Context superclass.
     */
    static SharedPreferences access$900(LBMain main, String name, int mode) {
        return main.getSharedPreferences(name, mode);
    }

    /**
     * Returns 0, meaning the parcel content carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * These private natives share names with Context and Activity methods, but because LBMain
     * extends Object they are its own methods and override nothing.
     */
    private native void unregisterReceiver(BroadcastReceiver receiver);
    private native void startService(Intent intent);
    private native void bindBG();
    private native void unbindBG();
    private native void registerReceiver(BroadcastReceiver receiver, IntentFilter filter);
    private native void sendBroadcast(Intent intent);
    public native boolean isAddShortCut();
    private native void setContentView(int resId);
    private native View findViewById(int resId);
    private native Window getWindow();
    private native void notifyState(int state);
    private native void showExitDialog();
    private native void showErrorQuitDialog(String title, String message);
    private native void showLoadingProgress(boolean show);
    private native void startActivity(Intent intent);
    private native void showNotEnoughSpaceDialog(long size);
    private native UpdateInfo getUpdateInfo();
    public native void showTips(String tips);
    private native void showNoNetworkDialog();
    private native void switchToDload(DownloadInfo info);
    private native void switchToUpdate(DownloadInfo current, DownloadInfo latest);
    private native void downLoadNewApk(String url, String savePath, String tag, String md5);
    private native String getDownLoadApkPath();
    private native void startMainActivity();
    private native void checkOldApkAndDeleteByName(String apkName);
    private native void handleThirdCrash(Intent intent);
    private native String getMainActivityName();
    private native void showDownLoadDialog(String url, String savePath, String tag, int size, boolean now, String md5);
    private native String getAuthorityFromPermission(Context context, String permission);
    private native void checkOldApkAndDelete();
    private native void cleanOldDirectory(String path);
    private native String getApkName(String tag);
    private native void showNotEnoughSpaceErrorDialog(long size, String path);
    private native ContentResolver getContentResolver();
    private native void finish();
    private native SharedPreferences getSharedPreferences(String name, int mode);
    private native Resources getResources();
    private native void showInstallDialog(String filePath, String packageName, String version, int code, boolean now,
            String md5);
    private native boolean checkApkIsOk(String filePath, String packageName, String version, String md5);
    private native PackageManager getPackageManager();
    private native boolean startedByWx();
    private native String getPackageName();
    private native StringBuffer getExtPath();
    private native Intent getIntent();
    private native void startMainActivity(Intent intent);
    public native void delFile(String path);
    private native Object getSystemService(String name);
    private native boolean isFinishing();
    private native ApplicationInfo getApplicationInfo();
    private native Context getApplicationContext();
    private final native String getString(int resId);

    /**
     * Restoring through the Parcel constructor reads a Bundle with "started" and "mStateSaved"
     * first, so the two sides must agree on that layout.
     */
    @Override
    public native void writeToParcel(Parcel dest, int flags);
    public native void setActivity(Activity activity);
    public native void setHandler(Handler h);
    public native void handleMessage(android.os.Message msg);
    /**
     * Lifecycle-named methods: since LBMain is not an Activity, the framework never calls them on
     * it, so whatever holds the object has to invoke them.
     */
    protected native void onCreate(Bundle savedInstanceState);
    protected native void onStop();
    protected native void onPause();
    protected native void onDestroy();
    protected native void onResume();
    protected native void onSaveInstanceState(Bundle outState);
    public native boolean onKeyDown(int keyCode, KeyEvent event);
    /**
     * Three overloads start the game from an Intent, from a String id, or with no argument.
     */
    public native void startGame(Intent intent);
    public native void startGame(String resId);
    public native void startGame();
}
