/*
 * Parses order data into the customer fields inherited from DefaultImportModel, plus a note. Input
 * is split into lines, and each line is matched by its leading label such as "Vorname" or "PLZ".
 * The value is taken from after the first colon. Lines between "---" markers are gathered into the
 * note. The XML constructor parses the address element the same way and then appends a summary of
 * three counts to the note.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.multi;

import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.plugin.impl.DefaultImportModel;

import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;

class MailTextImportModel extends DefaultImportModel { 

  /**
   * Holds the lines found between "---" markers, each ending in a newline; getNote returns it
   * unchanged.
   */
  private StringBuilder noteBuffer = new StringBuilder();
  /**
   * Each "---" line flips this flag: the first marker opens a note block and the next one closes
   * it. With an odd number of markers, all text after the last one goes into the note.
   */
  private boolean isNote = false;
  private int button_count = 0;
  private int sticker_count = 0;
  private int tester_count = 0;

  public MailTextImportModel(String mailContent) {
    // StringTokenizer merges consecutive newlines, so empty lines never reach parseLine. A
    // trailing "\r" stays on the line and is removed by the trimming in getValue.
    StringTokenizer tokenizer = new StringTokenizer(mailContent, "\n", false);
    while (tokenizer.hasMoreTokens()) {
      final String line = tokenizer.nextToken();
      parseLine(line);
    }
  }

  public MailTextImportModel(Document xdoc) {
    
    String address = xdoc.getRootElement().elementText("address");
    StringTokenizer tokenizer = new StringTokenizer(address, "\n", false);
    while (tokenizer.hasMoreTokens()) {
      final String line = tokenizer.nextToken();
      parseLine(line);
    }
    
    String buttonText = xdoc.getRootElement().elementText("button_count");
    String stickerText = xdoc.getRootElement().elementText("sticker_count");
    String testerText = xdoc.getRootElement().elementText("tester_count");
    
    if(StringUtils.isNotBlank(buttonText)){
      // Non-numeric text throws NumberFormatException out of the constructor. A blank or missing
      // element leaves the count at 0.
      button_count = Integer.parseInt(buttonText);
    }
    if(StringUtils.isNotBlank(stickerText)){
      sticker_count = Integer.parseInt(stickerText);
    }
    if(StringUtils.isNotBlank(testerText)){
      tester_count = Integer.parseInt(testerText);
    }
    
    
    // Example: sticker 2, button 5 and no tester element give "A 2 / B 5 / U 0".
    noteBuffer.append("A ").append(sticker_count).append(" / B ").append(button_count).append(" / U ").append(tester_count);
  }
  
  public String getNote(){
    return noteBuffer.toString();
  }
  private void parseLine(String line){
    if(line.startsWith("---")){
      isNote = !isNote; 
      return;
    }
    
    // Note lines are still matched against the labels below, so a "Vorname: ..." line inside a
    // note block also sets the first name.
    if(isNote){
      noteBuffer.append(line).append("\n");
    }
    
    // Labels match by prefix, so any line that begins with a label's letters sets that field.
    if(line.startsWith("Anrede")){
      final String salutation = getValue(line);
      if("Herr".equalsIgnoreCase(salutation)){
        sex = Sex.MALE;
      }
      if("Frau".equalsIgnoreCase(salutation)){
        sex = Sex.FEMALE;
      }
    }
    
    if(line.startsWith("Vorname")){
      firstname = getValue(line);
    }
    if(line.startsWith("Nachname")){
      lastname = getValue(line);
    }

    if(line.startsWith("Strasse")){
      street = getValue(line);
    }
    if(line.startsWith("Ort")){
      city = getValue(line);
    }
    if(line.startsWith("Land")){
      country = getValue(line);
    }
    if(line.startsWith("PLZ")){
      zip = getValue(line);
    }

    if(line.startsWith("E-Mail")){
      email = getValue(line);
    }
    if(line.startsWith("Telefon")){
      tel = getValue(line);
    }
    
    
    // This runs after the exact check, so a salutation that merely starts with "Herr" or "Frau",
    // such as "Herrn", also sets the sex. Any other value leaves sex unchanged.
    if(line.startsWith("Anrede")){
      final String salutation = getValue(line);
      if(salutation != null && salutation.startsWith("Herr")){
        sex = Sex.MALE;
      }
      if(salutation != null && salutation.startsWith("Frau")){
        sex = Sex.FEMALE;
      }
    }
    
  }
  
  /**
   * Example: "PLZ:  12345 " gives "12345". A line with no colon, or with nothing after it, gives
   * null.
   */
  private String getValue(String line){
    String value = StringUtils.substringAfter(line, ":");
    value = StringUtils.trimToNull(value);
    if(value != null && value.startsWith(":")){
      value = StringUtils.substringAfter(value, ":"); // handles a doubled colon, e.g. "E-Mail: : value" -> "value"
    }
    
    value = StringUtils.trimToNull(value);
    return value;
  }
  
}
