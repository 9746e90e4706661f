/*
 * Stores, lists, downloads and deletes files in a Dropbox folder named after each customer's ID,
 * using the Dropbox SDK. All operations share one client held in a static field, so it is shared
 * by every instance. The client is created on first use from the access token kept in the
 * preferences, and disconnect clears both the token and the client. When no token is stored, every
 * operation does nothing and returns an empty set or null. SDK and I/O errors are shown in an
 * exception dialog instead of being thrown to the caller.
 */
package de.garvirel.pleasure.dropbox;

import com.dropbox.core.DbxAppInfo;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.FolderHttpRequestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.users.FullAccount;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The DropboxService.<br/>
 * <ul>
 * <li>Files are stored in a folder per customer.</li>
 * <li>This class is backed by the Dropbox SDK for Java.</li>
 * </ul>
 * 
 */

public class DropboxService {

	private Log log = LogFactory.getLog(getClass());

	protected static final String APP_KEY = "YOUR_APP_KEY";
	protected static final String APP_SECRET = "YOUR_APP_SECRET";

	protected static final DbxAppInfo APP_INFO = new DbxAppInfo(APP_KEY, APP_SECRET);
	/**
	 * If the system property dropbox.folder is set, requests go through an HTTP requestor built on
	 * that folder; otherwise the default configuration is used.
	 */
	protected static final DbxRequestConfig REQUEST_CONFIG = System.getProperty("dropbox.folder") == null ? new DbxRequestConfig("de.garvirel.pleasure")
			: DbxRequestConfig.newBuilder("de.garvirel.pleasure").withHttpRequestor(new FolderHttpRequestor(new File(System.getProperty("dropbox.folder")))).build();

	/**
	 * Null until getClient finds a token, and reset to null by disconnect, so the next call reads
	 * the token again.
	 */
	private static DbxClientV2 dropboxAPI;

	public DropboxService() {
	}

	/**
	 * Removes the saved token before dropping the client, so getClient cannot rebuild a client
	 * from the old token.
	 */
	public void disconnect() {
		log.info("disconnecting from Dropbox");
		PreferencesModel preferences = ModelHelper.getPreferences();
		preferences.setDropboxAccessToken(null);
		preferences.save();
		dropboxAPI = null;
	}

	public void deleteFile(CustomerModel customer, DropboxFileModel model) {
		DbxClientV2 client = getClient();
		if (client != null) {
			try {
				// The path is built from the customer ID and the file name, for example customer 7
				// and "a.pdf" give "/7/a.pdf".
				String path = "/" + customer.getID() + "/" + model.getName();
				client.files().delete(path);
			}
			catch (DbxException exc) {
				DialogFactory.showExceptionDialog(exc);
			}
		}
	}

	public void downloadFile(CustomerModel customer, DropboxFileModel model, File file, StatusListener listener) {
		DbxClientV2 client = getClient();
		if (client != null) {
			try (OutputStream outputStream = new FileOutputStream(file)) {
				// Uses the lower-case path from the file's metadata instead of building one from
				// the customer. The target file is opened before the request is made.
				client.files().download(model.getMetaData().getPathLower()).download(outputStream);

			}
			catch (DbxException exc) {
				DialogFactory.showExceptionDialog(exc);
			}
			catch (IOException exc) {
				DialogFactory.showExceptionDialog(exc);
			}

		}
	}

	public void uploadFile(CustomerModel customer, File file) {
		DbxClientV2 client = getClient();
		if (client != null) {
			// Uploads into the customer's folder under the local file's name.
			String path = "/" + customer.getID() + "/" + file.getName();
			try (FileInputStream inputStream = new FileInputStream(file)) {
				FileMetadata metadata = client.files().upload(path).uploadAndFinish(inputStream);
			}
			catch (DbxException exc) {
				DialogFactory.showExceptionDialog(exc);
			}
			catch (IOException exc) {
				DialogFactory.showExceptionDialog(exc);
			}
		}
	}

	public Collection<DropboxFileModel> getFiles(CustomerModel customer) {
		Collection<DropboxFileModel> result = new HashSet<DropboxFileModel>();
		DbxClientV2 client = getClient();
		if (client != null) {
			DbxUserFilesRequests folders = client.files();
			// Lists only the customer's top-level folder, and folder entries are skipped by the
			// FileMetadata check.
			String path = "/" + customer.getID();
			try {
				ListFolderResult content = folders.listFolder(path);

				List<Metadata> files = content.getEntries();

				for (Metadata fileMeta : files) {
					if (FileMetadata.class.isInstance(fileMeta)) {
						FileMetadata fileMetadata = (FileMetadata) fileMeta;
						DropboxFileModel fileModel = new DropboxFileModel(fileMetadata);
						result.add(fileModel);
					}
				}
			}
			catch (ListFolderErrorException e) {
				// not existing
			}
			catch (DbxException exc) {
				DialogFactory.showExceptionDialog(exc);
			}
		}
		return result;
	}

	/**
	 * Returns null when there is no client, no account, or the request fails, so callers cannot
	 * tell these cases apart.
	 */
	public DropboxAccountInfo getAccountInfo() {
		DbxClientV2 client = getClient();
		if (client != null) {
			try {
				FullAccount account = client.users().getCurrentAccount();
				if (account == null) {
					// no account
					return null;
				}
				DropboxAccountInfo info = new DropboxAccountInfo();
				info.setCountry(account.getCountry());
				info.setName(account.getName().getDisplayName());
				return info;
			}
			catch (DbxException exc) {
				DialogFactory.showExceptionDialog(exc);
				return null;
			}
		}
		else {
			return null;
		}
	}

	private DbxClientV2 getClient() {
		if (dropboxAPI == null) {
			dropboxAPI = createClient();
		}
		return dropboxAPI;
	}

	/**
	 * Without a stored token no client is made, so getClient tries again on every call until a
	 * token exists.
	 */
	private DbxClientV2 createClient() {
		String token = ModelHelper.getPreferences().getDropboxAccessToken();
		if (token != null) {
			return new DbxClientV2(REQUEST_CONFIG, token);
		}
		return null;
	}
}
