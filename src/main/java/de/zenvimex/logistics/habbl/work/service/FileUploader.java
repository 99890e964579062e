/*
 * Uploads one file as a multipart/form-data POST through Volley, with the file's checksum in an
 * md5Checksums part ahead of the file bytes. Volley calls getBody to build the whole body in
 * memory, getBodyContentType to announce the boundary, and getHeaders to add the account's auth
 * token. The boundary is fixed once per instance, so the header and every delimiter in the body
 * match. The raw NetworkResponse goes unchanged to the success listener, and errors go to the
 * error listener passed to the constructor.
 */
package de.zenvimex.logistics.habbl.work.service;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.helper.StringUtils;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class FileUploader extends Request<NetworkResponse> {

	private final String NEWLINE = "\r\n";
	private final String BOUNDARY_PREFIX = "--";
	private final String boundary = "apiclient-" + System.currentTimeMillis();

	private final Response.Listener successListener;
	private final Response.ErrorListener errorListener;
	private final File file;

	FileUploader(String url, Response.Listener successListener, Response.ErrorListener errorListener, File file) {
		super(Method.POST, url, errorListener);
		this.successListener = successListener;
		this.errorListener = errorListener;
		this.file = file;

		// Each attempt waits up to 90,000 ms, with up to 3 retries, and DefaultRetryPolicy grows
		// the timeout by the default backoff multiplier after each retry.
		setRetryPolicy(new DefaultRetryPolicy(90000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	/**
	 * Reads the whole file into memory and writes the part header, where the file name serves as
	 * both field name and filename and the type is always image/jpeg. It then writes the bytes in
	 * slices of at most 1 MB and a CRLF that closes the part. A 2,621,440-byte file goes out as
	 * 1,048,576 + 1,048,576 + 524,288 bytes, and an empty file gives a part with headers and no
	 * content.
	 */
	private void writeFileContent(DataOutputStream dos) throws IOException {
		// read File and fill stream
		byte[] data;
		// readFully throws EOFException if the file ends before the array is full, and
		// try-with-resources closes the file on both paths.
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			data = new byte[(int) raf.length()];
			raf.readFully(data);
		}
		dos.writeBytes(String.format("%s%s%s", BOUNDARY_PREFIX, boundary, NEWLINE));
		dos.writeBytes(String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"%s", file.getName(), file.getName(), NEWLINE));
		dos.writeBytes(String.format("Content-Type: image/jpeg%s", NEWLINE));

		// The blank line ends the part headers, as multipart requires.
		dos.writeBytes(NEWLINE);

		// Chunk is max 1MB
		int maxBufferSize = 1024 * 1024;

		ByteArrayInputStream bufInput = new ByteArrayInputStream(data);
		int bufferSize = Math.min(bufInput.available(), maxBufferSize);
		byte[] buffer = new byte[bufferSize];

		// Read file
		int bytesRead = bufInput.read(buffer, 0, bufferSize);

		// Once available() reaches 0, the read returns 0 or -1, which ends the loop.
		while (bytesRead > 0) {
			dos.write(buffer, 0, bufferSize);
			bufferSize = Math.min(bufInput.available(), maxBufferSize);
			bytesRead = bufInput.read(buffer, 0, bufferSize);
		}

		// Add the line at the end of the stream
		dos.writeBytes(NEWLINE);
	}

	private void writeChecksums(DataOutputStream dos) throws IOException {
		String checksum = StringUtils.getChecksum(file);
		// A null checksum becomes an empty value, so the part is still written and getBytes never
		// sees null.
		if (StringUtils.getChecksum(file) == null) checksum = "";
		dos.writeBytes(String.format("%s%s%s", BOUNDARY_PREFIX, boundary, NEWLINE));
		dos.writeBytes(String.format("Content-Disposition: form-data; name=\"md5Checksums\"%s", NEWLINE));
		dos.writeBytes(NEWLINE);

		// write checksum data
		dos.write(checksum.getBytes("utf-8"));

		dos.writeBytes(NEWLINE);
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		try {
			// The response passes through unchanged, and any exception while parsing cache headers
			// becomes a ParseError for the error listener.
			return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(NetworkResponse response) {
		successListener.onResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		this.errorListener.onErrorResponse(error);
	}

	/**
	 * Builds the body in this order: the checksum part, the file part, then the closing boundary
	 * "--boundary--". On an IOException the request is not sent: AuthFailureError (the failure getBody
	 * may throw) makes Volley hand the error to the error listener once.
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		try {
			writeChecksums(dos);

			writeFileContent(dos);

			// closing boundary
			dos.writeBytes(BOUNDARY_PREFIX + boundary + BOUNDARY_PREFIX + NEWLINE);

			// DataOutputStream adds no buffer of its own, so the byte array already holds
			// everything written without a flush.
			return bos.toByteArray();
		} catch (IOException e) {
			Logger.warningWithError(HabblUploadService.class,
					"FileUploader Error", e);
			throw new AuthFailureError("FileUploader Error", e);
		}
	}

	@Override
	public String getBodyContentType() {
		return String.format(LocaleManager.getLocale(), "multipart/form-data;boundary=%s", boundary);
	}

	@Override
	public Map getHeaders() {
		Map headers = new HashMap();
		// The token is read when Volley asks for headers, not when the request is built.
		headers.put("authToken", HabblAccount.getInstance().getAuthToken2());
		return headers;
	}

	@Override
	protected Map getParams() {
		Map headers = new HashMap();
		headers.put("md5Checksums", StringUtils.getChecksum(file));
		return headers;
	}
}
