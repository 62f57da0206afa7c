/*
 * A singleton holder for version and download information; its constructor is private and a native
 * getInstance provides the shared object. The Java constructor only sets the tag, clears context
 * and version, and creates two lock objects; every other method is native. Some overloads take
 * HttpParams from the Apache HTTP client. Static members work without an instance, while the final
 * instance methods act on the singleton's own state.
 */
package com.galtenor.open;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.apache.http.params.HttpParams;

public class VersionManager
{
    /**
     * Starts null, and no Java code here assigns it, so getInstance is the only path to the shared
     * object.
     */
    private static VersionManager instance = null;
    private Context context;
    private String version;
    private final String tag;
    private Object cacheLock;
    private Object mapLock;

    /**
     * cacheLock and mapLock are new Objects per instance, so they exclude threads only while
     * everyone uses the same singleton.
     */
    private VersionManager() {
        super();
        tag = "VersionManager";
        context = null;
        version = null;
        cacheLock = new Object();
        mapLock = new Object();
    }

    public native void pkInit(Context context);
    public static native VersionManager getInstance();
    public native String getNewVersionPath();
    private native List a(int versionType, boolean forceReload, HttpParams params, int type);
    public static native void a(String key, DownloadInfo info);
    public static native void a(String key, DownloadInfo info, boolean record);
    public static native void a(String key, String value);
    private native void a(String key, String path, int code, String tag);
    public static native DownloadInfo b(String key);
    private static native String e(String key);
    private native String h();
    private native Map i();
    private native void j();
    public final native DownloadInfo a(String key);
    public final native String a(long size);
    public final native List a(int versionType, int choiceMode);
    public final native List a(int versionType, HttpParams params);
    public final native List a(HttpParams params);
    public final native void a();
    public final native void a(Context ctx);
    public final native Map b();
    public final native void b(HttpParams params);
    public final native String c();
    public final native boolean c(String key);
    public final native String d();
    public final native boolean d(String key);
    public final native boolean e();
    public final native void f();
    public final native boolean g();
}
