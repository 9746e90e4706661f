/*
 * Extends a text area with undo and redo through an UndoManager, Tab and Shift-Tab as focus keys,
 * and an optional caution icon painted in the top-right corner. The undo listener is attached to
 * the document present at construction, and the key bindings use the meta modifier. The caution
 * flag can be set directly or driven by a document listener that follows emptiness; paint reads
 * the flag after normal painting. getText reports empty content as null.
 */
package de.garvirel.ui.swing;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJIcon;

import java.awt.AWTKeyStroke;
import java.awt.AlphaComposite;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class WJTextArea extends JTextArea {

    private final UndoManager undo = new UndoManager();
    private Icon cautionIcon = null;
    private boolean cautionVisible = false;
    private DocumentChangeAdapter cautionListener = null;

    public WJTextArea(int rows, int cols) {
        // Making plain Tab and Shift-Tab the traversal keys lets them move focus instead of
        // inserting a tab character.
        Set forward = new HashSet();
        Set backward = new HashSet();
        forward.add(AWTKeyStroke.getAWTKeyStroke("TAB"));
        backward.add(AWTKeyStroke.getAWTKeyStroke("shift TAB"));

        Document doc = getDocument();

        /* Add undoable listener
         * --------------------- */
        doc.addUndoableEditListener(
                new WJTextArea.UndoableListener());
        /* Map <meta> Z to undo action
         * --------------------------- */
        getActionMap().put("Undo", new UndoAction());
        // The meta modifier is the Command key on macOS.
        getInputMap().put(
                KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_MASK), "Undo");

        /* Map <meta> shift Z to redo action
         * --------------------------------- */
        getActionMap().put("Redo", new RedoAction());
        getInputMap().put(
                KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_MASK | InputEvent.SHIFT_MASK), "Redo");

        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backward);
        setColumns(cols);
        setRows(rows);
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    /**
     * Returns null rather than "" for an empty area, so callers must null-check the result.
     */
    public String getText() {
        String text = super.getText();
        if (text != null && !"".equals(text)) {
            return text;
        } else {
            return null;
        }
    }

    /**
     * Repaints so paint draws or drops the icon at once.
     */
    public void setCautionVisible(boolean visible) {
        cautionVisible = visible;
        repaint();
    }

    /**
     * With true, shows the icon now if the area is empty and registers a listener whose
     * changedUpdate shows it at length 0 and hides it otherwise; the listener is created once and
     * reused. Each call with true adds one more registration, and each false removes one and hides
     * the icon; false before any true passes a null listener, which the document ignores.
     */
    public void setCautionVisibleWhenEmpty(boolean visibleWhenEmpty) {
        if (visibleWhenEmpty) {
            if (cautionListener == null) {
                cautionListener = new DocumentChangeAdapter() {

                    public void changedUpdate(DocumentEvent e) {
                        if (getDocument().getLength() == 0) {
                            setCautionVisible(true);
                        } else {
                            setCautionVisible(false);
                        }
                    }
                };
            }
            if (getDocument().getLength() == 0) {
                setCautionVisible(true);
            }
            getDocument().addDocumentListener(cautionListener);
        } else {
            getDocument().removeDocumentListener(cautionListener);
            setCautionVisible(false);
        }
    }

    private class UndoableListener implements UndoableEditListener {

        /**
         * Every edit of the document is recorded, including programmatic ones, so undo also
         * reverts setText.
         */
        public void undoableEditHappened(UndoableEditEvent evt) {
            undo.addEdit(evt.getEdit());
        }
    }

    private class UndoAction extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
            // canUndo is checked first, and the catch covers an edit that still refuses; either
            // way the keystroke does nothing.
            try {
                if (undo.canUndo()) {
                    undo.undo();
                }
            } catch (CannotUndoException e) {
            }
        }
    }

    private class RedoAction extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
            try {
                if (undo.canRedo()) {
                    undo.redo();
                }
            } catch (CannotRedoException e) {
            }
        }
    }

    public void paint(Graphics g) {
        super.paint(g);

        if (cautionVisible) {
            /*
             * Draw icon
             */
            int x_pos, y_pos;
            // Loaded once from caution-icon.png beside this class on the class path, then cached.
            if (cautionIcon == null) {
                cautionIcon = WJIcon.getIcon(getClass().getResource("caution-icon.png"));
            }

            Graphics2D g2 = (Graphics2D) g;
            int width = getWidth();
            // Right-aligns the icon inside the right border inset and reuses that inset as the top
            // offset; with the constructor's 2-pixel border, a 300-pixel-wide area and a 16-pixel
            // icon it lands at x 282, y 2. This needs a non-null border, which the constructor
            // sets.
            x_pos = width - cautionIcon.getIconWidth() - getBorder().getBorderInsets(this).right;
            y_pos = getBorder().getBorderInsets(this).right;
            // Forces full opacity with SRC_OVER so the icon is drawn unfaded over the text.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
            cautionIcon.paintIcon(null, g, x_pos, y_pos);
        }
    }

    /**
     * Demo frame with two fields and two scroll-wrapped areas; only the first field and first area
     * turn on caution-when-empty.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        WJTextField field1 = new WJTextField(30);
        WJTextField field2 = new WJTextField(30);
        field1.setCautionVisibleWhenEmpty(true);
        WJTextArea area1 = new WJTextArea(4, 30);
        WJTextArea area2 = new WJTextArea(4, 30);
        area1.setCautionVisibleWhenEmpty(true);
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(field1);
        panel.add(field2);
        panel.add(GUI.getFactory().createScrollPane(area1));
        panel.add(GUI.getFactory().createScrollPane(area2));
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        frame.getContentPane().add(panel);
        frame.setSize(500, 300);
        frame.setVisible(true);
    }
}
