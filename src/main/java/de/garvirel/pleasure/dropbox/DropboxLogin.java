package de.garvirel.pleasure.dropbox;

import com.dropbox.core.DbxAuthFinish;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxWebAuth;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.util.AppUtilities;

/**
 * Connects the installation with a Dropbox account (OAuth2 without redirect): the constructor
 * opens the Dropbox authorisation page in the browser, where the user allows access and gets a
 * code; {@link #finishLogin(String)} exchanges that code for an access token and stores it in the
 * preferences, where {@link DropboxService} reads it.
 */
public class DropboxLogin {

	private DbxWebAuth webAuth;

	public DropboxLogin() {
		webAuth = new DbxWebAuth(DropboxService.REQUEST_CONFIG, DropboxService.APP_INFO);
		// With no redirect, Dropbox shows the code to the user, who passes it to finishLogin.
		DbxWebAuth.Request request = DbxWebAuth.newRequestBuilder().withNoRedirect().build();
		AppUtilities.openURL(webAuth.authorize(request));
	}

	public void finishLogin(String code) throws DbxException {
		// finishLogin must run on the same instance whose constructor opened the page. The pasted
		// code is trimmed of surrounding whitespace and must not be null.
		DbxAuthFinish finish = webAuth.finishFromCode(code.trim());
		PreferencesModel preferences = ModelHelper.getPreferences();
		preferences.setDropboxAccessToken(finish.getAccessToken());
		// The new token replaces any stored one and is saved at once, so DropboxService finds it.
		preferences.save();
	}
}
