/*
 * Hosts the page editor for an H5 product. A ViewPagerManager holding the pages fills the reader
 * area, with a bottom menu, a title, and back and save buttons around it. onCreate sets up paths
 * and screen size, builds the views, loads the starting pages from the launch intent and only then
 * binds the listeners. The activity implements several listener interfaces, so popups, the pager
 * and dialogs call back into it to change the current page, pick or crop photos, open template
 * lists and save. Picked images and templates come back through onActivityResult, keyed by request
 * code. Leaving goes through a save-confirm dialog whose answer arrives in onConfirm or onCancel.
 */
package com.seltatix.bridefen.reader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.MyproductsActivity;
import com.seltatix.bridefen.news.model.Template;
import com.seltatix.bridefen.reader.act.AllTemplateActivity;
import com.seltatix.bridefen.reader.act.PicReplaceActivity;
import com.seltatix.bridefen.reader.control.H5ReaderHelper;
import com.seltatix.bridefen.reader.control.PhotoReplacer;
import com.seltatix.bridefen.reader.crop.CropRequest;
import com.seltatix.bridefen.reader.display.BottomHintPopupAnimator;
import com.seltatix.bridefen.reader.display.BottomListPopupAnimator;
import com.seltatix.bridefen.reader.display.BottomPageMenu;
import com.seltatix.bridefen.reader.display.BottomPopupAnimator;
import com.seltatix.bridefen.reader.display.BottomSimplePopupAnimator;
import com.seltatix.bridefen.reader.display.DropDownPageMenu;
import com.seltatix.bridefen.reader.display.DropDownPopupAnimator;
import com.seltatix.bridefen.reader.display.H5PopupAnimator;
import com.seltatix.bridefen.reader.display.ScreenInfo;
import com.seltatix.bridefen.reader.display.ViewPagerManager;
import com.seltatix.bridefen.reader.image.ImageLoader;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.reader.style.KeyBackListener;
import com.seltatix.bridefen.reader.style.MenuActions;
import com.seltatix.bridefen.reader.style.PopupListener;
import com.seltatix.bridefen.reader.style.ScrollListener;
import com.seltatix.bridefen.reader.style.SizeListener;
import com.seltatix.bridefen.reader.style.TemplateListener;
import com.seltatix.bridefen.reader.style.ViewStateListener;
import com.seltatix.bridefen.reader.util.FileUtils;
import com.seltatix.bridefen.reader.util.LogUtils;
import com.seltatix.bridefen.reader.view.ReaderBottomMenu;
import com.seltatix.bridefen.reader.widget.ConfirmDialog;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

