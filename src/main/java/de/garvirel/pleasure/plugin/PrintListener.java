/*
 * Callback taking a document type, file path and printer name.
 */
package de.garvirel.pleasure.plugin;

public interface PrintListener {
  public void documentPrinted(String documentType, String filePath, String printerName);
}
