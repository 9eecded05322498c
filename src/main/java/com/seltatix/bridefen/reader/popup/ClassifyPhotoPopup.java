/*
 * Shows the albums that AlbumLoader reads through the content resolver as a full-width list in a
 * popup, and reports the album the user taps. The constructor configures the window and builds its
 * content through createView. createView loads the album list, hands that same list to
 * LocalPhotoClassifyAdapter and wires the item click. A tap is turned into an Album by its
 * position in that list and passed to the listener registered with setListener; without a
 * listener, taps do nothing.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.adapter.LocalPhotoClassifyAdapter;
import com.seltatix.bridefen.reader.album.Album;
import com.seltatix.bridefen.reader.album.AlbumLoader;

import java.util.ArrayList;

public class ClassifyPhotoPopup extends PopupWindow {
    private ListView listView;
    private LocalPhotoClassifyAdapter adapter;
    private Context context;
    private boolean multiSelect;
    private AlbumLoader selectManager;
    private ArrayList<Album> items;

    public ClassifyPhotoPopup(Context context, boolean multiSelect) {
        // context and multiSelect must be stored before createView runs, because loadItems and the
        // adapter both read these fields.
        this.context = context;
        this.multiSelect = multiSelect;
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.anim_alpha_style);
        // Translucent black backdrop behind the list.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setContentView(createView(this.context));
    }

    @SuppressLint("InflateParams")
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.zz_popup_replocalphotoclassify, null);
        listView = (ListView) layout
                .findViewById(R.id.popup_repphotoclassify_listview);
        loadItems();
        // The adapter and the click handler share one items list, so a click position maps
        // directly to the Album shown in that row.
        adapter = new LocalPhotoClassifyAdapter(context, items, multiSelect);
        listView.setAdapter(adapter);
        bindItemClick();
        return layout;
    }

    private void loadItems() {
        selectManager = new AlbumLoader(context.getContentResolver(),
                 multiSelect);
        items = selectManager.albums;
        System.out.println("mSelectImageManager--" + items.get(0).getCover());
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The listener is read at click time, so it may be set after the popup is built;
                // until then, taps are ignored.
                if (listener != null) {
                    listener.OnClassifyItemClick(items.get(position));
                }
            }
        });
    }

    private ClassifyItemListener listener;

    public void setListener(ClassifyItemListener listener) {
        this.listener = listener;
    }

    public interface ClassifyItemListener {
        void OnClassifyItemClick(Album selectImage);
    }
}
