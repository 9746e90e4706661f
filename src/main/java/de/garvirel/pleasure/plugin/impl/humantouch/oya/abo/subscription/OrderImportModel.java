/*
 * Parses a pasted subscription order document into fields for the import. The superclass
 * constructor reads the orderer from the same document; this constructor then reads the note, the
 * payment method, the single-issue list, the order type and, for sponsor orders, the amount. All
 * parsing happens once, in the constructor, and the getters only return the stored values.
 * getInfoHTML extends the superclass's HTML summary with the note and the order line, where the
 * order type decides whether a subscription is named or the single issues are listed.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.oya.abo.subscription;

import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.plugin.impl.DefaultImportModel;
import de.garvirel.util.NullSaveStringBuffer;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Modelliert unser Bestellimportmodell und extrahiert die relevanten Daten bei
 * dessen Instantiierung
 * 
 * 
 */
class OrderImportModel extends DefaultImportModel {

  public static final String TYPE_STANDARD = "standard";

  public static final String TYPE_MINI = "mini";

  public static final String TYPE_FOERDER = "foerder";

  public static final String TYPE_SPONSOR = "sponsor";

  public static final String TYPE_LOW_INCOME = "low_income";

  /**
   * Stays 0.0 unless the type is sponsor and an amount element is present.
   */
  private double sponsorValue = 0.0;

  private String note;

  /**
   * Null when the document has no type element or when its text matches none of the five
   * recognised values.
   */
  private String type;

  private PaymentType paymentType;

  /**
   * Filled whenever an issues element exists, whatever the type, but getInfoHTML shows it only
   * when type is null.
   */
  private List<IssueImportModel> issueDetails = new LinkedList<IssueImportModel>();

  /**
   * 
   * @return the PaymentType for the Order
   */
  @Override
  public PaymentType getPaymentType() {
    return paymentType;
  }

  /**
   * 
   * @return a note - may be null!
   */
  public String getNote() {
    return note;
  }

  /**
   * 
   * @return The type of the preorder, one of {@link #TYPE_STANDARD},
   *         {@link #TYPE_MINI}, {@link #TYPE_LOW_INCOME}, {@link #TYPE_FOERDER}
   *         or {@link #TYPE_SPONSOR}; null if none was given
   */
  public String getType() {
    return type;
  }

  /**
   * 
   * @return the amount of a sponsor subscription
   */
  public double getSponsorValue() {
    return sponsorValue;
  }

  public List<IssueImportModel> getIssueDetails() {
    return issueDetails;
  }

  @SuppressWarnings("unchecked")
  public OrderImportModel(final Document document) {

    // Besteller
    super(document);

    Element root = document.getRootElement();

    // Anmerkung
    Element noteElement = root.element("note");
    if (noteElement != null) {
      note = noteElement.getTextTrim();
    }

    // Zahlungsart
    Element creditcardElement = root.element("creditcard");
    // The three checks run in order and each overwrites the one before, so when several payment
    // elements are present paypal beats elv and elv beats creditcard; for example creditcard plus
    // paypal yields PAYPAL. With none of them the type falls back to INVOICE.
    if (creditcardElement != null) {
      paymentType = PaymentType.CREDITCARD;
    }
    Element elvElement = root.element("elv");
    if (elvElement != null) {
      paymentType = PaymentType.DIRECTDEBIT;
    }
    Element paypalElement = root.element("paypal");
    if (paypalElement != null) {
      paymentType = PaymentType.PAYPAL;
    }
    if (paymentType == null) {
      paymentType = PaymentType.INVOICE;
    }

    Element issuesElement = root.element("issues");
    if (issuesElement != null) {
      // Every child of issues is read as one issue line, with its text as the issue. The journal
      // and quantity attributes are required: dom4j's attribute() returns null for a missing
      // attribute, the getText call then throws, and construction is aborted.
      for (Object o : issuesElement.elements()) {
        Element element = (Element) o;
        String journal = element.attribute("journal").getText();
        String quantity = element.attribute("quantity").getText();
        String issue = element.getText();
        issueDetails.add(new IssueImportModel(journal, quantity, issue));
      }
    }

    // Art der Vorbestellung
    Element typeElement = root.element("type");
    // The input words differ from the stored constants: normal becomes standard, lowIncome becomes
    // low_income and foerder60 becomes foerder. Any other text leaves type null.
    if (typeElement != null) {
      if ("normal".equals(typeElement.getTextTrim()))
        type = TYPE_STANDARD;
      if ("mini".equals(typeElement.getTextTrim()))
        type = TYPE_MINI;
      if ("lowIncome".equals(typeElement.getTextTrim()))
        type = TYPE_LOW_INCOME;
      if ("foerder60".equals(typeElement.getTextTrim()))
        type = TYPE_FOERDER;
      if ("sponsor".equals(typeElement.getTextTrim())) {
        type = TYPE_SPONSOR;
        // The amount is read only for sponsor orders and must parse as a Java double, so "25.50"
        // gives 25.5; other text makes construction fail with NumberFormatException, and a missing
        // amount element keeps 0.0.
        Element amountElement = root.element("amount");
        if (amountElement != null) {
          sponsorValue = new Double(amountElement.getTextTrim());
        }
      }
    }
  }

  /**
   * erzeugt als HTML die Infos eines Importmodells
   */
  @Override
  public String getInfoHTML() {

    // Closes the bold value and starts a new line; each label below opens a <b> and relies on this
    // to close it.
    final String BREAK = "</b><br>";

    NullSaveStringBuffer buffer = new NullSaveStringBuffer();
    buffer.append(super.getInfoHTML());

    add("Anmerkungen", note, buffer); //$NON-NLS-1$

    // Bestellart
    buffer.append(BREAK); //$NON-NLS-1$
    buffer.append("Bestellung: <b>"); //$NON-NLS-1$

    // Only one branch applies. The single-issue list is shown only when type is null, and if there
    // are no issues either, nothing follows the order label.
    if (TYPE_MINI.equals(type)) {
      buffer.append("Mini-Abonnement"); //$NON-NLS-1$
    } else if (TYPE_LOW_INCOME.equals(type)) {
      buffer.append("Geringverdiener-Abonnement"); //$NON-NLS-1$
    } else if (TYPE_STANDARD.equals(type)) {
      buffer.append("normales Abonnement"); //$NON-NLS-1$
    } else if (TYPE_FOERDER.equals(type)) {
      buffer.append("Förder-Abonnement: 60 Euro"); //$NON-NLS-1$
    } else if (TYPE_SPONSOR.equals(type)) {
      buffer.append("Sponsor-Abonnement: ").append(getSponsorValue()).append(" Euro"); //$NON-NLS-1$
    } else {
      // es wurden Einzelhefte bestellt
      if (issueDetails.size() > 0) {
        buffer.append("Einzelhefte").append(BREAK); //$NON-NLS-1$
        for (IssueImportModel issue : issueDetails) {
          // Each issue line is indented and shows quantity and issue in bold, so quantity "2" and
          // issue "17" render as "2 x 17".
          buffer
              .append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"); //$NON-NLS-1$
          buffer.append("<b>"); //$NON-NLS-1$
          buffer.append(issue.getQuantity());
          buffer.append(" x "); //$NON-NLS-1$
          buffer.append(issue.getIssue());
          buffer.append(BREAK);
        }
      }
    }

    return buffer.toString();
  }

}
