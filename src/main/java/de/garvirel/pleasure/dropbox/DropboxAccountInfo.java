package de.garvirel.pleasure.dropbox;

/**
 * Name and country of the connected Dropbox account, as shown on the administration page.
 */
public class DropboxAccountInfo {

	/**
	 * Both fields are null until set.
	 */
	private String name;
	private String country;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
