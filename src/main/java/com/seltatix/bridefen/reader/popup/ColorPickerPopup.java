/*
 * Shows a bottom-animated popup offering 27 background color swatches and an add-image entry, and
 * reports choices to a ViewStateListener. createContentView inflates the layout, finds the swatch
 * row and the add-image entry, fills the row with swatches and then binds the add-image handler.
 * Each swatch reports its hex string through setBgColor and updates the selection marks across the
 * whole row without closing the popup. Those marks are read back through colorListLayout by child
 * index. When no listener is set, swatch taps still move the mark but report nothing.
 */
package com.seltatix.bridefen.reader.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.reader.style.ViewStateListener;
import com.seltatix.bridefen.reader.view.ColorSelectView;

/**
 * 颜色选择菜单
 */
public class ColorPickerPopup extends PopupWindow {
    private int popupHeight;

    /**
     * This row receives the swatches. Every swatch click handler reads its children back by index
     * 0 to 26, so it must hold only these swatches, in creation order.
     */
    private LinearLayout colorListLayout;
    private LinearLayout addImageButton;

    /**
     * The listener is read at tap time, not at bind time, so setting it after construction still
     * takes effect.
     */
    private ViewStateListener listener;

    /**
     * The window spans the parent width and takes the caller's height; a popupHeight of 300 gives
     * a strip 300px tall.
     */
    public ColorPickerPopup(Context ctx, final int popupHeight) {
        super(ctx);

        this.popupHeight = popupHeight;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(popupHeight);

        setFocusable(true);

        setAnimationStyle(R.style.anim_popup_from_bottom_top);
        // Alpha 0xB0 of 0xFF gives a translucent black backdrop behind the inflated content.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0xB0, 0x00, 0x00, 0x00)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(createContentView(ctx));
    }

