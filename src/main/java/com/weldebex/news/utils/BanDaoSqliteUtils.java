/*
 * Keeps two tables in one database that the SQLiteOpenHelper opens on first use: tabs, with one
 * row per channel id holding an order number and a selected flag, and news, with one row per news
 * id holding zan and cai as 0 or 1. Channels are replaced as a whole list and read back in order,
 * filtered by the flag; news rows are written or removed one at a time.
 */
package com.weldebex.news.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldebex.news.model.DetailNewsModel;
import com.weldebex.news.model.TabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite store: the channels with their order and selection, and the user's like or
 * dislike of each news item.
 */
public class BanDaoSqliteUtils {

	private static final String DB_NAME = "bandao.db";
	private final SQLiteOpenHelper mHelper;

	public BanDaoSqliteUtils(Context context) {
		// Version 1: onCreate builds both tables the first time the file is opened.
		mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE tabs (id TEXT PRIMARY KEY, typename TEXT, description TEXT,"
						+ " sortrank INTEGER, orderid INTEGER, selected INTEGER)");
				db.execSQL("CREATE TABLE news (id INTEGER PRIMARY KEY, zan INTEGER, cai INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public List<TabModel> selectTabsBySelected(int selected) {
		List<TabModel> tabs = new ArrayList<TabModel>();
		// The flag is bound as text; the INTEGER column's affinity lets "1" match 1, and rows come
		// back sorted by orderid.
		Cursor c = mHelper.getReadableDatabase().rawQuery(
				"SELECT id, typename, description, sortrank, orderid, selected FROM tabs WHERE selected = ?"
						+ " ORDER BY orderid", new String[] { String.valueOf(selected) });
		while (c.moveToNext()) {
			TabModel tab = new TabModel();
			tab.setId(c.getString(0));
			tab.setTypename(c.getString(1));
			tab.setDescription(c.getString(2));
			tab.setSortrank(c.getInt(3));
			tab.setOrderId(c.getInt(4));
			tab.setSelected(c.getInt(5));
			tabs.add(tab);
		}
		c.close();
		return tabs;
	}

	/** Replaces the kept channels with these, in their order and with their selection. */
	public void saveTabs(List<TabModel> tabs) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// One transaction: if any step throws, endTransaction runs without success and the old
		// rows stay.
		db.beginTransaction();
		try {
			db.delete("tabs", null, null);
			for (TabModel tab : tabs) {
				ContentValues values = new ContentValues();
				values.put("id", tab.getId());
				values.put("typename", tab.getTypename());
				values.put("description", tab.getDescription());
				values.put("sortrank", tab.getSortrank());
				values.put("orderid", tab.getOrderId());
				values.put("selected", tab.getSelected());
				db.insert("tabs", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void insertNewsModel(DetailNewsModel model) {
		ContentValues values = new ContentValues();
		values.put("id", model.getId());
		values.put("zan", model.isZan() ? 1 : 0);
		values.put("cai", model.isCai() ? 1 : 0);
		// CONFLICT_REPLACE keeps one row per id, so a second call for the same item overwrites its
		// flags.
		mHelper.getWritableDatabase().insertWithOnConflict("news", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteNewsModel(DetailNewsModel model) {
		mHelper.getWritableDatabase().delete("news", "id = ?",
				new String[] { String.valueOf(model.getId()) });
	}
}
