/*
 * Stores the category list as a whole and reads it back in saved order, with sort_location holding
 * each list position. Errors are logged and not thrown.
 */
package com.seltatix.bridefen.news.dao;

import android.content.Context;

import com.seltatix.bridefen.news.model.Category;
import com.seltatix.bridefen.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class CategoryDao {

	public static void saveCategories(Context context, List<Category> categories) {
		DbManager mDbManager = x.getDb(DbConfig.getDaoConfig());
		try {
			// Emptying the table first makes the saved list replace all earlier rows.
			mDbManager.delete(Category.class);
			for (int i = 0; i < categories.size(); i++) {
				Category category = categories.get(i);
				// Categories with id -1 keep their own sort location, and the others take their
				// list index; for example, ids [5, -1, 7] get 0, unchanged, 2.
				if(category.getCategoryid() != -1) {
					category.setSortLocation(i);
				}
			}
			mDbManager.save(categories);
		} catch (DbException e) {
			Logger.logInfo("SubChannelOperation", e.getMessage());
		}
	}

	public static List<Category> getCategories(Context context) {
		DbManager mDbManager = x.getDb(DbConfig.getDaoConfig());
		List<Category> categories = new ArrayList<Category>();
		try {
			// false means ascending. If the query throws, the empty list made above is returned.
			categories = mDbManager.selector(Category.class).orderBy("sort_location", false).findAll();
		} catch (DbException e) {
			Logger.logInfo("SubChannelOperation", e.getMessage());
		}
		return categories;
	}
}
