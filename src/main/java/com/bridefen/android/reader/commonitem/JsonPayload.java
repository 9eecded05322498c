/*
 * Tags a JSONObject with a type string; the object is stored by reference and cannot be read back
 * through this class.
 */
package com.bridefen.android.reader.commonitem;

import org.json.JSONObject;

public class JsonPayload {
    private String type;
    private JSONObject data;

    public String getType() {
        return type;
    }

    public  void setType(String mType) {
        this.type = mType;
    }


    public void setData(JSONObject lData) {
        this.data = lData;
    }
}
