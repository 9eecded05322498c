/*
 * Wraps a parsed OPF package description and removes its hidden items. filterHidden drops every
 * manifest item, top-level or child, whose media type equals HIDDEN, and records each one as href
 * to id. It then drops spine entries whose id matches a recorded item. The lists are changed in
 * place, and the description is kept only when it has a manifest. MainData passes the recorded map
 * to CacheHidden.
 */
package com.bridefen.android.online.models;

import com.bridefen.android.reader.commonitem.ManifestDtd;
import com.bridefen.android.reader.commonitem.ManifestItemDtd;
import com.bridefen.android.reader.commonitem.OpfDtd;
import com.bridefen.android.reader.commonitem.Spine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Opf implements Serializable{

	private static final long serialVersionUID = 8299478197590498266L;
	
	private final static String HIDDEN = "Application/x-BrideFen-Hidden";
	
	private OpfDtd opfDtd;
	/**
	 * Maps href to id for each removed hidden item, and keeps growing across filterHidden calls.
	 */
	private Map<String, String> htHiddens;

	public Opf() {
		htHiddens = new HashMap<String, String>();
	}

	public OpfDtd getOpfDtd(){
		return opfDtd;
	}
	
	public Map<String, String> getHiddenpages(){
		return htHiddens;
	}
	
	public void filterHidden(OpfDtd opfDtd) {
		if(opfDtd==null){
			return;
		}
		ManifestDtd manifest = opfDtd.getManifest();
		if(manifest==null){
			return;
		}
		
		filterManifest(manifest);
		filterSpine(opfDtd.getSpine());
		this.opfDtd = opfDtd;
	}
	
	private void filterManifest(ManifestDtd manifest) {
		List<ManifestItemDtd> manifestItems = manifest.getManifestItems();
		if(manifestItems==null){
			return;
		}
		
		Iterator<ManifestItemDtd> iter = manifestItems.iterator();
		
		while(iter.hasNext()){
			ManifestItemDtd mi = iter.next();
			// A hidden top-level item is removed from the manifest, but its child items are still
			// scanned below.
			if(HIDDEN.equals(mi.getMediaType())){
				htHiddens.put(mi.getHref(), mi.getId());
				iter.remove();
			}
			
			List<ManifestItemDtd> childItems = mi.getChildItems();
			if(childItems==null){
				continue;
			}
			
			Iterator<ManifestItemDtd> itr = childItems.iterator();
			while(itr.hasNext()){
				ManifestItemDtd mis = itr.next();
				if(HIDDEN.equals(mis.getMediaType())){
					htHiddens.put(mis.getHref(), mis.getId());
					itr.remove();
				}
			}
		}
	}
	
	private void filterSpine(Spine spine) {
		if(spine==null){
			return;
		}
		
		List<String> idRef = spine.getIdRef();
		if(idRef==null){
			return;
		}
		
		Iterator<String> i = idRef.iterator();
		
		while(i.hasNext()){
			String id = i.next();
			// containsValue searches the whole map for each spine id, so spine entries are matched
			// to removed items by id.
			if(htHiddens.containsValue(id)){
				i.remove();
			}
		}
	}
}
