package de.garvirel.pleasure.plugin.impl.humantouch.oya.probeheft;

import org.dom4j.Element;

/**
 * Repräsentiert einen Eintrag in der Liste der verfügbaren Probeheft-Bestellungen
 *
 *
 */
class TransferPreviewModel {

  private String date;

  private String id;

  private String title;

  /**
   *
   * @param element die element structure, containing the WebServer Data in default format
   */
  public TransferPreviewModel(final Element element) {
    this.id = element.elementTextTrim("id");
    this.title = element.elementTextTrim("title");
    this.date = element.elementTextTrim("date");
  }

  public String getDate() {
    return date;
  }

  public String getID() {
    return id;
  }

  public String getTitle() {
    return title;
  }

}
