/*
 * Reads and deletes CacheBook rows in the shared xUtils database, keyed by pkgid. Database errors
 * are printed and swallowed, so callers see null or no change instead of an exception.
 */
package com.seltatix.bridefen.news.dao;

import android.content.Context;

import com.seltatix.bridefen.news.model.CacheBook;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class CacheBookDao {

	public static CacheBook getCacheBook(Context context, int pkgid) {
		DbManager mDbManager = x.getDb(DbConfig.getDaoConfig());

		CacheBook cacheBook = null;
		try {
			// findFirst yields null when no row has this pkgid, and an exception also leaves null.
			cacheBook = mDbManager.selector(CacheBook.class).where("pkgid", "=", pkgid).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return cacheBook;
	}

	public static void deleteCacheBook(Context context, int pkgid) {
		DbManager mDbManager = x.getDb(DbConfig.getDaoConfig());
		try {
			mDbManager.delete(CacheBook.class, WhereBuilder.b("pkgid", "=", pkgid));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
