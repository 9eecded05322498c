/*
 * Start screen that, off the UI thread, makes sure the app configuration is initialised and a user
 * id is stored, pre-registering a user through NetEngine when none exists. It then opens
 * PaperReader with a fixed root path and the book key from resources, and finishes itself.
 * LoadUserTask runs loadUser in the background and passes its status code to openReader on the UI
 * thread.
 */
package com.bridefen.android.pad.test;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.bridefen.android.AppConfig;
import com.bridefen.android.exception.BrideFenException;
import com.bridefen.android.exception.BrideFenIOException;
import com.bridefen.android.exception.BrideFenParseException;
import com.bridefen.android.models.User;
import com.bridefen.android.net.NetEngine;
import com.bridefen.android.vcpaper.CommonActivity;
import com.bridefen.android.vcpaper.PaperReader;

public class StartPaperActivity extends CommonActivity {


    /**
     * Dismissed and set to null before the reader opens.
     */
    private ProgressDialog progressDialog = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start);
        // The task starts after the layout is set, so the start screen shows while the user is
        // loaded.
        new LoadUserTask().execute(new String[0]);
    }


    /**
     * 用来预注册用户并打开阅读器的异步任务
     */
    class LoadUserTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadUser((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread; the cast holds because doInBackground returns loadUser's
            // Integer.
            openReader((Integer) result);
        }

        @Override
        protected void onPreExecute() {
        }

        protected Integer loadUser(String... params) {
            // The net config (base url from http_prefix) is set up before the first request, the
            // same way PaperReader does it.
            if (AppConfig.appId == null) {
                // channel_level must parse as an int, or Integer.parseInt throws
                // NumberFormatException, which is not caught here.
                AppConfig.initInstance(StartPaperActivity.this, getString(R.string.http_prefix),
                        getString(R.string.app_code), getString(R.string.channel_code), getString(R.string.lang),
                        getString(R.string.Client_Type), getString(R.string.Version_Num),
                        Integer.parseInt(getString(R.string.channel_level)));
            }
            NetEngine mgr = NetEngine.getInstance(StartPaperActivity.this);
            try {
                // Pre-registers only when no uid is stored; the new uid is also copied through
                // setPerUid before the user is saved.
                if (AppConfig.getUser(StartPaperActivity.this).getUid() == null) {
                    User user = mgr.preRegister();
                    user.setPerUid(user.getUid());
                    AppConfig.saveUser(StartPaperActivity.this, user);
                }
                // 0 means success. A BrideFenException returns its status code, and IO or parse
                // failures are only logged and give -1.
                return Integer.valueOf(0);
            } catch (BrideFenIOException e) {
                Log.e("StartActivity", e.getStatusCode() + "");
            } catch (BrideFenParseException e) {
                Log.e("StartActivity", e.getStatusCode() + "");
            } catch (BrideFenException e) {
                return Integer.valueOf(e.getStatusCode());
            }
            return Integer.valueOf(-1);

        }


        protected void openReader(Integer statusCode) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            Intent intent = new Intent(StartPaperActivity.this, PaperReader.class);
            Bundle bundle = new Bundle();
            bundle.putString("rootPath", "singlenews");
            bundle.putString("key", getString(R.string.book_key));
            intent.putExtras(bundle);
            StartPaperActivity.this.startActivity(intent);
            // Finishing removes the start screen, so going back from the reader does not return to
            // it.
            StartPaperActivity.this.finish();
        }
    }
}
