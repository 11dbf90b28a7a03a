/*
 * Sets up the process before any activity runs. It starts QbSdk web core init, whose result
 * arrives at X5InitCallback, and initializes xutils. It then configures the shared
 * WebViewCacheInterceptorInst that MainWebViewClient and LoginListener use later. Last, it reads
 * the manifest meta-data and puts a max aspect value into it.
 */
package com.dralelin.jzsy.beiming;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bmxiaomi.GameApplication;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

import org.xutils.x;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class BaseApplication extends GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initX5();
        x.Ext.init(this);
        x.Ext.setDebug(false);
        initWebViewCache();
        ApplicationInfo appInfo = null;
        // If the lookup fails the exception is only printed, and the null check below then throws,
        // so start-up stops either way.
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null) {
            throw new IllegalArgumentException(" get application info = null, has no meta data! ");
        }
        Bundle metaData = appInfo.metaData;
        metaData.putString("android.max_aspect", "2.2");
    }

    private void initWebViewCache() {
        // Adds json, mp3, zzp and bin to the extensions the cache stores, on top of whatever
        // CacheExtensionConfig already covers.
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        builder.setDebug(false);
        CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
        cacheExtensionConfig.addExtension("json");

        //音频
        cacheExtensionConfig.addExtension("mp3");
        cacheExtensionConfig.addExtension("zzp");

        cacheExtensionConfig.addExtension("bin");
        builder.setCacheExtensionConfig(cacheExtensionConfig);
        // Files go to "CacheWebViewCache" under the app cache dir, capped at 300 * 1024 * 1024 =
        // 314,572,800 bytes, with 30-second connect and read timeouts.
        builder.setCachePath(new File(getCacheDir(), "CacheWebViewCache")).setCacheSize(300 * 1024 * 1024).setConnectTimeoutSecond(30).setReadTimeoutSecond(30);
        builder.setResourceInterceptor(new AllowAllResourceInterceptor(this));
        // The instance must be initialized before MainWebViewClient or LoginListener call it,
        // which is why this runs in the Application, ahead of every activity.
        WebViewCacheInterceptorInst.getInstance().init(builder);
    }

    private void initX5() {
        // Lets the web core download over mobile data as well as over Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getApplicationContext(), new X5InitCallback(this));
    }
}
