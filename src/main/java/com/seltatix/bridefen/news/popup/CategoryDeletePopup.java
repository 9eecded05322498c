/*
 * Keeps a delete label and a check-all button in step with how many categories an adapter reports
 * as selected. Each checked-state change on a bound CompoundButton rereads the count from the
 * adapter and repaints both controls, so the popup keeps no count of its own.
 */
package com.seltatix.bridefen.news.popup;

import android.content.Context;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.R;
import com.seltatix.bridefen.news.adapter.ChannelManageAdapter;
import com.seltatix.bridefen.news.model.Category;

import java.util.List;

public class CategoryDeletePopup extends PopupWindow implements CompoundButton.OnCheckedChangeListener {

    public interface CategoryDeleteListener {

        void onDelete(List<Category> categories);

    }

    private Button checkAllButton;
    private ChannelManageAdapter adapter;
    private List<Category> categories;
    private Context context;
    private TextView deleteText;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Asks the adapter instead of using isChecked, so the count covers every item and not only
        // the button that changed.
        int selectedCount = adapter.getSelectedCount();

        updateButtons(selectedCount);
    }

    /**
     * With 2 selected, the label reads the delete string plus "(2)" in title black. With 0
     * selected, it is the bare string in gray.
     */
    private void updateButtons(int selectedCount) {
        if (selectedCount == 0) {
            deleteText.setText(context.getResources().getString(
                    R.string.delete));
            deleteText.setTextColor(context.getResources().getColor(
                    com.seltatix.bridefen.jiuyunping.R.color.context_gray_text));
        } else {
            deleteText.setText(context.getResources().getString(
                    R.string.delete) + "(" + selectedCount + ")");
            deleteText.setTextColor(context.getResources().getColor(
                    com.seltatix.bridefen.jiuyunping.R.color.title_black_text));
        }

        // The tag records whether everything is selected: 4 of 5 gives false and the check-all
        // text, while 5 of 5 gives true and the cancel text. An empty list with 0 selected also
        // takes the true branch, because 0 < 0 is false.
        if (selectedCount < categories.size()) {
            checkAllButton.setTag(false);
            checkAllButton.setText(context.getResources().getString(
                    com.seltatix.bridefen.jiuyunping.R.string.check_all));
        } else {
            checkAllButton.setTag(true);
            checkAllButton.setText(context.getResources().getString(
                    com.seltatix.bridefen.jiuyunping.R.string.check_all_cancel));
        }
    }

}
