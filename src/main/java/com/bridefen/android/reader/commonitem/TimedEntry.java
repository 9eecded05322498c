/*
 * A titled time span stored as a start and a duration, both longs in an unstated unit. The end is
 * not stored, so callers compute start plus duration themselves, and nothing checks for negative
 * values or overflow.
 */
package com.bridefen.android.reader.commonitem;

public class TimedEntry {
    private long startTime;
    private String title;
    private long duration;

    public void setStartTime(long lStartTime) {
        this.startTime = lStartTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public String getTitle() {
        return title;
    }

    public  void setDuration(long lDuration) {
        this.duration = lDuration;
    }

    public long getDuration() {
        return duration;
    }
}
