/*
 * Runs a full-screen book reader. onCreate reads the launch extras, decides where the book lives
 * and whether it is encrypted, opens it through ReaderController and then builds the pager. Each
 * pager page is a ScrollLayout: screen 0 shows a spine item and any further screens show that
 * item's children. loadPage draws only a background, while createPageLayout and openPage add the
 * full content. goToPage, openPageById and the pager listener call savePageState before the shared
 * fields currentIndex, currentPageItem, currentScrollLayout and currentLayout move, so reports
 * describe the page being left. Hidden pages stack over the current page and lock paging until
 * they close.
 */
package com.bridefen.android.reader.mainfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.bridefen.android.ad.AdEngineService;
import com.bridefen.android.models.ChannelList;
import com.bridefen.android.models.User;
import com.bridefen.android.net.NetUtils;
import com.bridefen.android.online.a.OnlineDownloader;
import com.bridefen.android.online.down.OnLineFile;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.common.PageAnimator;
import com.bridefen.android.reader.common.PopupManager;
import com.bridefen.android.reader.common.animation.ItemAnimation;
import com.bridefen.android.reader.commonitem.Annotation;
import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.BookContext;
import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.commonitem.CaptionBlock;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Figure;
import com.bridefen.android.reader.commonitem.Fragment2;
import com.bridefen.android.reader.commonitem.FileRef;
import com.bridefen.android.reader.commonitem.Hotspot;
import com.bridefen.android.reader.commonitem.Overlay;
import com.bridefen.android.reader.commonitem.Padding;
import com.bridefen.android.reader.commonitem.ResourceItem;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.commonitem.TimedEntry;
import com.bridefen.android.reader.commonitem.TocEntry;
import com.bridefen.android.reader.layout.ActionLayer;
import com.bridefen.android.reader.layout.AnnotationRenderer;
import com.bridefen.android.reader.layout.BaseLayout;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.layout.BookTypeChecker;
import com.bridefen.android.reader.layout.CustomItemPlacer;
import com.bridefen.android.reader.layout.EndPageLayer;
import com.bridefen.android.reader.layout.HiddenPage;
import com.bridefen.android.reader.layout.ImageLayer;
import com.bridefen.android.reader.layout.ItemCleaner;
import com.bridefen.android.reader.layout.ItemClickHandler;
import com.bridefen.android.reader.layout.ItemGroup;
import com.bridefen.android.reader.layout.LayoutPass;
import com.bridefen.android.reader.layout.MenuLayer;
import com.bridefen.android.reader.layout.OverlayPlacer;
import com.bridefen.android.reader.layout.PaddingPlacer;
import com.bridefen.android.reader.layout.PageItemPlacer;
import com.bridefen.android.reader.layout.PopupOverlay;
import com.bridefen.android.reader.layout.ResourceRenderer;
import com.bridefen.android.reader.layout.ShortcutBar;
import com.bridefen.android.reader.layout.TextRenderer;
import com.bridefen.android.reader.misc.AdReporter;
import com.bridefen.android.reader.misc.ChangeChecker;
import com.bridefen.android.reader.misc.FileSystemInit;
import com.bridefen.android.reader.misc.FileUtil;
import com.bridefen.android.reader.misc.ImageLoader;
import com.bridefen.android.reader.misc.OnlineProgress;
import com.bridefen.android.reader.misc.TocResolver;
import com.bridefen.android.reader.stats.StatsRecorder;
import com.bridefen.android.reader.storage.StoragePaths;
import com.bridefen.android.reader.view.AbsoluteLayout;
import android.widget.ImageView;
import com.bridefen.android.reader.view.MyViewPager;
import com.bridefen.android.reader.view.ScrollLayout;
import com.bridefen.android.reader.view.textview.TextViewHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Activity that also acts as gesture and touch listener for the page layouts; openPage attaches it
 * to each page it shows, so onTouch and onFling see touches on those pages.
 */
public class Reader extends Activity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {

	private static String TAG = "Reader";

	/**
	 * Static, so it outlives this instance; onCreate fills it from the FROM extra only while it is
	 * null, and finishWithResult resets it to null after using it.
	 */
	public static String fromClassName = null;
	public String key; // bookkey
	public static String userId; // user
	public String contentId;
	public static String rootPath;
	public static String bookName;

	/**
	 * A non-empty channel code forces asset mode in onCreate and selects the layout without the
	 * menu.
	 */
	public static String channelCode;

	public static User user;

	public String bookDir;
	/**
	 * Binding for the ad engine service; its callbacks set or clear the static adService, which
	 * clearStatistics and onResume test before using it.
	 */
	protected ServiceConnection adConnection;
	public ScrollLayout currentScrollLayout;
	public static AbsoluteLayout currentLayout;
	public GestureDetector gestureDetector;
	/**
	 * Hidden pages opened over the current page, oldest first; its size is the depth passed to
	 * setPageState and ItemAnimation.play.
	 */
	public List<HiddenPage> hiddenPageStack;
	/**
	 * Id of the page that was current when the first hidden page opened; openPageById and
	 * closeHiddenPage return to it once the stack is left.
	 */
	protected String hiddenPageId;

	public SlidingMenu slidingMenu;

	public BookInfo bookLoader;
	protected ChannelList channelList;
	protected MenuLayer menuView;

	/**
	 * One view per pager position, each a ScrollLayout whose first child is the page's main
	 * AbsoluteLayout; positions match spine indexes.
	 */
	protected ArrayList<View> pageLayouts;
	public BookItem currentPageItem;
	public BookItem lastPageItem;
	protected int currentIndex = 0;
	public String pendingText = "";
	/**
	 * Each list holds at most one entry: loadPageItems clears and refills it for the last book
	 * block placed, and savePageState reports and clears both.
	 */
	protected List<LayoutPass> layoutPasses = null;
	protected List<ItemGroup> itemGroups = null;
	/**
	 * Info paths of captions, figures and text items shown since the last report; savePageState
	 * reports them and then clears the list.
	 */
	protected List<String> visitedPageIds;
	/**
	 * Raised by openPageById when it moves the pager itself, so the next idle state in
	 * PageChangeListener is consumed instead of reloading the page.
	 */
	protected boolean pageSwitching = false;
	/**
	 * Set from ReaderController in setupPager; spine indexes run from 0 to pageCount-1, and
	 * loadPage treats index pageCount as the end page.
	 */
	protected int pageCount = 0;

	/**
	 * Start and end of the timing window of the current page, passed to each AdReporter call.
	 */
	protected long startTime;
	protected long endTime;
	public TimedEntry soundStats;
	public TimedEntry statsRecorderB;

	public static com.bridefen.android.ad.IAdEngine adService = null;
	/**
	 * Default share types, replaced by the comma-split shareTypes extra when one is given.
	 */
	public static String[] shareTypes = { "1", "2" };

	public FileRef adRecord;
	public MyViewPager viewPager;
	/**
	 * Static pager positions written by onPageSelected; PageChangeListener compares them to tell a
	 * finished page change from a drag that came back.
	 */
	protected static int currentPageIndex;
	protected static int previousPageIndex;
	/**
	 * Set only when the book is opened online; while it is non-null, items that are not local show
	 * thumbnails, and openPage drives its loading instead of drawing content.
	 */
	public OnlineProgress onlineDownloader;
	private boolean online = false;
	private ProgressDialog progressDialog;
	/**
	 * Timing records reported by reportHiddenStats; onResume rewrites every property value in them
	 * to the resume time.
	 */
	public List<BookContext> statisticsList;
	/**
	 * Time an ad started playing; onResume reports the play only when this is positive and
	 * adRecord is set.
	 */
	public long adStartTime;

	/**
	 * Creates the per-instance state that onCreate needs before it binds the ad service: the
	 * gesture detector with this activity as its listener, empty tracking lists, and the
	 * connection that stores the ad engine interface in the static adService.
	 */
	public void initFields() {
		Log.v(TAG, "start.......");

		currentPageItem = new BookItem();
		gestureDetector = new GestureDetector(this);
		visitedPageIds = new ArrayList<String>();
		statisticsList = new ArrayList<BookContext>();
		soundStats = new TimedEntry();
		statsRecorderB = new TimedEntry();

		adConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.v(TAG, "service...");
				adService = com.bridefen.android.ad.IAdEngine.Stub.asInterface(service);
			}

