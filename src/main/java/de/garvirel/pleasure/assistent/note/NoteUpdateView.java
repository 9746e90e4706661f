/*
 * Builds the input form for the note mass update: a set chooser, a one-line subject field and a
 * scrolling body area, stacked in one panel. The set chooser starts with the set that the set
 * manager reports as selected. The controller embeds the panel from getView, and when an update
 * starts it reads the chosen set and both texts through the getters.
 */
package de.garvirel.pleasure.assistent.note;

import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.gui.element.ModelSetComboBox;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * View for mass update for notes
 */
public class NoteUpdateView {

  private JPanel panel = new JPanel(new BorderLayout());
  private WJTextField subjectField = new WJTextField(24);
  private WJTextArea bodyField = new WJTextArea(8, 24);

  @SuppressWarnings("unused")
private NoteUpdateController controller;
  private ModelSetComboBox setComboBox = new ModelSetComboBox();

  protected NoteUpdateView(NoteUpdateController c) {
    this.controller = c;

    // -- body field ------------------------------------------------------

    JScrollPane scrollPane = new JScrollPane();
    // The vertical bar always shows and horizontal scrolling is off, so the 250x200 preferred size
    // sets the body area's footprint in the dialog.
    scrollPane.setViewportView(bodyField);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setPreferredSize(new Dimension(250, 200));

    setComboBox.setSelectedItem(SetUtil.getManager().getSelectedSet());

    JPanel setPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    setPanel.add(setComboBox);
    setPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    // -- panel -----------------------------------------------------------

    panel = new JPanel(new BorderLayout(10, 10));
    // This panel replaces the one made at field initialisation, so getView returns the panel
    // assembled here.
    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
    // BorderLayout gives NORTH and SOUTH their preferred heights and any extra height to CENTER,
    // so only the subject field stretches.
    panel.add(setPanel, BorderLayout.NORTH);
    panel.add(subjectField, BorderLayout.CENTER);
    panel.add(scrollPane, BorderLayout.SOUTH);
  }

  /**
   * May be null when nothing is chosen; the controller then beeps and starts no update.
   */
  public ModelSet getSelectedSet() {
    return setComboBox.getSelectedSet();
  }

  public JPanel getView() {
    return panel;
  }

  public String getSubjectText() {
    return subjectField.getText();
  }

  public String getBodyText() {
    return bodyField.getText();
  }
}
