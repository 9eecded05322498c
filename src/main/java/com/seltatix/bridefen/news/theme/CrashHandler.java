/*
 * Process-wide handler for uncaught exceptions. It shows a toast, records build and device
 * details, writes them with the stack trace to a crash log file, and then ends the process. init
 * must be called with a context to install it; init keeps the previous handler, which is used only
 * for a null throwable. The log file stays on storage until reportHistoryCrashLog uploads it while
 * the network is available, and a successful upload deletes it so it is not sent again.
 */
package com.seltatix.bridefen.news.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.jiuyunping.StoragePaths;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ReportCrashLogExecutor;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送 错误报告.
 * 
 */
public class CrashHandler implements UncaughtExceptionHandler {
	// 系统默认的UncaughtException处理类
	private UncaughtExceptionHandler mDefaultHandler;
	// CrashHandler实例
	private static CrashHandler instance;
	// 程序的Context对象
	private Context context;
	// 用来存储设备信息和异常信息
	private Map<String, String> infos = new HashMap<String, String>();

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		if (instance == null) {
            instance = new CrashHandler();
        }
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context mcontext) {
		context = mcontext;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so the saved handler is called
		// only then, and only if one existed. Every other case, including any non-null throwable,
		// reaches killProcess.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);// 如果自定义的没有处理则让系统默认的异常处理器来处理
		} else {
			// 否则直接结束进程
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
            return false;
        }

		/** 使用Toast来显示异常信息 */
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				ToastUtils.show("很抱歉,程序出现异常,即将退出!!!");
				Looper.loop();
			}
		}.start();

		// 收集设备参数信息
		collectDeviceInfo(context);
		// 保存日志文件
		saveCrashInfo(ex);
		return true;
	}

	/**
	 * 收集设备参数信息
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing version name is stored as the text "null".
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
				infos.put("deviceModel", android.os.Build.MODEL);
				infos.put("deviceSDKVersion", android.os.Build.VERSION.SDK);
				infos.put("deviceSystemVersion", android.os.Build.VERSION.RELEASE);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Each field of Build is read by reflection with get(null) and stored under its own name.
		// A field whose value is null throws on toString, and the empty catch skips it, like any
		// other failure, so collection goes on with the next field.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
				Logger.logDebug("CollectCrashHandler", field.getName()+" : "+field.get(null));
			} catch (Exception e) {
			}
		}
	}

	private String crashLogFileName ;
	/**
	 * 保存错误信息到文件中
	 * 
	 * @return 返回文件名称,便于将文件传送到服务器
	 */
	@SuppressLint("SimpleDateFormat") private String saveCrashInfo(Throwable ex) {

		// Report format: one key=value line per collected entry, in HashMap iteration order (which
		// is not fixed), followed by the stack trace text and then each cause's trace in turn.
		StringBuffer sb = new StringBuffer();
        for(Map.Entry<String, String> entry : infos.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while(cause != null){
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        String fileName = null;
        // Any exception while writing is caught and ignored, and null is then returned.
        try {
            crashLogFileName = "crash_log_history_record.txt";
            // The file is written only when external storage is mounted. The directory is created
            // if missing, and FileOutputStream without append replaces any earlier log, so only
            // the latest crash is kept.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                File file = new File(StoragePaths.getLogPath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file name is appended directly to getLogPath, so that path is expected to
                // end with a separator.
                FileOutputStream fos = new FileOutputStream(StoragePaths.getLogPath() + crashLogFileName);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
            fileName = crashLogFileName;
        } catch (Exception e) {
        }
		
		return fileName;
	}

	 /**
     * 上报历史错误日志文件
     */
    public void reportHistoryCrashLog() {
      // Does nothing without a network or when no log file exists. The file is removed only in
      // onSuccess, so after an error it stays for the next call.
      if(NetworkUtil.isNetworkAvailable(MyApplication.getInstance().appContext)){
          if (new File(StoragePaths.getLogPath()+"crash_log_history_record.txt").exists()) {
              File crashLogFile = new File(StoragePaths.getLogPath()+"crash_log_history_record.txt");
              new ReportCrashLogExecutor(new RequestCallback() {
                  @Override
                  public void onSuccess(Object obj) {
                      Logger.logDebug("ReportCrashLogExecutor", "ReportCrashLogExecutor---------------------------success");
                      deleteLogFile("crash_log_history_record.txt");
                  }
                  @Override
                  public void onStart() {
                      
                  }
                  
                  @Override
                  public void onFinished() {
                      
                  }

                  @Override
                  public void onError(NetError error) {
                      Logger.logDebug("ReportCrashLogExecutor", "ReportCrashLogExecutor---------------------------onFailure" + error.getResponseError());
                  }
              },"crash_log_history_record.txt",crashLogFile).execute();
          }else {
              Logger.logDebug("ReportCrashLogExecutor", "crash_log_history_record.txt不存在");
          }
      }
    }
    
    private void deleteLogFile(String filename){
        File mFile = new File(StoragePaths.getLogPath()+filename);
        mFile.delete();
    }
}
