/*
 * Parses one transfer document into the fields the web import needs: the participant, an optional
 * note, a health-proof flag, the event with its schedule, price and optional voucher, and a
 * catalog attribute. All parsing happens once in the constructor, and the getters only return the
 * stored values. The two info methods format these values for display. One writes HTML that
 * extends the parent's info, and the other writes plain text with line breaks. Both reuse the
 * weekday name lookup.
 */
package de.garvirel.pleasure.plugin.impl.staubli.webimport;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.plugin.impl.DefaultImportModel;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.NullSaveStringBuffer;

import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;

class WebImportModel extends DefaultImportModel {

  private String transferID;

  /**
   * Status text that marks a prebooking; isPrebook compares against it case-sensitively.
   */
  public static final String STATUS_PREBOOK = "prebook";

  private String participantFirstName;

  private String participantLastName;

  private Date participantBirthday;

  private Sex participantGender;

  private String eventID;

  private String eventProgramName;

  private String eventStatus;

  private Double eventPrice;

  private String eventLocation;

  private Integer eventDay;

  private Date eventStartDate;

  private Date eventEndDate;

  private Date eventStartTime;

  private Date eventEndTime;

  private Integer eventMaxParticipant;

  private Integer eventSessionCount;

  private Long eventTutorID;

  private String eventTime;

  private String eventDescription;

  private String noteTitle;

  private String noteBody;

  private CatalogItemModel eventAttribute;

  private String statsGroup;

  private String statsSubGroup;

  /**
   * Stays false unless the event's intensiv element holds true in any letter case.
   */
  private boolean intensive = false;

  /**
   * True by default, so a transfer without a health-proof element counts as OK.
   */
  private boolean healthStateOK = true;

  private String voucherCode;

  private String voucherValue;

  public WebImportModel(String transferID, Document document) {
    super(document);

    // Transfer ID
    this.transferID = transferID;

    Element root = document.getRootElement();

    // Participant
    Element participant = root.element("participant");

    // The participant and event elements are read without null checks, so every transfer document
    // must contain both.
    participantFirstName = getFullyCapitalizedText(participant.element("firstname"));
    participantLastName = getFullyCapitalizedText(participant.element("lastname"));

    participantBirthday = getDate(participant.element("birthday"));
    participantGender = getSexFromElement(participant.element("gender"));

    // Note
    Element note = root.element("note");

    if (note != null) {
      // elementText gives null for a missing title or body; both are kept untrimmed.
      noteTitle = note.elementText("title");
      noteBody = note.elementText("body");
    }

    // Gesundheitsnachweis
    Element gesundheitsnachweis = root.element("gesundheitsnachweis");

    if (gesundheitsnachweis != null) {
      String gnValue = gesundheitsnachweis.attributeValue("ok");
      // Only an ok attribute exactly equal to true keeps the flag set; TRUE, yes or a missing
      // attribute all clear it.
      healthStateOK = "true".equals(gnValue);
    }

    // Event

    Element event = root.element("event");

    String intensiveString = getText(event.element("intensiv"));
    if ((intensiveString != null) && "true".equalsIgnoreCase(intensiveString)) {
      intensive = true;
    }

    statsGroup = getText(event.element("statsgroup"));
    statsSubGroup = getText(event.element("statssubgroup"));

    eventProgramName = getText(event.element("program"));
    eventID = getText(event.element("event_id"));
    eventStatus = getText(event.element("status"));

    eventPrice = new Double(getText(event.element("price")));
    eventLocation = getText(event.element("location"));

    eventDay = getInteger(event.element("day"));
    eventStartDate = getDate(event.element("startdate"));
    eventEndDate = getDate(event.element("enddate"));
    eventTime = getText(event.element("time"));
    eventMaxParticipant = getInteger(event.element("max_participant"));
    eventSessionCount = getInteger(event.element("length"));
    eventTutorID = getLong(event.element("instructor_id"));

    // Ermäßigungscode
    Element voucher = event.element("voucher");
    // Voucher code and value are read only when a voucher element exists inside event; otherwise
    // both stay null.
    if (voucher != null) {
      voucherCode = getText(voucher.element("code"));
      voucherValue = getText(voucher.element("value"));
    }

    // Trimming happens before the line-break tags are removed, so a description of "a <br>" ends
    // as "a " with its space kept, and a blank description stays null. Only the six listed
    // spellings are removed; others such as <Br> remain.
    if (event.element("description") != null) {
      eventDescription = event.element("description").getText();

      eventDescription = StringUtils.trimToNull(eventDescription);

      if (eventDescription != null) {
        eventDescription = StringUtils.replace(eventDescription, "<br />", "");
        eventDescription = StringUtils.replace(eventDescription, "<BR />", "");
        eventDescription = StringUtils.replace(eventDescription, "<BR/>", "");
        eventDescription = StringUtils.replace(eventDescription, "<br/>", "");

        eventDescription = StringUtils.replace(eventDescription, "<br>", "");
        eventDescription = StringUtils.replace(eventDescription, "<BR>", "");
      }

    }

    eventStartTime = getTime(event.element("start_time"));
    eventEndTime = getTime(event.element("end_time"));

    // Every model built here carries country CH, whatever the parent constructor left in that
    // field.
    this.country = "CH";

    // The attribute element holds a catalog item ID that is resolved against the shared catalog
    // tree; without the element the attribute stays null.
    Long catalogItemID = getLong(event.element("attribute"));
    if (catalogItemID != null) {
      eventAttribute = CatalogTreeModel.sharedInstance().getItemByID(catalogItemID);
    }

  }

