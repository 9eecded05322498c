/*
 * Keeps an input type string that defaults to "checkbox" and can only be set.
 */
package com.bridefen.android.reader.commonitem;

public class FormControl {
    private String inputType = "checkbox";

    public void setInputType(String mInputType) {
        this.inputType = mInputType;
    }
}
