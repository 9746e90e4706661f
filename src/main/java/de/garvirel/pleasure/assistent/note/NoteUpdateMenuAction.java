/*
 * Menu entry for the note mass update; each activation builds a new controller, whose constructor
 * creates and shows the dialog.
 */
package de.garvirel.pleasure.assistent.note;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu item
 */
@SuppressWarnings("serial")
public class NoteUpdateMenuAction extends AbstractAction {

  public NoteUpdateMenuAction() {
    putValue(NAME, "Serienupdate Notizen ...");
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    new NoteUpdateController();
  }
}
