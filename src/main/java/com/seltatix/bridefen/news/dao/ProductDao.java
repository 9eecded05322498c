/*
 * Writes and removes Product rows by productid in the shared database, printing and swallowing
 * database errors.
 */
package com.seltatix.bridefen.news.dao;

import android.content.Context;

import com.seltatix.bridefen.news.model.Product;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ProductDao {

	public static void saveProduct(Context context, Product product) {
		DbManager mDbManager = x.getDb(DbConfig.getDaoConfig());
		try {
			// Looking up and deleting any row with this productid before saving makes the save act
			// as a replace. If the save then fails, the old row is already gone.
			Product tmp = mDbManager.selector(Product.class).where("productid", "=", product.getProductid()).findFirst();
			if (null != tmp) {
				mDbManager.delete(Product.class, WhereBuilder.b("productid", "=", product.getProductid()));
			}

			mDbManager.save(product);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void deleteProduct(Context context, int productid) {
		DbManager mDbManager = x.getDb(DbConfig.getDaoConfig());
		try {
			mDbManager.delete(Product.class, WhereBuilder.b("productid", "=", productid));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