    @SuppressLint("InflateParams")
    private View createContentView(Context ctx) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated without a parent, so the size set in the constructor decides the
        // window size, not the root's XML params.
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.zz_popup_selectbg_bottom, null);

        colorListLayout = (LinearLayout) rootView.findViewById(R.id.botton_bg_color_select_view);

        addImageButton = (LinearLayout) rootView.findViewById(R.id.botton_bg_color_add_image);

        // The row field must already be assigned here, since addColorSwatches adds to it and every
        // swatch handler walks its children.
        addColorSwatches(ctx);

        // This runs after the add-image entry is looked up, because the handler is bound to that
        // field.
        bindListeners();

        return rootView;
    }

    /**
     * Builds 27 swatches in a fixed order. Each click passes its hex string to setBgColor, shows
     * its own mark and hides all the others, so at most one mark is visible after any click.
     * Changing count also means changing the 27 in every click loop.
     */
    private void addColorSwatches(Context ctx) {
        int count=27;

        for (int idx = 0; idx < count; idx++) {
            // The swatch is declared final so each anonymous click handler captures its own swatch
            // and can show its mark directly.
            final ColorSelectView swatch = new ColorSelectView(ctx);
            // Each swatch is added before it is styled, so swatch idx becomes child idx of the
            // row, which is the index every handler skips when hiding marks. This holds only if
            // the row starts empty.
            colorListLayout.addView(swatch);

            // The ifs are independent rather than chained, but each idx value matches exactly one
            // block, so each swatch gets one background and one handler.
            if (idx == 0) {
                // Color.parseColor accepts the #RRGGBB form used by every swatch. The same literal
                // is repeated in the handler, so the two must be edited together.
                swatch.setBackgroundColor(Color.parseColor("#000000"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reporting is skipped without a listener, yet the mark still moves below.
                        if (listener != null) {
                            listener.setBgColor("#000000");
                        }

                        // The tapped swatch shows its mark first, and the loop then skips its
                        // index so that mark is not hidden again.
                        swatch.showClipView();
                        for (int i = 0; i < 27; i++) {
                            // The cast assumes each of the first 27 children is a ColorSelectView.
                            // Any other view there would throw ClassCastException on tap.
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 0) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 1 is painted #ffffff and is the only swatch whose handler also calls
            // setStatusColor.
            if (idx == 1) {
                swatch.setBackgroundColor(Color.parseColor("#ffffff"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#ffffff");
                        }

                        swatch.showClipView();
                        // Only this handler sets a status color, #1A1A1A. The other 26 never call
                        // setStatusColor, so nothing here resets it when another swatch is chosen.
                        swatch.setStatusColor("#1A1A1A");
                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            // The loop skips index 1, which matches this swatch's position in the
                            // row.
                            if (i != 1) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // The swatch at index 2 is painted #c2272d, and its handler reports the same literal.
            // It then hides the marks on children 0, 1 and 3 to 26.
            if (idx == 2) {
                swatch.setBackgroundColor(Color.parseColor("#c2272d"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#c2272d");
                        }

                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 2) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 3 uses #eb1a2d both for the paint and for setBgColor. After a tap, child 3 is
            // the only swatch whose mark was just shown.
            if (idx == 3) {
                swatch.setBackgroundColor(Color.parseColor("#eb1a2d"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#eb1a2d");
                        }

                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 3) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 4 uses #e95e1d. A repeated tap on the same swatch calls setBgColor again with
            // the same string, because nothing here filters duplicates.
            if (idx == 4) {
                swatch.setBackgroundColor(Color.parseColor("#e95e1d"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#e95e1d");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 4) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 5 uses #fa931d. The hide loop calls hideClipView on 26 swatches per tap,
            // whether or not their marks were visible.
            if (idx == 5) {
                swatch.setBackgroundColor(Color.parseColor("#fa931d"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#fa931d");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 5) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }

            // Index 6 uses #fbb039. As in every block, the string given to setBgColor is the exact
            // literal used for the paint: lowercase hex with a leading #.
            if (idx == 6) {
                swatch.setBackgroundColor(Color.parseColor("#fbb039"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#fbb039");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 6) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 7 uses #fdee21. The popup stays open after this tap; only the add-image entry
            // dismisses it.
            if (idx == 7) {
                swatch.setBackgroundColor(Color.parseColor("#fdee21"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#fdee21");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 7) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 8 uses #d9e021. Its handler uses the swatch captured in the same loop pass,
            // not a lookup by index, to show the mark.
            if (idx == 8) {
                swatch.setBackgroundColor(Color.parseColor("#d9e021"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#d9e021");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 8) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 9 uses #8ec63f. The loop bound of 27 matches count, so getChildAt never runs
            // past the last swatch.
            if (idx == 9) {
                swatch.setBackgroundColor(Color.parseColor("#8ec63f"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#8ec63f");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 9) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 10 uses #3ab54a. Selection state lives only in the swatches' marks; no field
            // here records which index is chosen.
            if (idx == 10) {
                swatch.setBackgroundColor(Color.parseColor("#3ab54a"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#3ab54a");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 10) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 11 uses #019446. A tap hides every mark except the one on child 11.
            if (idx == 11) {
                swatch.setBackgroundColor(Color.parseColor("#019446"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#019446");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 11) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 12 uses #006837. Reordering these blocks changes nothing, because each block
            // is picked by idx rather than by its place in the code; moving the addView call,
            // however, would break the index match.
            if (idx == 12) {
                swatch.setBackgroundColor(Color.parseColor("#006837"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#006837");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 12) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 13 uses #29b576. If the listener's setBgColor throws, the mark update below it
            // does not run.
            if (idx == 13) {
                swatch.setBackgroundColor(Color.parseColor("#29b576"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#29b576");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 13) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 14 uses #02a99f. showClipView on the tapped swatch runs before any other mark
            // is hidden.
            if (idx == 14) {
                swatch.setBackgroundColor(Color.parseColor("#02a99f"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#02a99f");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 14) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 15 uses #29afe4. To change this swatch's color, edit both the parseColor
            // literal and the setBgColor literal.
            if (idx == 15) {
                swatch.setBackgroundColor(Color.parseColor("#29afe4"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#29afe4");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 15) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 16 uses #0074ba. Child 16 keeps its mark, and the other 26 are hidden.
            if (idx == 16) {
                swatch.setBackgroundColor(Color.parseColor("#0074ba"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#0074ba");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 16) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 17 uses #313493. Like every handler, it skips its own index in the loop;
            // skipping a different index would hide the mark it has just shown.
            if (idx == 17) {
                swatch.setBackgroundColor(Color.parseColor("#313493"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#313493");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 17) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 18 uses #1a1267 and reports it through the same setBgColor call as the others.
            if (idx == 18) {
                swatch.setBackgroundColor(Color.parseColor("#1a1267"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#1a1267");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 18) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 19 uses #643095. This method shows no mark at build time; only a tap calls
            // showClipView.
            if (idx == 19) {
                swatch.setBackgroundColor(Color.parseColor("#643095"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#643095");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 19) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 20 uses #922992. A tap hides children 0 to 19 and 21 to 26.
            if (idx == 20) {
                swatch.setBackgroundColor(Color.parseColor("#922992"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#922992");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 20) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 21 uses #97015b. The listener check happens on each tap, so swapping listeners
            // between taps sends later colors to the new listener.
            if (idx == 21) {
                swatch.setBackgroundColor(Color.parseColor("#97015b"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#97015b");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 21) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 22 uses #d1165b, which is passed unchanged to setBgColor.
            if (idx == 22) {
                swatch.setBackgroundColor(Color.parseColor("#d1165b"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#d1165b");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 22) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Indices 23 to 26 use equal-channel values: #333333, #666666, #999999 and #cccccc.
            // This swatch is #333333.
            if (idx == 23) {
                swatch.setBackgroundColor(Color.parseColor("#333333"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#333333");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 23) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 24 uses #666666. Unlike index 1, it sets no status color on its mark.
            if (idx == 24) {
                swatch.setBackgroundColor(Color.parseColor("#666666"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#666666");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 24) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 25 uses #999999. The mark is shown on the tapped swatch and cleared from child
            // 24 and from every other child.
            if (idx == 25) {
                swatch.setBackgroundColor(Color.parseColor("#999999"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#999999");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 25) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
            // Index 26 is the last swatch, #cccccc. Its loop hides children 0 to 25, so the final
            // pass of the loop skips the swatch itself.
            if (idx == 26) {
                swatch.setBackgroundColor(Color.parseColor("#cccccc"));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.setBgColor("#cccccc");
                        }
                        swatch.showClipView();

                        for (int i = 0; i < 27; i++) {
                            ColorSelectView csv = (ColorSelectView) colorListLayout.getChildAt(i);
                            if (i != 26) {
                                csv.hideClipView();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The add-image entry asks the listener to pick a background image, then always dismisses,
     * even when no listener is set.
     */
    private void bindListeners() {
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pickBgImage is called before dismiss, so the listener runs while the popup is
                // still on screen.
                if (listener != null) {
                    listener.pickBgImage();
                }
                dismiss();
            }
        });
    }

    /**
     * This replaces any previous listener. Passing null stops color and image reports, but swatch
     * marks still update.
     */
    public void setListener(ViewStateListener listener) {
        this.listener = listener;
    }
}
