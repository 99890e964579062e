/*
 * Reports a file download, either by file name with started and cancelled flags, or as a list of
 * files.
 */
package de.zenvimex.logistics.habbl.work.events;

import java.util.ArrayList;
import java.util.List;

public class FileDownloadProgressEvent
{
	private String	fileName;
	private boolean	started;
	private boolean	cancelled;
	private List	files;

	public FileDownloadProgressEvent(String fileName, boolean started)
	{
		this.fileName = fileName;
		this.started = started;
	}

	/**
	 * When no list was given, a fresh empty list is returned on each call and not stored, so
	 * adding to it has no lasting effect.
	 */
	public List getFiles()
	{
		return files == null ? new ArrayList<>() : files;
	}

	public String getFileName()
	{
		return fileName;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public boolean isStarted()
	{
		return started;
	}

	public FileDownloadProgressEvent(String fileName, boolean started, boolean cancelled)
	{
		this(fileName, started);
		this.cancelled = cancelled;

	}

	/**
	 * The list-only form leaves fileName null and both flags false.
	 */
	public FileDownloadProgressEvent(List files)
	{
		this.files = files;
	}
}