public class H5ReaderActivity extends FragmentActivity implements
        ReaderBottomMenu.OnReaderBottomMenuListener, MenuActions, ViewStateListener,
        ScrollListener, TemplateListener,SizeListener,PopupListener,KeyBackListener,ConfirmDialog.ConfirmListener {

    private RelativeLayout readerView;
    private ReaderBottomMenu bottomMenu;
    private ViewPagerManager<BaseDataModel> pagerManager;
    /**
     * Product type from the launch intent, 1 when the extra is absent; passed on to save and
     * preview.
     */
    private int productType;
    private TextView saveButton;
    private ImageView backButton;
    private TextView titleText;
    private H5DataModel<BaseDataModel> dataModel;
    private PhotoReplacer photoHelper;
    /**
     * Static, so one value is shared by every instance and remains after this activity is gone;
     * each launch overwrites it from the ProductID extra, with null when that extra is missing.
     */
    public static String productId;
    /**
     * From the iscreate extra; when true, leaving through cancel opens the my-products list.
     */
    private boolean createMode;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_templet);
        // Paths and screen size are set up before initViews, which constructs the pager manager.
        ReaderPaths.init();
        ScreenInfo.initScreenSize(getApplicationContext());
        initViews();
        initData();     
        bindListeners();      
    }
    
    private void initViews(){
        readerView = (RelativeLayout)findViewById(R.id.reader_view);
        backButton = (ImageView)findViewById(R.id.main_reader_back);
        saveButton = (TextView)findViewById(R.id.main_reader_save);
        titleText = (TextView)findViewById(R.id.main_reader_title);
        pagerManager = new ViewPagerManager<BaseDataModel>(this);
        // The activity is both the pager's listener and its menu popup listener, so page changes
        // and popup requests come back here.
        pagerManager.setOnCtmViewPagerListener(this);
        pagerManager.setOnMenuPopupListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The pager fills readerView and is centered in it.
        readerView.addView(pagerManager, params);
        bottomMenu = (ReaderBottomMenu)findViewById(R.id.main_reader_menu);
    }
    
    private void initData(){
        Intent intent = getIntent();
        Template inittemplet=null;
        dataModel=null;
        if(intent != null){
            productId = intent.getStringExtra("ProductID");
            productType = intent.getIntExtra("product_type", 1);
            inittemplet = (Template)intent.getSerializableExtra("template");           
            // Unchecked cast of the serialized model extra to the generic model type.
            dataModel = (H5DataModel<BaseDataModel>)intent.getSerializableExtra("H5DataModel");           
            
            String title = intent.getStringExtra("productTitle");
            // The title is set even when the extra is absent, in which case the text is null.
            titleText.setText(title);
            createMode = intent.getBooleanExtra("iscreate",false);
        }

        photoHelper = new PhotoReplacer();

        // Starting pages: a product id with a saved model shows that model; a product id with a
        // template gives a default model plus a page built from the template; any other case,
        // including a model without a product id, uses only the default model.
        if(!StringUtils.isBlank(productId) && dataModel!=null){
            pagerManager.setPagesData(dataModel);
        }else if(!StringUtils.isBlank(productId) && inittemplet!=null){
            pagerManager.setPagesData(H5ReaderHelper.createDefaultModel());
            // Same path as a template returned from the template list in onActivityResult.
            onTemplateLoaded(inittemplet);
        }else{         
            pagerManager.setPagesData(H5ReaderHelper.createDefaultModel());
        }
    }
    
    private void bindListeners(){
        bottomMenu.setOnReaderBottomMenuListener(this);
        
        backButton.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {             
                // The toolbar back button and hardware back both go through showSaveConfirm with the
                // current dirty state.
                H5ReaderHelper.showSaveConfirm(pagerManager.isDirty(),H5ReaderActivity.this,H5ReaderActivity.this);
            }
        });
        
        saveButton.setOnClickListener(new View.OnClickListener() {          
            @Override
            public void onClick(View v) {
                // Same call as onConfirm.
                H5ReaderHelper.saveWork(H5ReaderActivity.this, productId, productType, 
                        pagerManager.isDirty(), true, pagerManager.getPagesData(),H5ReaderActivity.this);
            }
        });
    }
    
    @Override
    public void onPageChanged(int position, int pageCount) {
        // Argument order differs from the callback: page count first, current position second.
        bottomMenu.updatePageIndicator(pageCount, position);
    }

    @Override
    public void onReaderBottomMenuBg(View anchor) {
       
        // The background menu opens only when the current page has a background image. Otherwise
        // the bottom popup menu opens with no delay.
        if(pagerManager.currentPageHasBgImage()){
           // Each tap builds a new popup sized from the bottom menu's current height; this one
           // receives the activity itself as context and as listener.
           DropDownPopupAnimator btmPopupMenu = new DropDownPopupAnimator(pagerManager,bottomMenu.getHeight());
           btmPopupMenu.setup(this, anchor,this);
           btmPopupMenu.show();
        }else{
            showBgColorMenu(false);
        }
        
    }

    @Override
    public void onReaderBottomMenuAdd(View anchor) {
        // Built fresh on each tap, with the application context and this activity as its listener.
        DropDownPageMenu btmPageMenu = new DropDownPageMenu(pagerManager,bottomMenu.getHeight());
        btmPageMenu.setAnchor(getApplicationContext(), anchor,this);
        btmPageMenu.show();
    }
    
    @Override
    public void OnPopupAnimMenu(View anchor) {
        BottomPageMenu pageMenu = new BottomPageMenu(pagerManager,bottomMenu.getHeight());
        pageMenu.setAnchor(getApplicationContext(), anchor);      
        pageMenu.show();    
    }

    @Override
    public void OnPopupStyleMenu(View anchor) {
        BottomHintPopupAnimator btmStyleMenu = new BottomHintPopupAnimator(pagerManager,bottomMenu.getHeight());
        btmStyleMenu.setup(getApplicationContext(), anchor);
        btmStyleMenu.show();      
    }
    
    
    @Override
    public void OnPopupStyleBtnMenu(View anchor) {
        BottomSimplePopupAnimator btmStyleMenu = new BottomSimplePopupAnimator(pagerManager,bottomMenu.getHeight());
        btmStyleMenu.setup(getApplicationContext(), anchor);
        btmStyleMenu.show();      
    }
    
    @Override
    public void onTemplateClick() {
        // Template list popup anchored to the bottom menu, with this activity receiving its
        // template events.
        BottomListPopupAnimator btmListMenu = new BottomListPopupAnimator(pagerManager,bottomMenu.getHeight());
        btmListMenu.setup(getApplicationContext(),bottomMenu, this);
        btmListMenu.show();
    }
    
    @Override
    public void onPageViewClick() {
        H5PopupAnimator h5ListMenu = new H5PopupAnimator(pagerManager,bottomMenu.getHeight());
        // The page overview popup gets the activity as context and listener, plus the current
        // pages data.
        h5ListMenu.setup(H5ReaderActivity.this,bottomMenu,this,pagerManager.getPagesData());
        h5ListMenu.show();
    }

    @Override
    public void OnReplacePhoto(View view) {
        // The target view is recorded first so the chosen photo is applied to that view.
        photoHelper.setPhotoView(view);
        photoHelper.startReplacePicker(this);
    }
    
    @Override
    public void onCropPhoto(View photoView, String imgPath, int width, int height) {   
        // Cropping starts only when the image file exists locally; otherwise a toast reports that
        // the image download failed.
        if(FileUtils.fileExists(imgPath)){         
            photoHelper.setPhotoView(photoView);
            photoHelper.cropImage(this, imgPath, width, height);
        }else{
            ToastUtils.show("图片下载失败");
        }
    }
    
    @Override
    public void pickBgImage() {
        photoHelper.startPhotoPicker(this);
    }

    @Override
    public void showBgColorMenu(boolean removeBgImage) {
        // With removeBgImage true, the current page's background image is cleared and the menu
        // waits 500 ms; with false it is posted with 0 ms delay. Either way it runs on the UI
        // thread and reads bottomMenu's height when it runs.
        long delay = 0L;
        if(removeBgImage){
            pagerManager.clearCurrentBgImage();
            delay = 500L;
        }
        
        bottomMenu.postDelayed(new Runnable() {            
            @Override
            public void run() {
                BottomPopupAnimator btmPopupMenu = new BottomPopupAnimator(pagerManager,bottomMenu.getHeight());
                btmPopupMenu.setup(getApplicationContext(), bottomMenu,H5ReaderActivity.this);
                btmPopupMenu.show();
            }
        }, delay);
        
    }
    
    @Override
    public void setBgColor(String color) {
        pagerManager.setCurrentBgColor(color);
    }

    @Override
    public void addText() {
        pagerManager.addTextToCurrentPage();
    }
    
    @Override
    public void pickImageToInsert() {
        Intent intent = new Intent();
        intent.setClass(this, PicReplaceActivity.class);
        // Handled in onActivityResult under 1003, where a non-empty url is uploaded and inserted
        // into the current page.
        startActivityForResult(intent,1003);
    }

    @Override
    public void addButton() {
        pagerManager.addButtonToCurrentPage();
    }
    
    @Override
    public void gotoPage(int from,int to) {
        pagerManager.gotoPage(from,to);
    }
    
    @Override
    public void removePage(int page) {
        pagerManager.removePage(page);
    }
    
    @Override
    public void onAddPageClick() {
        Intent intent = new Intent();
        intent.setClass(this, AllTemplateActivity.class);
        // onActivityResult accepts this result only when the result code is also 33333.
        startActivityForResult(intent, 33333);
    }
    
    @Override
    public void onMoreTemplatesClick() {
        // Unlike onAddPageClick, this path checks the network before opening the template list.
        if(NetworkUtil.isNetworkAvailable(MyApplication.getInstance())){
            Intent intent = new Intent();
            intent.setClass(this, AllTemplateActivity.class);
            startActivityForResult(intent, 33333);
        }else{
            ToastUtils.show("没有网络哦，亲");
        }
    }

    @Override
    public void onTemplateLoaded(Template template) {
        LogUtils.logDebug("H5ReaderActivity","load singel page templet："+template.getTitle());
        // Appends a page built from the template to the pager.
        pagerManager.addPageFromTemplate(template);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored for every request code, including the crop request.
        if(data == null){
             return;
         }else{
              Template template;
              // The crop request is acted on whatever its result code, as long as data is present.
              if(requestCode == CropRequest.REQUEST_CROP){
                  photoHelper.cropCurrentPhoto();
              }else if(requestCode == 33333 && resultCode == 33333){
                  template = (Template)data.getSerializableExtra("template");
                  onTemplateLoaded(template);
                  LogUtils.logDebug("H5ReaderActivity","onActivityResult-"+requestCode+" :"+template.getTitle());
              }else if(requestCode == 101 && resultCode == 101){
                  String path = data.getExtras().getString("url");               
                  LogUtils.logDebug("H5ReaderActivity","onActivityResult-"+requestCode+" :"+path);
                 photoHelper.uploadPhoto(this, path);
               }else if(requestCode == 101 && resultCode == 102){
                   String path = data.getExtras().getString("url");
                   LogUtils.logDebug("H5ReaderActivity","onActivityResult-"+requestCode+" :"+path);
                   photoHelper.setPhotoPath(this, path);
               }else if(requestCode == 100){
                  String path = data.getExtras().getString("url");
                  LogUtils.logDebug("H5ReaderActivity","onActivityResult-"+requestCode+" :"+path);
                  if(path!=null && !"".equals(path)){
                     pagerManager.setCurrentBgImage(path);
                  }              
              }else if(requestCode == 1003){                 
                  String path = data.getExtras().getString("url");         
                 if(path!=null && !"".equals(path)){
                     photoHelper.uploadAndInsert(this, path,pagerManager);                     
                 }
              } 
        }
       
    }
    
    @Override
    public void onConfirm() {
         // Same arguments as the save button, with the dirty flag read at confirm time.
         H5ReaderHelper.saveWork(this, productId, productType, pagerManager.isDirty(), true, pagerManager.getPagesData(),this);
    }
    
    @Override
    public void onCancel() {      
        // onKeyBack runs first, so in create mode the my-products screen is started before this
        // activity finishes.
        onKeyBack();
        finish();
    }
    
    @Override
    public void onKeyBack() {
        // Passes false to the pager's onFlagChanged before any navigation.
        pagerManager.onFlagChanged(false);
        if(createMode){
            Intent intent = new Intent();
            intent.setClass(this, MyproductsActivity.class);
            startActivity(intent);
        }      
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls go through ImageLoader.getInstance; the executor is shut down before the
        // cache is cleared.
        ImageLoader.getInstance(this).shutdownExecutor();
        ImageLoader.getInstance(this).clearCache();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) { 
        // Back is consumed here, so super.onKeyUp's default back handling never runs and leaving
        // goes through showSaveConfirm.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP){           
            H5ReaderHelper.showSaveConfirm(pagerManager.isDirty(),this,this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPreviewClick() {
        // Preview passes the current pages without the dirty flag, unlike save.
        H5ReaderHelper.saveAndPreview(this, productId, productType, pagerManager.getPagesData());
    }

}
