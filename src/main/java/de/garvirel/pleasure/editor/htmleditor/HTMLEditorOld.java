/*
 * Builds a tabbed Swing HTML editor: a WYSIWYG JEditorPane over an HTMLDocument on the first tab
 * and a plain-text source area on the second, copied into each other whenever the tab changes. A
 * key listener stops keystrokes that would edit across table-cell boundaries and maps Enter and
 * Shift+Enter to paragraph and BR insertion. Every edit the document reports goes to an
 * UndoManager that Cmd+Z and Cmd+Shift+Z replay. Each table action starts at the caret's character
 * element, walks up the element tree to the enclosing tr and table, and then inserts HTML or
 * removes offset ranges. Each caret move hands the kit's input attributes to the toolbar.
 */
package de.garvirel.pleasure.editor.htmleditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class HTMLEditorOld {
	/**
	 * Filled by UndoableListener from the document's edit events and drained by UndoAction and
	 * RedoAction.
	 */
	private final UndoManager undo = new UndoManager();
  	private JPanel panel = new JPanel();
  	private JEditorPane editor = new JEditorPane();
  	private EditorKit editorKit = new EditorKit();
  	/**
  	 * The document comes from the same kit the pane uses, so insertHTML calls on editorKit and the
  	 * pane work on one model. The cast assumes the kit's default document is an HTMLDocument.
  	 */
  	private HTMLDocument document = (HTMLDocument) editorKit.createDefaultDocument(); 
  	private EditorToolBar toolBar;
  	/**
  	 * Tab index 0 is the WYSIWYG panel and index 1 the source area. TabChangeListener depends on
  	 * that order.
  	 */
  	private JTabbedPane tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
  	private JTextArea sourceArea = new JTextArea();
  	
  	protected boolean dontShowTheButtonsForTableManagement = true;  

  	public HTMLEditorOld() {
  		// Editor.
  		editor.setEditorKit(editorKit);
  		editor.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
  		// Keystrokes pass through this listener before the pane's key bindings, so a consumed
  		// event never reaches the default text actions.
  		editor.addKeyListener(new KeyAdapter() {
  			public void keyTyped(KeyEvent e) {
  				int start = editor.getSelectionStart();
  				int end = editor.getSelectionEnd();

  				// A non-empty selection is replaced by the typed character. If the selection spans
  				// two cells, that replacement would merge them, so the keystroke is dropped.
  				if (start!=end) {
  					if (isInDifferentTableCells(start, end)) {
  						e.consume();
  					}
  				}
  			}
  			
  			public void keyPressed(KeyEvent e) {
  				int start = editor.getSelectionStart();
  				int end = editor.getSelectionEnd();
  				
  				// Arrow keys are never filtered, so the caret can still move across cells.
  				if (e.getKeyCode()!=KeyEvent.VK_DOWN && e.getKeyCode()!=KeyEvent.VK_UP && e.getKeyCode()!=KeyEvent.VK_RIGHT && e.getKeyCode()!=KeyEvent.VK_LEFT) {  				
	  				if (start!=end) {
	  					if (isInDifferentTableCells(start, end)) {
	  						e.consume();
	  					}
	  				} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// At offset 0 Enter is swallowed, so nothing is split before the first
						// character.
						if (editor.getCaretPosition()<1) {
							e.consume();
						}	else if ((e.getModifiers() & KeyEvent.SHIFT_MASK) >= 1) {
		  					try {
		  						int caretPos = editor.getCaretPosition();
		  						// With popDepth 0 and pushDepth 0, the BR goes into the current
		  						// paragraph. The caret advances by one, past the single character
		  						// the BR occupies.
		  						editorKit.insertHTML(document, caretPos, "<br>", 0, 0, HTML.Tag.BR);
		  						editor.setCaretPosition(caretPos + 1);
		  					} catch (IOException ex) {
		  						ex.printStackTrace();
		  					} catch (BadLocationException ex) {
		  						ex.printStackTrace();
		  					}
	  					} else {
		  					try {
		  						int caretPos = editor.getCaretPosition();
		  						// PopDepth 1 closes the current paragraph, so the empty P becomes
		  						// a sibling. Caret+1 puts the caret inside it, and consuming the
		  						// event stops the default newline action from also running.
		  						editorKit.insertHTML(document, caretPos, "<p></p>", 1, 0, HTML.Tag.P);
		  						editor.setCaretPosition(caretPos + 1);
		  						e.consume();
		  					} catch (IOException ex) {
		  						ex.printStackTrace();
		  					} catch (BadLocationException ex) {
		  						ex.printStackTrace();
		  					}  						
	  					}
	  				} else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
	  					// Delete removes the character after the caret. If that character lies in
	  					// another cell, or outside the caret's cell, the key is blocked so the
	  					// cells don't merge.
	  					if (isInDifferentTableCells(editor.getCaretPosition(), editor.getCaretPosition() + 1)) {
		  					e.consume();  						
	  					}
	  				} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
	  					// Backspace checks the character before the caret. At offset 0 the
	  					// position is -1, which fails the range check in isInDifferentTableCells,
	  					// so the key is not blocked.
	  					if (isInDifferentTableCells(editor.getCaretPosition() - 1, editor.getCaretPosition())) {
		  					e.consume();  						
	  					}
	  				}  
  				}
  			}
  		});
	  	editor.addMouseListener(new MouseAdapter() {
	  		public void mouseClicked(MouseEvent e) { }
	  	});
  		// This HTMLDocument property makes the reader ignore a charset meta tag, so setText with
  		// such a tag does not abort with a ChangedCharSetException.
  		document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
  		editor.setDocument(document);
  		document.addUndoableEditListener(new UndoableListener());
  		editor.getActionMap().put("Undo", new UndoAction());
  		// META_MASK is the Command key on macOS. Only Cmd+Z and Cmd+Shift+Z are bound here.
  		editor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_MASK), "Undo");
  		editor.getActionMap().put("Redo", new RedoAction());
  		editor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_MASK | InputEvent.SHIFT_MASK), "Redo");

    	JScrollPane scrollPane = new JScrollPane(editor);
   	  scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
   	  scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
   	  scrollPane.setOpaque(false);
   	  // The scroll pane and its viewport take no focus, so keyboard focus lands on the editor
   	  // itself.
   	  scrollPane.setFocusable(false);
   	  scrollPane.getViewport().setFocusable(false);

	  	// Toolbar.
  		toolBar = new EditorToolBar(editorKit);

  		panel.setOpaque(false);
      panel.setLayout(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      panel.add(toolBar.getView(), BorderLayout.NORTH);
      panel.add(scrollPane, BorderLayout.CENTER);

      // Source view.
  		JPanel sourcePanel = new JPanel(new BorderLayout());
  		JScrollPane sourceScroll = new JScrollPane(sourceArea);
   	  sourceScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
   	  sourceScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  		sourcePanel.add(sourceScroll);
  		sourcePanel.setOpaque(false);
  		sourceArea.setFont(new Font("Monospaced", Font.PLAIN, 11));

  		tabPane.addTab("Editor", panel);
  		tabPane.addTab("Quelle", sourcePanel);
  		tabPane.addChangeListener(new TabChangeListener());

  		// An alpha of 0 makes the colour fully transparent. Together with setOpaque(false), the
  		// container behind the tabs shows through.
  		Color tc = new Color(0xff, 0xff, 0xff, 0);
  		tabPane.setOpaque(false);
  		tabPane.setBackground(tc);
  		
	  	// Caret listener for toolbar updates.
  		editor.addCaretListener(new CaretListener() {
  			public void caretUpdate(CaretEvent e) {
  				// Input attributes are the ones the kit gives to newly typed text at the current
  				// caret position.
  				toolBar.updateState(editorKit.getInputAttributes());
  			}
  		});
  	}

  	private void refreshView() {
  		// Paints synchronously with the pane's current Graphics rather than scheduling a repaint.
  		editor.paint(editor.getGraphics());
  	}
  	
  	private void tellMe() {
  		// Prints to stdout the caret offset, the document length and the element names from the
  		// caret's character element up to body.
  		int caretPos = editor.getCaretPosition();
			Element element = document.getCharacterElement(editor.getCaretPosition());
			System.out.print("pos: " + caretPos + " / " + document.getLength());
			System.out.print("   ---   element tree: " + element.getName());
			Element elementParent = element.getParentElement();
			System.out.print("   -   " + elementParent.getName());
			
			while (elementParent!=null && !elementParent.getName().equals("body")) {
				elementParent = elementParent.getParentElement();
				System.out.print("   -   " + elementParent.getName());
			}
			System.out.println("");
  	}

  	/**
  	 * Resolves each position to its nearest td ancestor, or else to body or the root, and compares
  	 * the results by identity. Only positions inside the document count; anything else returns
  	 * false. Example: two offsets in one td give the same element, so false; an offset in a td and
  	 * one in a paragraph outside the table give td versus body, so true.
  	 */
  	private boolean isInDifferentTableCells(int caretPosition1, int caretPosition2) {
			if (caretPosition1>=0 && caretPosition2>=0 && caretPosition1<document.getLength() && caretPosition2<document.getLength()) {
				Element element = document.getCharacterElement(caretPosition1);
				Element elementParent = element.getParentElement();
				
				// Stopping at the first td maps nested content, such as a paragraph inside the
				// cell, to the cell itself.
				while (elementParent != null && !elementParent.getName().equals("body") && !elementParent.getName().equals("td")) {
					elementParent = elementParent.getParentElement();
				}
				
				element = document.getCharacterElement(caretPosition2);
				Element elementParent2 = element.getParentElement();
				
				while (elementParent2 != null && !elementParent2.getName().equals("body") && !elementParent2.getName().equals("td")) {
					elementParent2 = elementParent2.getParentElement();
				}
				
				// When neither position is in a cell, both walks end at body and the result is
				// false, so ordinary text is never blocked.
				if (
					(elementParent != null && elementParent.getName().equals("td")) ||
					(elementParent2 != null && elementParent2.getName().equals("td"))
				) {
					return (elementParent != elementParent2);
				} else {
					return false;
				}
			} else {
				return false;
			}
  	}

  	public JComponent getView() {
  		return tabPane;
  	}

  	/**
  	 * Reads only the WYSIWYG pane. Edits typed into the source tab appear here only after
  	 * switching back to the editor tab.
  	 */
  	public String getText() {
  		return editor.getText();
  	}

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

  	public void setEnabled(boolean enabled) {
  		editor.setEnabled(enabled);
  		toolBar.setEnabled(enabled);
  		sourceArea.setEnabled(enabled);
  		
  		// The loop runs over the pane's component count, which here equals the two tabs added in
  		// the constructor.
  		int count = tabPane.getComponentCount();
  		for (int i=0; i<count; i++) {
  			tabPane.setEnabledAt(i, enabled);
  		}
  	}
  	
  	////////////////////////////////////////////////////////////////////////////
  	// Actions.

  	public void setCaretPosition(int pos) {
		  editor.setCaretPosition(pos);
  	}

    public void insertString(String text) {
			try {
			  // The text is inserted at the caret with no attributes, and a bad offset only prints
			  // a stack trace.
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

    ////////////////////////////////////////////////////////////////////////////
    // Table related actions.
		
    public Action getInsertTableAction() {
    	// Each call returns a new action instance bound to this editor's pane and document.
    	return new InsertTableAction();
    }
    
    public Action getInsertRowAction() {
    	return new InsertRowAction();
    }
    
    public Action getInsertColumnAction() {
    	return new InsertColumnAction();
    }
    
    public Action getDeleteRowAction() {
    	return new DeleteRowAction();
    }
    
    public Action getDeleteColumnAction() {
    	return new DeleteColumnAction();
    }
    
    /**
     * Walks up from the character element until body, returning true at the first table ancestor.
     */
    private boolean isInTable(int caretPosition) {
    	boolean isInTable = false;
    	Element element = document.getCharacterElement(caretPosition);
    	Element elementParent = element.getParentElement();
    	while (elementParent != null && !elementParent.getName().equals("body")) {
    		if (elementParent.getName().equals("table")) {
    			isInTable = true;
    			break;
    		}
    		elementParent = elementParent.getParentElement();
    	}
    	return isInTable;
    }

    private class InsertTableAction extends AbstractAction {

   		public void actionPerformed(ActionEvent e) {
				try {
					int caretPos = editor.getCaretPosition();
					StringBuffer tableSB = new StringBuffer("<TABLE border=1");
					tableSB.append(">");
					tableSB.append("<TR>");
					tableSB.append("<TD></TD>");
					tableSB.append("</TR>");
					tableSB.append("</TABLE>");
					tableSB.append("&nbsp;");	// Space for having cursor placed at the end of the document.
					// The TABLE tag and zero pop and push depths let insertHTML insert the block
					// at the caret. The trailing nbsp gives the caret a position after the table.
					editorKit.insertHTML(document, caretPos, tableSB.toString(), 0, 0, HTML.Tag.TABLE);
					// Feeding the pane's HTML back through setText re-parses the whole document,
					// and the source area is refreshed to match.
					editor.setText(editor.getText());
					sourceArea.setText(editor.getText());

					// +2 => jump behind </TABLE>.
					editor.setCaretPosition(caretPos + 2);
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
    	}
    }
    
    /**
     * Finds the nearest tr above the caret and builds a row with the same number of empty cells.
     * The new row is inserted at that row's start, so it appears above the caret's row.
     */
    private class InsertRowAction extends AbstractAction {

   		public void actionPerformed(ActionEvent e) {
   			int caretPos = editor.getCaretPosition();
   			Element element = document.getCharacterElement(editor.getCaretPosition());
   			Element elementParent = element.getParentElement();
	  		int rowStartPosition = -1;
	  		int columnNumber = -1;

  			while (elementParent!=null && !elementParent.getName().equals("body")) {
  				if (elementParent.getName().equals("tr")) {
  					rowStartPosition = elementParent.getStartOffset();
  					columnNumber = elementParent.getElementCount();
  					break;
  				}
  				elementParent = elementParent.getParentElement();
   			}

  			if (rowStartPosition>-1 && columnNumber>-1) {
  				// InsertHTMLTextAction works at the pane's caret, so the caret must first move to
  				// the row start.
  				editor.setCaretPosition(rowStartPosition);

  				StringBuffer rowSB = new StringBuffer();
  				rowSB.append("<TR>");
  				for (int i=0; i<columnNumber; i++) {
  					rowSB.append("<TD></TD>");
  				}
  				rowSB.append("</TR>");

  				ActionEvent actionEvent = new ActionEvent(editor, 0, "insertTableRow");
  				// The parent tag is TABLE and the added tag is TR, so the row is inserted as a
  				// sibling row inside the enclosing table.
  				HTMLEditorKit.InsertHTMLTextAction insertHTMLTextAction = new HTMLEditorKit.InsertHTMLTextAction("insertTableRow", rowSB.toString(), HTML.Tag.TABLE, HTML.Tag.TR);
  				insertHTMLTextAction.actionPerformed(actionEvent);

  				// The code shifts the caret by one character per new empty cell. For example, with
  				// three cells the caret moves from offset 10 to 13.
  				editor.setCaretPosition(caretPos + columnNumber);
  			}
   		}
    }
    
    /**
     * One upward walk records which cell of the tr holds the caret, then which row of the table
     * holds it, and stops at the table. A new empty TD is then inserted before the caret's column
     * in every row.
     */
    private class InsertColumnAction extends AbstractAction {
   		public void actionPerformed(ActionEvent e) {
   			int caretPos = editor.getCaretPosition();
   			Element element = document.getCharacterElement(editor.getCaretPosition());
   			Element elementParent = element.getParentElement();
   			int tableStartPosition = -1;
   			int rowNumber = -1;
   			int rowIndex = 0;
   			int columnIndex = 0;

   			while (elementParent!=null && !elementParent.getName().equals("body")) {
					if (elementParent.getName().equals("table")) {
						tableStartPosition = elementParent.getStartOffset();
						rowNumber = elementParent.getElementCount();

						for (int i=0; i<rowNumber; i++) {
  						Element row = elementParent.getElement(i);
  						
  						// Both bounds are inclusive and the loop does not break, so at a shared
  						// boundary the later row wins.
  						if (editor.getCaretPosition()>=row.getStartOffset() && editor.getCaretPosition()<=row.getEndOffset()) {
  							rowIndex = i;
  						}
						}
						break;
					} else if (elementParent.getName().equals("tr")) {
	  				int columnNumber = elementParent.getElementCount();
	  				for (int i=0; i<columnNumber; i++) {
	  					Element cell = elementParent.getElement(i);
	  					
	  					if (editor.getCaretPosition()>=cell.getStartOffset() && editor.getCaretPosition()<=cell.getEndOffset()) {
	  						columnIndex = i;
	  					}
	  				}
	  				elementParent = elementParent.getParentElement();
					} else {
						elementParent = elementParent.getParentElement();
					}
   			}

  			if (tableStartPosition>-1 && rowNumber>-1) {
  				ActionEvent actionEvent;
  				String cellString = "<TD></TD>";
  				HTMLEditorKit.InsertHTMLTextAction insertHTMLTextAction;
  				Element cell;
  				Element row;

  				actionEvent = new ActionEvent(editor, 0, "insertTableCell");
  				for (int i=0; i<rowNumber; i++) {
  					// After the walk breaks at the table, elementParent is still the table
  					// element, so its children are the rows.
  					row = elementParent.getElement(i);
  					// TODO catch index out of bounds exception
  					cell = row.getElement(columnIndex);
  					editor.setCaretPosition(cell.getStartOffset());
		  			// Parent TR with added TD, and TH with TD as the alternate pair, inserts an
		  			// empty cell at each row's cell start.
		  			insertHTMLTextAction = new HTMLEditorKit.InsertHTMLTextAction("insertTableCell", cellString, HTML.Tag.TR, HTML.Tag.TD, HTML.Tag.TH, HTML.Tag.TD);
		  			insertHTMLTextAction.actionPerformed(actionEvent);
	  			}

  				// Each row above the caret's row, and the caret's row itself, gained one cell in
  				// front of the caret. For example, a caret in row index 1 moves forward by 2.
  				editor.setCaretPosition(caretPos + rowIndex + 1);
  			}
   		}
    }
    
    /**
     * Records the tr's offset range, the caret's column and the caret's row in the table, removes
     * that range from the document, and moves the caret to the same column in a neighbouring row.
     */
    private class DeleteRowAction extends AbstractAction {

   		public void actionPerformed(ActionEvent e) {
				try {
					Element element = document.getCharacterElement(editor.getCaretPosition());
					Element elementParent = element.getParentElement();
					Element table = null;
					int rowStartPosition = -1;
					int rowEndPosition = -1;
					int rowIndex = 0;
					int columnIndex = 0;

					while (elementParent!=null && !elementParent.getName().equals("body")) {
						if (elementParent.getName().equals("table")) {
							table = elementParent;
	  					int rowNumber = elementParent.getElementCount();

							for (int i=0; i<rowNumber; i++) {
	  						Element row = elementParent.getElement(i);
	  						
	  						if (editor.getCaretPosition()>=row.getStartOffset() && editor.getCaretPosition()<=row.getEndOffset()) {
	  							rowIndex = i;
	  						}
							}
							break;
						} else if (elementParent.getName().equals("tr")) {
	  					rowStartPosition = elementParent.getStartOffset();
	  					rowEndPosition = elementParent.getEndOffset();
		  				int columnNumber = elementParent.getElementCount();
		  				for (int i=0; i<columnNumber; i++) {
		  					Element cell = elementParent.getElement(i);
		  					
		  					if (editor.getCaretPosition()>=cell.getStartOffset() && editor.getCaretPosition()<=cell.getEndOffset()) {
		  						columnIndex = i;
		  					}
		  				}
		  				elementParent = elementParent.getParentElement();
						} else {
							elementParent = elementParent.getParentElement();
						}
					}
					if (rowStartPosition>-1 && rowEndPosition>rowStartPosition) {
						document.remove(rowStartPosition, rowEndPosition-rowStartPosition);
	  				// Setting the same document again and repainting rebuilds the pane's views
	  				// after the removal.
	  				editor.setDocument(document);
	  				editor.repaint();

	  				// Move the caret into the same column of the previous row, if there is one.
	  				if (rowIndex>0) {
	  					rowIndex--;
	  				}
	  				// When the first row is deleted, rowIndex stays 0, which now points at the
	  				// former second row.
	  				int newCaretPosition = table.getElement(rowIndex).getElement(columnIndex).getStartOffset();
	  				editor.setCaretPosition(newCaretPosition);
					}
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
    	}
    }
    
    /**
     * Collects the caret's column index and its table, then removes the cell at that column from
     * every row.
     */
    private class DeleteColumnAction extends AbstractAction {

   		public void actionPerformed(ActionEvent e) {
   			try {
   				editor.getCaretPosition();
   				Element element = document.getCharacterElement(editor.getCaretPosition());
   				Element elementParent = element.getParentElement();
   				Element cell = null;
   				Element row = null;
   				Element table = null;
   				int rowIndex = 0;
   				int columnIndex = 0;

   	  		while (elementParent!=null && !elementParent.getName().equals("body")) {
   					if (elementParent.getName().equals("tr")) {
   						int columnNumber = elementParent.getElementCount();
   						for (int i=0; i<columnNumber; i++) {
   							cell = elementParent.getElement(i);
   							
   							if (editor.getCaretPosition()>=cell.getStartOffset() && editor.getCaretPosition()<=cell.getEndOffset()) {
   								columnIndex = i;
   							}
   						}
   						row = elementParent;
   					} else if (elementParent.getName().equals("table")) {
   						table = elementParent;
   						int rowNumber = elementParent.getElementCount();

   						for (int i=0; i<rowNumber; i++) {
	  						row = elementParent.getElement(i);
	  						
	  						if (editor.getCaretPosition()>=row.getStartOffset() && editor.getCaretPosition()<=row.getEndOffset()) {
	  							rowIndex = i;
	  						}
  						}
  						break;
   					}
   					elementParent = elementParent.getParentElement();
   	  		}

   	  		if (cell!=null && row!=null && table!=null && columnIndex>-1) {

   	    		int rowNumber = table.getElementCount();

   	    		// Rows are processed from last to first, so removing a later row's range doesn't
   	    		// shift the offsets of rows still to be processed.
   	    		for (int i=rowNumber-1; i>=0; i--) {
    					row = table.getElement(i);
    					// TODO catch index out of bounds exception
    					cell = row.getElement(columnIndex);
    					int columnCellStart = cell.getStartOffset();
    					int columnCellEnd = cell.getEndOffset();
    					
    					// If not the first column remove the space in front of the cell. 
    						
    					if (columnIndex>0) {
    						document.remove(columnCellStart-1, columnCellEnd-columnCellStart);
    					} else {
    						document.remove(columnCellStart, columnCellEnd-columnCellStart);
    					}
    				}
    				editor.setDocument(document);
    				editor.repaint();
   	  		}
   			} catch (BadLocationException e1) {
   				e1.printStackTrace();
   			}

    	}
    }
    
    private class TabChangeListener implements ChangeListener {
		  public void stateChanged(ChangeEvent e) {
		  	// Entering the source tab copies the editor's HTML into the text area. Entering any
		  	// other tab parses the text area back into the editor, replacing its content.
		  	if (tabPane.getSelectedIndex() == 1) {
		  		sourceArea.setText(editor.getText());
		  	} else {
		  		editor.setText(sourceArea.getText());
		  	}
		  }
  	}
    
    private class UndoableListener implements UndoableEditListener {
      public void undoableEditHappened(UndoableEditEvent evt) {
          // Every edit the document reports is recorded, including those caused by setText and by
          // the table actions.
          undo.addEdit(evt.getEdit());
      }
    } 
    
    private class UndoAction extends AbstractAction {
    	public void actionPerformed(ActionEvent evt) {
	        try {
	            // An empty history, or an edit that cannot be undone, leaves the document
	            // untouched without any message.
	            if (undo.canUndo()) {
	                undo.undo();
	            }
	        }
	        catch (CannotUndoException e) {
	        }
    	}
    }
    
    private class RedoAction extends AbstractAction {
    	public void actionPerformed(ActionEvent evt) {
	        try {
	            // Redo follows the same rule: nothing happens when there is nothing to redo or the
	            // redo fails.
	            if (undo.canRedo()) {
	                undo.redo();
	            }
	        }
	        catch (CannotRedoException e) {
	        }
    	}
    }
    
}
