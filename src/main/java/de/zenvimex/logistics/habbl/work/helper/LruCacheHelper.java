package de.zenvimex.logistics.habbl.work.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Handles caching of Images
 */
public class LruCacheHelper {

	/**
	 * Lazily created by getInstance without synchronization, so it is meant to be reached from one
	 * thread.
	 */
	private static LruCacheHelper instance;

	private LruCache memoryCache;
	private DiskLruCache diskCache;
	private final Object lock=new Object();
	/**
	 * Stays true until the disk cache has opened or failed to open; readFromDisk blocks on lock
	 * while it is true.
	 */
	private boolean diskCacheLoading=true;

	private LruCacheHelper() {
		final int MBye = 1024;
		// Despite the name, MBye is 1024, so maxMemory is in kilobytes; a 256 MB heap gives 262144
		// and a cache of 32768 KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / MBye);

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 8;

		// Sizes are counted in kilobytes to match cacheSize, so a 1 MB bitmap weighs 1024 units.
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return (bitmap.getByteCount() / MBye);
			}
		};

		File cacheDir = getDiskCacheDir(App.getInstance());

		// Opening the disk cache runs off the calling thread; disk reads wait on lock until it
		// finishes.
		InitDiskCacheTask task = new InitDiskCacheTask();
		task.execute(cacheDir);
	}

	private static File getDiskCacheDir(Context context) {
		String cachePath;

		// External cache is used when mounted or not removable, falling back to internal cache if
		// getExternalCacheDir returns null.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
				!Environment.isExternalStorageRemovable()) {

			File file = context.getExternalCacheDir();

			if (file != null) {
				cachePath = file.getPath();
			} else {
				cachePath = context.getCacheDir()
						.getPath();
			}
		} else {
			cachePath = context.getCacheDir()
					.getPath();
		}

		return new File(cachePath + File.separator + "thumbnails");
	}

	public static LruCacheHelper getInstance() {
		if (instance == null)
			instance = new LruCacheHelper();

		return instance;
	}

	private void store(String cacheKey, Bitmap bitmap) {
		if (cacheKey == null || bitmap == null)
			return;

		putInMemory(cacheKey,bitmap);

		synchronized (lock){
			// Callers pass a key already made by toCacheKey, for the lookup and the edit below.
			if (diskCache != null && readFromDisk(cacheKey) == null){
				try {
					final DiskLruCache.Editor editor = diskCache.edit(cacheKey);
					if (editor != null) {
						final OutputStream outputStream = editor.newOutputStream(0);
						bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
						editor.commit();
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	// The MD5 of the whole path in lower-case hex: 32 characters, as the disk cache's keys allow
	private String toCacheKey(String key){
		return StringUtils.hash(key);
	}

	private	Bitmap getCached(String cacheKey){
		Bitmap cachedBitMap = getFromMemory(toCacheKey(cacheKey));

		// Memory and disk are both keyed by the shortened key.
		if (cachedBitMap == null){
			cachedBitMap = readFromDisk(toCacheKey(cacheKey));
		}

		return cachedBitMap;
	}

	private Bitmap readFromDisk(String cacheKeyShort){
		synchronized (lock){
			// Loops to cover spurious wakeups; an interrupt is only logged and waiting continues.
			while (diskCacheLoading){
				try {
					lock.wait();
				} catch (InterruptedException ex) {
					Logger.warningWithError(getClass(), ex.getMessage(), ex);
				}
			}

			if (diskCache != null) {
				try {
					DiskLruCache.Snapshot snapshot = diskCache.get(cacheKeyShort);
					if (snapshot == null)
						return null;
					try {
						// Returns null when the stored bytes do not decode to a bitmap.
						return BitmapFactory.decodeStream(snapshot.getInputStream(0));
					} finally {
						snapshot.close();
					}
				} catch (final Exception e) {
					Logger.warningWithError(getClass(), e.getMessage(), e);
					return null;
				}
			}
		}

		return null;
	}



	@SuppressLint("StaticFieldLeak")
	class InitDiskCacheTask extends AsyncTask<File, Void, Void> {
		@Override
		protected Void doInBackground(File... params) {
			synchronized (lock){
				try {
					File cacheDir = params[0];
					// Opens with app version 1, one value per entry, and a 10 MB limit.
					diskCache = DiskLruCache.open(cacheDir, 1, 1, 1024 * 1024 * 10);

					diskCacheLoading=false;
					// Wake any waiting threads
					lock.notifyAll();
				} catch (Exception e) {
					Logger.warningWithError(getClass(), e.getMessage(), e);
					diskCacheLoading=false;
					lock.notifyAll();
				}
			}
			return null;
		}
	}

	/**
	 * Stores Bitmap by given Key in Memory
	 */
	public void putInMemory(String cacheKey, Bitmap bitmap){

		// An existing entry is kept, so a new bitmap under the same key does not replace it.
		if (getFromMemory(cacheKey) == null && bitmap != null) {
			memoryCache.put(cacheKey, bitmap);
		}

	}

	/**
	 * Load path from memory
	 * @param cacheKey Filename and path
	 * @return Bitmap
	 */
	public Bitmap getFromMemory(String cacheKey){

		if (cacheKey == null)
			return null;
		else
			return (Bitmap) memoryCache.get(cacheKey);
	}

	/**
	 * Load bitmap from memory or disk
	 * @param fileName File path
	 * @param options BitmapFactory options
	 * @return Bitmap
	 */
	public Bitmap loadBitmap(String fileName, BitmapFactory.Options options){

		Bitmap loadedBitMap = getCached(fileName);

		if (loadedBitMap == null) {
			File file = new File(fileName);
			if (file.exists()) {
				loadedBitMap = BitmapFactory.decodeFile(fileName, options);
				// Cache the loaded image
				store(toCacheKey(fileName), loadedBitMap);
			}
		}

		return loadedBitMap;
	}


	public void remove(String key){

		String cacheKey=key;

		if (cacheKey != null) {
			cacheKey = toCacheKey(cacheKey);
			// Loops while the memory entry is present, so disk removal happens only if the key is
			// still in memory.
			while (memoryCache.get(cacheKey) != null){
				memoryCache.remove(cacheKey);

				if (readFromDisk(cacheKey) != null){
					try{
						diskCache.remove(cacheKey);
					}catch (Exception ex){
						Logger.warningWithError(getClass(), ex.getMessage(), ex);
					}
				}
			}
			memoryCache.remove(key);

		} else {
			Logger.verbose(getClass(), "Key is null");
		}
	}
}
