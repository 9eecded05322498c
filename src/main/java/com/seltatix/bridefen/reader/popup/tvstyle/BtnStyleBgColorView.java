/*
 * Builds a horizontally scrolling strip of 27 colour swatches and passes the tapped swatch's
 * colour to a target view. The constructors call init, which creates one horizontal LinearLayout
 * as the scroll view's only child and fills it through addColorButtons, where each swatch gets its
 * own click listener holding its hex string. On a click, the listener reads the textView field set
 * through setTextView and, if that view implements CtmTextListener, passes the colour on. It then
 * marks the tapped swatch with showClipView and calls hideClipView on every other child of the
 * row, so the previously chosen swatch loses its mark.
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
 * Swatch strip whose row children are indexed 0 to 26 in the order they were added; the click
 * handlers rely on that order to find and clear the other swatches.
 */
public class BtnStyleBgColorView extends HorizontalScrollView{

	/**
	 * Target of the colour calls, held as a plain View and checked for CtmTextListener on each
	 * click; a view that does not implement it is ignored and only the swatch marks change.
	 */
	private View textView;
	
	boolean ready = false;	
	
	/**
	 * Code-side constructor; both constructors end in init, so the swatch row exists as soon as
	 * the view is built.
	 */
	public BtnStyleBgColorView(Context context){
		super(context);
		init(context);
	}
	
