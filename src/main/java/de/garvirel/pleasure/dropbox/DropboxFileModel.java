/*
 * Wraps one Dropbox file's metadata for display, precomputing its name, a readable size string, a
 * MIME type guessed from the extension, and the client-side modified date. Instances sort with the
 * newest file first.
 */
package de.garvirel.pleasure.dropbox;

import com.dropbox.core.v2.files.FileMetadata;

import de.garvirel.util.AppUtilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * The model of a DropboxFile.
 * 
 */
public class DropboxFileModel implements Comparable<DropboxFileModel> {

	private static DateFormat df;
	static {
		df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
	}
	private String name;
	private String mimeType;
	private String size;
	private Date date;
	private long bytes;
	private FileMetadata metaData;

	public DropboxFileModel(FileMetadata m) {
		metaData = m;

		name = metaData.getName();
		size = AppUtilities.getFileSizeString(metaData.getSize());

		// The extension after the last dot is lowercased, so "Scan.PDF" gives application/pdf; any
		// other extension, or a name without a dot, leaves mimeType null.
		String suffix = StringUtils.substringAfterLast(name, ".");
		suffix = StringUtils.lowerCase(suffix);
		if ("jpg".equals(suffix)) {
			mimeType = "image/jpg";
		}
		if ("png".equals(suffix)) {
			mimeType = "image/png";
		}
		if ("pdf".equals(suffix)) {
			mimeType = "application/pdf";
		}
		// Uses the modification time reported by the client that uploaded the file; compareTo
		// depends on it.
		date = metaData.getClientModified();
	}

	public String getName() {
		return name;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getSize() {
		return size;
	}

	public long getBytes() {
		return bytes;
	}

	public FileMetadata getMetaData() {
		return metaData;
	}

	@Override
	public int compareTo(DropboxFileModel o) {
		// Negating the date comparison sorts newer files before older ones.
		return -date.compareTo(o.date);
	}

}
