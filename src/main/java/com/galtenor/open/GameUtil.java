/*
 * A process-wide utility object for device, package, version, channel, screen, network, zip and
 * process-control queries, with almost every query declared native. Instances are created only by
 * the private constructor, which clears its fields and captures the VersionManager singleton. A
 * public static instance field and getIntance() expose the shared object. The static access
 * methods give other classes in the package direct reads and writes of private fields (context,
 * firstStart, vm and the extracting and assetsing flags), plus the overlay assets map and the
 * private zipFile helper. Writes made this way bypass the native setters. Two public Object
 * monitors, extractSync and overlaySync, are shared locks that any caller can synchronize on.
 */
package com.galtenor.open;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.net.URI;
import java.util.Map;
import java.util.zip.ZipOutputStream;

public class GameUtil {
    /**
     * A compile-time constant, so javac copies false into every class that reads it; changing it
     * means recompiling those readers too.
     */
    public static final boolean DEBUG = false;
    private static final String TAG = "GameUtil";
    /**
     * Public array of asset entry paths; static final fixes only the reference, so any class can
     * still overwrite individual elements.
     */
    public static final String[] reserve = new String[] {
        "assets/background.png",
        "assets/main.jar", "assets/kxqpplatform.jar", "assets/logid",
        "assets/lbpkid", "assets/origFiles.txt", "assets/origFilesVer.txt",
        "assets/extract"
    };
    /**
     * Empty monitors holding no data; they only coordinate threads that synchronize on the same
     * object.
     */
    public static final Object extractSync = new Object();
    public static final Object overlaySync = new Object();
    /**
     * Public compile-time constant, inlined into readers like DEBUG above.
     */
    public static final String PLATFORM_DIR = "tmp";

    private Context mContext;
    private Handler handler;
    private String logid;
    private String pkid;
    private String thirdPkg;
    private boolean extracting;
    private boolean assetsing;
    private boolean firstStart;
    /**
     * Static; no Java body in this class assigns it, so it stays null unless native code sets it.
     */
    private static Map infoMaps;
    /**
     * Public, mutable and initially null; the constructor does not set it, so storing the shared
     * object here is left to whoever creates it.
     */
    public static GameUtil instance = null;
    /**
     * Left at 0 by the constructor until the screen setters run.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Holds the VersionManager singleton obtained at construction; access$500 hands it to other
     * classes.
     */
    private VersionManager vm;
    private static final String MAIN_CHID = "59814";

    /**
     * Built once at class load as instances of AssetsMap and MetaInfMap; the references are final
     * but their contents can still change, and access$100 returns the assets map itself, not a
     * copy.
     */
    private static final Map mOverlayAssetsMap = new AssetsMap();
    private static final Map mOverlayMetaInfMap = new MetaInfMap();
    /**
     * Two META-INF paths kept in a plain array beside the metadata map; like reserve, its elements
     * can be overwritten.
     */
    private static final String[] mOverlayMetaInfFuzzyMap = new String[]{
        "META-INF/cychannel",
        "META-INF/cyversion"
    };

    /**
     * Private, so only code inside GameUtil can create an instance; the explicit null and false
     * assignments match Java defaults.
     */
    private GameUtil() {
        this.mContext = null;
        this.handler = null;
        this.logid = null;
        this.pkid = null;
        this.thirdPkg = null;
        this.extracting = false;
        this.firstStart = false;
        this.assetsing = false;
        // Calling getInstance() here means building a GameUtil also creates or fetches the
        // VersionManager singleton.
        this.vm = VersionManager.getInstance();
    }

    /**
     * Static bridges follow one pattern: a plain form returns a private field, and a form ending
     * in 02 writes the field and returns the value it wrote.
     */
    static Context access$000(GameUtil util) {
        return util.mContext;
    }

    static Map access$100() {
        return mOverlayAssetsMap;
    }

    /**
     * Forwards all three arguments, in the same order, to the private static zipFile so other
     * package classes can add one file to an open ZipOutputStream.
     */
    static void access$200(File file, ZipOutputStream stream, String entryName) {
        zipFile(file, stream, entryName);
    }

    /**
     * Sets assetsing directly, skipping setAssetsing; access$302(util, true) stores true and
     * returns true, so the call can sit inside an expression.
     */
    static boolean access$302(GameUtil util, boolean assetsing) {
        util.assetsing = assetsing;
        return assetsing;
    }

