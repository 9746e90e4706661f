package de.garvirel.pleasure.plugin.impl.humantouch.oya.probeheft;

import de.garvirel.pleasure.plugin.impl.DefaultImportModel;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Modelliert unser Probeheftimportmodell
 *
 *
 */
public class OYAProbeheftImportModel extends DefaultImportModel {

  private String transferID;

  private String issue;

  /**
   *
   * @param transferID - the id, used on the web server to identify this order
   * @param document - dom4j xml transfer document of default format
   */
  @SuppressWarnings("unchecked")// Dom4j
  public OYAProbeheftImportModel(final String transferID, final Document document) {
    // The base class reads the customer data from the same document; transferID is kept only to
    // acknowledge the order on the server later.
    super(document);
    this.transferID = transferID;

    Element root = document.getRootElement();
    // Without an issue element, issue stays null and the position description omits the issue
    // line.
    if (root.element("issue") != null) {
      issue = root.element("issue").getTextTrim();
    }
  }

  /**
   * @return the issue
   */
  public String getIssue() {
    return issue;
  }

  /**
   * @return the transferID
   */
  public String getTransferID() {
    return transferID;
  }

}
