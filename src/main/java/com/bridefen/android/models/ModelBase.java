package com.bridefen.android.models;

import java.io.Serializable;

/**
 * 服务器模型的公共基类
 */
public class ModelBase implements Serializable {
	private static final long serialVersionUID = 1L;
}
