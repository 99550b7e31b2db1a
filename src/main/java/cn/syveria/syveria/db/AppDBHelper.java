package cn.syveria.syveria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: one table, readed_article, holding the ids of the feeds already read.
 * One helper is shared by all callers; they lock on _writeLock around each use.
 */
public class AppDBHelper extends SQLiteOpenHelper {
	public static final Object _writeLock = new Object();
	private static AppDBHelper instance;

	private AppDBHelper(Context context) {
		super(context, "syveria.db", null, 1);
	}

	public static synchronized AppDBHelper getDbInstance(Context context) {
		if (instance == null) {
			instance = new AppDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists readed_article (id INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
