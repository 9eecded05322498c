/*
 * Template for dialog fragments. onCreateDialog builds a title-less BaseDialog and runs the
 * subclass hooks in a fixed order: createView, then initView, loadData and bindListeners, so each
 * later hook can rely on the view already being the dialog's content. onStart then sizes and
 * places the window from the subclass's width, height and gravity codes, which needs the dialog
 * and its window to exist already.
 */
package com.seltatix.bridefen.news.base;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

public abstract class BaseDialogFragment extends DialogFragment {
    private BaseDialog dialog;

    public BaseDialogFragment() {
    }
 
    @Override
    public void onStart() {
        super.onStart();
        applyDialogLayout();
    }
    
    private void applyDialogLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This width is replaced further down, because layoutParams.width is always set before the
        // attributes are applied.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height); 
        
        Window dWImp= getDialog().getWindow();
        dWImp.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Replaces the black drawable set on the line above, so the background ends up
        // transparent.
        dWImp.setBackgroundDrawableResource(android.R.color.transparent);
        LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        
        // 0 means full width; any other value is used as given, so it can be a pixel size or a
        // LayoutParams constant such as WRAP_CONTENT.
        if (getWidthType() == 0) {
            layoutParams.width = LayoutParams.MATCH_PARENT;
        }else{
            layoutParams.width = getWidthType();
        }
        
        if (getHeightType() == 0) {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }else {
            layoutParams.height = getHeightType();
        }
        
        // 0 is bottom, 1 is top and 2 is center; other codes keep the window's existing gravity.
        if (getGravityType() == 0) {
            layoutParams.gravity = Gravity.BOTTOM;
        }else if(getGravityType() == 1) {
            layoutParams.gravity = Gravity.TOP;
        }else if(getGravityType() == 2) {
            layoutParams.gravity = Gravity.CENTER;
        }
        getDialog().getWindow().setAttributes(layoutParams);
    }
    
 
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) { 
        dialog = new BaseDialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        LayoutInflater inflater = getActivity().getLayoutInflater(); 
        dialog.applyWindowAnimation(getAnimationType());
        View view = createView(inflater, dialog); 
        dialog.setContentView(view); 
        initView(view);
        loadData();
        bindListeners();
        return dialog;
    }

    public abstract View createView(LayoutInflater inflater, Dialog dialog);
    public abstract void loadData();
    public abstract void bindListeners();
    public abstract void initView(View view);
    
    public abstract int getAnimationType();
    public abstract int getGravityType();
    
    public abstract int getWidthType();
    public abstract int getHeightType();
}