  boolean isPrebook() {
    return ((eventStatus != null) && eventStatus.equals(STATUS_PREBOOK));
  }

  Integer getEventMaxParticipant() {
    return eventMaxParticipant;
  }

  Integer getEventSessionCount() {
    return eventSessionCount;
  }

  Long getEventTutorID() {
    return eventTutorID;
  }

  String getEventDescription() {
    return eventDescription;
  }

  String getEventID() {
    return eventID;
  }

  String getEventTime() {
    return eventTime;
  }

  Date getEventEndDate() {
    return eventEndDate;
  }

  Date getEventStartDate() {
    return eventStartDate;
  }

  String getEventLocation() {
    return eventLocation;
  }

  Date getEventStartTime() {
    return eventStartTime;
  }

  Date getEventEndTime() {
    return eventEndTime;
  }

  String getParticipantFirstName() {
    return participantFirstName;
  }

  String getParticipantLastName() {
    return participantLastName;
  }

  Date getParticipantBirthday() {
    return participantBirthday;
  }

  Sex getParticipantGender() {
    return participantGender;
  }

  String getEventProgramName() {
    return eventProgramName;
  }

  Double getEventPrice() {
    return eventPrice;
  }

  Integer getEventDay() {
    return eventDay;
  }

  public boolean isIntensive() {
    return intensive;
  }

  public CatalogItemModel getEventAttribute() {
    return eventAttribute;
  }

  public String getNoteTitle() {
    return noteTitle;
  }

  public String getNoteBody() {
    return noteBody;
  }

  public String getStatsGroup() {
    return statsGroup;
  }

  public String getStatsSubGroup() {
    return statsSubGroup;
  }

  public String getVoucherCode() {
    return voucherCode;
  }

  public String getVoucherValue() {
    return voucherValue;
  }

  /**
   * Builds the lookup on every call. Example: a day of 3 gives Mittwoch, 8 gives Mo-Fr, and a null
   * day or any number outside 1 to 8 gives null.
   */
  public String getEventDayName() {
    HashMap<Integer, String> days = new HashMap<Integer, String>();

    // Day numbers start at 1 for Monday; 8 stands for the working week
    days.put(1, "Montag");
    days.put(2, "Dienstag");
    days.put(3, "Mittwoch");
    days.put(4, "Donnerstag");
    days.put(5, "Freitag");
    days.put(6, "Samstag");
    days.put(7, "Sonntag");

    days.put(8, "Mo-Fr");

    return days.get(getEventDay());
  }

  @Override
  public String getInfoHTML() {
    // Closes the bold text opened before each value and starts a new line.
    String BREAK = "</b><br>";

    NullSaveStringBuffer buffer = new NullSaveStringBuffer();

    buffer.append(super.getInfoHTML());

    buffer.append("<br>");
    // Text from the transfer is HTML-escaped; the day name comes from the fixed lookup and the
    // price is appended as is.
    buffer.append("Teilnehmer: <b>").append(StringEscapeUtils.escapeHtml(participantFirstName)).append(" ")
        .append(StringEscapeUtils.escapeHtml(participantLastName));
    // The bold tag opened for the name is still open here, so the birthday in brackets is shown
    // bold as well.
    buffer.append(" (Geb. ").append(DateUtilities.format(participantBirthday)).append(")").append(BREAK);

    buffer.append("<br>");
    buffer.append("Kurs: <b>").append(StringEscapeUtils.escapeHtml(eventProgramName)).append(BREAK);
    buffer.append("Tag / Uhrzeit: <b>").append(getEventDayName()).append(" ")
        .append(StringEscapeUtils.escapeHtml(eventTime)).append(BREAK);
    buffer.append("Ort: <b>").append(StringEscapeUtils.escapeHtml(eventLocation)).append(BREAK);
    buffer.append("Preis: <b>").append(eventPrice).append(" CHF").append(BREAK);
    buffer.append("Start-Datum: <b>").append(DateUtilities.format(eventStartDate));
    buffer.append("-").append(DateUtilities.format(eventEndDate)).append(BREAK);

    return buffer.toString();
  }

  public boolean isHealthStateOK() {
    return healthStateOK;
  }

  public String getParticipantName() {
    // String concatenation turns a missing name part into the word null, so a first name without a
    // last name ends in " null".
    return participantFirstName + " " + participantLastName;
  }

  public String getInfoString() {
    // Plain-text counterpart of the HTML info without participant, course or price, and with no
    // break after the date range.
    String BREAK = "\n";

    NullSaveStringBuffer buffer = new NullSaveStringBuffer();

    buffer.append("Ort: ").append(eventLocation).append(BREAK);
    buffer.append("Tag / Uhrzeit: ").append(getEventDayName()).append(" ").append(eventTime).append(BREAK);

    buffer.append("Start-Datum: ").append(DateUtilities.format(eventStartDate));
    buffer.append("-").append(DateUtilities.format(eventEndDate));

    return buffer.toString();
  }

  public String getTransferID() {
    return transferID;
  }

}
