/*
 * One string key paired with one string value; both are null until set, and no check requires the
 * key to be non-empty.
 */
package com.bridefen.android.reader.commonitem;

public class KeyValue2 {
    private  String key;
    private String value;

    public void setKey(String mKey) {
        this.key = mKey;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String mValue) {
        this.value = mValue;
    }

    public String getValue() {
        return value;
    }
}
