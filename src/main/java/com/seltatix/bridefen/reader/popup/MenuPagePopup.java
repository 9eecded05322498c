/*
 * Bottom sheet that lists the form's pages in a horizontal strip, starting from the given current
 * page, and lets the user reorder them by dragging. createView builds the list and attaches an
 * ItemTouchHelper. The adapter requests drags through onStartDrag, which this popup forwards to
 * that helper. The ScrollListener is handed to the adapter unchanged.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.adapter.PageMenuAdapter;
import com.seltatix.bridefen.reader.itemtouch.OnStartDragListener;
import com.seltatix.bridefen.reader.itemtouch.SimpleItemTouchHelperCallback;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.reader.style.ScrollListener;
import com.seltatix.bridefen.util.DisplayHelper;

public class MenuPagePopup extends PopupWindow implements OnStartDragListener {
    /**
     * Full popup height in pixels; the list items get what is left after the title.
     */
    private int height;
    private RecyclerView recyclerView;
    private H5DataModel<BaseDataModel> dataModel;
    private PageMenuAdapter menuAdapter;
    private ScrollListener callback;
    private ItemTouchHelper touchHelper;

    public MenuPagePopup(Context context, int height, H5DataModel<BaseDataModel> dataModel, int currentPage, ScrollListener callback) {
        super(context);
        this.height = height;
        this.callback = callback;
        this.dataModel = dataModel;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        setAnimationStyle(R.style.anim_popup_from_bottom_top);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(createView(context, currentPage));
    }

    @SuppressLint({"InflateParams", "RtlHardcoded"})
    private View createView(Context context, int currentPage) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout menuLayout = (RelativeLayout) layoutInflater.inflate(R.layout.popup_bottom_menupage, null);
        TextView menuTitle = (TextView) menuLayout.findViewById(R.id.id_menupage_title);
        menuTitle.setTextSize(12);
        // Title height mixes a dp value with 20 raw pixels. For example, at 3x density, 36 + 20 =
        // 56, so with a height of 600 the adapter gets 544.
        int titleHeight = DisplayHelper.dpToPxRounded(context, 12) + 20;
        menuTitle.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
        // Aligns left regardless of layout direction, which is why RtlHardcoded is suppressed.
        menuTitle.setGravity(Gravity.LEFT);
        recyclerView = (RecyclerView) menuLayout.findViewById(R.id.id_menupage_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The popup is passed to the adapter as its drag starter. touchHelper is only assigned a
        // few lines later, so the adapter must not call onStartDrag while it is being constructed.
        menuAdapter = new PageMenuAdapter(context, dataModel.getForm(), height - titleHeight, this, callback, this, currentPage);
        recyclerView.setAdapter(menuAdapter);
        SimpleItemTouchHelperCallback itemTouchHelperCallback = new SimpleItemTouchHelperCallback(menuAdapter);
        touchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        // Attaching ties drag handling to this list, and the callback is built around the same
        // adapter the list shows.
        touchHelper.attachToRecyclerView(recyclerView);
        return menuLayout;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts dragging the given row through the helper attached in createView.
        touchHelper.startDrag(viewHolder);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
