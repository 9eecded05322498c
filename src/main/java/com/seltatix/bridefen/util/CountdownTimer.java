/*
 * Runs a one-second countdown on a background thread and posts each value to a Handler. All state
 * is static, so every instance shares one countdown, one thread and one handler. Callers turn a
 * target time into four numbers with parseRemaining, call setHandler, and then call start. On each
 * tick, decrementTime updates the fields and sendUpdate posts them. stop ends the thread and drops
 * the handler.
 */
package com.seltatix.bridefen.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CountdownTimer { 
	private static Handler handler;
	private static CountdownTimer instance;
	static Thread timerThread;
	static volatile boolean running = true;
	static boolean finished = false;
	static long days,hours,minutes,seconds;
	
	public static CountdownTimer getInstance() {
		if (instance == null) {
			instance = new CountdownTimer();
		}
		return instance;
	}
	
	/** 
	* 根据结束时间，得到距当前时间还剩多少天，多小时，多少分，多少秒
	* @param targeTime 结束时间，格式 yyyy-MM-dd HH:mm:ss
	* @return 剩余的天、时、分、秒
	*/ 
	@SuppressLint("SimpleDateFormat")
	public static List<Long> parseRemaining(String targeTime){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		List<Long> timeList = new ArrayList<Long>();
		long days = 0,hours = 0,minutes = 0,seconds = 0;
		
		try {
		    Date target = df.parse(targeTime);
			Date date = new Date(System.currentTimeMillis());
			Logger.logDebug("miss", "当前时间"+date.toString());
			Logger.logDebug("miss", "结束时间"+target.toString());
			long time = target.getTime() - (date.getTime()) ;
			// Example: a difference of 90,061,000 ms gives 1 day, and the remainders then give 1
			// hour, 1 minute and 1 second.
			days = time / (1000 * 60 * 60 * 24);
			hours = (time-days*(1000 * 60 * 60 * 24 ))/(1000* 60 * 60);
			minutes = (time-days*(1000 * 60 * 60 * 24 )-hours*(1000* 60 * 60 ))/(1000* 60);
		    seconds = (time - days*(1000 * 60 * 60 * 24) - hours*(1000* 60 * 60 ) - minutes*(1000* 60))/1000;
		    Logger.logDebug("miss", "getTime2TargetTime"+"day="+days+"hours="+hours+"minutes="+minutes+"s="+seconds);
		    // A target in the past gives four zeros. An unparsable string gives an empty list.
		    if (time<0) {
		    	days = 0;
		    	hours = 0;
		    	minutes = 0;
		    	seconds = 0;
		    	Logger.logDebug("miss", "diff<0"+"day="+days+"hours="+hours+"minutes="+minutes+"s="+seconds);
			}
		    timeList.add(days);
		    timeList.add(hours);
		    timeList.add(minutes);
		    timeList.add(seconds);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeList;
	}
	
  	public void setHandler(Handler handler) { 
		CountdownTimer.handler = handler; 
	} 
  	
  	public void start(final long timeDays,final long timeHours,final long timeMin,final long timeS) { 
		days = timeDays;
		hours = timeHours;
		minutes = timeMin;
		seconds = timeS;
		
		// A second start while the thread is running only overwrites the four fields, so the same
		// thread counts down from the new values.
		if (timerThread == null) {
			finished = false;
			timerThread = new Thread(new Runnable() {
				 
				@Override
				public void run() {
					while (running) { 
						try {
							// The zero test reads the arguments given to start, not the counting
							// fields. All-zero input sends one update, guarded by the finished
							// flag. Any other input keeps ticking every second.
							if (timeDays == 0 && timeHours == 0 && timeMin == 0 && timeS == 0) {
								if (!finished) {
									finished = true;
									sendUpdate();
								}
							} else {
								Thread.sleep(1000);
								decrementTime();
								sendUpdate();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} 
					} 
				}
			});
			
			running = true;
			timerThread.start();  
		}
	}
  	
  	private void sendUpdate() {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = days + "," + hours + "," + minutes + ","	+ seconds;
		// setHandler must be called before start; a null handler throws inside run, and the catch
		// there swallows it.
		handler.sendMessage(msg);
	}
  	
  	/**
  	 * 停止计时器
  	 */
  	public static void stop() { 
  		if (timerThread != null) {
  			running = false;
  			// The interrupt cuts short a pending sleep, so the loop sees running as false and
  			// exits. Clearing timerThread lets a later start create a new thread.
  			timerThread.interrupt();
  			timerThread = null;
  		}
		
		if (handler != null) {
			handler.removeCallbacks(timerThread);
			handler = null;
		}
	}

  	/**
  	 * 倒计时减少一秒
  	 */
  	public static void decrementTime(){
  		seconds --;
  		if (seconds < 0) {
  			minutes --;
  			// Borrowing stops at zero: 0d 0h 0m 0s stays all zero, while 1d 0h 0m 0s becomes 0d
  			// 23h 59m 59s.
  			if ( days == 0 && hours == 0 && minutes < 0) {
  				seconds = 0;
  			}else{
  				seconds = 59;
  			}
  			if (minutes < 0) {
  				if ( days == 0 && hours == 0 && minutes < 0) {
  	  				minutes = 0;
  	  			} else{
  	  				minutes = 59;
  	  			}
  	  			
  	  			hours --;
  	  			if (hours<0) {
  	  				if( days == 0 && hours < 0){
  	  					hours = 0;
  	  				} else {
  	  					hours = 23;
  	  				}
  	  				
  	  				days --;
  	  				if (days<=0) {
  	  					days = 0;
  					}
  				}
			}
  		}
  	}

}
