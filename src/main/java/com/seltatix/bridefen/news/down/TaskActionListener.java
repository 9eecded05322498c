/*
 * Callback contract with two events: a task changed, or a task was removed.
 */
package com.seltatix.bridefen.news.down;

public interface TaskActionListener {

	public void onTaskChanged();

	public void onTaskRemoved();
}
