/*
 * Extends a Swing text field with a character limit, Meta-Z undo and Shift-Meta-Z redo, optional
 * select-all on focus, integer helpers and a warning icon at the right edge. The limit and the
 * show-when-empty warning each run through a document listener that its setter replaces or
 * removes. paint reads the icon flag, so every change to the flag is followed by a repaint.
 * getText turns an empty field into null, and the integer getters rely on that.
 */
package de.garvirel.ui.swing;

import de.garvirel.ui.event.SelectAllOnFocusListener;
import de.garvirel.util.WJIcon;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import org.apache.commons.lang.StringUtils;

/**
 * eigenes JTextField mit Hintergrund-Icon (caution), MaxLength, Undo/Redo und SelectAll bei Focus
 */
public class WJTextField extends JTextField {

  /**
   * Receives every edit through UndoableListener; the undo and redo actions both step through this
   * one history.
   */
  private final UndoManager undo = new UndoManager();
  
  /**
   * A single listener instance is shared by every field created with autoselect on.
   */
  private static FocusListener selectAllListener = new SelectAllOnFocusListener();

  private Icon cautionIcon = null;
  private boolean cautionVisible = false;
  /**
   * Created on first use and kept, so switching the warning on again reuses it.
   */
  private DocumentChangeAdapter cautionListener = null;
  /**
   * Kept so setMaxSignCount can detach it; only the newest limit stays attached.
   */
  private DocumentChangeAdapter signCountListener = null;

  public WJTextField(int cols) {
    this(cols, true);
  }
  
  public WJTextField(int cols, int maxSignCount) {
    this(cols, maxSignCount, true);
  }
  
  public WJTextField(int cols, boolean autoselect) {
    // Default limit of 200 characters.
    this(cols, 200, autoselect);
  }

  public WJTextField(int cols, int maxSignCount, boolean autoselect) {
    setColumns (cols);
    setMaxSignCount (maxSignCount);
    if (autoselect)  {
      addFocusListener (selectAllListener); 
    }
    Document doc = getDocument();
    doc.addUndoableEditListener (new UndoableListener());
    getActionMap().put("Undo", new UndoAction());
    // Meta is the Command key on macOS; the same key with Shift is bound to redo below.
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_MASK), "Undo");
    getActionMap().put("Redo", new RedoAction());
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_MASK | InputEvent.SHIFT_MASK), "Redo");
  }

  @Override
  public String getText () {
    String text = super.getText();
    // An empty field reports null rather than an empty string.
    if (text == null || "".equals (text)) {
      return null;
    }
    return text;
  }
  
  public void setValue (Object value) {
    if (value == null) {
      // Null clears the field; any other value shows its String.valueOf text, e.g. 42 becomes
      // "42".
      setText (null);
    } else {
      setText (String.valueOf (value));
    }
  }

  public void setCautionVisible (boolean visible) {
    cautionVisible = visible;
    repaint(); // damit das Icon gezeichnet bzw. gelöscht wird
  }
  
  public void setMaxSignCount (final int maxSignCount) {
    // Without this, every earlier limit would keep trimming as well.
    if (signCountListener != null) {
      getDocument().removeDocumentListener (signCountListener);
    }
    signCountListener = new DocumentChangeAdapter() {
      @Override
      public void changedUpdate(DocumentEvent e) {
        forceLength(maxSignCount);
      }
    };
    // Trims text already present, e.g. when a full field gets a lower limit.
    forceLength(maxSignCount);
    getDocument().addDocumentListener (signCountListener);
  }

  /**
   * Deferred to the event queue because a document may not be changed while it notifies its
   * listeners. The length is checked again when the task runs: with limit 5, "abcdefgh" becomes
   * "abcde", and the resulting change leaves length 5, so no further trim follows.
   */
  private void forceLength(final int maxSignCount) {
    // force length
    SwingUtilities.invokeLater (new Runnable() {
      @Override
      public void run() {
        if (getDocument().getLength() > maxSignCount) {
          setText (StringUtils.left (getText(), maxSignCount));
        }
      }
    });
    
  }
  
  public void setCautionVisibleWhenEmpty (boolean visible) {
    if (visible) {
      if (cautionListener == null) {
        cautionListener = new DocumentChangeAdapter() {
          @Override
          public void changedUpdate (DocumentEvent e) {
            if (getDocument().getLength() == 0) {
              setCautionVisible (true);
            } else {
              setCautionVisible (false);
            }
          }
        };
      }
      // An already empty field shows the icon at once, since the listener reacts only to later
      // changes.
      if (getDocument().getLength() == 0) {
        setCautionVisible (true);
      }
      getDocument().addDocumentListener (cautionListener);
    } else {
      getDocument().removeDocumentListener (cautionListener);
      setCautionVisible (false);
    }
  }
  
  /**
   * wrapper methods für integers
   */
  public void setValue (int value) {
    setValue (new Integer (value));
  }
 
  /**
   * For an empty field getText yields null, and new Integer(null) throws NumberFormatException, so
   * empty and non-numeric text both give null.
   */
  public Integer getIntegerValue () {
	  try {
		String text = getText();
		return new Integer (text);
	} catch (NumberFormatException exc) {
		return null;
	}
  }
  
  /**
   * Same parsing, but failure gives 0, which can't be told apart from a real 0.
   */
  public int getIntValue () {
	  try {
		String text = getText();
		return new Integer (text).intValue();
	} catch (NumberFormatException exc) {
		return 0;
	}
  }
  
  @Override
  public void paint (Graphics g) {
    
    // let super paint text
    super.paint (g);

    // paint caution icon, if set
    if (cautionVisible) {
      Graphics2D g2 = (Graphics2D) g;
      int width = getWidth();
      int height = getHeight();
      if (cautionIcon == null) {
        // Loaded on the first paint that shows the warning, then cached.
        cautionIcon = WJIcon.getIcon (getClass().getResource ("caution-icon.png"));
      }
      // Right-aligned inside the border and centred vertically: in a 100x22 field with a 16x16
      // icon and right inset 3, x = 81 and y = 3.
      int x_pos = width - cautionIcon.getIconWidth() - getBorder().getBorderInsets (this).right;
      int y_pos = height/2 - cautionIcon.getIconHeight()/2;
      g2.setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER, 1));
      cautionIcon.paintIcon (null, g, x_pos, y_pos);
    }
  }

  
  private class UndoableListener implements UndoableEditListener {
    @Override
    public void undoableEditHappened (UndoableEditEvent evt) {
      undo.addEdit (evt.getEdit());
    }
  }
  
  private class UndoAction extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent evt) {
      try {
        // canUndo avoids the exception on an empty history; any CannotUndoException that still
        // occurs is swallowed.
        if (undo.canUndo()) {
          undo.undo();
        }
      } 
      catch (CannotUndoException e) {
        // nix
      }
    }
  }

  private class RedoAction extends AbstractAction {
    @Override
    public void actionPerformed (ActionEvent evt) {
      try {
        // Redo only has something to do after an undo; failures are swallowed as for undo.
        if (undo.canRedo()) {
          undo.redo();
        }
      } 
      catch (CannotRedoException e) {
        // nix
      }
    }
  }

}
