/*
 * Resolves where element files and downloads live on device storage, and names downloads from
 * response headers or the source URL. It also streams response bodies to disk and settles the
 * FileDownload record once a download ends. DownloadLogic supplies the cancellation handle and
 * progress reporting used while writing, and onDownloadFinished hands control back to it to start
 * the next download. Element files are chosen by elementType: type 5 is looked up under the
 * pictures directory, type 14 as a signature file under the Documents storage folder, and other
 * types have no file.
 */
package de.zenvimex.logistics.habbl.work.api.logic;

import android.content.Context;
import android.text.TextUtils;

import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.FileDownload;
import de.zenvimex.logistics.habbl.work.document.DownloadLogic;
import de.zenvimex.logistics.habbl.work.events.FileDownloadProgressEvent;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class FileLogic {
	
	private Context context;
	public FileLogic() {
		this.context = App.getInstance();
	}
	
	public boolean hasFile(final String fileName, final Element element) {
		switch (element.elementType) {
			case 5:
				return hasFileInElementFolder(element, fileName);
			case 14:
				return hasSignatureFile(element);
			default:
				return false;
		}
	}
	
	/**
	 * The target folder is Documents/<key>, created if needed. If the extension FileUtils extracts
	 * differs from the task's document type, that type is appended; with type pdf, scan.jpg
	 * becomes scan.jpg.pdf. Returns null without a task key, when the folder cannot be made, or
	 * when the name resolves outside the folder, as ../x.pdf does.
	 */
	public File getDownloadFile(FileDownload pendingTask, String fileName) {
		File rootFk;
		String documentType;
		boolean extValid = false;
		if (pendingTask != null && !TextUtils.isEmpty(pendingTask.key)) {
			rootFk = getDocumentsFolder(String.valueOf(pendingTask.key));
			if (rootFk == null) {
				return null;
			}
			documentType = FileUtils.extractExtension(fileName);
			if(documentType.equals(pendingTask.getDocumentType())) {
				extValid = true;
			}
			else {
				fileName += "." + pendingTask.getDocumentType();
				extValid = true;
			}
		}
		else {
			rootFk = null;
		}
		if (!extValid) {
			return null;
		}
		File target = new File(rootFk, fileName);
		return isInsideFolder(rootFk, target) ? target : null;
	}
	
	/**
	 * The trailing separator stops a sibling with a shared prefix from passing: with folder /d/12,
	 * the file /d/123/a gives false. Any IOException also gives false.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Tries Content-Disposition, then Location, then the task's source URL, taking the first
	 * non-empty name and falling back to the task key. A null header map goes straight to the key
	 * without trying the URL.
	 */
	public String resolveFileName(FileDownload pendingTask, Map<String, List<String>> header) {
		if(header != null) {
			String fileNameDisposition = fileNameFromDisposition(header);
			if(!TextUtils.isEmpty(fileNameDisposition)) {
				return fileNameDisposition;
			}
			String fileNameLocation = fileNameFromLocation(header);
			if(!TextUtils.isEmpty(fileNameLocation)) {
				return fileNameLocation;
			}
			String fileNameUrl = fileNameFromUrl(pendingTask.source);
			if(!TextUtils.isEmpty(fileNameUrl)) {
				return fileNameUrl;
			}
		}
		return pendingTask.key;
	}
	
	/**
	 * Only types 5 and 14 get a URL, of the form
	 * baseUrl/json/v1/file/order/<elementId>/<fileName>; every other type gets null.
	 */
	public String getOrderUrl(Element element, String fileName) {
		String orderUrl = null;
		SharedPrefs prefs = SharedPrefs.getInstance(Prefs.AppSettings);
		switch (element.elementType) {
			case 5:
			case 14:
				orderUrl = prefs.baseUrl.get() + "/json/v1/file/order/" + element.elementId + "/" + fileName;
		}
		
		return orderUrl;
	}
	
	public File getElementFileFor(Element element, String fileName) {
		switch (element.elementType) {
			case 5:
				return getElementFile(element, fileName);
			case 14:
				return getSignatureFile(element);
			default:
				return null;
		}
	}
	
	/**
	 * Registers the target path under the task key, creates missing parent folders, then copies in
	 * 4096-byte chunks, reporting progress after each one. Cancellation is checked before every
	 * read, and a cancelled download returns false after closing the body. End of stream returns
	 * true. The deadline is checked only between reads, so a blocked read is not cut short. Any
	 * failure, including the TimeoutException, leaves through rethrowUnchecked with its original
	 * type.
	 */
	public Boolean writeBody(File target, ResponseBody body, DownloadLogic downloaderService,
							  FileDownload pendingTask) {
		try {
			InputStream input = body.byteStream();
			if(pendingTask != null && !TextUtils.isEmpty(pendingTask.key)) {
				downloaderService.currentRequestHandle.registerFilePath(pendingTask.key, target.getAbsolutePath());
			}
			if (target.getParentFile() != null && !target.getParentFile().exists()) {
				target.getParentFile().mkdirs();
			}
			try(FileOutputStream output = new FileOutputStream(target)) {
				byte[] buffer = new byte[4096];
				int read;
				long current = 0;
				long fileSize = body.contentLength();
				// stream has to be finished within ten minutes
				long endStamp = System.currentTimeMillis() + 600000L;
				while (System.currentTimeMillis() <= endStamp) {
					if(pendingTask != null && pendingTask.key != null
							&& downloaderService.currentRequestHandle.isCancelled(pendingTask.key)) {
						body.close();
						return false;
					}
					if ((read = input.read(buffer)) != -1) {
						output.write(buffer, 0, read);
						current += read;
						if(pendingTask != null) {
							downloaderService.updateProgress(pendingTask, downloaderService.calculatePercent(current, fileSize));
						}
						output.flush();
						continue;
					} else {
						body.close();
						return true;
					}
				}
				input.close();
				output.flush();
				output.close();
				throw new TimeoutException("Timeout Stream reached " + endStamp);
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}
	
	/**
	 * Takes the quoted value after filename= and requires a dot in it. Example: attachment;
	 * filename="a%20b.pdf" gives a b.pdf once decoded; a name without a dot gives an empty string.
	 */
	private String fileNameFromDisposition(Map<String, List<String>> file) {
		String filename = firstHeaderValue(file, "Content-Disposition");
		if(!TextUtils.isEmpty(filename)) {
			Pattern patternDisposition = Pattern
					.compile("(?<=filename=\")(.+[.].+)(?=\")");
			
			Matcher mDisposition = patternDisposition.matcher(filename);
			
			if(mDisposition.find()) {
				filename = mDisposition.group(0);
			}
			else {
				filename = "";
			}
		}
		else {
			filename = "";
		}
		return decodeFileName(filename);
	}
	
	private String fileNameFromLocation(Map<String, List<String>> file) {
		String filename = firstHeaderValue(file, "Location");
		return decodeFileName(extractFileName(filename));
	}
	
	private String fileNameFromUrl(String url) {
		return decodeFileName(extractFileName(url));
	}
	
	/**
	 * Matches a segment free of slashes, backslashes, & and ? that ends in a dot plus three or
	 * four word characters, and is followed by a query part or the end. The last match wins.
	 * Example: /files/report.pdf?v=2 gives report.pdf, while a.gz gives an empty string.
	 */
	private String extractFileName(String url) {
		String name = "";
		if(!TextUtils.isEmpty(url)) {
			Pattern pattern = Pattern
					.compile("[^/\\\\&\\?]+\\.\\w{3,4}(?=([\\?&].*$|$))");
			
			Matcher m = pattern.matcher(url);
			while (m.find()) {
				name = m.group();
			}
		}
		
		return name;
	}
	
	/**
	 * Decodes %xx escapes and turns + into a space. A malformed escape such as %zz is logged and
	 * gives an empty string.
	 */
	private String decodeFileName(String source) {
		String filename = "";
		try {
			filename = URLDecoder.decode(source, "utf-8");
		}
		catch (UnsupportedEncodingException | IllegalArgumentException e) {
			Logger.warning(getClass(), "Failed to decode filename of document element");
		}
		return filename;
	}
	
	/**
	 * Looks the key up exactly as given, so matching is only as case-insensitive as the supplied
	 * map. A missing key or an empty list gives an empty string.
	 */
	private String firstHeaderValue(Map<String, List<String>> file, String locationHeader) {
		String value;
		if(file.containsKey(locationHeader)) {
			List<String> headerValues = file.get(locationHeader);
			if(headerValues != null && headerValues.size() > 0) {
				value = headerValues.get(0);
			}
			else {
				value = "";
			}
		}
		else {
			value = "";
		}
		return value;
	}
	
	/**
	 * Besides resolving the file, reloads the element's camera from the database.
	 */
	private File getElementFile(final Element element,
	                            final String fileName) {
		File file = ElementClickHelper.getInstance().getImageFile(element.elementId, element.subId, fileName);
		App.getDatabase().executeTransaction(element.camera::load);
		return file;
	}
	
	/**
	 * Returns null only when the folder is missing and cannot be created.
	 */
	private File getDocumentsFolder(final String fileName) {
		File storage = FileUtils.getStorageFile(null, "Documents");
		File folder = new File(storage, fileName);
		if(!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		return folder;
	}
	
	private boolean hasFileInElementFolder(final Element element,
	                              final String fileName) {
		boolean has;
		File fk = FileUtils
				.resolveChildFile(FileUtils.getPicturesDirectory(),
						element.elementId,
						element.subId);
		
		if (fk.exists()) {
			File file = new File(fk, fileName);
			if (file.exists()) {
				has = true;
			}
			else {
				has = false;
			}
		}
		else {
			has = false;
		}
		return has;
	}
	
	/**
	 * Returns null when the folder cannot be resolved or the element has no signature file name.
	 */
	private File getSignatureFile(final Element element) {
		File fk;
		File dir = FileUtils.getStorageFile(null, "Documents");
		fk = FileUtils.resolveChildFile(dir, element.elementId,
				element.subId);
		
		if (fk != null && element.signature != null
				&& element.signature.signatureFileName != null) {
			return new File(fk, element.signature.signatureFileName);
		}
		else {
			return null;
		}
	}
	
	private boolean hasSignatureFile(final Element element) {
		File dir = FileUtils.getStorageFile(null, "Documents");
		File fk = FileUtils.resolveChildFile(dir, element.elementId,
				element.subId);
		if (fk.exists()) {
			if (element.signature != null
					&& element.signature.signatureFileName != null) {
				File file = new File(fk, element.signature.signatureFileName);
				return file.exists();
			}
		}
		return false;
	}

    /**
     * On success, shows the done notification only when updateElement is set, posts a finished
     * event, and marks the task done with its attempt count reset. On failure, the failure is
     * reported loudly only when updateElement is set and the request was not cancelled, and
     * silently otherwise; it posts a finished-with-error event, records whether retries are
     * exhausted and deletes the target file. Each transaction reloads the row first, so only the
     * listed columns differ from the stored copy. In both cases the request handle for the key is
     * cleared before the next download starts.
     */
    public void onDownloadFinished(boolean success, FileDownload task,
                                   String filename, boolean updateElement,
                                   Throwable t, File target, boolean maxCountExhausted) {
		Logger.debug(getClass(), "download finished fileName: " + filename);
		DownloadLogic logic = DownloadLogic.getInstance();
		if (success) {
			if (updateElement) {
				logic.showDownloadDoneNotification(filename, task);
			}
			EventBus.getDefault()
					.post(new FileDownloadProgressEvent(task.key,
							true));
			
			App.getDatabase().executeTransaction(wrapper -> {
				task.load(wrapper);
				task.flagR = true;
				task.flagS = false;
				task.downloading = false;
				task.attemptCount = 0;
				task.retriesExhausted = false;
				task.update(wrapper);
			});
            
		} else {
			if (updateElement && !logic
					.currentRequestHandle.isCancelled(task.key)) {
				logic.onDownloadFailed(task, t);
			} else {
				logic.onDownloadFailedSilently(task, t);
			}
			
			EventBus.getDefault().post(new FileDownloadProgressEvent(task.key, true, true));
			App.getDatabase().executeTransaction(wrapper -> {
				task.load(wrapper);
				task.downloading = false;
				task.retriesExhausted = maxCountExhausted;
				task.update(wrapper);
			});
            // Deletes file only when it exists already, not when it does not.
			if (target != null && target.exists() && !target.delete()) {
                Logger.warning(getClass(), "File not Deleted");
            }
		}
        logic.cancelRequest(task.key);
		logic.processNextDownload();
	}
	
	/**
	 * The type parameter is inferred as RuntimeException at the call site, so any Throwable,
	 * checked ones included, is rethrown unchanged without a throws clause. The method never
	 * returns; the caller's throw only satisfies Java's reachability rules.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
