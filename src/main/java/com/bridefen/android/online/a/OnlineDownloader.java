/*
 * Posts resource requests for a book to one server endpoint through xUtils, runs them on a shared
 * pool and saves each reply under the book's folder. postDownload is the common path: it adds the
 * type parameter and headers, saves to a temporary name, renames the file on success and reports
 * through a DownloadCallback. downloadContentFile and fetchContent request content.opf, the latter
 * blocking until the reply comes; downloadResource wraps a request into a Result for a
 * ResultListener. The class lock, taken by downloadResource, postDownload and the rename, orders
 * downloads against other holders of it, such as awaitIdle callers.
 */
package com.bridefen.android.online.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.bridefen.android.online.OnlineCallback;
import com.bridefen.android.online.down.resource.ResourceCallback;
import com.bridefen.android.reader.mainfile.CommonApplication;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OnlineDownloader {
    //网络下载地址
    public static String baseUrl = "";
    /**
     * Sent as the type body parameter on every post.
     */
    public static int downloadType = 0;
    /**
     * Every request runs on this pool, and awaitIdle reads its completed-task count.
     */
    private final static Executor executor = new PriorityExecutor(3, true);
    /** Downloads handed to the pool so far. */
    private static long started;

    /**
     * Waits until every download handed to the pool has ended. The caller holds this class's lock,
     * so that none is handed on meanwhile.
     */
    public static void awaitIdle() {
        // Completed tasks are compared with started every 20 ms; for example, started 5 with 3
        // completed keeps it sleeping. An interrupt ends the wait at once without restoring the
        // interrupt flag.
        while (((PriorityExecutor) executor).getThreadPoolExecutor().getCompletedTaskCount() < started) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * 下载 content.opf 文件
     * @param savePath
     * @param productId
     */
    public static void downloadContentFile(final String savePath, final int productId, DownloadCallback callback) {
        // Returns at once; the outcome arrives later through callback.
        String url = baseUrl + "/onlinedmmresource";
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("productid", Integer.toString(productId));
        params.addBodyParameter("name", "content.opf");
        postDownload(url, savePath, productId, "content.opf", params, callback);
    }

    public static Result fetchContent(final OnlineCallback callback, String savePath, final int productId) {
        final Result result = new Result();
        String url = baseUrl + "/onlinedmmresource";
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("productid", Integer.toString(productId));
        params.addBodyParameter("name", "content.opf");
        // The result is filled by the callback, so the calling (background) thread waits for it.
        final CountDownLatch done = new CountDownLatch(1);
        postDownload(url, savePath, productId, "content.opf", params, new DownloadCallback() {

            @Override
            public void onFailure(int httpcode, String string) {
                result.setCode(httpcode);
                done.countDown();
            }

            @Override
            public void onSuccess() {
                result.setCode(200);
                result.setData(true);
                done.countDown();
            }
        });
        try {
            // Waits at most 60 seconds; on timeout or interrupt the Result keeps its defaults,
            // code -2 and null data, so only the code tells callers whether a reply came.
            done.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
        return result;
    }

    /**
     * Reports through listener only: code -200 at once when there is no network, otherwise 200
     * with data true, the HTTP status, or -1 after the request ends.
     */
    public static synchronized void downloadResource(ResourceCallback resourceCallback, final String onlineSavePath, final int productId, final String filename, final String tag, final ResultListener listener) {
        final Result result = new Result();
        // A stopped download does not make a deleted book folder again.
        if (!new File(onlineSavePath + productId).exists()) return;
        if (!isNetworkAvailable()) {
            result.setCode(-200);
            if (listener != null) {
                listener.onResult(result);
            }

        } else {
            String url = baseUrl + "/onlinedmmresource";
            final RequestParams params = new RequestParams(url);
            params.addBodyParameter("productid", Integer.toString(productId));
            params.addBodyParameter("name", filename);

            postDownload(url, onlineSavePath, productId, filename, params, new DownloadCallback() {
                @Override
                public void onFailure(int httpcode, String string) {
                    result.setCode(httpcode);
                    Log.d("NetWorking", "name:" + filename + "-httpcode:" + httpcode + "-Sting:" + string);
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }

                @Override
                public void onSuccess() {
                    result.setCode(200);
                    result.setData(true);
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
            });

        }

    }

    /**
     * 下载书籍的资源文件
     */
    public static synchronized void postDownload(final String url, final String savePath, final int productId, final String filename, final RequestParams params, final DownloadCallback callback) {
        // Every request carries the type, the agent string from buildUserAgent and two fixed
        // headers.
        params.addBodyParameter("type", downloadType + "");
        params.addHeader("x-bridefen-agent", buildUserAgent(CommonApplication.appContext));
        params.addHeader("x-bridefen-appcode", "1");
        params.addHeader("x-bridefen-sp", "1");
        //不使用断点续传
        params.setAutoResume(false);
        //获取url的响应头, 如果有RFC 2183协议的文件名, 将按照这个文件名保存文件, 忽略这里自定义的文件名.
        params.setAutoRename(true);
        String filePath = savePath + productId + "/" + filename;
        // The reply is written to filePath plus ".jyp" and renamed only after success, so a
        // partial file never has the final name; "dir/", 7 and "content.opf" save to
        // "dir/7/content.opf.jyp".
        params.setSaveFilePath(filePath+".jyp");
        //使用自定义线程池来启动任务
        params.setExecutor(executor);
        //取消的时侯停止下载
        params.setCancelFast(true);
        // Counted before the post and under the class lock, so awaitIdle counts each task handed
        // to the pool.
        started++;
        x.http().post(params, new Callback.ProgressCallback<File>() {
            // xUtils 3 reports the start of the request through onStarted.
            public void onWaiting() {
            }

            public void onStarted() {
                onStart();
            }

            public void onLoading(long total, long current, boolean isDownloading) {
            }

            public void onStart() {
                // Logs the request URI and body parameters when the request starts; nothing else
                // reacts to it.
                if (params != null) {
                    List<KeyValue> listKeyValue = params.getBodyParams();
                    LogUtil.d("NetWorking" + " url:" + params.getUri());
                    LogUtil.d("NetWorking" + " key-value:" + listKeyValue.toString());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            public void onFinished() {
            }

            public void onSuccess(File file) {
                // The file as xUtils saved it (".jyp", or the name the server's Content-Disposition gave).
                // A running delete of the book ends first; the rename then finds its file gone.
                synchronized (OnlineDownloader.class) {
                    file.renameTo(new File(savePath + productId + "/" + filename));
                }
                LogUtil.d(filename + "-" + "download success...");
                callback.onSuccess();
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP errors pass on their status code and any other exception -1; a null
                // exception reports nothing.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    callback.onFailure(responseCode, filename + "-" + "down error ...");
                    LogUtil.e(filename + "-" + "download error--" + isOnCallback + "--" + responseCode);
                } else if (ex != null) {
                    callback.onFailure(-1, filename + "down error ...");
                    LogUtil.e(filename + "-" + "download error..." + ex.getMessage() + "--" + isOnCallback);
                }
            }
        });
    }

    /**
     * Builds "brand;android/release;v/versionName"; if the package lookup fails, the version part
     * is left empty.
     */
    public static String buildUserAgent(Context context) {
        String appVersion = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(Build.BRAND + ";")
                .append("android/" + Build.VERSION.RELEASE + ";")
                .append("v/" + appVersion);
        return strBuffer.toString();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity =
                (ConnectivityManager) CommonApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as unavailable.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null ? info.isAvailable() : false;
    }
    /**
     * Receives the Result that downloadResource fills.
     */
    public interface ResultListener {
        public void onResult(Result result);
    }
}
