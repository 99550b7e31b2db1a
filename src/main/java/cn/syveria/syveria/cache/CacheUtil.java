/*
 * Keeps serialized cache objects keyed by integer in two layers: a WeakHashMap in memory and one
 * file per key in the app-private cache folder. Reads try memory first and fall back to
 * deserializing the file, while writes update memory and then the file. Cache objects use files
 * named cache<key>, and MyCache objects use <userId>_cache<key>, which needs a current UserInfo.
 * Helpers measure, format and delete folder contents and resolve the database and drumbeat
 * folders.
 */
package cn.syveria.syveria.cache;

import android.content.Context;
import android.os.Environment;

import cn.syveria.syveria.bean.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.WeakHashMap;

public class CacheUtil {

	public final static String NEWVISION_PATH = "/Syveria/New";
	/**
	 * Built from the external storage root, so it names a shared-storage path whether or not
	 * storage is mounted; getDBDir checks the mount state first.
	 */
	public final static String HOME_DIR = Environment
			.getExternalStorageDirectory() + "/android/cn.syveria.syveria";
	/**
	 * The timestamp is taken once, when the class is initialized, so every use during one process
	 * run yields the same file name.
	 */
	public final static String IMAGE_PATH = NEWVISION_PATH + "/"
			+ System.currentTimeMillis() + ".jpg";
	
	/**
	 * Weak keys: an entry can be dropped by the garbage collector once nothing else holds its key,
	 * after which getCache simply reads the file again.
	 */
	private static WeakHashMap<Integer, Cache<?>> cacheMap = new WeakHashMap<Integer, Cache<?>>();
	private static WeakHashMap<Integer, MyCache<?>> myCacheMap = new WeakHashMap<Integer, MyCache<?>>();
	
	/**
	 * 获取cache路径
	 */
	public static File getCacheDir(Context context) {
		// The app's own folder: the cache files are read back with Java serialization, so no other
		// app may write them (shared external storage is writable by any app). World-readable modes
		// throw SecurityException from Android 7 (target 24+).
		return context.getDir("cache", Context.MODE_PRIVATE);
	}
	
