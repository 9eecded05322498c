package com.bridefen.android.reader.mainfile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.commonitem.Credit;
import com.bridefen.android.reader.commonitem.KeyValue2;
import com.bridefen.android.reader.commonitem.OpfDtd;
import com.bridefen.android.reader.parser.MediaTypeRegistry;
import com.bridefen.android.reader.parser.OpfParser;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.misc.AssetLoader;
import com.bridefen.android.reader.misc.FileSystemInit;
import com.bridefen.android.reader.storage.StoragePaths;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.reader.view.MyViewPager;
import com.bridefen.android.reader.view.ScrollLayout;
import com.bridefen.android.vcpaper.PaperReader;
import com.bridefen.android.vcpaper.comments.ParagraphInfo;
import com.seltatix.bridefen.reader.display.adapter.ViewPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReaderController {
    /**
     * Set true in every iteration of the extra-page loop and false in the plain loop; an empty
     * spine on the plain path leaves the earlier value.
     */
    public static boolean doublePage = false;
    private OpfDtd opf;
    /**
     * Created only when null, so entries pile up across openBook calls unless clearCaches runs;
     * author holds the item title and publisher its media type.
     */
    private List<Credit> tocItems;
    /**
     * One group per manifest item with at least one visible entry; each entry keys an item id to
     * its thumbnail.
     */
    public ArrayList<ArrayList<KeyValue2>> pageGroups;
    /**
     * Rebuilt on each openBook call from registry entries of items flagged as first page.
     */
    public List<ParagraphInfo> firstPageBooks;
    public List<ParagraphInfo> hiddenBooks;
    /**
     * Static and overwritten by each applyDisplayMode call, already adjusted to the requested
     * orientation.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    public static int screenDpi;
    /**
     * Stays 96 unless the layout block gives a positive dpi.
     */
    public static int dpi = 96;
    
    /**
     * Pixel offsets that center the scaled content; negative in display mode "3", where the
     * content is larger than the screen.
     */
    private int displayX;
    private int displayY;

    private ArrayList<View> pageViews;
    private MyViewPager viewPager;
    private View viewPagerLayout;

    private static ReaderController instance = null;

    /**
     * Created on first call and reused afterwards.
     */
    public static ReaderController getInstance() {
        if (null == instance) {
            instance = new ReaderController();
        }
        return instance;
    }

    /**
     * Spine size after hidden items are removed, not the manifest size.
     */
    private int pageCount;

    /**
     * Returns true only when a package document is found; on null it shows a toast, finishes the
     * context, which must then be an Activity, and returns false. Type 0 reads from assets and
     * type 1 from the file system. Any other type parses nothing, so getOpf() returns whatever an
     * earlier call stored, or null on first use. Parse errors are not caught here.
     */
    public boolean openBook(Context context, String bookDir, BookInfo bookInfo) {
        if (tocItems == null) {
            tocItems = new ArrayList<Credit>();
        }

        if (pageGroups == null) {
            pageGroups = new ArrayList<ArrayList<KeyValue2>>();
        }

        FileSystemInit.init(context);

        OpfParser parser = new OpfParser();
        
        boolean pageExist = false;
        if (bookInfo.getType() == 0) {// 读取asset目录里的内容
            InputStream is = null;
            try {
                // "content.opf" is appended directly, so bookDir must end with a separator.
                // Example: "books/a/" gives "books/a/content.opf".
                AssetLoader assetLoader = new AssetLoader();
                is = assetLoader.openAsset(bookDir + "content.opf", context);
                setOpf(parser.parse(is));
            } finally {
                if (is != null) {
                    try { 
                        is.close();
                        is = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (bookInfo.getType() == 1) {
            setOpf(parser.parse(new File(bookDir + "content.opf")));
        }
        
        if (getOpf() != null) {
            pageExist = true;
            bookInfo.setBasePath(bookDir);
            bookInfo.setOpf(getOpf());
            List<BookItem> items = new ArrayList<BookItem>();
            // These two lists are replaced on every call, unlike tocItems and pageGroups.
            hiddenBooks = new ArrayList<ParagraphInfo>();
            MediaTypeRegistry registry = new MediaTypeRegistry();
            firstPageBooks = new ArrayList<ParagraphInfo>();  
     
            // Each manifest item is copied into a top-level BookItem, matched against the media
            // type registry, and added to the spine, page groups and contents according to whether
            // its href is the hidden marker.
            for (int i = 0; i < getOpf().getManifest().getManifestItems().size(); i++) {
                ArrayList<KeyValue2> keyValues = new ArrayList<KeyValue2>();
                KeyValue2 keyValue = new KeyValue2();
                BookItem bookItem = new BookItem();
                bookItem.setLevel(0);
                bookItem.setId(getOpf().getManifest().getManifestItems().get(i).getId());
                bookItem.setHref(getOpf().getManifest().getManifestItems().get(i).getHref());
                bookItem.setMediaType(getOpf().getManifest().getManifestItems().get(i).getMediaType());
                bookItem.setTitle(getOpf().getManifest().getManifestItems().get(i).getTitle());
                bookItem.setFirstPage(getOpf().getManifest().getManifestItems().get(i).isFirstPage());
                bookItem.setThumbnail(getOpf().getManifest().getManifestItems().get(i).getThumbnail());
                bookItem.setType(getOpf().getManifest().getManifestItems().get(i).getType());
                // Items with no media type, or one the registry does not know, get no paragraph
                // type and go into neither side list.
                if(!TextUtils.isEmpty(bookItem.getMediaType())) {
                    ParagraphInfo book = registry.lookup(bookItem.getMediaType());
                    if (book != null) {
                        book.setValue(bookItem.getTitle());
                        bookItem.setParagraphType(book.getType());
                        // Hidden is detected from the href, not the media type; one registry entry
                        // can land in both hiddenBooks and firstPageBooks.
                        if("Application/x-BrideFen-Hidden".equals(bookItem.getHref())) {
                            hiddenBooks.add(book); 
                        }
                        
                        if(bookItem.isFirstPage()) {
                            firstPageBooks.add(book);
                        }
                    }
                }

                if("Application/x-BrideFen-Hidden".equals(bookItem.getHref())) {
                    // Removes the first spine entry equal to the item's title, so hidden items get
                    // no page; nothing changes when no entry matches.
                    getOpf().getSpine().getIdRef().remove(bookItem.getTitle());
                } else {
                    keyValue.setKey(getOpf().getManifest().getManifestItems().get(i).getId());
                    keyValue.setValue(getOpf().getManifest().getManifestItems().get(i).getThumbnail());
                    keyValues.add(keyValue);
                    if(bookItem.isFirstPage()) {
                        Credit tocItem = new Credit();
                        tocItem.setAuthor(bookItem.getTitle());
                        tocItem.setPublisher(bookItem.getMediaType());
                        tocItems.add(tocItem);
                    }
                }

                // Children are not looked up in the registry and get no type. A hidden child goes
                // straight into items and loses its spine entry. A visible child joins the
                // parent's group and child list.
                if (getOpf().getManifest().getManifestItems().get(i).getChildItems() != null
                        && getOpf().getManifest().getManifestItems().get(i).getChildItems().size() > 0) {
                    for (int k = 0; k < getOpf().getManifest().getManifestItems().get(i).getChildItems().size(); k++) {
                        KeyValue2 keyValue2 = new KeyValue2();
                        BookItem subBookItem = new BookItem();
                        subBookItem.setLevel(0);
                        subBookItem.setId(getOpf().getManifest().getManifestItems().get(i).getChildItems()
                                .get(k).getId());
                        subBookItem.setHref(getOpf().getManifest().getManifestItems().get(i).getChildItems()
                                .get(k).getHref());
                        subBookItem.setMediaType(getOpf().getManifest().getManifestItems().get(i).getChildItems()
                                .get(k).getMediaType());
                        subBookItem.setTitle(getOpf().getManifest().getManifestItems().get(i).getChildItems()
                                .get(k).getTitle());
                        subBookItem.setFirstPage(getOpf().getManifest().getManifestItems().get(i).getChildItems()
                                .get(k).isFirstPage());
                        subBookItem.setThumbnail(getOpf().getManifest().getManifestItems().get(i).getChildItems()
                                .get(k).getThumbnail());
                        subBookItem.setChild(true);
                        subBookItem.setParent(bookItem);
                        
                        if("Application/x-BrideFen-Hidden".equals(subBookItem.getHref())) {
                            getOpf().getSpine().getIdRef().remove(subBookItem.getTitle());
                            items.add(subBookItem);
                        } else {
                            keyValue2.setKey(getOpf().getManifest().getManifestItems().get(i).getChildItems()
                                    .get(k).getId());
                            keyValue2.setValue(getOpf().getManifest().getManifestItems().get(i).getChildItems()
                                    .get(k).getThumbnail());
                            keyValues.add(keyValue2); 
                            if(subBookItem.isFirstPage()) {
                                    Credit tocItem = new Credit();
                                    tocItem.setAuthor(subBookItem.getTitle());
                                    tocItem.setPublisher(subBookItem.getMediaType());
                                    tocItems.add(tocItem);  
                            }
                            bookItem.addChild(subBookItem); 
                        }
                        
                    }
                }
                // The parent is added after its hidden children, so those precede it in items.
                items.add(bookItem);
                // Example: a hidden parent with two visible children gives a group of 2; a hidden
                // parent with none adds no group.
                if (keyValues.size() > 0) {
                    pageGroups.add(keyValues);
                }
            }

            bookInfo.setSpine(getOpf().getSpine());
            bookInfo.setItems(items);
            bookInfo.setNavItems(tocItems);
            bookInfo.setPages(pageGroups);
            bookInfo.setSideItems(firstPageBooks);
            bookInfo.setExtraItems(hiddenBooks);
            // Example: 10 spine ids with 2 hidden titles matched gives 8.
            setPageCount(getOpf().getSpine().getIdRef().size());

            setPageViews(new ArrayList<View>());

            if(ReaderConfig.copyrightPage && !(context instanceof PaperReader)) {// 多加一页
                for (int i = 0; i < getPageCount() + 1; i++) {
                    doublePage = true;
                    ScrollLayout scrollLayout = new ScrollLayout(context);
                    AbsoluteLayout reflowLayout = new AbsoluteLayout(context);
                    scrollLayout.addView(reflowLayout);
                    getPageViews().add(scrollLayout); 
                }
            } else {
                for (int i = 0; i < getPageCount(); i++) {
                    doublePage = false;
                    ScrollLayout scrollLayout = new ScrollLayout(context);
                    AbsoluteLayout reflowLayout = new AbsoluteLayout(context);
                    scrollLayout.addView(reflowLayout);
                    getPageViews().add(scrollLayout); 
                }
            }

            ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getPageViews());
            // Fails unless setViewPagerLayout was called with a layout holding this pager.
            MyViewPager pager = (MyViewPager) viewPagerLayout.findViewById(R.id.viewpager);
            setViewPager(pager);
            getViewPager().setAdapter(pagerAdapter);
            
            // Runs after the pager is set because it resizes and moves it.
            applyDisplayMode(bookInfo, context);
        } else {
            Toast.makeText(context, context.getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
            ((Activity) context).finish();
        }
        
        return pageExist;
    }
    
    /**
     * Content size comes from the layout block if present, else from the image size of the first
     * spine item, which needs a non-empty spine. If neither gives a size, both stay 0 and the
     * orientation keeps its earlier value.
     */
    public void applyDisplayMode(BookInfo bookInfo, Context context) {
        int contentW = 0;
        int contentH = 0;
        float rate = 1;
        if (getOpf().getLayoutDtd() != null) {
            contentW = getOpf().getLayoutDtd().getLayoutWidth();
            contentH = getOpf().getLayoutDtd().getLayoutHeight();
            if(getOpf().getLayoutDtd().getDpi() > 0) {
                dpi = getOpf().getLayoutDtd().getDpi();    
            }
            if ("horizontal".equalsIgnoreCase(getOpf().getLayoutDtd().getOrientation())) {
                ReaderConfig.orientation = 0;
            } else {
                ReaderConfig.orientation = 1;
            }
        } else {
            BookItem firstItem = bookInfo.findSpineItemById(context, bookInfo.getSpine().getIdRef().get(0));
            if (firstItem != null && firstItem.getImageSize() != null) {
                contentW = firstItem.getImageSize().getWidth();
                contentH = firstItem.getImageSize().getHeight();
                // A square image counts as portrait.
                if (contentW > contentH) {
                    ReaderConfig.orientation = 0;
                } else {
                    ReaderConfig.orientation = 1;
                }
            }
        }
        // Only 0 and 1 change the activity's orientation; other values leave it as it is.
        switch (ReaderConfig.orientation) {
            case 0:// 横屏显示
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 1:// 竖屏显示
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics(); 
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The available height is heightPixels minus the content view's top. The smaller or larger
        // side is picked by the requested orientation, because metrics may still show the old one.
        // Example: 800x1280 with top 48 gives 1232 available, so landscape yields 1232 wide by 800
        // high.
        if (ReaderConfig.orientation == 1) {
            screenWidth = displayMetrics.widthPixels < (displayMetrics.heightPixels - ((Activity) context).getWindow().findViewById(android.R.id.content).getTop()) ? displayMetrics.widthPixels
                    : (displayMetrics.heightPixels - ((Activity) context).getWindow().findViewById(android.R.id.content).getTop());
            screenHeight = displayMetrics.widthPixels > (displayMetrics.heightPixels - ((Activity) context).getWindow().findViewById(android.R.id.content).getTop()) ? displayMetrics.widthPixels
                    : (displayMetrics.heightPixels - ((Activity) context).getWindow().findViewById(android.R.id.content).getTop());            
        } else {
            screenWidth = displayMetrics.widthPixels > (displayMetrics.heightPixels - ((Activity) context).getWindow().findViewById(android.R.id.content).getTop()) ? displayMetrics.widthPixels
                    : (displayMetrics.heightPixels - ((Activity) context).getWindow().findViewById(android.R.id.content).getTop());
            screenHeight = displayMetrics.widthPixels < (displayMetrics.heightPixels - ((Activity) context).getWindow().findViewById(android.R.id.content).getTop()) ? displayMetrics.widthPixels
                    : (displayMetrics.heightPixels - ((Activity) context).getWindow().findViewById(android.R.id.content).getTop()); 
        }

        // On API 11 and 12 another 48 px are taken off the height.
        if(Build.VERSION.SDK_INT <= 12 && Build.VERSION.SDK_INT > 10) {
            screenHeight = screenHeight - 48;
        }
        
        screenDpi = displayMetrics.densityDpi;
        // 宽高缩放比例，取较小值
        float scaleX = (float) screenWidth / (float) contentW;
        float scaleY = (float) screenHeight / (float) contentH;
        // Example: screen 1280x752, content 1024x768 gives scaleX 1.25 and scaleY about 0.979, so
        // 0.979. Then displayX = (1280 - 1002.7) / 2 = 138.
        if (scaleX > scaleY) {
            rate = scaleY;
        } else {
            rate = scaleX;
        }

        // Mode "0", and any unknown value, fits the content inside the screen and centers it.
        if (ReaderConfig.displayMode.equals("0")) {// 保持显示比例
            setDisplayX(screenWidth > contentW * rate ? (int) ((screenWidth - contentW * rate) / 2) : 0);
            setDisplayY(screenHeight > contentH * rate ? (int) ((screenHeight - contentH * rate) / 2) : 0);
        } else if (ReaderConfig.displayMode.equals("1")) {// 不放大
            // Mode "1" never enlarges. Example: screen 1280x800, content 1024x600 gives rate 1.25,
            // clamped to 1, and offsets 128 and 100.
            if (rate > 1) {
                rate = 1;
                setDisplayX((screenWidth - contentW) / 2);
                setDisplayY((screenHeight - contentH) / 2);
            } else {
                setDisplayX(screenWidth > contentW * rate ? (int) ((screenWidth - contentW * rate) / 2) : 0);
                setDisplayY(screenHeight > contentH * rate ? (int) ((screenHeight - contentH * rate) / 2) : 0);
            }
        } else if (ReaderConfig.displayMode.equals("3")) {// 全屏显示
            // Mode "3" fills the screen with the larger scale and crops evenly. Example: screen
            // 1280x752, content 1024x768 gives rate 1.25, displayX 0 and displayY -(960 - 752) / 2
            // = -104.
            rate = scaleX > scaleY ? scaleX : scaleY;
            
            setDisplayX(screenWidth < contentW * rate ? -(int) ((contentW * rate - screenWidth) / 2) : 0);
            setDisplayY(screenHeight < contentH * rate ? -(int) ((contentH * rate - screenHeight) / 2) : 0);
        } else {
            setDisplayX(screenWidth > contentW * rate ? (int) ((screenWidth - contentW * rate) / 2) : 0);
            setDisplayY(screenHeight > contentH * rate ? (int) ((screenHeight - contentH * rate) / 2) : 0);
        }
        
        // View.setX and setY exist from API 11. In this branch the pager itself is moved and sized
        // to the scaled content, so BookInfo offsets are zeroed, and the context must be a Reader
        // for the touch listener.
        if((ReaderConfig.partFlip && Build.VERSION.SDK_INT > 10) && !ReaderConfig.displayMode.equals("3")) {// 局部翻页
            getViewPager().setX(getDisplayX());
            getViewPager().setY(getDisplayY());
            getViewPager().getLayoutParams().height = (int)(contentH * rate);
            getViewPager().getLayoutParams().width = (int)(contentW * rate);
            bookInfo.setOffsetX(0);
            bookInfo.setOffsetY(0);

            viewPagerLayout.setOnTouchListener((Reader) context);
        } else {// 全页翻书
            // Outside mode "3" the pager keeps its size, and the offsets go to BookInfo for the
            // page content to apply.
            if(ReaderConfig.displayMode.equals("3")) {
                getViewPager().setX(0);
                getViewPager().setY(0);
                getViewPager().getLayoutParams().height = screenHeight;
                getViewPager().getLayoutParams().width = screenWidth;
            }
            bookInfo.setOffsetX(getDisplayX());
            bookInfo.setOffsetY(getDisplayY());
        }
        
        // BookInfo gets the unscaled content size along with the scale, so scaled sizes are
        // content times scale.
        bookInfo.setContentWidth(contentW);
        bookInfo.setContentHeight(contentH);
        bookInfo.setScale(rate);
        bookInfo.setScreenHeight(screenHeight);
        bookInfo.setScreenWidth(screenWidth);

        Log.v("InitReader",
                "Display mode area... screenW: " + screenWidth + "... screenH: " + screenHeight + "... displayX: "
                        + getDisplayX() + "... displayY: " + getDisplayY() + "... contentW: " + contentW
                        + "... contentH: " + contentH + "... scale:" + rate);  
        
    }

    public MyViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(MyViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public OpfDtd getOpf() {
        return opf;
    }

    public void setOpf(OpfDtd opf) {
        this.opf = opf;
    }

    public ArrayList<View> getPageViews() {
        return pageViews;
    }

    public void setPageViews(ArrayList<View> pageViews) {
        this.pageViews = pageViews;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public View getViewPagerLayout() {
        return viewPagerLayout;
    }

    public void setViewPagerLayout(View viewPagerLayout) {
        this.viewPagerLayout = viewPagerLayout;
    } 
    
    /**
     * Creates the storage folders. A missing root makes all five be created; otherwise only the
     * missing ones. Results of mkdirs are ignored, so a failure goes unnoticed here. productDir is
     * whatever value StoragePaths holds, set by initTempDir if that has run.
     */
    public void ensureDirectories() {
        File rootDir = new File(StoragePaths.rootDir);

        if (!rootDir.exists()) {
            rootDir.mkdirs();
            new File(StoragePaths.productDir).mkdirs();
            new File(StoragePaths.picDir).mkdirs();
            new File(StoragePaths.shelfDir).mkdirs();
            new File(StoragePaths.tempDir).mkdirs();
            new File(StoragePaths.shotsDir).mkdirs();
        } else {
            File productDir = new File(StoragePaths.productDir);
            if (!productDir.exists()) {
                productDir.mkdirs();
            }
            File picDir = new File(StoragePaths.picDir);
            if (!picDir.exists()) {
                picDir.mkdirs();
            }
            File shelfDir = new File(StoragePaths.shelfDir);
            if (!shelfDir.exists()) {
                shelfDir.mkdirs();
            }
            File tempDir = new File(StoragePaths.tempDir);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            File shotsDir = new File(StoragePaths.shotsDir);
            if (!shotsDir.exists()) {
                shotsDir.mkdirs();
            }
        }
    } 
    
    /**
     * Empties the lists in place and leaves opf, pageCount and the pager alone. pageViews is the
     * list given to the pager adapter, so that adapter also sees it emptied.
     */
    public void clearCaches() {
        if(tocItems!=null) {
            tocItems.clear(); 
        }
        
        if(pageGroups!=null) {
            pageGroups.clear(); 
        }
        
        if(pageViews!=null) {
            pageViews.clear(); 
        }
        
        if(hiddenBooks!=null) {
            hiddenBooks.clear(); 
        }
        
        if(firstPageBooks!=null) {
            firstPageBooks.clear(); 
        } 
    } 
    
    /**
     * Sets only the product dir. The last package segment names it. Example: "a.b.c" gives
     * ".../bridefen/c/news/temp" on mounted external storage.
     */
    @SuppressLint("SdCardPath") 
    public void initTempDir(Context context) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(  
                android.os.Environment.MEDIA_MOUNTED);

        String packageName = context.getPackageName();
        String product = packageName;
        // A name with no dot, or only a leading one, is used whole: "abc" stays "abc".
        if(packageName.indexOf(".")>0) {
            product = packageName.substring(packageName.lastIndexOf(".")+1);
        }
        
        if (sdCardExist) {
            StoragePaths.setProductDir(Environment.getExternalStorageDirectory()+"/bridefen/" 
                    + product + "/news/temp");
        } else {
            // Without mounted external storage, the folder goes under the app's internal data path
            // and uses the full package name.
            StoragePaths.setProductDir("/data/data/" + context.getPackageName() + "/news/temp");
        }
    }
    
    /**
     * Chooses the top-level asset folder for this screen. An exact "HxW" match comes first, with
     * the longer side first; otherwise a preset size is picked by aspect ratio and the phone flag.
     * The result is "default/" when the asset list fails or nothing matches. Matches ignore case
     * and the result always ends in "/".
     */
    public String findAssetFolder(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();  
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        
        String folderPath = "default/";
        String[] folders = null;
        try {
            folders = context.getResources().getAssets().list("");
        } catch (IOException e) {
            return folderPath;
        }
        int width = 0, height = 0;
        if(displayMetrics.heightPixels>=displayMetrics.widthPixels) {
            height = displayMetrics.heightPixels;
            width = displayMetrics.widthPixels;
        } else {
            width = displayMetrics.heightPixels;
            height = displayMetrics.widthPixels;
        }
        String screenSize = height + "x" + width;
    
        boolean find = false;
        // Uses the orientation-normalized pair, so the ratio is the same in either orientation.
        double rate = (double)height/width;
        for (String folder : folders) {
            if(folder.equalsIgnoreCase(screenSize)) {
                find = true;
                folderPath = folder+"/";
                break;
            }
        }

        if(!find) {
            String property = null;
            if(ReaderConfig.isPhoneLayout) {// 手机
                // Example phone 1920x1080: ratio 1.78 > 1.7 picks "1280x720"; 800x480 at 1.67
                // lands between 1.6 and 1.7 and picks "800x480".
                if(rate > 1.7) {
                    property = "1280x720"; 
                } else if(rate < 1.6){
                    property = "1280x800"; 
                } else {
                    property = "800x480"; 
                }
            } else {// 平板电脑
                // Example tablet 1280x800: ratio 1.6 falls between 1.45 and 1.65 and picks
                // "1280x800"; 1024x768 at 1.33 picks "1024x768".
                if(rate > 1.65) {
                    property = "1024x600"; 
                } else if(rate < 1.45){
                    property = "1024x768"; 
                } else {
                    property = "1280x800"; 
                }
            } 
            
            for (String folder : folders) {
                if(folder.equalsIgnoreCase(property)) {
                    folderPath = folder+"/";
                    break;
                }
            }
        }

        return folderPath;
    } 

	public int getDisplayX() {
		return displayX;
	}

	public void setDisplayX(int displayX) {
		this.displayX = displayX;
	}

	public int getDisplayY() {
		return displayY;
	}

	public void setDisplayY(int displayY) {
		this.displayY = displayY;
	}
    
}
