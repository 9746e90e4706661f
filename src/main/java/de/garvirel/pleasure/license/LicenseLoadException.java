/*
 * Checked exception whose message explains why a license could not be loaded.
 */
package de.garvirel.pleasure.license;

public class LicenseLoadException extends Exception {

  public LicenseLoadException(String message) {
    super(message);
  }

}