	/**
	 * 获取数据库路径
	 */
	public static File getDBDir(Context context) {
		File file;
		// With storage mounted, the database lives under HOME_DIR/db on shared storage, created if
		// needed; otherwise the app-private "db" folder is used.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(CacheUtil.HOME_DIR + "/db");
			if (!file.exists() || !file.isDirectory()) {
				file.mkdirs();
			}
		} else {
			file = context.getDir("db", Context.MODE_PRIVATE);
		}
		return file;
	}

	/**
	 * 清除内存缓存
	 */
	public static void clearMyCache() {
		// Only drops the in-memory layer; the per-user files stay on disk and are read back on the
		// next getMyCache.
		myCacheMap.clear();
	}
	
	/**
	 * 获取缓存
	 */
	public static synchronized Cache<?> getCache(Context context, Integer key) {
		Cache<?> cache = cacheMap.get(key);
		// A missing or unreadable file makes readCache return null, which is stored and then
		// treated as a miss again, so each later call retries the file.
		if (cache == null) {
			cache = readCache(context, key);
			cacheMap.put(key, cache);
		}

		return cache;
	}

	/**
	 * 设置缓存
	 */
	public static synchronized void putCache(Context context, int key, Cache<?> cache) {
		// Memory is updated before the write, so a failed write leaves the new object visible in
		// memory for this process but absent from disk.
		cacheMap.put(key, cache);
		writeCache(context, key, cache);
	}
	
	/**
	 * 获取自定义缓存
	 */
	public static synchronized MyCache<?> getMyCache(Context context, Integer key) {
		MyCache<?> cache = myCacheMap.get(key);
		if (cache == null) {
			cache = readMyCache(context, key);
			myCacheMap.put(key, cache);
		}

		return cache;
	}
	
	/**
	 * 设置自定义缓存
	 */
	public static synchronized void putMyCache(Context context, int key, MyCache<?> cache) {
		myCacheMap.put(key, cache);
		writeMyCache(context, key, cache);
	}

	/**
	 * 读取缓存
	 */
	private static Cache<?> readCache(Context context, int key) {
		File f = null;
		ObjectInputStream oi = null;
		try {
			f = new File(getCacheDir(context).getAbsolutePath() + "/cache" + key);
			if (!f.isFile()) {
				return null;
			}
			
			FileInputStream fi;//以指定路径下的文件创建对象。
			fi = new FileInputStream(getCacheDir(context).getAbsolutePath()
					+ "/cache" + key);

			
			oi = new ObjectInputStream(fi);

			Cache<?> cache = (Cache<?>) oi.readObject();
			return cache;

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a stored class that no longer matches, returns null;
			// deleteOnExit only schedules removal of the file for when the VM exits.
			f.deleteOnExit();
		} finally {
			if (oi != null) {
				try {
					oi.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 写入缓存
	 */
	private static void writeCache(Context context, int key, Cache<?> cache) {
		ObjectOutputStream oo = null;

		try {

			// FileOutputStream replaces any earlier file for this key; errors are only logged, so
			// callers get no sign that the write failed.
			oo = new ObjectOutputStream(new FileOutputStream(
					getCacheDir(context).getAbsolutePath() + "/cache" + key));
			oo.writeObject(cache);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (oo != null)
				try {
					oo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * 读取自定义缓存
	 */
	private static MyCache<?> readMyCache(Context context, int key) {
		File f = null;
		ObjectInputStream oi = null;
		UserInfo userInfo = UserInfo.getCurUserInfo(context);
		if (userInfo == null) {
			return null;
		}

		try {
			// The user id prefix keeps each user's entries apart for the same key; for example,
			// user 42 and key 1 give 42_cache1.
			f = new File(getCacheDir(context).getAbsolutePath() + "/"
					+ userInfo.getUserId() + "_cache" + key);
			if (!f.isFile()) {
				return null;
			}

			FileInputStream fi = new FileInputStream(
					getCacheDir(context).getAbsolutePath() + "/"
							+ userInfo.getUserId() + "_cache" + key);
			oi = new ObjectInputStream(fi);

			MyCache<?> cache = (MyCache<?>) oi.readObject();

			return cache;

		} catch (Exception e) {
			e.printStackTrace();
			f.deleteOnExit();
		} finally {
			if (oi != null) {
				try {
					oi.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * 写入自定义缓存
	 */
	private static void writeMyCache(Context context, int key, MyCache<?> cache) {
		ObjectOutputStream oo = null;
		UserInfo userInfo = UserInfo.getCurUserInfo(context);
		if (userInfo == null) {
			return;
		}

		try {
			oo = new ObjectOutputStream(
					new FileOutputStream(getCacheDir(context)
							.getAbsolutePath()
							+ "/"
							+ userInfo.getUserId() + "_cache" + key));

			oo.writeObject(cache);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (oo != null)
				try {
					oo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * 获取指定文件大小
	 */
	public static long getFileSize(File f) {
		long size = 0;
		// Sums file lengths recursively; a plain file or a missing path gives 0, since only
		// directories are walked.
		if (f.exists() && f.isDirectory()) {
			File flist[] = f.listFiles();
			if (flist != null && flist.length != 0) {
				for (int i = 0; i < flist.length; i++) {
					if (flist[i].isDirectory()) {
						size = size + getFileSize(flist[i]);
					} else {
						size = size + flist[i].length();
					}
				}
			}
		}
		return size;
	}
	
	/**
	 * 转换文件大小
	 */
	public static String formetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#0.00");
		String fileSizeString = "";
		// Thresholds are powers of 1024; for example, 1536 gives 1536/1024 = 1.5, printed as "1.50
		// K".
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + " B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + " K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + " M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + " G";
		}
		return fileSizeString;
	}
	
	/**
	 * 删除文件
	 */
	public static void delete(File file) {
		// Children are removed first because File.delete fails on a directory that is not empty;
		// failures are ignored.
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}
	
	/**
	 * 获取缓存大小
	 */
	public static String getCacheCount(Context context) {
		File dir = getCacheDir(context);
		String fileSizeString = "0KB";
		// The "0KB" default is returned only when the folder is absent or an I/O error occurs; an
		// empty folder gives "0B".
		if (dir.exists() && dir.isDirectory()) {
			int size = 0;
			File[] files = dir.listFiles();
			FileInputStream fis;
			try {
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					if (file.isDirectory()) {
						size += getFileSize(file);
						continue;
					}
					fis = new FileInputStream(file);
					size += fis.available();
					fis.close();
				}
				// Integer division truncates, so 1536 bytes shows as "1KB", unlike the two
				// decimals of formetFileSize.
				if (size < 1024) {
					fileSizeString = size + "B";
				} else if (size < 1048576) {
					fileSizeString = size / 1024 + "KB";
				} else if (size < 1073741824) {
					fileSizeString = size / 1048576 + "MB";
				} else {
					fileSizeString = size / 1073741824 + "GB";
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return fileSizeString;
	}
	
	/**
	 * 清除缓存
	 */
	public static void clearCache(Context context) {
		// Only the Cache layer is cleared; MyCache objects stay in myCacheMap until clearMyCache
		// is called.
		cacheMap.clear();
		File dir = getCacheDir(context);
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}

		File[] files = dir.listFiles();
		if (files != null) {
			// Only direct children are deleted with File.delete, so a non-empty subfolder such as
			// drumbeat is left in place.
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				file.delete();
			}
		}
	}

	/**
	 * 获取drumbeat缓存路径
	 */
	public static File getDrumbeatDir(Context context){
		File dir;
		// Both branches stay inside the private cache folder; the mount check only chooses between
		// the drumbeat subfolder and the cache folder itself.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = new File(getCacheDir(context), "drumbeat");
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdirs();
			}
		} else {
			dir = getCacheDir(context);
		}
		return dir;
	}

}
