/*
 * Saves, deletes and lists Digest rows in the shared database. Each failure is logged under the
 * same tag and swallowed.
 */
package com.seltatix.bridefen.news.dao;

import android.content.Context;

import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.util.Logger;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DigestDao {

	public static void saveDigest(Context context, Digest article) {
		DbManager mDbManager = x.getDb(DbConfig.getDaoConfig());
		try {
			// save inserts; it does not update an existing row.
			mDbManager.save(article);
		} catch (DbException e) {
			Logger.logInfo("CollectDigestOperation", e.getMessage());
		}
	}

	public static void deleteDigest(Context context, Digest digest) {
		DbManager mDbManager = x.getDb(DbConfig.getDaoConfig());
		try {
			// Only digestid is matched, so any rows sharing that id are removed together.
			mDbManager.delete(Digest.class, WhereBuilder.b("digestid", "=", digest.getDigestid()));
		} catch (DbException e) {
			Logger.logInfo("CollectDigestOperation", e.getMessage());
		}
	}

	public static List<Digest> getAllDigests(Context context) {
		DbManager mDbManager = x.getDb(DbConfig.getDaoConfig());
		try {
			// Callers get null rather than an empty list both when findAll returns null and when
			// the query throws.
			List<Digest> articles = mDbManager.findAll(Digest.class);
			if (null != articles) {
				return articles;
			}
		} catch (DbException e) {
			Logger.logInfo("CollectDigestOperation", e.getMessage());
		}
		return null;
	}
}
