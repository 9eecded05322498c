/*
 * Asks the server for the latest app version, sending the current version name, and tells the
 * listener whether the server's version is newer. The listener hears nothing when the request
 * fails, because onError is empty.
 */
package com.seltatix.bridefen.news.theme;

import android.content.Context;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.callback.VersionListener;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Version;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.AppVersionExecutor;

public class VersionChecker {
   
   public static void checkVersion(final VersionListener listener, final Context context){
       new AppVersionExecutor(new RequestCallback() {
           
           @Override
           public void onSuccess(Object obj) {
               Version mVersion = (Version) obj;
               // Both versions have their dots removed and are parsed as integers. For example,
               // "1.2.3" gives 123 and "1.3.0" gives 130, and since 123 < 130 an update is
               // reported. Both strings must hold only digits and dots, or Integer.valueOf throws.
               String appVersion = mVersion.getAppversion().replaceAll("\\.", "");
               int newVersion = Integer.valueOf(appVersion);
               String version = context.getString(R.string.versionName).replaceAll("\\.", "");
               int oldVesion = Integer.valueOf(version);
               if (oldVesion < newVersion) {
                   if(listener != null){
                       listener.onVersionChecked(true, mVersion);
                   }
               }else {
                   if(listener != null){
                       listener.onVersionChecked(false, mVersion);
                   }
               }
           }
           
           @Override
           public void onStart() {}
           
           @Override
           public void onFinished() {}
           
           @Override
           public void onError(NetError error) {}
       }, context.getString(R.string.versionName)).execute();
   }
}
