/*
 * Serializable music element model that adds one boolean flag, false unless set, to
 * BaseMusicDataMode.
 */
package com.seltatix.bridefen.reader.model;

import java.io.Serializable;

/**
 * @descripiton Music element data model class
 */
public class ElementMusicDataModel extends BaseMusicDataMode implements
		Serializable {
	private static final long serialVersionUID = 8580772080045783719L;
	private boolean is_can_be_replaced_by_app;

	public boolean isIs_can_be_replaced_by_app() {
		return is_can_be_replaced_by_app;
	}

	public void setIs_can_be_replaced_by_app(boolean is_can_be_replaced_by_app) {
		this.is_can_be_replaced_by_app = is_can_be_replaced_by_app;
	}
}
