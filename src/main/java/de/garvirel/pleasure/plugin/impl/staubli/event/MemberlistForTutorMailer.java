/*
 * Exports the participant list of each selected event to an Excel workbook, lets the user save it
 * and, if the event has a tutor with an e-mail address, offers to mail the file to that tutor.
 * perform reduces the selected registrations to their events and calls createExcel once per event.
 * createExcel builds one sheet with headline rows, a column header row and one row per
 * registration, using addCell and the contact lookups below for the cell text. addCell reads the
 * cellStyle field, so createExcel must assign that field for the current workbook before any table
 * cell is written.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.event.AbstractEventAction;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.mainwindow.contact.mail.SendMailController;
import de.garvirel.util.DateUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MemberlistForTutorMailer extends AbstractEventAction
{
	/**
	 * Default style for table cells, rebuilt in each createExcel call because a POI style belongs
	 * to the workbook that created it; addCell needs it set first.
	 */
	private CellStyle	cellStyle;
	
	public MemberlistForTutorMailer()
	{
		super("Teilnehmerliste (Excel) an Kursleiter senden ...");
	}
	
	@Override
	public void perform(Collection<EventRegistrationReportModel> registrations)
	{
		// A set, so that several registrations of the same event produce one export, as far as
		// EventModel equality treats the looked-up objects as the same event.
		HashSet<EventModel> events = new HashSet<EventModel>();
		for (EventRegistrationReportModel registration : registrations)
		{
			EventModel event = ModelHelper.getServices().getEventService().getByID(registration.getEventID());
			events.add(event);
		}
		for (EventModel event : events)
		{
			createExcel(event);
		}
	}

	private void createExcel(EventModel event)
	{
		Workbook workbook = new XSSFWorkbook();
		StringBuilder sb = new StringBuilder();
		// The headline reads year • group 1 • group 2 • name • start - end. With no start date but
		// an end date the text ends in ' • - end'; with neither date it ends on the trailing
		// bullet.
		sb.append(event.getYear()).append(" • ");
		sb.append(event.getGroupName1()).append(" • ");
		sb.append(event.getGroupName2()).append(" • ");
		sb.append(event.getName()).append(" • ");
		if (event.getStartDate() != null)
		{
			sb.append(DateUtilities.format(event.getStartDate()));
		}
		if (event.getEndDate() != null)
		{
			sb.append(" - ");
			sb.append(DateUtilities.format(event.getEndDate()));
		}
		String eventName = sb.toString();

		Font cellFont = workbook.createFont();
		// Font heights are in twentieths of a point, so 14 * 20 = 280 means 14 pt; the headline
		// and subheadline fonts below are 18 pt and 15 pt in the same way.
		cellFont.setFontHeight((short) (14 * 20));
		Sheet sheet = workbook.createSheet();
		PrintSetup ps = sheet.getPrintSetup();
		ps.setPaperSize(PrintSetup.A4_PAPERSIZE); // A4
		
		cellStyle = workbook.createCellStyle();
		cellStyle.setWrapText(false);
		cellStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
		cellStyle.setFont(cellFont);

		Font headlineFont = workbook.createFont();
		headlineFont.setFontHeight((short) (18 * 20));
		CellStyle headlineStyle = workbook.createCellStyle();
		headlineStyle.setWrapText(false);
		headlineStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
		headlineStyle.setFont(headlineFont);

		Font subheadlineFont = workbook.createFont();
		subheadlineFont.setFontHeight((short) (15 * 20));
		CellStyle subheadlineStyle = workbook.createCellStyle();
		subheadlineStyle.setWrapText(false);
		subheadlineStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
		subheadlineStyle.setFont(subheadlineFont);

		// Rows start at index 1 and advance by two, leaving a blank row between blocks: headline
		// at 1, name at 3, count at 5, tutor at 7 if present, then the column header at 7 or 9.
		// The merged regions use these row numbers literally, so they must change together with
		// the rowIndex steps.
		int rowIndex = 1;
		
		Row row = sheet.createRow(rowIndex);
		
		// Merges columns 1 to 11 of the headline row so the long title spans the table width.
		sheet.addMergedRegion(new CellRangeAddress(1,1,1,11));
		Cell headlineCell = row.createCell(1);
		headlineCell.setCellValue(eventName);
		headlineCell.setCellType(Cell.CELL_TYPE_STRING);
		headlineCell.setCellStyle(headlineStyle);
		
		rowIndex++;
		rowIndex++;

		sheet.addMergedRegion(new CellRangeAddress(3,3,1,11));
		row = sheet.createRow(rowIndex);
		Cell descriptionCell = row.createCell(1);
		descriptionCell.setCellValue(event.getName());
		descriptionCell.setCellType(Cell.CELL_TYPE_STRING);
		descriptionCell.setCellStyle(subheadlineStyle);
		
		rowIndex++;
		rowIndex++;
		
		// The count comes from a fresh query of all registrations of the event, not from the
		// selection passed to perform; the same collection fills the table below.
		Collection<EventRegistrationReportModel> registrations = ModelHelper.getServices().getEventService().getRegistrations(event);
		sheet.addMergedRegion(new CellRangeAddress(5,5,1,11));
		row = sheet.createRow(rowIndex);
		Cell registrationCountCell = row.createCell(1);
		registrationCountCell.setCellValue(registrations.size() + " Teilnehmer");
		registrationCountCell.setCellType(Cell.CELL_TYPE_STRING);
		registrationCountCell.setCellStyle(subheadlineStyle);
		
		rowIndex++;
		rowIndex++;

		// tutor stays null when no tutor ID is set or the customer lookup finds nothing, and then
		// both the tutor row and the mail step are skipped.
		CustomerModel tutor = null;
		if (event.getTutorCustomerID() != null)
		{
			tutor = ModelHelper.getCustomer(event.getTutorCustomerID());
			if (tutor != null)
			{
				sheet.addMergedRegion(new CellRangeAddress(7,7,1,11));
				row = sheet.createRow(rowIndex);
				Cell tutorCell = row.createCell(1);
				tutorCell.setCellValue("Kursleiter: " + tutor.getName());
				tutorCell.setCellType(Cell.CELL_TYPE_STRING);
				tutorCell.setCellStyle(subheadlineStyle);
				rowIndex++;
				rowIndex++;
			}
		}
		row = sheet.createRow(rowIndex);
		addCell(row, 0, "Kunden-Nr.");
		addCell(row, 1, "Nachname");
		addCell(row, 2, "Vorname");
		addCell(row, 3, "Geburtsdatum");
		addCell(row, 4, "Alter");
		addCell(row, 5, "Gesundheits-nachweis GN");
		addCell(row, 6, "E-Mail (Eltern)");
		addCell(row, 7, "Telefon");
		addCell(row, 8, "Kursdaten");
		addCell(row, 9, "Empfehlung Stufe");
		addCell(row, 10, "Bemerkung");

		// Two increments leave one blank row between the header and the first data row.
		rowIndex++;
		rowIndex++;
		
		// Widths are in 1/256 of a character, so 256 * 12 makes column 0 about 12 characters wide
		// and the contact columns 5 and 6 about 35.
		sheet.setColumnWidth(0, 256 * 12);
		sheet.setColumnWidth(1, 256 * 20);
		sheet.setColumnWidth(2, 256 * 20);
		sheet.setColumnWidth(3, 256 * 20);
		sheet.setColumnWidth(4, 256 * 20);
		sheet.setColumnWidth(5, 256 * 35);
		sheet.setColumnWidth(6, 256 * 35);
		sheet.setColumnWidth(7, 256 * 20);
		sheet.setColumnWidth(8, 256 * 20);
		sheet.setColumnWidth(9, 256 * 20);
		sheet.setColumnWidth(10, 256 * 20);
		
		// fill table
		getStatusListener().setStatusIndeterminate(false);
		// Progress runs from 1 to the number of registrations, one step per written row, and is
		// cleared after the loop.
		getStatusListener().setMaxValue(registrations.size());
		int counter = 0;
		for (EventRegistrationReportModel registration : registrations)
		{
			counter++;
			getStatusListener().setStatus(counter);
			CustomerModel customer = ModelHelper.getCustomer(registration.getCustomerID());
			row = sheet.createRow(rowIndex);
			rowIndex++;
			addCell(row, 0, String.valueOf(registration.getCustomerID()));
			// Name and birthday cells are created only when a value is present, so those cells are
			// absent rather than empty. Columns 5 to 7 are always written, with an empty string
			// when no contact entry is found.
			if (StringUtils.isNotBlank(registration.getLastname()))
			{
				addCell(row, 1, registration.getLastname());
			}
			if (StringUtils.isNotBlank(registration.getFirstname()))
			{
				addCell(row, 2, registration.getFirstname());
			}
			if (registration.getBirthday() != null)
			{
				addCell(row, 3, DateUtilities.format(registration.getBirthday()));
			}
			if (registration.getBirthday() != null)
			{
				addCell(row, 4, DateUtilities.getAge(registration.getBirthday()) + " Jahre");
			}
			addCell(row, 5, getHealthInfo(registration, customer));
			addCell(row, 6, getEmail(customer));
			addCell(row, 7, getPhone(customer));
		}
		getStatusListener().clearStatus();
		
		PrintSetup printSetup = sheet.getPrintSetup();
		// Asks printing to scale the sheet to one page in height.
		printSetup.setFitHeight((short)1);
		
		// Suggested name in the save dialog: Teilnehmer-Liste-<year>-<group 1>-<group 2>-<event
		// ID>.xlsx.
		StringBuilder fileName = new StringBuilder();
		fileName.append("Teilnehmer-Liste");
		fileName.append("-").append(event.getYear()).append("-");
		fileName.append(event.getGroupName1()).append("-");
		fileName.append(event.getGroupName2()).append("-");
		fileName.append(event.getID());
		fileName.append(".xlsx");
		File file = FileChooserFactory.showSaveDialog(fileName.toString());
		// A cancelled save dialog leaves file null; the mail step is then skipped.
		if (file != null)
		{
			try
			{
				FileOutputStream out = new FileOutputStream(file);
				workbook.write(out);
				out.close();
			}
			catch (IOException e)
			{
				// A failed write reports the error and returns, so no mail is offered for a file
				// that may be incomplete.
				DialogFactory.showIOFileWriteError();
				return;
			}
		}
		
		// send to tutor
		if (tutor != null && file != null)
		{
			// Only the tutor's default e-mail entry is used; without one, no mail is offered.
			CommunicationModel tutorEmail = tutor.getDefaultCommunicationByType("e-mail");
			if (tutorEmail != null)
			{
				StringBuilder message = new StringBuilder();
				message.append("An ").append(tutor.getName());
				message.append(" • ").append(tutorEmail.getContent());
				// The confirmation shows the tutor's name and the address before anything is
				// stored or sent.
				if (DialogFactory.showConfirmDialog("Liste versenden?", message.toString(), "Senden"))
				{	
					StyleModel style = ModelHelper.getServices().getStyleService().getStyle(StyleType.CONTACT_EMAIL);
					ContactModel mail = tutor.createContact();
					
					StringBuilder bodyBuilder = new StringBuilder();
					bodyBuilder.append("<html>");
					bodyBuilder.append("<body>");
					bodyBuilder.append("<p>").append("anbei die aktuelle Teilnehmer-Liste für Kurs: ").append("</p>");
					bodyBuilder.append("<p>").append(eventName).append("</p>");
					bodyBuilder.append("<p>");
					bodyBuilder.append("Mit besten Grüßen <br>");
					bodyBuilder.append("Wasserwelt Muster");
					bodyBuilder.append("</p>");
					bodyBuilder.append("</body>");
					bodyBuilder.append("</html>");
					
					mail.setSalutation("Liebe/r Kursleiterin,");
					mail.setBody(bodyBuilder.toString());
					mail.setSubject("Teilnehmer-Liste " + eventName);
					mail.setFromAddress("info@kursanbieter.example");
					mail.setToAddress(tutorEmail.getContent());
					mail.setAttachment(file);
					mail.setStyle(style);
					mail.setUserName(Application.getUser().getLoginName());
					mail.setType(ContactModel.EMAIL);
					// The contact is saved as a record under the logged-in user before
					// SendMailController receives it.
					mail.save();
					
					new SendMailController(mail);
				}
		  }
		}
	}

	private void addCell(Row row, int i, String value)
	{
		Cell cell = row.createCell(i);
		cell.setCellValue(value);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellStyle(cellStyle);
	}

	/**
	 * Returns the name of the first of two catalog items, fetched by fixed IDs, that the
	 * registered person carries as an attribute, checking 501 before 502. Returns 'fehlt' when the
	 * person has neither.
	 */
	private String getHealthInfo(EventRegistrationReportModel registration, CustomerModel customer)
	{
		CatalogItemModel gnOK = CatalogTreeModel.sharedInstance().getItemByID(501L);
		CatalogItemModel gnNOK = CatalogTreeModel.sharedInstance().getItemByID(502L);
		// get participant of this registration
		PersonModel participant = customer.getPerson(registration.getPersonID());
		if (participant.hasAttribute(gnOK))
		{
			return gnOK.getName();
		}
		if (participant.hasAttribute(gnNOK))
		{
			return gnNOK.getName();
		}
		return "fehlt";
	}
	
	private String getEmail(CustomerModel customer)
	{
		return getCommunication(customer, "e-mail");
	}

	private String getPhone(CustomerModel customer)
	{
		return getCommunication(customer, "Telefon");
	}
	
	/**
	 * Prefers the default person's default entry of the given type and falls back to the
	 * customer-level entry. For example, a customer whose default person has no phone entry yields
	 * the customer's phone. Returns an empty string when neither exists.
	 */
	private String getCommunication(CustomerModel customer, String type)
	{
		CommunicationModel email;
		PersonModel defaultPerson = customer.getDefaultPerson();
		if (defaultPerson == null)
		{
			email = customer.getDefaultCommunicationByType(type);
		}
		else
		{
			email = defaultPerson.getDefaultCommunicationByType(type);
		}
		if (email == null)
		{
			email = customer.getDefaultCommunicationByType(type);
		}
		if (email == null)
		{
			return "";
		}
		return email.getContent();
	}
}
