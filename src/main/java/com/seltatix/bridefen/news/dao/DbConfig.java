package com.seltatix.bridefen.news.dao;

import org.xutils.DbManager;

public class DbConfig {

	private static DbManager.DaoConfig daoConfig;

	public static DbManager.DaoConfig getDaoConfig() {
		// Built once and then reused, so every DAO opens the same bridefen.db at version 1.
		if (daoConfig == null) {
			daoConfig = new DbManager.DaoConfig().setDbName("bridefen.db").setDbVersion(1)
					.setDbUpgradeListener(new DbManager.DbUpgradeListener() {

						// The upgrade hook is empty, so raising the version runs no migration
						// here.
						@Override
						public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
						}
					});
		}

		return daoConfig;
	}
}
