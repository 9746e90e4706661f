/*
 * An editable combo box that keeps a reference to its editor's text Document, so callers can read
 * the typed text and listen to edits directly. Every constructor calls init, which makes the combo
 * editable and caches the editor's document. setDocument replaces the document in the editor and
 * in the cache together. getText reads the whole cached document, so it shows what has been typed
 * even before the edit is committed as the selected item.
 */
package de.garvirel.ui.swing;

import de.garvirel.ui.model.CollectionComboBoxModel;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Editable ComboBox with an interface for Document manipulation
 */
public class WJEditableComboBox extends JComboBox {
	/**
	 * Cached document of the editor component; it stays null if the editor is not a
	 * JTextComponent.
	 */
	private Document document = null;

	/**
	 * Creates an editable combo
	 */
	public WJEditableComboBox() {
		init();
	}
	/**
	 * Creates an editable combo backed by the given list
	 * @param l
	 */
	public WJEditableComboBox(List l) {
		// Builds a model from the list and installs it before init, so the editor is set up on the
		// final model.
		CollectionComboBoxModel m = new CollectionComboBoxModel(l);
		setModel(m);
		init();
	}
	/**
	 * Creates an editable combo with the given items
	 * @param m
	 */
	public WJEditableComboBox(String[] m) {
		super(m);
		init();
	}

	public WJEditableComboBox(ComboBoxModel m) {
		super(m);
		init();
	}
	/**
	 * Must run after the model is set; setEditable comes first so the editor component read next
	 * is the one that is in use.
	 */
	private void init() {
		setEditable(true);
		try {
			// If the editor component is not a JTextComponent, the cast fails, the trace is
			// printed and document stays null.
			JTextComponent editor = (JTextComponent) getEditor().getEditorComponent();
			document = editor.getDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setText(String s) {
		// Because the combo is editable, a string that is not in the model is still accepted and
		// shown in the editor.
		setSelectedItem(s);
	}

	public String getText() {
		try {
			// Reads from offset 0 to the current length, which is the full text; for "abc" that is
			// getText(0, 3).
			return document.getText(0, document.getLength());
		} catch (BadLocationException e) {
			return null;
		}
	}

	public void setDocument(Document document) {
		try {
			JTextComponent editor = (JTextComponent)  getEditor().getEditorComponent();
			editor.setDocument(document);
			// The cache is updated only after the editor takes the new document, so a failed cast
			// keeps the old one.
			this.document = document;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Document getDocument() {
		return document;
	}
	/**
	 * Listeners go on the document cached now; listeners added before a later setDocument stay on
	 * the old document.
	 */
	public void addDocumentListener(DocumentListener listener) {
		if (document != null) {
			document.addDocumentListener(listener);
		}
	}
	public void removeDocumentListener(DocumentListener listener) {
		if (document != null) {
			document.removeDocumentListener(listener);
		}
	}

	/**
	 * Demo that prints the text on selection changes and on each document edit.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame("Test");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		final WJEditableComboBox editableComboBox = new WJEditableComboBox();
		editableComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				System.out.println("itemStateChanged - getText: " + editableComboBox.getText());
			}
		});
		editableComboBox.addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				System.out.println("insertUpdate - getText: " + editableComboBox.getText());
			}

			public void removeUpdate(DocumentEvent e) {
				System.out.println("removeUpdate - getText: " + editableComboBox.getText());
			}

			public void changedUpdate(DocumentEvent e) {
				System.out.println("changedUpdate - getText: " + editableComboBox.getText());
			}

		});
		f.getContentPane().setLayout(new FlowLayout());
		f.getContentPane().add(editableComboBox);
		f.setSize(300, 60);
		f.setVisible(true);
	}

}
