/*
 * Wraps a list of Ranking items; toString renders them as "[a;b;]", or an empty string while the
 * list is null.
 */
package com.bridefen.android.models;

import java.util.List;

public class RankingList extends ModelBase {
	private List<Ranking> rankings = null;

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		if (rankings != null) {
			b.append("[");
			for (Ranking r : rankings) {
				b.append(r.toString()).append(";");
			}
			b.append("]");
		}
		return b.toString();
	}

}
