package com.seltatix.bridefen.reader.style;

/**
 * Mirrors the start, pause, resume, stop and destroy lifecycle steps.
 */
public interface LifecycleListener {
	
	public void onStart();
	
	public void onPause();
	
	public void onResume();
	
	public void onStop();
	
	public void onDestroy();
	
}
