/*
 * Builds customer import fields from an order document. The address element is split into lines,
 * and each line is matched by its leading key; the value after the colon goes into the inherited
 * fields. Lines between two dashed markers are also collected as note text. Three optional counts
 * are then parsed and appended to the note as a summary line.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.single;

import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.plugin.impl.DefaultImportModel;

import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;

class MailTextImportModel extends DefaultImportModel
{
	private String transferID;
	private StringBuilder noteBuffer = new StringBuilder();
	/**
	 * Toggled by every dashed line and kept across calls to parseLine, so the order of the lines
	 * decides which ones count as note text.
	 */
	private boolean isNote = false;
	private int button_count = 0;
	private int sticker_count = 0;
	private int tester_count = 0;

	public MailTextImportModel(String transferID, Document xdoc)
	{
		this.transferID = transferID;

		String address = xdoc.getRootElement().elementText("address");
		// StringTokenizer skips empty tokens, so blank lines never reach parseLine.
		StringTokenizer tokenizer = new StringTokenizer(address, "\n", false);
		while(tokenizer.hasMoreTokens())
		{
			String line = tokenizer.nextToken();
			parseLine(line);
		}
		
		String buttonText = xdoc.getRootElement().elementText("button_count");
		String stickerText = xdoc.getRootElement().elementText("sticker_count");
		String testerText = xdoc.getRootElement().elementText("tester_count");
		
		// Non-blank text that is not a plain integer, for example " 3" with a space, throws
		// NumberFormatException out of the constructor.
		if(StringUtils.isNotBlank(buttonText))
			button_count = Integer.parseInt(buttonText);
		
		if(StringUtils.isNotBlank(stickerText))
			sticker_count = Integer.parseInt(stickerText);
		
		if(StringUtils.isNotBlank(testerText))
			tester_count = Integer.parseInt(testerText);
		
		// Example: sticker 2, button 5 and tester 0 give "A 2 / B 5 / U 0", placed after any note
		// lines, each of which ends in a newline.
		noteBuffer.append(
				"A ").append(sticker_count)
				.append(" / B ").append(button_count)
				.append(" / U ").append(tester_count);
	}

	public String getTransferID()
	{
		return transferID;
	}
	
	public String getNote()
	{
		return noteBuffer.toString();
	}

	private void parseLine(String line)
	{
		// a "---" line opens or closes a block of free note text
		if(line.startsWith("---")) {
			isNote = !isNote;
			return;
		}

		// A note line is still checked against the keys below, so a note line that begins with a
		// key also sets that field.
		if(isNote) {
			noteBuffer.append(line).append("\n");
		}

		if(line.startsWith("Anrede"))
		{
			String salutation = getValue(line);
			if("Herr".equalsIgnoreCase(salutation))
				sex = Sex.MALE;
			if("Frau".equalsIgnoreCase(salutation))
				sex = Sex.FEMALE;
		}
		
		if (line.startsWith("Vorname"))
			firstname = getValue(line);

		if (line.startsWith("Nachname"))
			lastname = getValue(line);

		if (line.startsWith("Strasse")) // sic!
			street = getValue(line);

		// Matching is by case-sensitive prefix, so a line starting "Ortsteil:" would also set
		// city.
		if (line.startsWith("Ort"))
			city = getValue(line);

		if (line.startsWith("Land"))
			country = getValue(line);

		if (line.startsWith("PLZ")) 
			zip = getValue(line);

		if (line.startsWith("E-Mail"))
			email = getValue(line);

		if (line.startsWith("Telefon"))
			tel = getValue(line);

		if (line.startsWith("Anrede"))
		{
			String salutation = getValue(line);
			if (salutation != null && salutation.startsWith("Herr"))
				sex = Sex.MALE;
			if (salutation != null && salutation.startsWith("Frau"))
				sex = Sex.FEMALE;
		}
	}

	/**
	 * Example: "PLZ:: 12345 " gives "12345". A line with no colon, or nothing after it, gives
	 * null, because substringAfter returns an empty string and trimToNull turns it into null.
	 */
	private String getValue(String line)
	{
		String value = StringUtils.substringAfter(line, ":");
		value = StringUtils.trimToNull(value);
		// tolerate a doubled colon after the key
		if (value != null && value.startsWith(":"))
			value = StringUtils.substringAfter(value, ":"); 
		value = StringUtils.trimToNull(value);
		return value;
	}
}
