/*
 * Turns a TocEntry into a tappable image button on a page and wires its click to one action chosen
 * by actionType: sharing, calling, texting, launching another app, opening a trade page, a
 * photo-source dialog, placing an order, or driving the Reader (open the first spine page, toggle
 * the sliding menu, release resources). show places the button at a rectangle from
 * createLayoutParams, adds it to the parent, then attaches the listener. Each listener parses its
 * payload from the entry through a matching provider only when tapped. Branches that cast the
 * context need an Activity, and the Reader actions do nothing unless the context is a Reader.
 * putShareExtras and isSimReady serve the share, call and SMS branches.
 */
package com.bridefen.android.reader.layout;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Toast;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.dialog.PhotoSourceDialog;
import com.bridefen.android.reader.dialog.ShareDialog;
import com.bridefen.android.reader.common.trade.Trade;
import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.commonitem.JsonPayload;
import com.bridefen.android.reader.commonitem.MetadataFields;
import com.bridefen.android.reader.commonitem.ShareInfo;
import com.bridefen.android.reader.commonitem.SmsInfo;
import com.bridefen.android.reader.commonitem.Spine;
import com.bridefen.android.reader.commonitem.TocEntry;
import com.bridefen.android.reader.commonitem.TradeInfo;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.parser.AppInfoProvider;
import com.bridefen.android.reader.parser.PayInfoProvider;
import com.bridefen.android.reader.parser.PhoneNumberProvider;
import com.bridefen.android.reader.parser.ShareInfoProvider;
import com.bridefen.android.reader.parser.SmsInfoProvider;
import com.bridefen.android.reader.parser.TradeInfoProvider;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.misc.ImageLoader;
import com.bridefen.android.reader.share.ShareActivity;
import com.bridefen.android.reader.share.ShareUtil;
import com.bridefen.android.reader.storage.StoragePaths;
import com.bridefen.android.reader.view.AbsoluteLayout;
import android.widget.ImageView;
import com.bridefen.share.ServiceClient;
import com.bridefen.share.ServiceFactory;

import java.net.URLEncoder;

public class ActionLayer extends BaseLayout {
	
	/**
	 * Entry whose position fields place the button and whose note names its image; each provider
	 * also parses it on click to get that action's payload.
	 */
	private TocEntry item = null ;
	/**
	 * Selects the click behaviour in show: each value from 1 to 11 has a branch, and any other
	 * value leaves the button with no listener.
	 */
	private int actionType;
	
	

	/**
	 * Only stores the arguments; nothing is parsed or built until show runs.
	 */
	public ActionLayer(TocEntry item,int actionType) {
		this.item = item;
		this.actionType = actionType;
	}
	
