/*
 * Picks the day or night theme from the saved setting before the activity is created, and lets
 * subclasses opt in to a local broadcast listener. After a subclass calls registerActionReceiver,
 * each local broadcast with the "broadcast_action" action reaches its onBroadcastReceived
 * override.
 */
package com.seltatix.bridefen.news.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.dao.SettingPrefs;
import com.seltatix.bridefen.util.Logger;

public class BaseActivity extends FragmentActivity {

    /**
     * Stays null until registerActionReceiver sets it, and then holds the instance a subclass
     * needs to unregister.
     */
    public BroadcastReceiver receiver;
    private class ActionReceiver extends BroadcastReceiver{
        public ActionReceiver(){
            Logger.logWarn("BaseActivity", "Registered broadcast ...... ");
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.logWarn("BaseActivity", "onReceiveBR broadcast ...... ");
            onBroadcastReceived(context, intent);
        }
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate so the views built during creation use the
        // chosen theme.
        if (SettingPrefs.isNightMode()) {
           setTheme(R.style.BaseNightTheme);
        } else {
            setTheme(R.style.BaseDayTheme);
        }
        super.onCreate(savedInstanceState);
    }
    
    protected void registerActionReceiver(){
        IntentFilter inf = new IntentFilter();
        inf.addAction("broadcast_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver = new ActionReceiver(), inf);
    }
    
    protected void onBroadcastReceived(Context context, Intent intent) {}

}
