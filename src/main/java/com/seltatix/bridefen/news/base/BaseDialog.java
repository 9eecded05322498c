/*
 * Dialog that keeps its window so a subclass can pick a window animation by number.
 */
package com.seltatix.bridefen.news.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.seltatix.bridefen.jiuyunping.R;

public class BaseDialog extends Dialog{
    private Window window = null;

    public BaseDialog(Context context) {
        super(context);
        window = getWindow();
    }
    
    /**
     * 0 selects the bottom pop-up animation and 1 the other style; any other value keeps the
     * window's current animation.
     */
    protected void applyWindowAnimation(int animType) {
        if (animType == 0) {
            window.setWindowAnimations(R.style.anim_popup_from_bottom);
        }else if(animType == 1) {
            window.setWindowAnimations(R.style.anim_popup_person_show);
        }
    }
}
