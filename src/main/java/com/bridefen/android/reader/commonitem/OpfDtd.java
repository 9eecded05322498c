/*
 * Serializable root that bundles metadata, manifest, spine and layout objects. All four start null
 * and are set independently, so readers must null-check each one. Serializing this object also
 * writes every non-null field it references, so each of those objects must itself be serializable
 * or writing fails.
 */
package com.bridefen.android.reader.commonitem;

import java.io.Serializable;

public class OpfDtd implements Serializable {
	
	private static final long serialVersionUID = 260745639646724282L;
	private MetadataDtd metadata = null;
    private  ManifestDtd manifest = null;
    private Spine spine =null;
    private DMMLayoutDtd layoutDtd = null;

    public void setMetadata(MetadataDtd metadata){
        this.metadata = metadata;
    }

    public void setManifest(ManifestDtd mMainfest){
        this.manifest =mMainfest;
    }

    public void setSpine(Spine mSpine){
        this.spine= mSpine;
    }

    public MetadataDtd getMetadata(){
        return  this.metadata;
    }

    public ManifestDtd getManifest(){
        return this.manifest;
    }
    public Spine getSpine(){
        return this.spine;
    }

	public DMMLayoutDtd getLayoutDtd() {
		return layoutDtd;
	}

	public void setLayoutDtd(DMMLayoutDtd layoutDtd) {
		this.layoutDtd = layoutDtd;
	}
	
	
}
