/*
 * Error state: it reports the stored code and message to the service. For any code other than 1,
 * -1, -200, 2 and -2, it also shows a short toast whose text the service supplies for that code.
 * The toast is posted from a new thread to a Handler bound to the main Looper, so the toast is
 * shown on the main thread.
 */
package com.bridefen.android.online.state;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.bridefen.android.reader.mainfile.CommonApplication;

public class ErrorState implements StateHandler {

	/**
	 * 错误码
	 */
	private int errorCode = 200;
	/**
	 * 错误消息
	 */
	private String message;
	
	public ErrorState(int errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}

	@Override
	public void handle(PageState context) {
		context.getService().onError(context.bookId, errorCode, message);

		//以下错误码不弹出提示
		if(errorCode != 1 &&
				errorCode != -1 &&
				errorCode != -200 &&
				errorCode != 2 &&
				errorCode != -2){
			//取相关错误提示消息
			String toastMsg =  context.getService().getPageName(errorCode);
			
			ToastThread toastThread = new ToastThread(toastMsg);
			new Thread(toastThread).start();
		}
	}

	class ToastThread extends Thread {

		public Handler handler;

		public String message;

		public ToastThread(String message) {
			this.message = message;
		}

		@SuppressLint("HandlerLeak")
		@Override
		public void run() {
			// The Handler binds to the main Looper, so the toast is shown there and this thread
			// needs no Looper of its own.
			handler = new Handler(Looper.getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					Toast.makeText(CommonApplication.appContext, message,
							Toast.LENGTH_SHORT).show();
				}

			};
			Message msg = new Message();
			msg.arg1 = errorCode;
			handler.sendMessage(msg);
		}
	}

}
