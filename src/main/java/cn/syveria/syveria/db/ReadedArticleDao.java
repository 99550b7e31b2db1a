/*
 * Records the ids of viewed articles in the readed_article table and reads them back, through the
 * shared AppDBHelper instance. Every method holds AppDBHelper._writeLock while it opens the
 * database, runs one statement and closes it, so calls from different threads run one at a time.
 */
package cn.syveria.syveria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ReadedArticleDao {
	private AppDBHelper db;

	public ReadedArticleDao(Context context) {
		db = AppDBHelper.getDbInstance(context);
	}

	/**
	 * 插入浏览过的文章id
	 */
	public void insert(int id) {
		synchronized (AppDBHelper._writeLock) {
			SQLiteDatabase data = db.getWritableDatabase();
			if (data != null) {
				data.execSQL("insert into readed_article (id) values (?)",
						new Object[] { id });
				data.close();
			}
		}
	}

	/**
	 * 删除所有浏览过的文章id
	 */
	public void deleteAll() {
		synchronized (AppDBHelper._writeLock) {
			SQLiteDatabase data = db.getWritableDatabase();
			if (data != null) {
				data.execSQL("delete from readed_article");
				data.close();
			}
		}
	}

	/**
	 * 删除指定浏览过的文章id
	 */
	public void deleteById(int id) {
		synchronized (AppDBHelper._writeLock) {
			SQLiteDatabase data = db.getWritableDatabase();
			if (data != null) {
				data.execSQL("delete from readed_article where id=" + id);
				data.close();
			}
		}
	}

	/**
	 * 查找指定浏览过的文章id
	 */
	public List<Integer> queryById(String id) {
		// Reads also take the write lock, so a query never overlaps an insert or delete made
		// through this class.
		synchronized (AppDBHelper._writeLock) {
			List<Integer> entities = new ArrayList<Integer>();
			SQLiteDatabase data = db.getReadableDatabase();
			Cursor c = null;
			if (data != null) {
				try {
					// Gives one entry per matching row, so if the table accepts the same id twice,
					// the list holds it twice; no match gives an empty list.
					c = data.rawQuery("select * from readed_article where id=?",
							new String[] { id });
					if (null != c) {
						while (c.moveToNext()) {
							Integer entity = c.getInt(c.getColumnIndex("id"));
							entities.add(entity);
						}
					}
				} catch (Exception e) {
					// On a failed query the error is only printed, and the method returns whatever
					// ids were collected before the failure.
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
				data.close();
			}
			return entities;
		}
	}
}
