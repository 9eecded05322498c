package com.bridefen.android.models;

import java.io.Serializable;

public class Ranking implements Serializable {
	private static final long serialVersionUID = 1L;
}