	/**
	 * Constructor used when inflating from an XML layout; attrs go only to the superclass.
	 */
	public BtnStyleBgColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Must run only once per instance: a HorizontalScrollView accepts a single direct child, so a
	 * second call would fail when adding a second row.
	 */
	public void init(Context context){
		// Hides only the scrollbar; the strip still scrolls by drag.
		setHorizontalScrollBarEnabled(false);
		
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		// Padding is in raw pixels, so the visible gap around the swatches varies with screen
		// density.
		ll.setPadding(10, 10, 10, 10);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		// HorizontalScrollView measures its child without a horizontal limit, so the row can grow
		// wider than the screen, which is what lets the 27 swatches scroll.
		addView(ll, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addColorButtons(ll, context);
	}

	/**
	 * ll is final because every listener created here captures it to reach the sibling swatches by
	 * index. The 27 in the creation loop and in each inner loop must stay equal, since getChildAt
	 * returns null for a missing index and the hideClipView call would then fail. Every child of
	 * ll must also be a ColorSelectView, or the cast in the inner loops throws.
	 */
	private void addColorButtons(final LinearLayout ll, Context context){
		// Each pass creates one swatch and gives it its colour and listener through the matching
		// if below; the checks are separate ifs, but each index equals exactly one of 0 to 26, so
		// one branch runs per swatch.
		for(int i = 0;i<27;i++){
			// Final so the anonymous listener can refer to this particular swatch when it is
			// tapped.
			final ColorSelectView colorView = new ColorSelectView(context);
			// Adding before the branch keeps the child index equal to i, which is the number each
			// listener excludes in its clearing loop.
			ll.addView(colorView);	
			
			// Indices 0 and 1 are the only swatches that also set a text colour; the others change
			// only the background.
			if(i==0){
				// The swatch background and the string sent on click use the same hex value, so
				// what the user sees matches what is applied.
				colorView.setBackgroundColor(Color.parseColor("#000000"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The check is made on every click, not when the listener is created, so
						// setTextView may be called any time after construction. Example: tapping
						// this swatch sends background "#000000" and text "#ffffff".
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#000000");	
							((CtmTextListener)textView).setCtmTextColor("#ffffff");
						}
					     
						// Marks the tapped swatch before the others are cleared; the loop below
						// skips index 0, so this mark stays.
						colorView.showClipView();
					     
					     // Walks all 27 children and calls hideClipView on each one except this
					     // swatch, clearing whichever swatch was chosen before.
					     for(int m = 0;m<27;m++){
					    	 // The cast holds while addColorButtons is the only code adding
					    	 // children to the row.
					    	 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
					    	 if(m!=0){
					    		 f.hideClipView(); 
					    	 }
					     }				
					}
				});	

			}if(i==1){
				colorView.setBackgroundColor(Color.parseColor("#ffffff"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Mirror of index 0: background "#ffffff" with text "#000000".
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#ffffff");	
							((CtmTextListener)textView).setCtmTextColor("#000000");
						}
						
						colorView.showClipView();
						
						// Only this swatch calls setStatusColor, passing "#1A1A1A". It is applied
						// to the swatch itself after showClipView, and no handler in this class
						// changes it back.
						colorView.setStatusColor("#1A1A1A");
						
						// Same clearing loop, excluding index 1.
						for(int m = 0;m<27;m++){
							ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							if(m!=1){
								f.hideClipView();
							}
						}
					}
				});								
			}if(i==2){
				colorView.setBackgroundColor(Color.parseColor("#c2272d"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// From index 2 on, only setCtmColorBg is called, so any text colour last
						// sent by index 0 or 1 is not changed here.
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#c2272d");	
						}
						
						colorView.showClipView();
						
						// Example: tapping index 2 sends "#c2272d", marks child 2, then calls
						// hideClipView on children 0, 1 and 3 to 26.
						for(int m = 0;m<27;m++){
							ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							if(m!=2){
								f.hideClipView();
							}
						}
					}
				});				 
			}if(i==3){
				// Indices 3 to 26 repeat the index 2 pattern, and only the hex string and the
				// excluded index differ. When editing one, the setBackgroundColor value, the
				// setCtmColorBg value and the m != index check must be changed together.
				colorView.setBackgroundColor(Color.parseColor("#eb1a2d"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#eb1a2d");	
						}
						colorView.showClipView();						
						
						for(int m = 0;m<27;m++){
							ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							if(m!=3){
								f.hideClipView();
							}
						}
					}
				});						
			}if(i==4){
				colorView.setBackgroundColor(Color.parseColor("#e95e1d"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#e95e1d");	
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=4){
								 f.hideClipView(); 
							 }
						}
					}
				});									
			}if(i==5){
				colorView.setBackgroundColor(Color.parseColor("#fa931d"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#fa931d");	
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=5){
								 f.hideClipView(); 
							 }
						}
					}
				});									
			}if(i==6){
				colorView.setBackgroundColor(Color.parseColor("#fbb039"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#fbb039");	
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=6){
								 f.hideClipView(); 
							 }
						}
					}
				});						
			}if(i==7){
				colorView.setBackgroundColor(Color.parseColor("#fdee21"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#fdee21");	
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=7){
								 f.hideClipView(); 
							 }
						}
					}
				});									
			}if(i==8){
				colorView.setBackgroundColor(Color.parseColor("#d9e021"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#d9e021");	
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=8){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==9){
				colorView.setBackgroundColor(Color.parseColor("#8ec63f"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#8ec63f");	
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=9){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==10){
				colorView.setBackgroundColor(Color.parseColor("#3ab54a"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#3ab54a");	
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=10){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==11){
				colorView.setBackgroundColor(Color.parseColor("#019446"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#019446");	
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=11){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==12){
				colorView.setBackgroundColor(Color.parseColor("#006837"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#006837");	
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=12){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==13){
				colorView.setBackgroundColor(Color.parseColor("#29b576"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#29b576");
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=13){
								 f.hideClipView(); 
							 }
						}
					}
				});								
			}if(i==14){
				colorView.setBackgroundColor(Color.parseColor("#02a99f"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#02a99f");
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=14){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==15){
				colorView.setBackgroundColor(Color.parseColor("#29afe4"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#29afe4");
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=15){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==16){
				colorView.setBackgroundColor(Color.parseColor("#0074ba"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#0074ba");
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=16){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==17){
				colorView.setBackgroundColor(Color.parseColor("#313493"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#313493");
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=17){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==18){
				colorView.setBackgroundColor(Color.parseColor("#1a1267"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#1a1267");
						}
						colorView.showClipView();
					
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=18){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==19){
				colorView.setBackgroundColor(Color.parseColor("#643095"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#643095");
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=19){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==20){
				colorView.setBackgroundColor(Color.parseColor("#922992"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#922992");
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=20){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==21){
				colorView.setBackgroundColor(Color.parseColor("#97015b"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#97015b");
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=21){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==22){
				colorView.setBackgroundColor(Color.parseColor("#d1165b"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#d1165b");
						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=22){
								 f.hideClipView(); 
							 }
						}
						
					}
				});							
			}if(i==23){
				colorView.setBackgroundColor(Color.parseColor("#333333"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#333333");

						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=23){
								 f.hideClipView(); 
							 }
						}					
					}
				});							
			}if(i==24){
				colorView.setBackgroundColor(Color.parseColor("#666666"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {						
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#666666");

						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=24){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==25){
				colorView.setBackgroundColor(Color.parseColor("#999999"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#999999");

						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=25){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}if(i==26){
				// Last swatch. Its index 26 is the highest the inner loops reach, so adding a
				// swatch means raising every 27 bound as well as adding a branch.
				colorView.setBackgroundColor(Color.parseColor("#cccccc"));
				colorView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {						
						if (textView != null && textView instanceof CtmTextListener) {
							((CtmTextListener)textView).setCtmColorBg("#cccccc");

						}
						colorView.showClipView();
						
						for(int m = 0;m<27;m++){
							 ColorSelectView f = (ColorSelectView)ll.getChildAt(m);
							 if(m!=26){
								 f.hideClipView(); 
							 }
						}
					}
				});							
			}			
		}		
	}
	
	/**
	 * Can be called before or after the swatches are built. Setting a view applies no colour by
	 * itself; the view only changes on the next tap. Passing null, or a view without
	 * CtmTextListener, makes taps change only the swatch marks.
	 */
	public void setTextView(View textView) {
		this.textView = textView;
	}	
}
