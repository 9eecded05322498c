/*
 * Sends one statistics event, identified by a category and action pair, through
 * StatisticalReportExecutor and only logs the outcome; callers get no result back.
 */
package com.seltatix.bridefen.news.theme;

import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.StatisticalReportExecutor;
import com.seltatix.bridefen.util.Logger;

public class StatisticsReporter {
   
   public static void reportStatistics(final int category,final int action){
       new StatisticalReportExecutor(new RequestCallback() {
           
           @Override
           public void onSuccess(Object obj) {
               Logger.logWarn("StatisticalReporting", "Report success:" + category + "-" + action);
           }
           
           @Override
           public void onStart() {}
           
           // Logs the same text as onSuccess, so a "Report success" line may come from either
           // callback.
           @Override
           public void onFinished() {
               Logger.logWarn("StatisticalReporting", "Report success:" + category + "-" + action);
           }
           
           @Override
           public void onError(NetError error) {
               Logger.logWarn("StatisticalReporting", "Report failure:" + category + "-" + action);
           }
       }, category, action).execute();
   }
}
