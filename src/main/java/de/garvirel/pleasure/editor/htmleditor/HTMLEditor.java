/*
 * Assembles an HTML editing component: a JEditorPane with EditorKit and an HTMLDocument, inside a
 * scroll pane below an EditorToolBar, all placed on one panel returned by getView. The constructor
 * binds keys for line breaks, paste, undo and redo, and seeds the document with an empty
 * paragraph. It records each later undoable edit in one shared UndoManager and adds mouse
 * listeners that react to image elements. On each caret move the kit's input attributes go to the
 * toolbar, so its buttons follow the style at the caret. A toolbar action opens a separate window
 * for editing the raw HTML, which is written back on OK.
 */
package de.garvirel.pleasure.editor.htmleditor;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Keymap;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class HTMLEditor {

  /**
   * Receives every undoable edit from the document through UndoableListener; UndoAction and
   * RedoAction step back and forth through it.
   */
  private final UndoManager undo = new UndoManager();
  private JPanel panel = new JPanel();
  private JEditorPane editor = new JEditorPane();
  private EditorKit editorKit = new EditorKit();
  /**
   * The kit creates the document, so it comes with the kit's style sheet and parser; the pane only
   * receives it later through setDocument.
   */
  private HTMLDocument document = (HTMLDocument) editorKit.createDefaultDocument();
  private EditorToolBar toolBar;
  /**
   * Holds a window only while the source window is open; its OK, cancel and close paths set it
   * back to null, so the next source action builds a new window.
   */
  private SourceEditFrame sourceEditFrame;

  /**
   * When false, setEnabled leaves the toolbar alone, so style editing stays off even while the
   * text itself is enabled.
   */
  private boolean styleEditingEnabled = true;

  public HTMLEditor() {
    editor.setEditorKit(editorKit);
    editor.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    // Shift+Enter inserts a line break instead of a new paragraph
    KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK, false);
    Keymap m = editor.getKeymap();
    // The P and BR tags make the action insert the break as a BR inside the enclosing paragraph.
    Action a = new HTMLEditorKit.InsertHTMLTextAction("insertbreak", "<br>", HTML.Tag.P, HTML.Tag.BR);
    m.addActionForKeyStroke(k, a);

    // Meta+V in the keymap runs doPaste, which inserts the clipboard as plain text with the
    // current input attributes.
    k = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.META_MASK, false);
    a = new AbstractAction() {

      public void actionPerformed(ActionEvent e) {
        doPaste();
      }
    };
    m.addActionForKeyStroke(k, a);

    // With this property set, a charset meta tag in HTML loaded later does not interrupt parsing.
    // Tags the parser does not know are dropped rather than kept.
    document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
    document.setPreservesUnknownTags(false);
    document.getStyleSheet().addRule("p { font-family: Tahoma; font-size: 10px; }");

    // setEditorKit created a different default document, so this document must be installed before
    // setText. setText then parses the markup into it, with the rules set above.
    editor.setDocument(document);

    // The seed markup gives the body one empty paragraph, so typed text lands inside a P element
    // and gets the paragraph rule from the style sheet.
    StringBuffer sb = new StringBuffer();
    sb.append("<html>\n");
    sb.append("<head></head>\n");
    sb.append("<body>\n");
    sb.append("<p>\n");
    sb.append("</p>\n");
    sb.append("</body>\n");
    sb.append("</html>\n");
    editor.setText(sb.toString());

    // The listener is added after the seed text, so loading the skeleton is not an undoable edit.
    document.addUndoableEditListener(new UndoableListener());

    // Meta+Z undoes and Meta+Shift+Z redoes through the pane's input and action maps.
    editor.getActionMap().put("Undo", new UndoAction());
    editor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_MASK), "Undo");

    editor.getActionMap().put("Redo", new RedoAction());
    editor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_MASK + InputEvent.SHIFT_MASK), "Redo");

    // Replaces the pane's "Paste" entry: only the clipboard's plain string flavor is used, and
    // other flavors leave the document unchanged.
    editor.getActionMap().put("Paste", new AbstractAction() {

      public void actionPerformed(java.awt.event.ActionEvent event) {
        System.out.println("flavors");
        for (DataFlavor flavor : Toolkit.getDefaultToolkit().getSystemClipboard().getAvailableDataFlavors()) {
          System.out.println("flavor: " + flavor);
        }
        Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        String text = null;
        try {
          if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            text = (String) t.getTransferData(DataFlavor.stringFlavor);
            // Text goes in at the caret with null attributes, and any selection is not replaced.
            document.insertString(editor.getCaretPosition(), text, null);
          }
        } catch (UnsupportedFlavorException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } catch (BadLocationException e) {
          e.printStackTrace();
        }
        System.out.println("cliboard: " + text);
      }
    });
    editor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PASTE, InputEvent.META_MASK), "Paste");

    editor.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // viewToModel returns -1 when the point maps to no position, so only real positions are
        // inspected.
        int pos = editor.viewToModel(e.getPoint());
        if (pos >= 0) {
          HTMLDocument doc = (HTMLDocument) editor.getDocument();
          Element el = doc.getCharacterElement(pos);

          if (el instanceof AbstractDocument.AbstractElement) {
            AbstractDocument.AbstractElement absEl = (AbstractDocument.AbstractElement) el;
            AttributeSet attributes = absEl.getAttributes();
            // The character element of an image is named after its tag, so "img" identifies image
            // runs. Width and height are read only when present and otherwise stay null.
            if (absEl.getName().equalsIgnoreCase("img")) {
              String src = (String) attributes.getAttribute(HTML.Attribute.SRC);

              // The cast expects the editor's root to be a JFrame; any other root throws
              // ClassCastException here.
              JFrame frame = (JFrame) SwingUtilities.getRoot(editor);
              ImageEditDialog dialog = new ImageEditDialog(frame);
              dialog.setElement(absEl);

              String width = null;
              String height = null;
              if (attributes.getAttribute(HTML.Attribute.WIDTH) != null) {
                width = (String) attributes.getAttribute(HTML.Attribute.WIDTH);
              }
              if (attributes.getAttribute(HTML.Attribute.HEIGHT) != null) {
                height = (String) attributes.getAttribute(HTML.Attribute.HEIGHT);
              }
              System.out.println("src=" + src);
              System.out.println("width=" + width);
              System.out.println("height=" + height);
            }
          }
        }
      }
    });
    editor.addMouseMotionListener(new MouseMotionListener() {

      public void mouseDragged(MouseEvent e) {
      }

      // Shows the hand cursor over images and the default cursor elsewhere; when pos is -1 the
      // cursor stays as it was.
      public void mouseMoved(MouseEvent e) {

        int pos = editor.viewToModel(e.getPoint());
        if (pos >= 0) {
          HTMLDocument doc = (HTMLDocument) editor.getDocument();
          Element el = doc.getCharacterElement(pos);

          if (el instanceof AbstractDocument.AbstractElement) {
            AbstractDocument.AbstractElement absEl = (AbstractDocument.AbstractElement) el;
            if (absEl.getName().equalsIgnoreCase("img")) {
              editor.setCursor(GUI.HAND_CURSOR);
            } else {
              editor.setCursor(Cursor.getDefaultCursor());
            }
          }
        }
      }
    });
    JScrollPane scrollPane = new JScrollPane(editor);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setOpaque(false);
    // The scroll pane and its viewport are not focusable, so focus traversal goes straight to the
    // editor.
    scrollPane.setFocusable(false);
    scrollPane.getViewport().setFocusable(false);
    toolBar = new EditorToolBar(editorKit);
    // The source action is placed after the built-in buttons, in its own block.
    toolBar.addAction(new SourceAction());
    panel.setLayout(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    panel.add(toolBar.getView(), BorderLayout.NORTH);
    panel.add(scrollPane, BorderLayout.CENTER);
    panel.setOpaque(false);

    editor.addCaretListener(new CaretListener() {

      // Input attributes carry the character style where typing would continue, which the toolbar
      // uses to select its buttons.
      public void caretUpdate(CaretEvent e) {
        toolBar.updateState(editorKit.getInputAttributes());
      }
    });
  }

  /**
   * Reads the clipboard as a String and replaces the selection with it, using the kit's input
   * attributes. Example: a selection from 5 to 9 gives replace(5, 4, txt). With no selection,
   * start equals end, so the length is 0 and the text is inserted at the caret. Any failure, such
   * as the clipboard having no string flavor, is printed, and the document keeps its content.
   */
  private void doPaste() {
    Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
    try {
      Transferable content = clip.getContents(this);
      if (content == null) {
        return;
      }
      String txt = content.getTransferData(new DataFlavor(String.class, "String")).toString();
      document.replace(editor.getSelectionStart(), editor.getSelectionEnd() - editor.getSelectionStart(), txt, editorKit.getInputAttributes());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public JComponent getView() {
    return panel;
  }

  /**
   * Returns the whole document as HTML markup written by the kit, not only the visible text.
   */
  public String getText() {
    return editor.getText();
  }

  /**
   * Parses the text into the same document; because the undo listener is installed, the removal
   * and the insertion are recorded as undoable edits.
   */
  public void setText(String text) {
    editor.setText(text);
  }

  public void addToolbarAction(Action action) {
    toolBar.addAction(action);
  }

  public void addToolbarAction(Action[] actions) {
    toolBar.addAction(actions);
  }

  public void addToolbarComponent(Component component) {
    toolBar.addComponent(component);
  }

  /**
   * The toolbar follows only while style editing is allowed, so turning style editing off holds
   * even when the editor is enabled again.
   */
  public void setEnabled(boolean enabled) {
    editor.setEnabled(enabled);
    if (styleEditingEnabled) {
      toolBar.setEnabled(enabled);
    }
  }

  /**
   * Takes effect on the toolbar at once, whether or not the editor itself is enabled.
   */
  public void setStyleEditingEnabled(boolean enabled) {
    styleEditingEnabled = enabled;
    toolBar.setEnabled(enabled);
  }

  public void setCaretPosition(int pos) {
    editor.setCaretPosition(pos);
  }

  /**
   * Inserts plain text at the caret with no attributes; a BadLocationException is printed and the
   * document stays unchanged.
   */
  public void insertString(String text) {
    try {
      editor.getDocument().insertString(editor.getCaretPosition(), text, null);
    } catch (BadLocationException exc) {
      exc.printStackTrace();
    }
  }

  public int getCaretPosition() {
    return editor.getCaretPosition();
  }

  public int getSelectionEnd() {
    return editor.getSelectionEnd();
  }

  public int getSelectionStart() {
    return editor.getSelectionStart();
  }

  public void addDocumentListener(DocumentListener listener) {
    editor.getDocument().addDocumentListener(listener);
  }

  private class UndoableListener implements UndoableEditListener {

    public void undoableEditHappened(UndoableEditEvent evt) {
      undo.addEdit(evt.getEdit());
    }
  }

  private class UndoAction extends AbstractAction {

    /**
     * canUndo guards the normal case, and the catch ignores an edit that still cannot be undone.
     */
    public void actionPerformed(ActionEvent evt) {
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

  private class SourceAction extends AbstractAction {

    private SourceAction() {
      putValue(AbstractAction.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/console_16.png"));
      putValue(AbstractAction.SHORT_DESCRIPTION, "Quellcode bearbeiten");
    }

    /**
     * Only one source window exists at a time: while sourceEditFrame is set, further clicks do
     * nothing.
     */
    public void actionPerformed(ActionEvent evt) {
      if (sourceEditFrame == null) {
        sourceEditFrame = new SourceEditFrame();
      }
    }
  }

  /**
   * Window for editing the HTML source: OK writes the text back through editor.setText, while
   * cancel and closing discard it. Every one of these paths clears sourceEditFrame and hides the
   * window.
   */
  private class SourceEditFrame extends JFrame {

    private JTextArea sourceArea;

    private SourceEditFrame() throws HeadlessException {
      sourceArea = new JTextArea(40, 90);
      sourceArea.setFont(new Font("Monospaced", Font.PLAIN, 11));
      // The area holds a copy of the markup taken when the window opens; later edits in the editor
      // do not appear in it.
      sourceArea.setText(editor.getText());

      JButton okButton = new JButton(new AbstractAction("OK") {

        public void actionPerformed(ActionEvent e) {
          editor.setText(sourceArea.getText());
          sourceEditFrame = null;
          setVisible(false);
        }
      });
      JButton cancelButton = new JButton(new AbstractAction("Abbrechen") {

        public void actionPerformed(ActionEvent e) {
          sourceEditFrame = null;
          setVisible(false);
        }
      });
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(cancelButton);
      buttonPanel.add(okButton);

      JScrollPane sourceScroll = new JScrollPane(sourceArea);
      sourceScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      sourceScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

      JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
      mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      mainPanel.add(sourceScroll, BorderLayout.CENTER);
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);

      addWindowListener(new WindowAdapter() {

        public void windowClosing(WindowEvent e) {
          sourceEditFrame = null;
          setVisible(false);
        }
      });
      // Closing is handled by the window listener above, so the default close operation does
      // nothing and the listener resets sourceEditFrame.
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      setTitle("Quellcode");
      setContentPane(mainPanel);
      getRootPane().setDefaultButton(okButton);
      pack();
      AppUtilities.centerWindowOnScreen(this);
      // The constructor ends by centring and showing the window, so constructing it is what opens
      // it.
      setVisible(true);
    }
  }
}