	/**
	 * Returns true in every case, including an unknown actionType. The listeners keep references
	 * to context and bookInfo, and all payload parsing waits for the click, so a malformed entry
	 * only fails when tapped.
	 */
	public boolean show(final Context context, AbsoluteLayout parent,final BookInfo bookInfo,DisplayOptions options) {
		final ImageView btn = new ImageView(context);
		// The rectangle comes from the entry's depth, index, first page and last page, passed to
		// createLayoutParams in that order.
		LayoutParams rect = createLayoutParams(bookInfo, item.getDepth(), item.getIndex(),
				item.getFirstPage(), item.getLastPage());
		// With a null or empty note no image is loaded, but the button is still added with its
		// full rectangle and stays tappable, just with nothing drawn.
		if(item.getNote() != null && !item.getNote().equalsIgnoreCase("")){
			ImageLoader.getInstance().loadImage(btn, context, bookInfo, item.getNote(), options, rect, null);	
		}
		btn.setFocusable(true);
		// Long presses are disabled so only the click listener below reacts.
		btn.setLongClickable(false);
		parent.addView(btn, rect);
	
		// share
		if(actionType == 1){
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// The ShareInfo is parsed again on each tap. Way 1 opens the in-app share
						// dialog, ways 2 and 3 open ShareActivity with ID 1 and ID 2, and any
						// other way does nothing.
						ShareInfo info = new ShareInfoProvider(item).parse() ;
						if(info.getWay() == 1){
							Bundle bundle = new Bundle();
							putShareExtras(bundle, context, bookInfo, info);
							ShareDialog dialog = new ShareDialog(context, R.style.shareDilog);
							// bindEvent takes the context as an Activity, so sharing by dialog
							// needs an Activity context.
							dialog.bindEvent((Activity)context);
							dialog.show();		
							dialog.setExtras(bundle);
						}else if(info.getWay() == 3){
							Intent intent = new Intent(context, ShareActivity.class);
							Bundle bundle = new Bundle();
							// Way 3 sends ID 2 and way 2 below sends ID 1; apart from that the
							// bundles are built the same way.
							bundle.putInt("ID", 2);																								
							putShareExtras(bundle, context, bookInfo, info);
							intent.putExtras(bundle);
							context.startActivity(intent);
							// The transition override follows startActivity so it applies to this
							// launch: phone layouts slide the new screen in from the left, other
							// layouts fade it in.
							if(ReaderConfig.isPhoneLayout){
							   ((Activity)context).overridePendingTransition(R.anim.push_left_in, 0);
						    }else{
						       ((Activity)context).overridePendingTransition(R.anim.fade_in, 0);
						    }							
						}else if(info.getWay() == 2){
							Intent intent = new Intent(context, ShareActivity.class); 
							Bundle bundle = new Bundle();
							bundle.putInt("ID", 1);
							putShareExtras(bundle, context, bookInfo, info);
							intent.putExtras(bundle);							
							context.startActivity(intent);
							if(ReaderConfig.isPhoneLayout){
							   ((Activity)context).overridePendingTransition(R.anim.push_left_in, 0);
						    }else{
						       ((Activity)context).overridePendingTransition(R.anim.fade_in, 0);
						    }
						}
				}
			});	
		// phone call
		}else if(actionType == 4){
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The SIM is checked before anything is parsed, so any SIM state other than
					// ready only shows a toast.
					if(!isSimReady(context)) {
						Toast.makeText(context, context.getString(R.string.sim_cannot_use), Toast.LENGTH_SHORT).show();
						return;
					}
					String phoneNumber = new PhoneNumberProvider(item).parse();	    
	                // ACTION_CALL places the call at once instead of opening the dialer, and it
	                // needs the CALL_PHONE permission.
	                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));  
	                context.startActivity(intent); 
				}
			});
		// launch another app
		}else if(actionType == 3){
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  
					// A null payload makes the tap do nothing; otherwise the payload's type field
					// holds the package name to launch.
					JsonPayload payload = new AppInfoProvider(item).parse();
					  
					if(payload != null){
					    String packageName = payload.getType();
					    
					    try {
					            PackageManager pm = context.getPackageManager();
		                        PackageInfo pi = null;
		                        try {
		                            // This lookup checks that the package is installed; a missing
		                            // package shows the error toast and stops here.
		                            pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		                        } catch (NameNotFoundException e) {
		                            Toast.makeText(context, context.getString(R.string.open_app_erro), Toast.LENGTH_SHORT).show();
		                            return;
		                        }
		                        
		                        // The package's launcher activity is started.
		                        Intent launch = pm.getLaunchIntentForPackage(packageName);
		                        // getLaunchIntentForPackage returns null when the package has no
		                        // launcher activity; that case is turned into an exception so the
		                        // catch below shows the same error toast.
		                        ActivityInfo ai = launch != null ? launch.resolveActivityInfo(pm, 0) : null; 	    
					            String activityName = null ;
					            if(ai != null) {
					                activityName = ai.name;  
					            } else {
					                throw new  Exception( packageName +"\u6d93\u5d85\u5bd8\u935a\ue0a1\u6362\u6d63\u65f3ctivity" );
					            }
					        
					            Intent intent = new Intent();
					            // The resolved activity is started through an explicit component,
					            // so only that activity in that package is launched.
					            intent.setComponent( new ComponentName( packageName, activityName ) );  
					            context.startActivity(intent);
					        } catch (Exception e) {
					            Toast.makeText(context, context.getString(R.string.open_app_erro), Toast.LENGTH_SHORT).show();
					        }  	
					}
				}
			});
		// no action
		}else if(actionType == 2){
			// Type 2 sets an empty listener, so the button takes clicks but nothing happens.
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		// send sms
		}else if(actionType == 5){
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!isSimReady(context)) {
						Toast.makeText(context, context.getString(R.string.sim_cannot_use), Toast.LENGTH_SHORT).show();
						return;
					}
					SmsInfo sms = new SmsInfoProvider(item).parse();
					// smsto with ACTION_SENDTO opens a messaging app addressed to the parsed
					// number, and sms_body pre-fills the text for the user to send.
					Uri uri = Uri.parse("smsto:" + sms.getNumber());
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					intent.putExtra("sms_body", sms.getBody());
					context.startActivity(intent);
				}
			});
		// trade page
		}else if(actionType == 6){
			btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Does nothing unless the context is the Reader activity, whose static
						// bookName and userId feed the URL.
						if(context instanceof Reader) {
							TradeInfo info = new TradeInfoProvider(item).parse() ;
							String url = null ;
							
							// With both bookName and userId set, the URL carries the app code,
							// package id, user id, encoded target URL, eb and mid; otherwise only
							// url= and the encoded target are appended. Encoding keeps the
							// target's own ? and & characters inside one parameter.
							if(Reader.bookName != null && Reader.userId != null) {
								url = context.getString(R.string.trade_url) + "&appcode=" + context.getString(R.string.app_code)+ "&pkgid=" +    
								Reader.bookName + "&uid=" + Reader.userId + "&url=" + URLEncoder.encode(info.getUrl()) + "&eb=" + info.getEb()  + "&mid=" + info.getMid();
							} else {
								url = context.getString(R.string.trade_url) + "url=" + URLEncoder.encode(info.getUrl());
							}
							
							Intent intent = new Intent(context, Trade.class);
							intent.putExtra("url", url);					
							context.startActivity(intent); 
							((Activity)context).overridePendingTransition(R.anim.push_left_in, 0);
						}						
					}
				});
			// paper book dialog
			} else if(actionType == 7) {
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
					
						PhotoSourceDialog dialog = new PhotoSourceDialog(context);
						dialog.bindEvent((Activity)context);
						dialog.show();
						
					}
				});
			// book order
			} else if(actionType == 8) {
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MetadataFields fields = new PayInfoProvider(item).parse() ;
						// Service number 4 from ServiceFactory is cast to ServiceClient; the order
						// gets creator, language, identifier and title from the parsed metadata,
						// plus two nulls.
						ServiceClient client = (ServiceClient) ServiceFactory.getInstance().getService(context, 4) ;
						client.order(fields.getCreator(), fields.getLanguage(), fields.getIdentifier(), fields.getTitle(), null, null);
					}
				});
			// open the first spine page
			} else if(actionType == 10){
				btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(context instanceof Reader) {
							Spine spine = bookInfo.getSpine() ;
							// The first idref of the spine is resolved through findSpineItemById,
							// which parses the page on first use; this local item shadows the
							// TocEntry field. Needs a non-empty spine whose first idref resolves
							// to an item.
							BookItem item = bookInfo.findSpineItemById(context, spine.getIdRef().get(0)) ;
							((Reader)context).openPageById(item.getId());
						}
					}
				});
			// sliding menu
			} else if(actionType == 9){
				btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only the Reader activity has the sliding menu; in other contexts the tap
						// is ignored.
						if(context instanceof Reader) {
							((Reader)context).slidingMenu.toggle();
						}
					}
				});
			// exit
			} else if(actionType == 11){
				btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(context instanceof Reader) {
							((Reader)context).releaseResources();
						}
					}
				});
			} 
			return true;
	}
	
	/**
	 * Only SIM_STATE_READY counts, so an absent, locked or unknown SIM makes this return false.
	 */
	public boolean isSimReady(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
			// Any exception counts as not ready.
			return TelephonyManager.SIM_STATE_READY == tm.getSimState();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
	}
	
	/**
	 * Fills the bundle used by both the dialog and the ShareActivity routes: CONTENT when there is
	 * text, IMAGE as a file path. The steps run in this order, so a page screenshot (image type 4)
	 * replaces any IMAGE set from the image path.
	 */
	private void putShareExtras(Bundle bundle , Context context , BookInfo bookInfo , ShareInfo shareInfo){
		if(shareInfo.getContent() != null) {
			bundle.putString("CONTENT", shareInfo.getContent());
		}
		if(shareInfo.getImagePath() != null && !shareInfo.getImagePath().equalsIgnoreCase("")) {
			// In storage mode 1 ShareUtil.saveShot writes the image out and the fixed shots.jpg
			// path in the shots directory is passed; otherwise the path is the book's base path
			// joined directly to the image path.
			if(bookInfo.getStorageMode() == 1){
				String dest = StoragePaths.shotsDir + "shots.jpg";
				ShareUtil.saveShot(shareInfo.getImagePath(), context , bookInfo);
				bundle.putString("IMAGE",dest);
			}else{
				System.out.println(bookInfo.getBasePath()+shareInfo.getImagePath()+"???");
				String dest = bookInfo.getBasePath()+shareInfo.getImagePath();
			    bundle.putString("IMAGE",dest);
			}			
		}
		// share a screenshot of the current page
		if(shareInfo.getImageType() == 4){
			// The drawing cache must be enabled and built before getDrawingCache returns the
			// current page's bitmap, which is saved to the same shots.jpg used above.
			Reader.currentLayout.setDrawingCacheEnabled(true);
			Reader.currentLayout.buildDrawingCache();
			ShareUtil.saveShot(Reader.currentLayout.getDrawingCache());
			bundle.putString("IMAGE", StoragePaths.shotsDir + "shots.jpg");
		}
	}

}
