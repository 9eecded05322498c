/*
 * Keeps the saved download map for one package. It holds a CachePage of XML names for each spine
 * index, a homePages table marking whole pages done, and a CacheHidden for hidden pages. initData
 * must run first: it sets path and pkgID, then restores a saved copy through OnLineFile or builds
 * the map from the Opf and saves it. save, saveHidden and setFinish each write the whole object
 * back under "manifest". getNextXml picks what to fetch next for a Turn, and getPercent turns the
 * unloaded count into a percentage string.
 */
package com.bridefen.android.online.models;

import android.annotation.SuppressLint;

import com.bridefen.android.online.down.OnLineFile;
import com.bridefen.android.reader.commonitem.ManifestItemDtd;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainData implements Serializable {

	private static final long serialVersionUID = 5705966678267153448L;
	
	private boolean finish=false;
	private int pkgID;
	private String path;
	/**
	 * Keyed by spine index. An entry exists only where the spine id matched a manifest item, and
	 * getNextXml uses this table's size as the page count.
	 */
	private Hashtable<Integer, Boolean> homePages;
	/**
	 * Keyed by the spine index as a decimal string such as "0" or "1". Every spine entry gets a
	 * page, which stays empty if no manifest item matched.
	 */
	private Hashtable<String, CachePage> pages;
	private CacheHidden cacheHidden;
	
	public synchronized void setFinish(boolean finish) {
		this.finish = finish;
		if(this!=null){
			OnLineFile.saveOnline(path,pkgID,"manifest",this);
		}
	}
	

	public boolean isFinish() {
		return finish;
	}
	
	@SuppressLint("UseSparseArrays")
	public MainData() {
		homePages = new Hashtable<Integer, Boolean>();
		pages = new Hashtable<String, CachePage>();
		cacheHidden = new CacheHidden();
	}
	
	public void initData(String path,int pkgID,Opf opf){
		this.pkgID = pkgID;
		this.path = path;
		getCache(opf);
	}
	
	/**
	 * @fun: 从本地获取Manifest缓存数据，如果没有的话则重新创建
	 */
	private synchronized void getCache(Opf opf){
		// A saved copy replaces only finish and the three tables; path and pkgID keep the values
		// initData set before this call.
		MainData mainData = (MainData) OnLineFile.loadOnline(path,pkgID,"manifest");
		if(mainData!=null){
			this.finish = mainData.finish;
			this.homePages = mainData.homePages;
			this.pages = mainData.pages;
			this.cacheHidden = mainData.cacheHidden;
		}else{
			setData(opf);
			if(this!=null){
				OnLineFile.saveOnline(path,pkgID,"manifest",this);
			}
		}
	}
	
	/**
	 * @fun: 设置缓存的目录
	 */
	private void setData(Opf opf){
		int i,size=0;
		String spineIDRef;
		List<String> spines = opf.getOpfDtd().getSpine().getIdRef();
		if(spines!=null){
			size = spines.size();
			for(i=0;i<size;i++){
				spineIDRef = spines.get(i);
				checkSpine(opf, i, spineIDRef);
			}
		}
		cacheHidden.setData(opf.getHiddenpages());
	}
	
	@SuppressLint("UseValueOf")
	private void checkSpine(Opf opf,int i,String spineIDRef){
		int m,n,itemCount,subsetSize;
		CachePage subpage = new CachePage();
		pages.put(i+"",subpage);
		List<ManifestItemDtd> manifestItems = opf.getOpfDtd().getManifest().getManifestItems();
		ManifestItemDtd manifest = manifestItems.get(i);
		if(!manifest.getId().equals(spineIDRef)){
			itemCount = manifestItems.size();
			for(n=0;n<itemCount;n++){
				ManifestItemDtd candidate = manifestItems.get(n);
				if(candidate.getId().equals(spineIDRef)){//找到与spine对应的manifest项
					subpage.addListItem(candidate.getHref());
					homePages.put(i, false);
					List<ManifestItemDtd> childItems = candidate.getChildItems();
					if(childItems!=null){
						subsetSize = childItems.size();
						for(m=0;m<subsetSize;m++){
							subpage.addListItem(childItems.get(m).getHref());
						}
					}
					break;
				}
			}
		}else{
			subpage.addListItem(manifest.getHref());
			homePages.put(i, false);
			List<ManifestItemDtd> childItems = manifest.getChildItems();
			if(childItems!=null){
				subsetSize = childItems.size();
				for(n=0;n<subsetSize;n++){
					subpage.addListItem(childItems.get(n).getHref());
				}
			}
		}
	}
	
	/**
	 * 保存xml的缓冲状态
	 */
	public synchronized void save(XmlPosition xmlPosition) {
		if(xmlPosition!=null){
			int pageID = xmlPosition.getPageID();
			String pageVAL = Integer.toString(pageID);
			CachePage page = pages.get(pageVAL);
			// The page is found by the position's pageID, and homePages is flagged only once every
			// name on that page is loaded.
			boolean allFinished = page.save(xmlPosition);
			if(allFinished){//页面全部缓冲完毕
				homePages.put(xmlPosition.getPageID(), true);
			}
			if(this!=null){
				OnLineFile.saveOnline(path,pkgID,"manifest",this);
			}
		}
	}
	
	public synchronized void saveHidden(String hiddenName){
		cacheHidden.setHiddenState(hiddenName, true);
		if(this!=null){
			OnLineFile.saveOnline(path,pkgID,"manifest",this);
		}
	}
	
	/**
	 * 根据页面定位信息，获得该页面的xml位置
	 */
	@SuppressLint("UseValueOf")
	public XmlPosition getResXml(Turn turn){
		// The position keeps the turn's own page and subpage IDs, even when getXmlName clamped the
		// subpage to pick the name.
		XmlPosition xmlPosition;
		String pageVAL = String.valueOf(turn.getPageID());
		CachePage cachePage = pages.get(pageVAL);
		String xmlName = cachePage.getXmlName(turn);
		xmlPosition = new XmlPosition();
		xmlPosition.setPageID(turn.getPageID());
		xmlPosition.setSubPageID(turn.getSubPageID());
		xmlPosition.setXmlName(xmlName);
		return xmlPosition;
	}
	
	/**
	 * 根据页面的缓冲状态获得即将缓冲页面的信息，包括页面名称及页面位置
	 */
	public XmlPosition getNextXml(Turn turn){
		XmlPosition xmlPosition =null;
		// A pageID of -1 stands for no current page, so nothing is proposed.
		if(turn.getPageID()==-1){
			return null;
		}else{
			int i;
	        // Going right, the scan runs from the current page to the end and then wraps to the
	        // pages before it. Going left, it runs back to page 0 and then forward from the
	        // current page. Only the current page receives the turn, so its subpage scan starts at
	        // the reader's subpage; other pages start at subpage 0.
	        boolean right = turn.isRight();
			int size = homePages.size();
			if(right){
				for(i=turn.getPageID();i<size;i++){//从当前页向后查找
					if(!homePages.get(i)){//页面未缓冲完
						CachePage cachePage = pages.get(Integer.toString(i));
						if(i==turn.getPageID()){
							xmlPosition = cachePage.getNextXml(turn);
						}else{
							xmlPosition = cachePage.getNextXml(null);
						}
						xmlPosition.setPageID(i);
						break;
					}
				}
				// Example: five pages, current page 3, going right, pages 3 and 4 done and page 1
				// not. The first loop finds nothing, and this loop checks page 0 and then picks
				// page 1.
				if(xmlPosition==null||xmlPosition.getXmlName()==null||"".equals(xmlPosition.getXmlName())){
					for(i=0;i<turn.getPageID();i++){//再从第一页查找
						if(!homePages.get(i)){//页面未缓冲完
							if(i==turn.getPageID()){
								xmlPosition = pages.get(Integer.toString(i)).getNextXml(turn);
							}else{
								xmlPosition = pages.get(Integer.toString(i)).getNextXml(null);
							}
							xmlPosition.setPageID(i);
							break;
						}
					}
				}
			}else{
				for(i=turn.getPageID();i>=0;i--){//从当前页向前查找
					if(!homePages.get(i)){//页面未缓冲完
						if(i==turn.getPageID()){
							xmlPosition = pages.get(Integer.toString(i)).getNextXml(turn);
						}else{
							xmlPosition = pages.get(Integer.toString(i)).getNextXml(null);
						}
						xmlPosition.setPageID(i);
						break;
					}
				}
				if(xmlPosition==null||xmlPosition.getXmlName()==null||"".equals(xmlPosition.getXmlName())){
					for(i=turn.getPageID();i<size;i++){//再从当前页向后查找
						if(!homePages.get(i)){//页面未缓冲完
							if(i==turn.getPageID()){
								xmlPosition = pages.get(Integer.toString(i)).getNextXml(turn);
							}else{
								xmlPosition = pages.get(Integer.toString(i)).getNextXml(null);
							}
							xmlPosition.setPageID(i);
							break;
						}
					}
				}
			}
	        // The returned hidden position carries only a name, so its pageID stays at the default
	        // of -1.
	        if(xmlPosition==null&&!cacheHidden.isFinish()){//其余页面都已缓冲，取隐藏页面
	        	String hiddenName = cacheHidden.getNextHidden();
	        	if(hiddenName!=null){
	        		xmlPosition = new XmlPosition();
	        		xmlPosition.setXmlName(hiddenName);
	        	}
	        }
		}
        return xmlPosition;
	}
	
	/**
	 * @fun: 统计未缓冲的xml数量
	 */
	public int getUnLoadSize(){
		int size = 0;
		for (Iterator i = pages.entrySet().iterator(); i.hasNext();) {   
		    Map.Entry entry = (Map.Entry) i.next();   
		    CachePage page = (CachePage) entry.getValue();
		    size += page.getUnLoadSize();
		}  
		return size;
	}
	
	public int getLayoutSize(){
		int size = 0;
		for (Iterator i = pages.entrySet().iterator(); i.hasNext();) {   
		    Map.Entry entry = (Map.Entry) i.next();   
		    CachePage page = (CachePage) entry.getValue();
		    size += page.getSize();
		}  
		return size;
	}
	
	/**
	 * Example: 10 page names plus 2 hidden names, 3 of them unloaded, gives (12-3)/12*100 = 75.
	 * The result is formatted in the default locale with at most two fraction digits.
	 */
	public String getPercent() {
		String percent;
		if(finish){
			percent = String.valueOf(100);
		}else{
			// Page names and hidden names are counted together, and a count of zero gives "100"
			// even while finish is false.
			int unLoadSize = getUnLoadSize()+cacheHidden.getUnLoadSize();
			if(unLoadSize==0){
				percent = String.valueOf(100);
			}else{
				int layoutSize = getLayoutSize() + cacheHidden.getHiddens().size();
				if(unLoadSize>=layoutSize){
					percent = String.valueOf(0);
				}else{
					NumberFormat numFormat = NumberFormat.getInstance();
					float p = ((float)(layoutSize-unLoadSize)/(float)layoutSize)*100;
					numFormat.setMaximumFractionDigits(2);
					percent = numFormat.format(p);
					if(percent ==null||"".equals(percent)){
						percent =String.valueOf(0);
					}
				}
			}
		}
		return percent;
	}
}
