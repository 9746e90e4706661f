/*
 * Builds one white panel that summarizes a single customer's interactions: offers, order
 * confirmations, notes and letter/fax/e-mail contacts. Each section is a stack of date-sorted
 * rows. Every row first passes isValidDate, which drops entries outside the filter's from/to
 * bounds. Clicking the customer name opens that customer through CustomerLoader. The whole panel
 * is built in the constructor, and getView only hands it out.
 */
package de.garvirel.pleasure.report.interaction;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.DateUtilities;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class CustomerInteractionView {
  private JPanel content;
  private CustomerModel customer;
  private InteractionFilterModel filter;
  
  /**
   * Both fields must be assigned before buildNotePanel runs, because it and the other row builders
   * read customer and filter.
   */
  public CustomerInteractionView(CustomerModel model, InteractionFilterModel filter) { 
    customer = model;
    this.filter = filter;
    
    JPanel notePanel = buildNotePanel();
    
    // The name goes in column 1, the section labels in column 3 and the row stacks in column 5.
    // Odd rows hold the four sections and even rows are 5dlu gaps; row 9 is left empty.
    FormLayout layout = new FormLayout("250px, 10dlu, 130px, 5dlu, 450px", "p, 5dlu, p, 5dlu, p, 5dlu, p, 5dlu, p");
    WJFormBuilder builder = new WJFormBuilder(layout);
    
    JLabel headerLabel = new JLabel(customer.getName());
    headerLabel.setFont(GUI.CONTENT_BOLD_FONT);
    headerLabel.setCursor(GUI.HAND_CURSOR);
    // Each click creates a new CustomerLoader for this customer's ID.
    headerLabel.addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) {
        new CustomerLoader(customer.getID());
      }
    });
    CellConstraints cc = new CellConstraints();
    builder.add(headerLabel, cc.xy(1, 1, CellConstraints.LEFT, CellConstraints.TOP));
    builder.addLabelTopAlign(createSectionLabel("Angebote"), 3, 1);
    builder.add(buildProcedurePanel(ProcedureState.OFFER), 5, 1);
    builder.addLabelTopAlign(createSectionLabel("Auftragsbestätigungen"), 3, 3);
    builder.add(buildProcedurePanel(ProcedureState.CONFIRM), 5, 3);
    builder.addLabelTopAlign(createSectionLabel("Notizen"), 3, 5);
    builder.add(notePanel, 5, 5);
    
    builder.addLabelTopAlign(createSectionLabel("Brief / Fax / E-Mail"), 3, 7);
    builder.add(buildContactPanel(), 5, 7);
    
    // A light grey LineBorder is combined with a 10-pixel empty inset on every side.
    Border lineBorder = new LineBorder(new Color(212, 212, 212), true, false, false, false); 
    Border border = BorderFactory.createCompoundBorder(lineBorder, 
        BorderFactory.createEmptyBorder(10, 10, 10, 10));
    
    content = builder.getPanel();
    content.setBorder(border);
    content.setBackground(Color.WHITE);
  }
  
  private JLabel createSectionLabel(String text) {
    JLabel label = new JLabel();
    label.setText(text);
    label.setForeground(GUI.SUB_INFO_COLOR);
    return label;
  }
  
  /**
   * The notes are copied into a new list before sorting, so the customer's own collection is not
   * reordered. Rows then follow the notes' natural ordering. Subject and body cells are skipped
   * when null, leaving those columns blank.
   */
  private JPanel buildNotePanel() {
    JPanel panel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));
    panel.setOpaque(false);
    // All three row builders use the same 60/120/50/200 px columns, so rows line up across
    // sections.
    FormLayout layout = new FormLayout("60px, 1dlu, 120px, 1dlu, 50px, 1dlu, 200px", "p");
    
    List<NoteModel> notes = new LinkedList<NoteModel>(customer.getNotes());
    Collections.sort(notes);
      
    for (NoteModel note : notes) {
      // Notes are filtered by their creation time, while the row shows getDate.
      if (!isValidDate(note.getCreated())) continue;
      WJFormBuilder builder = new WJFormBuilder(layout);
      builder.add(DateUtilities.shortFormat(note.getDate()), 1, 1);
      if (note.getSubject() != null) builder.add(note.getSubject(), 3, 1);
      builder.add(note.getCreator(), 5, 1);
      if (note.getBody() != null) builder.add(note.getBody(), 7, 1);
      JPanel linePanel = builder.getPanel();
      linePanel.setOpaque(false);
      panel.add(linePanel);
    }
    
    return panel;
  }

  private JPanel buildContactPanel() {
    JPanel panel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));
    panel.setOpaque(false);
    FormLayout layout = new FormLayout("60px, 1dlu, 120px, 1dlu, 50px, 1dlu, 200px", "p");

    List<ContactModel> contacts = new LinkedList<ContactModel>(customer.getContacts());
    Collections.sort(contacts);
      
    for (ContactModel contact : contacts) {
      if (!isValidDate(contact.getDate())) continue;
      // For any contact type other than letter, fax or e-mail, type stays empty and the type cell
      // shows nothing.
      String type = ""; 
      if (ContactModel.LETTER.equals(contact.getType())) type = "Brief";
      else if (ContactModel.FAX.equals(contact.getType())) type = "Fax";
      else if (ContactModel.EMAIL.equals(contact.getType())) type = "E-Mail";
      
      WJFormBuilder builder = new WJFormBuilder(layout);
      builder.add(DateUtilities.shortFormat(contact.getDate()), 1, 1);
      builder.add(type, 3, 1);
      builder.add(contact.getCreator(), 5, 1);
      builder.add(contact.getInternalSubject(), 7, 1);
      JPanel linePanel = builder.getPanel();
      linePanel.setOpaque(false);
      panel.add(linePanel);
    }
    return panel;
  }
  
  /**
   * Each row holds date, serial number, user and an optional description. The list returned by
   * getProcedures is sorted in place rather than copied.
   */
  private JPanel buildProcedurePanel(ProcedureState state) {
    FormLayout layout = new FormLayout("60px, 1dlu, 120px, 1dlu, 50px, 1dlu, 200px", "p");
    
    JPanel panel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));
    panel.setOpaque(false);
    
    List<ProcedureModel> procedures = customer.getProcedures(state);
    Collections.sort(procedures);
    
    for (ProcedureModel procedure : procedures) {
      if (!isValidDate(procedure.getDate())) continue;
      WJFormBuilder builder = new WJFormBuilder(layout);
      builder.add(DateUtilities.shortFormat(procedure.getDate()), 1, 1);
      builder.add(procedure.getSerialNumber(), 3, 1);
      builder.add(procedure.getUserName(), 5, 1);
      if (procedure.getDescription() != null) builder.add(procedure.getDescription(), 7, 1);
      
      JPanel linePanel = builder.getPanel();
      linePanel.setOpaque(false);
      panel.add(linePanel);
    }
    
    return panel;
  }
  
  public JComponent getView() {
    return content;
  }
  
  /**
   * Both bounds are inclusive, and a null bound means no limit on that side. The date itself must
   * be non-null, since getTime is called on it. Example: with from=1000 and to=2000 ms, 999 fails
   * the first check, while 1000 and 2000 both pass.
   */
  private boolean isValidDate(Date date) {
    long time = date.getTime();
    boolean valid = true;
    if (filter.getFromDate() != null) {
      valid = filter.getFromDate().getTime() <= time;
    }
    // Returning early keeps a failed from-check from being overwritten by the to-check's result.
    if (!valid) return valid;
    if (filter.getToDate() != null) {
      valid = filter.getToDate().getTime() >= time;
    }
    return valid;
  }
}
