/*
 * Builds a horizontally scrolling row of 27 color swatches and forwards the chosen hex string to a
 * view supplied from outside. Both constructors call init, which puts one horizontal LinearLayout
 * inside the scroll view and has addColorViews fill it with ColorSelectView swatches, each with a
 * background color and a click listener. On click, a listener reads the textView field, passes its
 * string to setCtmTextColor when that view is a CtmTextListener, then calls showClipView on its
 * own swatch and hideClipView on the other 26. The field is read at click time, so setTextView
 * works before or after construction.
 */
package com.seltatix.bridefen.reader.popup.tvstyle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.reader.style.CtmTextListener;
import com.seltatix.bridefen.reader.view.ColorSelectView;

/**
 * Extends HorizontalScrollView, which accepts only one direct child, so every swatch lives inside
 * the single LinearLayout that init adds rather than being added to this view directly.
 */
public class TvStyleColorView extends HorizontalScrollView {

	/**
	 * Target for the chosen color; null until setTextView is called. A click while it is null, or
	 * while it holds a view that does not implement CtmTextListener, still moves the selection
	 * marks but applies no color.
	 */
	private View textView;

	boolean selected  = false;


	/**
	 * Both constructors run init right after the superclass constructor, so the swatch row exists
	 * as soon as the view is created, whether it is built in code or inflated from XML.
	 */
	public TvStyleColorView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflation path; attrs go only to the superclass, and no custom attribute is read here.
	 */
	public TvStyleColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Public, but it can run only once per instance: a second call would add a second child to
	 * this scroll view, which HorizontalScrollView rejects with an IllegalStateException.
	 */
	public void init(Context context) {
		// Only the scroll bar is hidden; the row still scrolls horizontally when the swatches are
		// wider than the view.
		setHorizontalScrollBarEnabled(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// These padding values are pixels, not dp, so the visible gap around the swatches shrinks
		// on denser screens.
		layout.setPadding(10, 10, 10, 10);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// The inner layout's children are indexed 0 to 26 in the order addColorViews adds them,
		// and every click handler relies on that indexing through getChildAt.
		addView(layout, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		addColorViews(layout,context);
	}

	// Adds 27 color swatches; clicking one applies its color and deselects all the others
	private void addColorViews(final LinearLayout layout, Context context) {
		// This bound and the 27 in each listener's inner loop must agree. With fewer children,
		// getChildAt returns null past the last one and the hideClipView call throws a
		// NullPointerException. With more, the extra swatches are never cleared.
		for (int i = 0; i < 27; i++) {
			// Declared final so each anonymous listener captures its own swatch; the listener
			// built in iteration i always marks child i, not whichever swatch was created last.
			final ColorSelectView colorSelectView = new ColorSelectView(context);
			// The swatch is added before the branches below configure it, so its child index
			// equals i, and each listener compares j against that same number.
			layout.addView(colorSelectView);
			// Each index from 0 to 26 matches exactly one of these separate if blocks, so every
			// swatch gets one background and one listener. The blocks differ only in the hex
			// string, the index skipped while clearing, and the extra setStatusColor call at index
			// 1.
			if (i == 0) {
				// The same literal sets the background and is sent to setCtmTextColor, so the
				// swatch shows what gets applied; editing one copy without the other makes them
				// diverge.
				colorSelectView.setBackgroundColor(Color.parseColor("#000000"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// instanceof already yields false for null, so the null test only makes
						// the intent explicit; both checks run on every click, not once at setup.
						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#000000");
						}
						// The clicked swatch is marked first, then the loop clears the others;
						// skipping j equal to this swatch's own index keeps the mark just shown.
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							// The cast holds because layout contains only the ColorSelectView
							// children added in this method; any other view type added to layout
							// would make every click throw ClassCastException.
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							// Worked example: a tap on index 0 leaves child 0 alone and calls
							// hideClipView on children 1 through 26, 26 calls in all, including
							// swatches that were never marked.
							if (j != 0) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			// Index 1 follows the same steps as index 0, with one extra call after showClipView.
			if (i == 1) {
				colorSelectView.setBackgroundColor(Color.parseColor("#ffffff"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#ffffff");
						}
						colorSelectView.showClipView();
						// Only this swatch calls setStatusColor. No listener resets that status
						// color when another swatch is chosen later, so it stays on child 1 after
						// it loses its mark.
						colorSelectView.setStatusColor("#1A1A1A");
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							// Skipping index 1 keeps both the mark and the status color just set
							// on this swatch.
							if (j != 1) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 2) {
				// From index 2 on, every block repeats the index 0 steps with its own hex string
				// and index and has no setStatusColor call.
				colorSelectView.setBackgroundColor(Color.parseColor("#c2272d"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#c2272d");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 2) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 3) {
				colorSelectView.setBackgroundColor(Color.parseColor("#eb1a2d"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#eb1a2d");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 3) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 4) {
				colorSelectView.setBackgroundColor(Color.parseColor("#e95e1d"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#e95e1d");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 4) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			// Worked example: tapping index 5 sends its hex string to the target if one is set,
			// calls showClipView on child 5, then runs j from 0 to 26 and clears children 0 to 4
			// and 6 to 26.
			if (i == 5) {
				colorSelectView.setBackgroundColor(Color.parseColor("#fa931d"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#fa931d");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 5) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 6) {
				colorSelectView.setBackgroundColor(Color.parseColor("#fbb039"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#fbb039");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 6) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 7) {
				colorSelectView.setBackgroundColor(Color.parseColor("#fdee21"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#fdee21");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 7) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 8) {
				colorSelectView.setBackgroundColor(Color.parseColor("#d9e021"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#d9e021");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 8) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 9) {
				colorSelectView.setBackgroundColor(Color.parseColor("#8ec63f"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#8ec63f");
						}
						// Tapping an already marked swatch again repeats every call: the same
						// string is sent again, the mark is shown again and the other 26 are
						// cleared again.
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 9) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 10) {
				colorSelectView.setBackgroundColor(Color.parseColor("#3ab54a"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#3ab54a");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 10) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			// There is no stored selected index; which swatch counts as chosen exists only as the
			// marks drawn by the ColorSelectView children.
			if (i == 11) {
				colorSelectView.setBackgroundColor(Color.parseColor("#019446"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#019446");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 11) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 12) {
				colorSelectView.setBackgroundColor(Color.parseColor("#006837"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#006837");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 12) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 13) {
				colorSelectView.setBackgroundColor(Color.parseColor("#29b576"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#29b576");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 13) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 14) {
				colorSelectView.setBackgroundColor(Color.parseColor("#02a99f"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#02a99f");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							// When a block is copied to add a color, both the i test and this j
							// test must take the new index. An old j value would clear the swatch
							// just marked and leave the copied-from one marked.
							if (j != 14) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 15) {
				colorSelectView.setBackgroundColor(Color.parseColor("#29afe4"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#29afe4");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 15) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 16) {
				colorSelectView.setBackgroundColor(Color.parseColor("#0074ba"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#0074ba");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 16) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 17) {
				colorSelectView.setBackgroundColor(Color.parseColor("#313493"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#313493");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 17) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 18) {
				colorSelectView.setBackgroundColor(Color.parseColor("#1a1267"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#1a1267");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 18) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			// The order of these blocks does not matter for the result; only the child index set
			// by the addView call above decides which listener belongs to which position.
			if (i == 19) {
				colorSelectView.setBackgroundColor(Color.parseColor("#643095"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#643095");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 19) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 20) {
				colorSelectView.setBackgroundColor(Color.parseColor("#922992"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#922992");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 20) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 21) {
				colorSelectView.setBackgroundColor(Color.parseColor("#97015b"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#97015b");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 21) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 22) {
				colorSelectView.setBackgroundColor(Color.parseColor("#d1165b"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#d1165b");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 22) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 23) {
				colorSelectView.setBackgroundColor(Color.parseColor("#333333"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#333333");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 23) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			// The indexes tested in these blocks must stay below the loop bound, or the block
			// never runs and the position is left with an unconfigured swatch.
			if (i == 24) {
				colorSelectView.setBackgroundColor(Color.parseColor("#666666"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#666666");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 24) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			if (i == 25) {
				colorSelectView.setBackgroundColor(Color.parseColor("#999999"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#999999");
						}
						colorSelectView.showClipView();
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 25) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			// Last index handled. With i ending at 26, every iteration meets exactly one branch,
			// so no swatch is left with its default background and no listener.
			if (i == 26) {
				colorSelectView.setBackgroundColor(Color.parseColor("#cccccc"));
				colorSelectView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(textView!=null&&textView instanceof CtmTextListener){
							((CtmTextListener)textView).setCtmTextColor("#cccccc");
						}
						colorSelectView.showClipView();
						// Like every other listener, this one walks all 27 children on each click,
						// so a click costs one pass over the whole row no matter which swatch was
						// marked before.
						for (int j = 0; j < 27 ; j++) {
							ColorSelectView childAt = (ColorSelectView) layout.getChildAt(j);
							if (j != 26) {
								childAt.hideClipView();
							}
						}
					}
				});
			}
			
		}
	}
	
	/**
	 * Can be called at any time. Because listeners read the field only when clicked, a new target
	 * affects later clicks only and gets no color from this call itself. Passing null stops color
	 * delivery while the selection marks keep working.
	 */
	public void setTextView(View textView){
		this.textView = textView;
	}

}