			public void onServiceDisconnected(ComponentName name) {
				adService = null;
			}
		};
		hiddenPageStack = new ArrayList<HiddenPage>();
	}

	/**
	 * Reads the launch extras into static and instance fields, then opens the book. The order
	 * matters: sdcardMode, rootPath and bookName decide bookDir and the encryption check before
	 * openBook runs.
	 */
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate...");
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Installs a process-wide handler. Any uncaught exception logs its message, runs
		// releaseResources and then kills the process instead of reaching the default handler.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable error) {
				Log.e(TAG, String.valueOf(error.getLocalizedMessage()));
				releaseResources();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		// Config comes from resources first, so the extras below, and the readerOption JSON in
		// read-test mode, can override it.
		ReaderConfig.loadFromResources(this);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (fromClassName == null) {
				fromClassName = b.getString("FROM");
			}
			key = b.getString("key");
			rootPath = b.getString("rootPath");
			bookName = b.getString("NAME");
			channelCode = b.getString("channel_code");

			online = b.getBoolean("online");

			// sdcardMode is decided in order: a book name selects 1, then a rootPath of singlenews
			// or any channel code forces it back to 0. For example, NAME=x with channel_code=c
			// ends at 0.
			if (bookName != null) {
				ReaderConfig.sdcardMode = 1;
			}
			if (rootPath != null && rootPath.equalsIgnoreCase("singlenews")) {
				ReaderConfig.sdcardMode = 0;
			}
			if (!TextUtils.isEmpty(channelCode)) {
				ReaderConfig.sdcardMode = 0;
			}
			String shareTypesStr = b.getString("shareTypes");
			if (shareTypesStr != null) {
				shareTypes = shareTypesStr.split(",");
			}
			contentId = b.getString("CONTENTID");
			currentIndex = b.getInt("next");
			userId = b.getString("uid");
			user = (User) b.getSerializable("user");
			boolean readtest = b.getBoolean("isReadTest");
			if (readtest) {
				String config = b.getString("readerOption");
				ReaderConfig.loadFromJson(config);
			}
		} else {
			// Without extras the book is read from assets.
			ReaderConfig.sdcardMode = 0;
		}

		// The controller's temp directory is set up before initFields and clearTempFiles run.
		ReaderController controller = ReaderController.getInstance();
		controller.initTempDir(this);

		initFields();

		if (ReaderConfig.adEnabled) {
			Log.v(TAG, "guang gao qi dong ...");
			bindService(new Intent(this, AdEngineService.class), adConnection,
					Context.BIND_AUTO_CREATE);
		} else {
			adService = null;
		}

		// bookDir is still unassigned at this point, so this call removes only the temp directory.
		clearTempFiles();

		if (ReaderConfig.logEnabled) {
			String logPath = null;
			// With no rootPath, the log goes under external storage in a folder named after the
			// last segment of the package name. For example, package a.b.reader gives
			// /bridefen/reader/ followed by logPath.
			if (rootPath == null || "".equals(rootPath)) {
				String packageName = this.getPackageName();
				int index = packageName.indexOf(".");
				if (index > 0) {
					packageName = packageName.substring(packageName
							.lastIndexOf(".") + 1);
				}
				logPath = Environment.getExternalStorageDirectory() + "/bridefen/"
						+ packageName + File.separator + ReaderConfig.logPath;
			} else {
				logPath = rootPath + ReaderConfig.logPath;
			}

			StatsRecorder.getInstance().setLogPath(logPath);
			StatsRecorder.getInstance().init();
			StatsRecorder.getInstance().setVersion(
					getString(R.string.Version_Num_Client));
		}

		// The menu layout is used only when the menu is enabled and there is no channel code, the
		// same test setupPager uses before it creates menuView.
		if (ReaderConfig.menuVisible && channelCode == null) {
			controller
					.setViewPagerLayout(getLayoutInflater().inflate(
							R.layout.main_viewpage_layout, null));
		} else {
			controller
					.setViewPagerLayout(getLayoutInflater().inflate(
							R.layout.main_viewpage_layout_no_menu, null));
		}

		// bookDir has three sources. A rootPath of singlebook uses the configured path in sdcard
		// mode, or the default asset folder otherwise. A missing rootPath or book name uses an
		// asset folder found by the controller. Otherwise the book sits in the shelf folder under
		// rootPath.
		int type = ReaderConfig.sdcardMode;
		if ((rootPath != null && rootPath != "")
				&& rootPath.equalsIgnoreCase("singlebook")) {

			if (type == 1) {
				bookDir = ReaderConfig.bookPath;
			} else {
				bookDir = "default/";
			}
			controller.ensureDirectories();
		} else if (rootPath == null || bookName == null) {

			bookDir = controller.findAssetFolder(this);
			controller.ensureDirectories();

		} else {
			// The shelf path must resolve inside shelfDir; a name such as ../x fails isWithinDir,
			// and the activity finishes before anything is opened.
			StoragePaths.setProductDir(rootPath);
			if (!isWithinDir(new File(StoragePaths.shelfDir),
					new File(StoragePaths.shelfDir + bookName))) {
				Log.e(TAG, "invalid book name: " + bookName);
				finish();
				return;
			}
			bookDir = StoragePaths.shelfDir + bookName + "/";
		}
		// Camera files go in a per-book folder under the product dir, or directly under .mycamera/
		// when there is no book name.
		StoragePaths.cameraDir = StoragePaths.productDir + ".mycamera/" + (bookName == null ? "" : bookName + "/");

		// Encryption is signalled only by the presence of encryption.xml: a file check in sdcard
		// mode, a successful asset open otherwise. A failed open just leaves contentEnc false.
		boolean contentEnc = false;
		if (type == 1) {
			File f = new File(bookDir + "encryption.xml");
			contentEnc = f.exists();
		} else {
			InputStream is = null;
			AssetManager assetManager = this.getAssets();
			try {
				is = assetManager.open(bookDir + "encryption.xml");
				contentEnc = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}

		if (bookLoader == null) {
			bookLoader = new BookInfo();
		}
		bookLoader.setExtraName(bookName);
		bookLoader.setBookId(key);
		// Storage mode 1 marks encrypted content and 0 plain content.
		bookLoader.setStorageMode(contentEnc ? 1 : 0);
		bookLoader.setType(type);
		bookLoader.setChannelList(channelList);

		// If openBook fails, nothing is shown. For an online book the pager is built only after
		// OnlineProgress reports it is ready.
		if (controller.openBook(this, bookDir, bookLoader)) {

			if (!online) {

				setupPager();

			} else {
				onlineDownloader = new OnlineProgress(this,
						new OnlineProgress.Callback() {

							@Override
							public void onReady() {
								setupPager();
							}

						});

			}

		}
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first. The
	 * separator is appended so that a sibling such as /shelf2/book does not pass for /shelf. An
	 * IOException during resolution counts as outside.
	 */
	private static boolean isWithinDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Builds the pager after the book is open: clamps the start index, shows the current page,
	 * sets the content view and, when the menu is enabled, makes a double tap open it.
	 */
	public void setupPager() {
		ReaderController controller = ReaderController.getInstance();
		viewPager = controller.getViewPager();
		viewPager.setOnPageChangeListener(new PageChangeListener());

		pageCount = controller.getPageCount();
		// A bookmark past the end opens the last page; for example, next=12 with 10 pages opens
		// index 9.
		if (currentIndex >= pageCount) {
			currentIndex = pageCount - 1;
		}
		// This sets the first spine item, but showCurrentPage replaces it with the item at
		// currentIndex through syncCurrentPage.
		currentPageItem = bookLoader.findSpineItemById(this,
				controller.getOpf().getSpine().getIdRef().get(0));
		pageLayouts = controller.getPageViews();
		showCurrentPage();

		setContentView(controller.getViewPagerLayout());
		if (ReaderConfig.firstAppearMenu) {
			// The post runs after setupPager returns; menuView exists only when the menu is
			// visible and there is no channel code, otherwise nothing is shown.
			controller.getViewPagerLayout().post(new Runnable() {
				@Override
				public void run() {
					if (menuView != null) {
						menuView.popup.show();
					}
				}
			});
		}

		if (currentPageItem.getCaptionBlock() != null) {
			PopupManager.getInstance().setTitle(
					currentPageItem.getCaptionBlock().getCaption());
		}
		gestureDetector.setIsLongpressEnabled(true);
		// Same test as the layout choice in onCreate; only in this case does menuView exist for
		// the double tap and the first-appear popup.
		if (ReaderConfig.menuVisible && channelCode == null) {
			gestureDetector
					.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
						public boolean onDoubleTap(MotionEvent e) {
							menuView.popup.show();
							return true;
						}

						public boolean onDoubleTapEvent(MotionEvent e) {
							return false;
						}

						public boolean onSingleTapConfirmed(MotionEvent e) {
							return false;
						}
					});
			menuView = new MenuLayer(this, bookLoader);
		}
	}

	/**
	 * Adds all content of a page to parent in a fixed order: figures, text, resources, book
	 * blocks, hotspots, TOC actions, overlays, fragments, paddings, annotations, then the optional
	 * bottom shortcut bar. It restarts the page timer and adds the info paths of the caption,
	 * figures and text to visitedPageIds for the next report.
	 */
	protected void loadPageItems(BookItem pageItem, AbsoluteLayout parent) {
		if (currentPageItem == null || parent == null
				|| pageItem.getId() == null) {
			return;
		}
		// Pages drawn next to the current one are skipped here, so only the current page gets its
		// full content.
		if (!pageItem.getId().equalsIgnoreCase(currentPageItem.getId())) {
			return;
		}
		startTime = System.currentTimeMillis();
		DisplayOptions options = new DisplayOptions();
		options.setPageId(pageItem.getId());
		if (pageItem.getCaptionBlock() != null) {
			CaptionBlock caption = pageItem.getCaptionBlock();
			if (caption.getInfo() != null) {
				visitedPageIds.add(caption.getInfo().getPath());
			}
		}

		if (pageItem.getFigures() != null && pageItem.getFigures().size() > 0) {
			for (Figure figure : pageItem.getFigures()) {
				if(figure.getInfo()!=null) 
					visitedPageIds.add(figure.getInfo().getPath());
				PageItemPlacer imgItem = new PageItemPlacer(figure);
				// When parent carries a hide-page callback, figures are added through it instead
				// of being shown directly.
				if (parent.getHidePageCallBack() == null) {
					imgItem.show(this, parent, bookLoader, options);
				} else {
					imgItem.addPageItem(this, parent, bookLoader, options,
							parent.getHidePageCallBack());
				}

			}
		}

		if (pageItem.getTextElements() != null
				&& pageItem.getTextElements().size() > 0) {
			for (TextElement textItem : pageItem.getTextElements()) {
				if(textItem.getInfo()!=null){
					visitedPageIds.add(textItem.getInfo().getPath());
				}
				TextRenderer textAdd = new TextRenderer(textItem);
				textAdd.show(this, parent, bookLoader, options);
			}
		}

		if (pageItem != null && pageItem.getResources().size() > 0) {
			for (ResourceItem fileItem : pageItem.getResources()) {

				ResourceRenderer fileAdd = new ResourceRenderer(fileItem);
				fileAdd.show(this, parent, bookLoader, options);
			}
		}

		// A book block with chapters gets one of three renderers. A fixed layout gets an enabled
		// LayoutPass, a block titled slip gets a LayoutPass left in its default state, and any
		// other gets an ItemGroup. Each list is cleared before the add, so only the last block of
		// its kind is kept for reportExposure.
		if (pageItem.getBooks() != null && pageItem.getBooks().size() > 0) {
			for (Book book : pageItem.getBooks()) {
				if (book.getChapters() != null) {
					if (BookTypeChecker.isFixed(book)) {
						LayoutPass layoutPass = new LayoutPass(book);
						layoutPass.setBookItem(pageItem);
						layoutPass.setEnabled(true);
						layoutPass.show(this, parent, bookLoader, options);
						if (book.getChapters() != null) {

							if (layoutPasses != null) {
								layoutPasses.clear();
								layoutPasses.add(layoutPass);
							} else {
								layoutPasses = new ArrayList<LayoutPass>();
								layoutPasses.add(layoutPass);
							}
						}
					} else if ("slip".equals(book.getTitle())) {
						LayoutPass layoutPass = new LayoutPass(book);
						layoutPass.setBookItem(pageItem);
						layoutPass.show(this, parent, bookLoader, options);
						if (book.getChapters() != null) {
							if (layoutPasses != null) {
								layoutPasses.clear();
								layoutPasses.add(layoutPass);
							} else {
								layoutPasses = new ArrayList<LayoutPass>();
								layoutPasses.add(layoutPass);
							}
						}

					} else {
						ItemGroup itemGroup = new ItemGroup(book);
						itemGroup.setBookItem(pageItem);
						itemGroup.show(this, parent, bookLoader, options);
						if (book.getChapters() != null) {

							if (itemGroups != null) {
								itemGroups.clear();
								itemGroups.add(itemGroup);
							} else {
								itemGroups = new ArrayList<ItemGroup>();
								itemGroups.add(itemGroup);
							}
						}
					}
				}
			}
		}

		if (pageItem.getHotspots() != null
				&& pageItem.getHotspots().size() > 0) {
			for (Hotspot hotspot : pageItem.getHotspots()) {
				ItemClickHandler hotspotAdd = new ItemClickHandler(hotspot);
				hotspotAdd.show(this, parent, bookLoader, options);
			}
		}

		if (pageItem.getTocEntries() != null
				&& pageItem.getTocEntries().size() > 0) {
			TocResolver resolver = new TocResolver();
			for (TocEntry entry : pageItem.getTocEntries()) {
				int actionType = resolver.resolveActionType(entry);
				// Entries that resolve to action type 0 get no action layer.
				if (actionType != 0) {
					ActionLayer actionAdd = new ActionLayer(entry, actionType);
					actionAdd.show(this, parent, bookLoader, options);
				}
			}
		}
		if (pageItem.getOverlays() != null && pageItem.getOverlays().size() > 0) {
			for (Overlay overlay : pageItem.getOverlays()) {
				OverlayPlacer overlayAdd = new OverlayPlacer(overlay);
				overlayAdd.show(this, parent, bookLoader, options);
			}
		}
		if (pageItem.getFragments() != null
				&& pageItem.getFragments().size() > 0) {
			for (Fragment2 customItem : pageItem.getFragments()) {
				CustomItemPlacer customItemAdd = new CustomItemPlacer(
						customItem);
				customItemAdd.show(this, parent, bookLoader, options);
			}
		}

		if (pageItem.getPaddings() != null && pageItem.getPaddings().size() > 0) {
			for (Padding padItem : pageItem.getPaddings()) {
				PaddingPlacer padAdd = new PaddingPlacer(padItem);
				padAdd.show(this, parent, bookLoader, options);
			}
		}
		if (pageItem.getAnnotations() != null
				&& pageItem.getAnnotations().size() > 0) {
			for (Annotation item : pageItem.getAnnotations()) {
				AnnotationRenderer imageViewItemAdd = new AnnotationRenderer(item);
				imageViewItemAdd.show(this, parent, bookLoader, options);
			}
		}
		// The shortcut bar is added last, after all page items.
		if (ReaderConfig.bottomMenu) {
			ShortcutBar shortcutAdd = new ShortcutBar();
			shortcutAdd.addShortcutButtons(this, parent, bookLoader);
		}
	}

	/**
	 * Prepares a page or screen for display and returns parent. For an online page that is not yet
	 * local, it only records the page and starts or stops loading. Otherwise it redraws the
	 * caption background, turns paging on, plays the page animation and adds the content through
	 * loadPageItems.
	 */
	public AbsoluteLayout openPage(BookItem pageItem, ScrollLayout scroll,
			AbsoluteLayout parent) {
		if (pageItem == null) {
			return parent;
		}
		// A normal page empties the hidden stack and records depth 0. A hidden page records the
		// depth it will have once it is pushed, which is the stack size plus one.
		if (!pageItem.getMimeType().equalsIgnoreCase(
				"Application/x-BrideFen-Hidden")) {
			hiddenPageStack.clear();
			hiddenPageId = null;
			FileSystemInit.getInstance().setPageState(currentIndex,
					scroll.getCurScreen(), hiddenPageStack.size());

		} else {
			FileSystemInit.getInstance().setPageState(currentIndex,
					scroll.getCurScreen(), hiddenPageStack.size() + 1);
		}
		if (onlineDownloader != null && !pageItem.isLocal()) {
			if (pageItem.getMimeType().equalsIgnoreCase(
					"Application/x-BrideFen-Hidden")) {

				// Hidden pages are recorded with page index -1 and pause the download; normal
				// pages are recorded under currentIndex and resume it.
				onlineDownloader.recordPage(-1, scroll.getCurScreen(),
						pageItem.getTitle());
				onlineDownloader.stopLoading();
			} else {

				onlineDownloader.recordPage(currentIndex, scroll.getCurScreen(),
						pageItem.getTitle());
				onlineDownloader.startLoading();

			}
		} else {
			if (!PopupManager.getInstance().isBusy()
					&& parent.getChildCount() > 0) {// 判断当前界面是否有popup
				// The first child is treated as the background layer and replaced by a fresh
				// ImageLayer; when that shows, the newest popup animator starts with argument 1.
				parent.removeViewAt(0);
				DisplayOptions options = new DisplayOptions();
				options.setPageId(pageItem.getId());
				if (pageItem.getCaptionBlock() != null) {
					ImageLayer imgItem = new ImageLayer(
							pageItem.getCaptionBlock());
					if (imgItem.show(this, parent, bookLoader, options)) {
						if (!PopupManager.getInstance().getPopups().isEmpty()) {
							PageAnimator animator = PopupManager
									.getInstance().getPopups().lastElement();
							animator.start(1);
						}
					}
				}

			}

			viewPager.setFling(true);
			scroll.setScrollFlag(true);
			parent.setOnTouchListener(this);
			if (pageItem.getAnimation() != null) {
				ItemAnimation animation = new ItemAnimation();
				animation.setPageIndex(currentIndex);
				animation.setScreenIndex(scroll.getCurScreen());
				// The animation depth matches the one given to setPageState above.
				if (pageItem.getMimeType().equalsIgnoreCase(
						"Application/x-BrideFen-Hidden")) {
					animation.play(this, bookLoader, pageItem.getAnimation(),
							parent, hiddenPageStack.size() + 1);
				} else {
					animation.play(this, bookLoader, pageItem.getAnimation(),
							parent, hiddenPageStack.size());
				}
			}
			loadPageItems(pageItem, parent);
		}

		return parent;
	}
	
	/**
	 * Returns the main layout of pager page index and builds its content on first use. A layout
	 * with more than one child counts as loaded and only gets its child screens ensured. Otherwise
	 * the spine item is opened and the stats recorder is pointed at it. Returns null for an index
	 * outside 0..pageCount-1, and the empty layout when the spine id has no item.
	 */
	public AbsoluteLayout createPageLayout(int index){
		if (index < 0 || index > pageCount-1) {
			return null;
		}
		// Any hidden pages are dropped from the stack before a page is built.
		hiddenPageStack.clear();

		BookItem item = null;
		ScrollLayout scroll = (ScrollLayout) pageLayouts.get(index);
		AbsoluteLayout parent = (AbsoluteLayout) (scroll.getChildAt(0));
		if (parent.getChildCount() > 1) {// 已经加载

			item = bookLoader.findSpineItemById(this, bookLoader
					.getSpine().getIdRef().get(index));
			if (item != null) {
				ensureChildLayouts(item);
			}

		} else {

			if (index != pageCount) {

				item = bookLoader.findSpineItemById(this, bookLoader
						.getSpine().getIdRef().get(index));
				if (item == null) {
					return parent;
				}

				ensureChildLayouts(item);
				openPage(item, scroll, parent);
			}

			StatsRecorder.getInstance().setCurrentItem(currentIndex, item);

			parent.setFocusable(true);
			parent.setLongClickable(true);
			gestureDetector.setIsLongpressEnabled(true);
		}
		return parent;
	}
	
	

	/**
	 * Exit path used by the back key and the uncaught exception handler. It stops downloads and
	 * image loading, reports the final page and timing statistics, clears temp files, media and
	 * popups, then leaves through finishWithResult. currentPageIndex is static, so it is reset
	 * here.
	 */
	public void releaseResources() {

		if (onlineDownloader != null) {
			onlineDownloader.release();
		}
		ImageLoader.getInstance().executor.shutdown();
		
		endTime = System.currentTimeMillis();
		AdReporter.getInstance().reportPage(visitedPageIds, startTime, endTime,
				currentPageItem.getId(), this);
		reportHiddenStats();
		clearStatistics();
		clearTempFiles();
		FileSystemInit.getInstance().stopAll();
		FileSystemInit.getInstance().closeAll();
		currentPageIndex = 0;
		PopupManager.getInstance().clear();
		finishWithResult();
	}

	/**
	 * Back first closes an open menu popup; a back press with no popup showing exits through
	 * releaseResources. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuView != null && menuView.popup != null
					&& menuView.popup.isShowing()) {
				menuView.popup.dismiss();
			} else {
				releaseResources();
			}
			ret = true;
		} else {
			ret = super.onKeyUp(keyCode, msg);
		}
		return ret;
	}

	/**
	 * Results for request codes 2 and 3 are checked with ChangeChecker against the current page,
	 * and a toast reports when no change was applied. Other codes and non-OK results are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				if (!ChangeChecker.isChanged(currentPageItem.getId())) {
					Toast.makeText(this, getString(R.string.change_fail), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 3:
				if (!ChangeChecker.isChanged(this, intent,
						currentPageItem.getId())) {
					Toast.makeText(this, getString(R.string.change_fail), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	}

	/**
	 * Feeds touches on page layouts to the gesture detector. A NullPointerException from it is
	 * swallowed and the touch is reported as unhandled.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		if (gestureDetector != null && event != null) {
			try {

				ret = gestureDetector.onTouchEvent(event);
			} catch (NullPointerException e) {

			}
		}
		return ret;
	}

	/**
	 * Returning true lets onTouch claim the gesture, so later move and up events reach the
	 * detector and can end in onFling.
	 */
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Handles flings only when partFlip is on and the platform is Honeycomb or later; otherwise it
	 * returns false. The larger axis decides. With dx=+150 and dy=40 it goes to the previous page,
	 * with dx=-150 to the next. On the vertical axis, a downward fling snaps to the previous
	 * screen of currentScrollLayout and an upward one to the next. A fling past the first or last
	 * page or screen does nothing but still returns true.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = false;
		if (ReaderConfig.partFlip
				&& android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			float disX = Math.abs(e2.getX() - e1.getX());
			float disY = Math.abs(e2.getY() - e1.getY());
			flag = true;
			if (disX > disY) {
				if (e2.getX() - e1.getX() > 0 && currentIndex > 0) {
					goToPage(currentIndex - 1);
				} else if (e2.getX() - e1.getX() < 0
						&& currentIndex + 1 < pageCount) {
					goToPage(currentIndex + 1);
				}
			} else {
				if (e2.getY() - e1.getY() > 0
						&& currentScrollLayout.getCurScreen() > 0) {
					currentScrollLayout.snapTo(currentScrollLayout
							.getCurScreen() - 1);
					currentScrollLayout.refresh();

				} else if (e2.getY() - e1.getY() < 0
						&& currentScrollLayout.getCurScreen() + 1 < currentScrollLayout
								.getChildCount()) {
					currentScrollLayout.snapTo(currentScrollLayout
							.getCurScreen() + 1);
					currentScrollLayout.refresh();
				}
				return flag;
			}
		}
		return flag;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Jumps to pageIndex when it differs from the current one. It saves the state of the page
	 * being left, moves the pager, then draws backgrounds for the target and each neighbour that
	 * exists. onFling checks the range before calling it.
	 */
	public void goToPage(int pageIndex) {

		if (this.currentIndex != pageIndex) {
			savePageState();
			this.currentIndex = pageIndex;
			viewPager.setCurrentItem(this.currentIndex);
			loadPage(pageIndex);
			if (pageIndex < pageCount - 1) {
				loadPage(pageIndex + 1);
			}
			if (pageIndex > 0) {
				loadPage(pageIndex - 1);
			}

		}
	}

	/**
	 * Opens the spine item with pageId, either as a hidden page over the current one or as a
	 * normal page or child screen. Nothing happens when the id is unknown or already current.
	 * Opening hiddenPageId, the page under the hidden stack, closes each hidden page and returns
	 * to it without saving state.
	 */
	public void openPageById(String pageId) {
		if (bookLoader.findSpineItemById(this, pageId) != null
				&& !currentPageItem.getId().equalsIgnoreCase(
				bookLoader.findSpineItemById(this, pageId).getId())) {
			if (!TextUtils.isEmpty(hiddenPageId)
					&& hiddenPageId.equalsIgnoreCase(pageId)) {
				viewPager.setFling(true);
				currentScrollLayout.setScrollFlag(true);
				currentPageItem = bookLoader.findSpineItemById(this,
						hiddenPageId);
				for (HiddenPage page : hiddenPageStack) {
					page.close();
				}
				hiddenPageStack.clear();
				hiddenPageId = null;
				if (PopupOverlay.popupWindow != null
						&& PopupOverlay.popupWindow.isShowing()) {
					PopupOverlay.popupWindow.dismiss();
				}
				return;
			}

			// If pageId is not in the spine, currentIndex stays unchanged.
			for (int i = 0; i < bookLoader.getSpine().getIdRef().size(); i++) {

				if (bookLoader.getSpine().getIdRef().get(i)
						.equalsIgnoreCase(pageId)) {
					currentIndex = i;
					break;
				}
			}
			// savePageState runs after currentIndex changes but before currentPageItem does, so
			// its reports and lastPageItem still refer to the page being left.
			savePageState();
			if (bookLoader.findSpineItemById(this, pageId) != null) {
				currentPageItem = bookLoader.findSpineItemById(this, pageId);
				if (currentPageItem.getCaptionBlock() != null) {
					PopupManager.getInstance().setTitle(
							bookLoader.findSpineItemById(this, pageId)
									.getCaptionBlock().getCaption());
				} else {
					PopupManager.getInstance().setTitle("");
				}

				int childIndex = 0;

				// A hidden page is pushed as a HiddenPage over currentLayout, and paging stays
				// locked until the stack empties.
				if ("Application/x-BrideFen-Hidden"
						.equalsIgnoreCase(currentPageItem.getMimeType())) {
					if (hiddenPageStack.size() > 0) {
						int end = hiddenPageStack.size();
						for (int i = 0; i < end; i++) {
							HiddenPage page = hiddenPageStack.get(i);
							if (page.getId().equalsIgnoreCase(pageId)) {
								// Reopening a hidden page already in the stack pops it and
								// everything above it before it is pushed again. With [A, B, C]
								// and pageId B: i=1, pos=2, max=3, so j runs 2..3 and removes index 1
								// twice (B, then C), leaving [A].
								int pos = hiddenPageStack.lastIndexOf(page);
								int max = hiddenPageStack.size();
								pos++;
								for (int j = pos; j <= max; j++) {
									HiddenPage f = hiddenPageStack.remove(i);
									f.close();
								}
								break;
							}
						}

					} else {
						// The first hidden page remembers the page just saved in lastPageItem as
						// the page to return to.
						hiddenPageId = lastPageItem.getId();
					}
					HiddenPage hiddenLayout = new HiddenPage(this,
							currentLayout, bookLoader, currentPageItem);
					hiddenPageStack.add(hiddenLayout);
					viewPager.setFling(false);
					currentScrollLayout.setScrollFlag(false);

				} else {

					// A normal page empties every screen of its scroll layout and keeps the screen
					// now shown as currentLayout.
					currentScrollLayout = (ScrollLayout) pageLayouts
							.get(currentIndex);
					for (int i = 0; i < currentScrollLayout.getChildCount(); i++) {
						AbsoluteLayout layout = (AbsoluteLayout) currentScrollLayout
								.getChildAt(i);
						layout.removeAllViews();
						if (currentScrollLayout.getCurScreen() == i) {
							currentLayout = layout;
						}

					}
					releasePage(currentIndex - 1);
					releasePage(currentIndex + 1);

					// A positive position marks a child item. currentIndex moves to the parent's
					// spine index, and pageSwitching is raised so the pager's next idle does not
					// reload. It is dropped again when the parent is already at currentIndex,
					// because the pager will not move. The child is then shown on the screen at
					// that position.
					if (currentPageItem.getPosition() > 0) {

						childIndex = currentPageItem.getPosition();
						pageSwitching = true;
						for (int i = 0; i < bookLoader.getSpine().getIdRef()
								.size(); i++) {
							if (bookLoader
									.getSpine()
									.getIdRef()
									.get(i)
									.equalsIgnoreCase(
											currentPageItem.getParent().getId())) {
								int oldIndex = currentIndex;
								currentIndex = i;
								if (oldIndex == currentIndex) {
									pageSwitching = false;
								}
								break;
							}
						}

						currentScrollLayout = (ScrollLayout) pageLayouts
								.get(currentIndex);
						if (currentPageItem.getParent() != null) {

							ensureChildLayouts(currentPageItem.getParent());
						}

						currentLayout = (AbsoluteLayout) (currentScrollLayout
								.getChildAt(childIndex));
						releasePage(currentIndex);
						showCurrentPageAt(childIndex);
						openSubPage(childIndex);
						preloadPage(childIndex - 1);
						preloadPage(childIndex + 1);
					} else {
						loadPage(currentIndex);

						ensureChildLayouts(currentPageItem);
					}
					loadPage(currentIndex + 1);
					loadPage(currentIndex - 1);

					// Draws the first child screen's background when the item has children.
					if (currentPageItem.getChildren() != null) {
						preloadPage(1);
					}

					viewPager.setCurrentItem(currentIndex);
					if (childIndex != -1) {
						currentScrollLayout.setToScreen(childIndex);
					}
				}

			}
		}
	}

	/**
	 * Stops the page timer, pauses and detaches media, and reports the page, exposures and timing
	 * statistics, so a pause counts as leaving the page; onResume restarts the timer.
	 */
	protected void onPause() {
		Log.v(TAG, "onPause");
		endTime = System.currentTimeMillis();
		FileSystemInit.getInstance().pauseAll();
		FileSystemInit.getInstance().suspend();
		FileSystemInit.playback.stop();
		FileSystemInit.getInstance().setSoundPlayer(null);
		FileSystemInit.getInstance().bindViewListener(null);
		AdReporter.getInstance().reportPage(visitedPageIds, startTime, endTime,
				currentPageItem.getId(), this);
		AdReporter.getInstance().reportExposure(layoutPasses, itemGroups,
				startTime, endTime, currentPageItem.getId(), this);
		reportHiddenStats();
		super.onPause();

	}

	protected void onResume() {
		super.onResume();
		Log.v(TAG, "onResume");
		startTime = System.currentTimeMillis();

		// Each stored property value becomes the text of startTime, so recorded timings restart
		// from the resume.
		if (!statisticsList.isEmpty()) {
			Iterator<BookContext> it = statisticsList.iterator();
			while (it.hasNext()) {
				BookContext bookContext = it.next();
				Map<String, String> properties = bookContext.getProperties();
				for (Iterator<Map.Entry<String, String>> js = properties.entrySet()
						.iterator(); js.hasNext();) {
					Map.Entry<String, String> propertie = js.next();
					propertie.setValue(startTime + "");
					Log.v(TAG, startTime + "");
				}
			}
		}

		// An ad that played while the activity was away is reported once. The duration is now
		// minus adStartTime, for example 4000 for a start 4000 ms ago. adRecord is then cleared so
		// a later resume does not report it again.
		if (adService != null && adStartTime > 0 && adRecord != null) {
			try {

				adService.reportPlay(NetUtils.clientId, "1", adRecord.getPath(),
						adStartTime, System.currentTimeMillis() - adStartTime,
						contentId, currentPageItem.getId());
			} catch (RemoteException e) {

				e.printStackTrace();
			}
			adRecord = null;
		}

		FileSystemInit.getInstance().resumeAll();
		FileSystemInit.getInstance().attachSoundPlayer(null);
		FileSystemInit.getInstance().restore();
		if (FileSystemInit.playback != null) {
			FileSystemInit.playback.resume();
		}
		FileSystemInit.getInstance().attachViewListener(null);
	}

	/**
	 * Stops and frees media, unbinds the ad service under the same adEnabled test that bound it in
	 * onCreate, and clears the controller's caches.
	 */
	public void onDestroy() {
		Log.v(TAG, "onDestry...???");
		FileSystemInit.getInstance().stopAll();
		FileSystemInit.getInstance().bindSoundPlayer(null);
		FileSystemInit.getInstance().clearCache();
		FileSystemInit.getInstance().closeAll();
		if (ReaderConfig.adEnabled) {
			Log.v(TAG, "\u9a9e\u57ae\u61a1\u93c8\u5d85\u59df\u7459\uff49\u6ace\u7f01\u621d\u757e");
			unbindService(adConnection);
		}
		FileSystemInit.getInstance().clearCache();
		FileSystemInit.getInstance().release();
		ReaderController.getInstance().clearCaches();
		super.onDestroy();
	}

	public int getPageIndex() {
		return currentIndex;
	}

	/**
	 * Only logs the new orientation; no page is rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		Log.d("isRun", "onConfigurationChanged");
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("isRun",
					"\u8930\u64b3\u58a0\u705e\u5fd3\u7bb7\u9352\u56e8\u5d32\u93b4\u612d\u00ed\u705e\u5fd4\u6a09\u7ec0\ufffd");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("isRun",
					"\u8930\u64b3\u58a0\u705e\u5fd3\u7bb7\u9352\u56e8\u5d32\u93b4\u612e\u73eb\u705e\u5fd4\u6a09\u7ec0\ufffd");
		}
	}

	/**
	 * Makes screen index of the current scroll layout the current one. Index 0 or less goes back
	 * to the parent item and rebuilds the page with createPageLayout. A positive index selects
	 * child index-1 of the current item when it is top level, or of its parent otherwise; for
	 * example, index 2 picks the second child. The child is opened into that screen, and the stats
	 * recorder follows it.
	 */
	public void openSubPage(int index) {

		if (index <= 0) {
			if (currentPageItem.getParent() != null) {
				currentPageItem = currentPageItem.getParent();
			}
			createPageLayout(currentIndex);
		} else {
			if (currentPageItem != null
					&& (currentPageItem.getParent() != null || (currentPageItem
							.getChildren() != null && currentPageItem
							.getChildren().size() >= 1))) {

				if (currentPageItem.getParent() == null) {
					if (currentPageItem.getChildren().get(index - 1) != null) {
						currentPageItem = currentPageItem.getChildren().get(
								index - 1);
					}
				} else {

					currentPageItem = currentPageItem.getParent()
							.getChildren().get(index - 1);
				}
				currentLayout = (AbsoluteLayout) (currentScrollLayout
						.getChildAt(index));
				StatsRecorder.getInstance().setCurrentItem(currentIndex,
						currentPageItem);

				openPage(currentPageItem, currentScrollLayout, currentLayout);
				currentLayout.setFocusable(true);
				currentLayout.setLongClickable(true);
				gestureDetector.setIsLongpressEnabled(true);
			}
		}

	}

	/**
	 * Draws only the background of screen index, mapping it to a child the same way openSubPage
	 * does; index 0 or less redraws the page itself through loadPage. The screen is drawn only
	 * when a child id was found.
	 */
	public void preloadPage(int index) {
		AbsoluteLayout parent = (AbsoluteLayout) (currentScrollLayout
				.getChildAt(index));
		if (index <= 0) {
			loadPage(currentIndex);
		} else {

			String childId = null;
			if (currentPageItem.getParent() == null
					&& index <= currentPageItem.getChildren().size()) {
				if (currentPageItem.getChildren().get(index - 1) != null) {
					childId = currentPageItem.getChildren().get(index - 1)
							.getId();
				}
			} else if (index <= currentPageItem.getParent().getChildren().size()) {
				childId = currentPageItem.getParent().getChildren()
						.get(index - 1).getId();
			}
			if (childId != null) {
				BookItem item = bookLoader.findSpineItemById(this, childId);
				renderPage(item, parent);
			}

		}
	}

	/**
	 * Adds one empty screen per child to currentScrollLayout, but only while it still has just its
	 * main screen, so repeated calls add nothing. With three children the layout ends with four
	 * screens: 0 for the page and 1 to 3 for the children.
	 */
	public void ensureChildLayouts(BookItem item) {
		if (item.getChildren() != null
				&& currentScrollLayout.getChildCount() == 1) {
			for (int i = 0; i < item.getChildren().size(); i++) {
				AbsoluteLayout childLayout = new AbsoluteLayout(this);
				currentScrollLayout.addView(childLayout);
			}
		}
	}

	/**
	 * Draws the screens on either side of index within the current page, then the backgrounds of
	 * the neighbouring pager pages.
	 */
	public void preloadAround(int index) {
		preloadPage(index + 1);
		preloadPage(index - 1);

		loadPage(currentIndex + 1);
		loadPage(currentIndex - 1);
	}

	/**
	 * Prepares screen index of the current page. It takes the title and caption from child
	 * index-1, or at index 0 from the page itself (empty when it has none). It then releases the
	 * neighbouring pages, empties the screens on either side, and draws the background unless a
	 * popup is busy.
	 */
	public void showCurrentPageAt(int index) {
		pendingText = "";
		clearTempFiles();

		BookItem item = bookLoader.findSpineItemById(this,
				bookLoader.getSpine().getIdRef().get(currentIndex));
		String text = "";
		if (item.getChildren() != null && index > 0) {
			BookItem subItem = item.getChildren().get(index - 1);
			if (subItem.getCaptionBlock() != null) {
				text = item.getChildren().get(index - 1).getCaptionBlock()
						.getCaption();
				PopupManager.getInstance().setTitle(text);

				PopupManager.getInstance().setCaption(text);
			}

		}

		if (index == 0) {
			if (item.getCaptionBlock() != null) {
				text = item.getCaptionBlock().getCaption();

			}
			PopupManager.getInstance().setTitle(text);

			PopupManager.getInstance().setCaption(text);
		}

		releasePage(currentIndex - 1);
		releasePage(currentIndex + 1);
		if (index + 1 < currentScrollLayout.getChildCount()) {
			AbsoluteLayout parent = (AbsoluteLayout) currentScrollLayout
					.getChildAt(index + 1);
			parent.removeAllViews();

		}
		if (index - 1 > -1) {
			AbsoluteLayout parent = (AbsoluteLayout) currentScrollLayout
					.getChildAt(index - 1);
			parent.removeAllViews();
		}
		if (!PopupManager.getInstance().isBusy()) {
			preloadPage(index);
		}
	}

	/**
	 * Draws only the background of pager page index. Index pageCount binds the end page, and any
	 * failure there, including a missing view at that position, is swallowed. For a spine page,
	 * the layout is redrawn unless its first child is tagged bgViewTag, or is a thumbnail while
	 * the item is still not local. The page id is stored under tag_first.
	 */
	public void loadPage(int index) {
		if (index > pageCount || index < 0) {
			return;
		}
		if (index == pageCount) {
			try {
				ScrollLayout scroll = (ScrollLayout) pageLayouts.get(index);
				AbsoluteLayout parent = (AbsoluteLayout) scroll.getChildAt(0);
				EndPageLayer endpage = new EndPageLayer();
				endpage.bind(this, parent, bookLoader, bookName);
			} catch (Exception e) {

			}
		} else {
			BookItem item = bookLoader
					.findSpineItemById(
							this,
							bookLoader.getSpine().getIdRef()
									.get(index));
			ScrollLayout scroll = (ScrollLayout) pageLayouts.get(index);
			AbsoluteLayout parent = (AbsoluteLayout) scroll.getChildAt(0);
			if (parent.getChildCount() < 1
					|| (parent.getChildAt(0).getTag() == null
							|| !((String) parent.getChildAt(0).getTag())
									.equalsIgnoreCase(ImageLayer.bgViewTag))
					&& (parent.getChildAt(0).getTag() == null
							|| !((String) parent.getChildAt(0).getTag())
									.equalsIgnoreCase(ImageLayer.thumbnailTag)
							|| item.isLocal())) {
				ItemCleaner.clear(this, parent);
				parent.setTag(R.id.tag_first, item.getId());
				// Online items that are not yet local show their thumbnail instead of the caption
				// image.
				if (onlineDownloader != null && !item.isLocal()
						&& !TextUtils.isEmpty(item.getImagePath())) {

					showImage(parent, item.getImagePath());
				} else {
					DisplayOptions options = new DisplayOptions();
					options.setPageId(item.getId());
					if (item.getCaptionBlock() != null) {
						ImageLayer imgItem = new ImageLayer(
								item.getCaptionBlock());
						if (imgItem.show(this, parent, bookLoader,
								options)) {
							if (!PopupManager.getInstance().getPopups()
									.isEmpty()) {
								PageAnimator animator = PopupManager
										.getInstance().getPopups().lastElement();
								animator.start(1);
							}
						}
					} else {
						if ("Application/x-BrideFen-Hidden"
								.equalsIgnoreCase(item.getMimeType())) {
							parent.setBackgroundColor(Color.TRANSPARENT);// 隐藏页时，设置背景透明
						}
					}
				}
			}
		}
	}

	/**
	 * Draws a background into any layout, as loadPage does, with two differences. Only a first
	 * child tagged bgViewTag stops the redraw, and the newest popup animator starts whether or not
	 * the image showed.
	 */
	public void renderPage(BookItem item, AbsoluteLayout parent) {
		if (parent.getChildCount() < 1
				|| (parent.getChildAt(0).getTag() == null
						|| !((String) parent.getChildAt(0).getTag())
								.equalsIgnoreCase(ImageLayer.bgViewTag))
				&& (!item.isLocal()
						|| parent.getChildAt(0).getTag() == null
						|| !((String) parent.getChildAt(0).getTag())
								.equalsIgnoreCase(ImageLayer.thumbnailTag)
						|| item.isLocal())) {
			ItemCleaner.clear(this, parent);
			if (onlineDownloader != null && !item.isLocal()
					&& !TextUtils.isEmpty(item.getImagePath())) {
				showImage(parent, item.getImagePath());
			} else {
				DisplayOptions options = new DisplayOptions();
				options.setPageId(item.getId());
				if (item.getCaptionBlock() != null) {
					ImageLayer imgItem = new ImageLayer(item.getCaptionBlock());

					imgItem.show(this, parent, bookLoader, options);
					if (!PopupManager.getInstance().getPopups().isEmpty()) {
						PageAnimator animator = PopupManager.getInstance()
								.getPopups().lastElement();
						animator.start(1);
					}
				} else {
					if ("Application/x-BrideFen-Hidden".equalsIgnoreCase(item
							.getMimeType())) {
						parent.setBackgroundColor(Color.TRANSPARENT);// 隐藏页时，设置背景透明
					}
				}
			}

		}
	}

	/**
	 * The thumbnail covers the whole content area and is stretched with FIT_XY; its thumbnailTag
	 * is what loadPage checks to avoid redrawing it.
	 */
	public void showImage(AbsoluteLayout parent, String thumbnailPath) {
		ImageView thumbnailView = new ImageView(this);
		android.widget.AbsoluteLayout.LayoutParams params = BaseLayout.createParams(
				bookLoader, 0, 0, bookLoader.getContentWidth(),
				bookLoader.getContentHeight());
		ImageLoader.getInstance().load(thumbnailView, this, bookLoader,
				thumbnailPath, null, params, null);

		thumbnailView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		thumbnailView.setTag(ImageLayer.thumbnailTag);
		parent.addView(thumbnailView, params);
	}

	/**
	 * Empties every screen of pager page index; indexes outside 0..pageCount-1 return at once,
	 * with or without doublePage. Afterwards the popup manager is cleared, or pointed at the
	 * current page's id.
	 */
	protected void releasePage(int index) {
		if ((ReaderController.doublePage && index + 1 > pageCount)
				|| (!ReaderController.doublePage && index + 1 > pageCount)
				|| index < 0 || index == pageCount) {
			return;
		}
		ScrollLayout scroll = (ScrollLayout) pageLayouts.get(index);
		for (int i = 0; i < scroll.getChildCount(); i++) {
			AbsoluteLayout parent = (AbsoluteLayout) scroll.getChildAt(i);
			parent.removeAllViews();
		}
		// The end page has index pageCount and no spine id, so the popup update is skipped there.
		if (currentIndex < pageCount) {
			BookItem curItem = bookLoader.findSpineItemById(this,
					bookLoader.getSpine().getIdRef().get(currentIndex));
			if (curItem == null || curItem.getId() == null
					|| curItem.getId().equalsIgnoreCase("")) {
				PopupManager.getInstance().clear();
			} else {
				PopupManager.getInstance().setPageId(curItem.getId());
			}
		}
	}

	/**
	 * Uses the pager's static currentPageIndex rather than currentIndex, which fits calls made
	 * right after a pager change.
	 */
	public void preloadAdjacentPages() {
		loadPage(currentPageIndex + 1);
		loadPage(currentPageIndex - 1);
	}

	/**
	 * First display of the current page: syncs the shared fields, draws the background and then
	 * the full content, then the neighbours. The pager is moved only for a non-zero index, since
	 * it starts at position 0.
	 */
	public void showCurrentPage() {
		syncCurrentPage();
		loadPage(currentIndex);
		createPageLayout(currentIndex);
		if (currentIndex == 0) {
			loadPage(currentIndex + 1);
		} else {
			loadPage(currentIndex + 1);
			loadPage(currentIndex - 1);
			viewPager.setCurrentItem(currentIndex);
		}
		if (currentIndex != pageCount) {
			if (currentPageItem.getChildren() != null) {
				preloadPage(1);
			}
		}

	}

	/**
	 * Points the shared fields at the spine item, scroll layout and main screen of currentIndex;
	 * currentIndex must be a valid spine index here.
	 */
	public void syncCurrentPage() {
		currentPageItem = bookLoader.findSpineItemById(this,
				bookLoader.getSpine().getIdRef().get(currentIndex));
		currentScrollLayout = (ScrollLayout) pageLayouts.get(currentIndex);
		currentLayout = (AbsoluteLayout) currentScrollLayout.getChildAt(0);
	}

	/**
	 * Closes out the page being left. It keeps it in lastPageItem, flushes and closes media, and
	 * sends the page, hidden-stat and exposure reports for the current timing window before
	 * clearing the lists behind them. It then deletes temp files and resets the current scroll
	 * layout. It must run while currentPageItem and currentScrollLayout still refer to that page.
	 */
	public void savePageState() {
		lastPageItem = null;
		lastPageItem = currentPageItem;

		FileSystemInit.getInstance().clearCache();
		FileSystemInit.getInstance().release();
		FileSystemInit.getInstance().bindSoundPlayer(null);
		FileSystemInit.getInstance().flush();
		FileSystemInit.getInstance().closeAll();

		endTime = System.currentTimeMillis();

		AdReporter.getInstance().reportPage(visitedPageIds, startTime, endTime,
				currentPageItem.getId(), this);
		// Cleared right after its report, so the next page starts with an empty list.
		visitedPageIds.clear();
		reportHiddenStats();
		clearStatistics();
		AdReporter.getInstance().reportExposure(layoutPasses, itemGroups,
				startTime, endTime, currentPageItem.getId(), this);
		if (itemGroups != null) {
			itemGroups.clear();
		}
		if (layoutPasses != null) {
			layoutPasses.clear();
		}
		pendingText = "";

		clearTempFiles();
		FileSystemInit.getInstance().setViewListener(null);
		FileSystemInit.getInstance().init();
		FileSystemInit.getInstance().prepareNext();
		currentScrollLayout.reset();
		if (PopupOverlay.popupWindow != null
				&& PopupOverlay.popupWindow.isShowing()) {
			PopupOverlay.popupWindow.dismiss();
		}

		TextViewHelper.getInstance(this).refresh();
	}

	/**
	 * Reports the statisticsList timings under the current page id.
	 */
	public void reportHiddenStats() {

		AdReporter.getInstance().reportAdGroups(statisticsList,
				currentPageItem.getId(), this);
	}

	/**
	 * Reports one timing entry as a video statistic for the current page.
	 */
	public void reportStatistics(TimedEntry entry) {
		AdReporter.getInstance().reportVideo(entry, currentPageItem.getId(),
				this);
	}

	/**
	 * Clears the recorded statistics only while the ad service is connected and the list is
	 * non-empty; otherwise the entries stay for the next report.
	 */
	public void clearStatistics() {
		if (adService != null && statisticsList.size() > 0) {
			statisticsList.clear();
		}

	}

	/**
	 * Closes the top hidden page; the stack must not be empty, since removing index -1 throws.
	 * When the stack empties, paging is unlocked and hiddenPageId becomes current again; otherwise
	 * the new top does. The new depth is recorded with setPageState.
	 */
	public void closeHiddenPage() {
		savePageState();
		hiddenPageStack.remove(hiddenPageStack.size() - 1);
		if (hiddenPageStack.size() == 0) {// 所有的隐藏页全部关闭了
			viewPager.setFling(true);
			currentScrollLayout.setScrollFlag(true);
			currentPageItem = bookLoader.findSpineItemById(this, hiddenPageId);
		} else {
			currentPageItem = bookLoader.findSpineItemById(this,
					hiddenPageStack.get(hiddenPageStack.size() - 1).getId());
		}
		FileSystemInit.getInstance().setPageState(currentIndex,
				currentScrollLayout.getCurScreen(), hiddenPageStack.size());
	}

	/**
	 * Empties bookDir when it is set and deletes the whole temp directory tree.
	 */
	public void clearTempFiles() {
		Log.v(TAG, "shan chu wen jia temp");
		FileUtil f = new FileUtil();
		if (!TextUtils.isEmpty(bookDir))
			f.clearDir(bookDir);
		f.deleteTree(new File(StoragePaths.tempDir));
	}

	/**
	 * Leaves the reader. If a caller class name came in FROM, that class is started with the user
	 * extra and the name is reset; an unknown class name starts nothing. Otherwise the launch
	 * intent is returned with defaultBookMark set to currentIndex, when it had extras. Both paths
	 * end in finishOrDeleteOnline and a fade-out transition.
	 */
	public void finishWithResult() {
		System.out.println("from :" + fromClassName);
		if (fromClassName != null && !fromClassName.equals("")) {

			Class<?> clazz = null;
			try {
				clazz = Class.forName(fromClassName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			Intent intent = null;
			if (clazz != null)
				intent = new Intent(this, clazz);

			if (intent != null) {
				Bundle currentBundle = new Bundle();
				if (currentBundle != null) {

					currentBundle.putSerializable("user", user);
					intent.putExtras(currentBundle);
				}
				startActivity(intent);
			}
			fromClassName = null;
			finishOrDeleteOnline();
		} else {
			Intent intent = getIntent();
			Bundle currentBundle = intent.getExtras();
			if (currentBundle != null) {

				currentBundle.putInt("defaultBookMark", currentIndex);
				currentBundle.putSerializable("user", user);
				intent.putExtras(currentBundle);
				setResult(RESULT_OK, intent);
			}
			finishOrDeleteOnline();
		}
		overridePendingTransition(0, android.R.anim.fade_out);
	}

	/**
	 * Clears the pages around the pager position and all popups, then redraws the background and
	 * full content of the current page into currentLayout.
	 */
	public void reloadCurrentPage() {
		releasePage(currentPageIndex - 1);
		releasePage(currentPageIndex);
		releasePage(currentPageIndex + 1);
		PopupManager.getInstance().clear();
		renderPage(currentPageItem, currentLayout);
		openPage(currentPageItem, currentScrollLayout, currentLayout);
	}

	/**
	 * Reacts to pager movement. onPageSelected records the old and new positions, and the idle
	 * state then shows an edge toast, consumes a move started by openPageById, or switches the
	 * shared fields to the new page.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
			Log.v(TAG, "onPageScrollStateChanged:" + state);
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				// Idle with no index change means the drag ended on the same page. The edge toasts
				// show only when there is no sliding menu.
				if (previousPageIndex == currentPageIndex) {
					if (slidingMenu == null) {
						if (currentIndex == 0) {
							Toast.makeText(Reader.this,
									getString(R.string.the_first_page), Toast.LENGTH_SHORT)
									.show();
						} else if (currentIndex + 1 == pageLayouts.size()) {
							Toast.makeText(Reader.this,
									getString(R.string.the_last_page), Toast.LENGTH_SHORT)
									.show();
						}
						pageSwitching = false;
					}

				} else {

					if (pageSwitching) {
						pageSwitching = false;
					} else {

						// A real page change: the old page's state is saved before currentIndex
						// moves. Then the new page's title, fields, background, full content and
						// neighbours are loaded, and its first screen is shown.
						savePageState();
						currentIndex = currentPageIndex;
						// The end page has no spine item, so a title is looked up only for spine
						// pages.
						if (currentIndex != pageCount) {
							CaptionBlock caption = bookLoader
									.findSpineItemById(
											viewPager.getContext(),
											bookLoader.getSpine()
													.getIdRef()
													.get(currentIndex))
									.getCaptionBlock();
							if (caption != null && caption.getCaption() != null) {
								PopupManager.getInstance().setTitle(
										caption.getCaption());
							}
						}
						syncCurrentPage();
						releasePage(currentPageIndex - 1);
						releasePage(currentPageIndex + 1);

						loadPage(currentPageIndex);
						createPageLayout(currentPageIndex);
						preloadAdjacentPages();
						if (currentIndex != pageCount
								&& currentPageItem.getChildren() != null) {
							preloadPage(1);
						}
						currentScrollLayout.setToScreen(0);

						// previousPageIndex now equals currentPageIndex, so a later idle without a
						// move counts as a drag back.
						previousPageIndex = currentPageIndex;
					}
				}
				break;
			}
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			Log.v(TAG, "onPageScrolled:" + position + " " + positionOffset
					+ " " + positionOffsetPixels);
		}

		/**
		 * Stores the positions that the idle state compares. With a sliding menu, page 0 takes
		 * touches across the whole screen and other pages only at the margin.
		 */
		public void onPageSelected(int position) {
			Log.v(TAG, "onPageSelected:" + position);
			previousPageIndex = currentPageIndex;
			currentPageIndex = position;

			// 滑动之后设触摸的范围
			if (slidingMenu != null)
				switch (position) {
				case 0:
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
					break;
				default:
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
					break;
				}
		}
	}

	/**
	 * Deletes an online book's downloaded files in the background behind a non-cancellable
	 * spinner, then finishes the activity; contentId must parse as an integer.
	 */
	class DeleteBookTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Reader.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			progressDialog.setMessage("\u59dd\uff45\u6e6a\u95ab\ufffd\u9351\ufffd");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// The active download for this book is cancelled before its files are removed.
			if (onlineDownloader != null)
				onlineDownloader.cancelDownload(Integer.parseInt(contentId));
			// The downloads handed on before the stop end first; none is handed on or saved
			// while the book goes, and none after it makes the folder again.
			synchronized (OnlineDownloader.class) {
				synchronized (OnLineFile.class) {
					OnlineDownloader.awaitIdle();
					OnLineFile.deleteDmm(Integer.parseInt(contentId));
					FileUtil.deleteRecursive(new File(StoragePaths.shelfDir + contentId));
					if (new File(StoragePaths.shelfDir + contentId).exists())
						new File(StoragePaths.shelfDir + contentId).delete();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			onDeleted(result);
		}

		/**
		 * The result is not used; the dialog is dismissed and the activity finishes.
		 */
		protected void onDeleted(Integer result) {
			if (progressDialog != null)
				progressDialog.dismiss();
			finish();
		}
	}

	/**
	 * An online book is deleted before finishing; a showing dialog means a delete is already
	 * running, so no second task starts.
	 */
	public void finishOrDeleteOnline() {
		if (online) {
			if (progressDialog == null || !progressDialog.isShowing())
				new DeleteBookTask().execute();
		} else {
			finish();
		}
	}

}