    /**
     * Returns firstStart, which the constructor starts as false.
     */
    static boolean access$400(GameUtil util) {
        return util.firstStart;
    }

    static VersionManager access$500(GameUtil util) {
        return util.vm;
    }

    /**
     * Writes extracting directly; access$602(util, false) clears the flag and returns false.
     */
    static boolean access$602(GameUtil util, boolean extracting) {
        util.extracting = extracting;
        return extracting;
    }

    public native Context getContext();
    public native void sendMessage(android.os.Message msg);
    public native void setHandler(Handler h);
    public native String getCurrentMainVersion();
    public static native String getSpareDomain(Context ctx);
    public native String getScreenDensity(Context ctx);
    public native boolean hasExternalStorage();
    public native boolean isExtracting();
    public native void setExtracting(boolean extracting);
    public native boolean isAssetsing();
    public native void setAssetsing(boolean assetsing);
    public native void setFirstStart(boolean first);
    public native String getPkId();
    public native PackageInfo getPackageInfo(String pkgName);
    public static native PackageInfo getPackageInfo(Context ctx, String pkgName);
    public static native String getVersionCode(Context ctx);
    public native int getShellVersion();
    public native String getCurrentShellVersion(Context ctx);
    public native String getCurrentShellVersion();
    public native int getOTAVersion();
    public native int getCompVersion(Context ctx);
    public native int getCurrentCompVersion();
    public static native String getVersionName(Context ctx);
    public native String getClientChId();
    public native int getApkMainCh();
    public native int getApkSubCh();
    public static native int getApkMainCh(Context ctx);
    public static native int getApkSubCh(Context ctx);
    public static native int getShellVersion(Context ctx);
    public static native int getOTAVersion(Context ctx);
    public native String getRunningVersionCode();
    public native String getSDKVersion();
    public native String getSDKDataParam();
    public native String getAndroidVersion();
    public native String getModel();
    public native String getPlatformType();
    public native String getPlatformType(Context ctx);
    public native String getIMEI(Context ctx);
    public native String getIMSI(Context ctx);
    public native String getSignature(Context ctx);
    public static native String getAppRootDir(Context ctx);
    public native String getSurveyData();
    public static native String getTopActivity(Context ctx);
    public native String getCurProcessName(Context ctx);
    public native int getScreenWidth();
    public native int getScreenHeight();
    public native void setScreenWidth(int w);
    public native void setScreenHeight(int h);
    public static native Drawable getAppIcon(Context ctx, String pkgName);
    public native int getVerCodeFromApk(String path);
    public native void saveChId();
    public native void setContext(Context ctx);
    public native String getSavedChId();
    public native int getUserId();
    public native int remoteRunningPid();
    public native String getTotalMemory();
    public native int unZipFile(File zipFile, String outDir);
    public static native void zipFiles(File[] files, File outFile);

    /**
     * Private, so other classes reach it only through access$200.
     */
    private static native void zipFile(File file, ZipOutputStream zos, String entryName);

    public native String computeFileMd5(String path);
    public native void copyFile(File src, File dst);

    public native boolean copyMetaInfo(String apkPath, String outDir, String fileName);

    public void copyMetaInfo(String apkPath, String outDir) {
    }

    public native boolean extractFrame(String apkPath, String outDir, String entryName);

    public static native void getAllInfos(Context ctx, boolean notifyServer);
    public native void killGameProcesses(Context ctx);
    public native void killThirdProcesses();
    public native void killPkProcesses();
    public native void killAllProcesses();
    public native Bundle getParam(String key);
    public native boolean execOldOnCreate(Context ctx, String className);
    public native boolean dataConnection();
    public static native String getHttpResponse(URI uri);
    public native boolean isNetworkConnected(Context ctx);
    public native String getNetType(Context ctx);
    public static native Bitmap drawableToBitmap(Drawable drawable);
    public native void enableReceivers(Context ctx);
    public static native long getFreeSpace(String path);
    public static native long getFreeSpace(File file);
    public static native void sendUpdateInfo(Context ctx, int action);
    public static native boolean isForwardground(Context ctx);
    public native void saveShellVersionToFile(String path);
    public native void saveShellVersionToFile(String path, Context ctx);
    public static native GameUtil getIntance();
    public native String getThirdPkgName();

}
