/*
 * Builds a read-only preview of a contact's written content, stacking subject, salutation, HTML
 * body, a dunning-account table, a signature image and signature text in one panel. setModel
 * copies these parts from a ContactModel or clears them on null. The dunning entries are sorted
 * with DunningAccountEntryComparator and handed to DunningAccountEntriesTableModel. Clicks on the
 * panel, body or salutation open a ContactEditor for the model left by the last setModel call.
 */
package de.garvirel.pleasure.mainwindow.contact.preview;

import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.DunningAccountEntryModel;
import de.garvirel.pleasure.editor.customer.ContactEditor;
import de.garvirel.pleasure.editor.element.SVGPanel;
import de.garvirel.pleasure.editor.htmleditor.EditorKit;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.mainwindow.contact.DunningAccountEntryComparator;
import de.garvirel.ui.layout.VFlowLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLDocument;

import org.apache.commons.lang.StringUtils;

public class ContentView {

	private JComponent view;
	private JLabel subjectLabel = new JLabel();
	private JLabel salutationLabel = new JLabel();
	private JEditorPane bodyPane;
	private JLabel signatureLabel = new JLabel();
	private SVGPanel svgComponent = new SVGPanel();
	private DunningAccountEntriesTableModel dunningEntriesTableModel = new DunningAccountEntriesTableModel();
	private PleasureTable dunningEntriesTable = new PleasureTable();
	private ContactModel model;

	public ContentView() {
		EditorKit editorKit = new EditorKit();
		HTMLDocument document = (HTMLDocument)editorKit.createDefaultDocument();
		// With this property set, a charset meta tag inside body text does not make the HTML kit
		// stop and restart parsing, so such bodies still load through setText.
		document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		this.bodyPane = new JEditorPane();
		this.bodyPane.setEditorKit(editorKit);
		this.bodyPane.setDocument(document);

		// setModel adds this same paragraph rule again each time a non-null model is shown.
		document.getStyleSheet().addRule("p { width: 320px; font-family: Tahoma; font-size: 9px; }");
	    this.bodyPane.setEditable(false);
		
		Font contentFont = new Font("Tahoma", Font.PLAIN, 11);

	    this.bodyPane.setFont(contentFont);
	    this.signatureLabel.setFont(contentFont);
	    this.subjectLabel.setFont(contentFont);
	    this.salutationLabel.setFont(contentFont);

	    this.signatureLabel.setForeground(new Color(76,76,76));
	    
		// Components appear top to bottom in the order they are added below.
		this.view = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 6));
		this.view.add(this.subjectLabel);
		this.view.add(this.salutationLabel);
		this.view.add(this.bodyPane);
		this.view.add(this.dunningEntriesTable);
		this.view.add(this.svgComponent.getView());
		this.view.add(this.signatureLabel);
		this.view.setOpaque(false);
		this.view.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		this.dunningEntriesTable.setModel(this.dunningEntriesTableModel);
		this.dunningEntriesTable.setStripedMode(false);
		this.dunningEntriesTable.setShowGrid(false);
		this.dunningEntriesTable.setShowVerticalLines(false);
		this.dunningEntriesTable.setRowSelectionAllowed(false);
		this.dunningEntriesTable.setCellSelectionEnabled(false);
		this.dunningEntriesTable.setColumnSelectionAllowed(false);
		this.dunningEntriesTable.getColumnModel().setColumnMargin(0);

		// These calls must come after the table's model is set above, because its five columns are
		// created from DunningAccountEntriesTableModel. The widths match date, title, procedure
		// number, level and amount, in that order.
		this.dunningEntriesTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		this.dunningEntriesTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		this.dunningEntriesTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		this.dunningEntriesTable.getColumnModel().getColumn(3).setPreferredWidth(30);
		this.dunningEntriesTable.getColumnModel().getColumn(4).setPreferredWidth(80);
		
		// One listener serves the panel, body pane and salutation label. It reads the model field
		// at click time, so clicks before any model is set or after setModel(null) do nothing.
		MouseListener clickListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if(ContentView.this.model != null) {
					new ContactEditor(ContentView.this.model, true);
				}
			}
		};

		this.view.setCursor(new Cursor(Cursor.HAND_CURSOR));
		this.view.addMouseListener(clickListener);
		this.bodyPane.setCursor(new Cursor(Cursor.HAND_CURSOR));
		this.bodyPane.addMouseListener(clickListener);
		this.salutationLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		this.salutationLabel.addMouseListener(clickListener);
	}

	public JComponent getView() {
		return this.view;
	}
	
	/**
	 * On null, all texts, the image and the table data are cleared and the table is hidden, so no
	 * earlier contact stays visible.
	 */
	public synchronized void setModel(ContactModel m) {
		this.model = m;
		
		if (this.model == null) {
			this.subjectLabel.setText(null);
			this.salutationLabel.setText(null);
			this.bodyPane.setText(null);
			this.svgComponent.setSVG(null);
			this.signatureLabel.setText(null);
			this.dunningEntriesTableModel.setData(null);
			this.dunningEntriesTable.setVisible(false);
		} else {
			this.subjectLabel.setText(this.model.getSubject());
			this.salutationLabel.setText(this.model.getSalutation());
			this.bodyPane.setText(this.model.getBody());
			// Putting the caret at the start makes a new body show from its first line when the
			// pane sits in a scrolled view.
			this.bodyPane.setCaretPosition(0);
			this.svgComponent.setSVG(this.model.getSignatureSVG());
			
			// Hiding the image view when there is no SVG keeps it from taking space in the
			// vertical stack.
			if (this.model.getSignatureSVG() == null) {
				this.svgComponent.getView().setVisible(false);
			} else {
				this.svgComponent.getView().setVisible(true);
			}
			
			if (this.model.getSignatureText() == null) {
				this.signatureLabel.setText(null);
			} else {
				// JLabel renders HTML only when its text starts with <html>, so line breaks are
				// turned into <br>; for example A, newline, B becomes <html>A<br>B</html>.
				StringBuffer sb = new StringBuffer();
				sb.append("<html>");
				sb.append(StringUtils.replace(this.model.getSignatureText(), "\n", "<br>"));
				sb.append("</html>");
				this.signatureLabel.setText(sb.toString());
			}

			// Entries are copied into a new list so sorting leaves the model's own collection
			// untouched; a null collection would fail in addAll. The table is shown only when at
			// least one entry exists.
			LinkedList<DunningAccountEntryModel> list = new LinkedList<DunningAccountEntryModel>();
			list.addAll(m.getDunningAccountEntries());
			Collections.sort(list, new DunningAccountEntryComparator());
			this.dunningEntriesTableModel.setData(list);
			this.dunningEntriesTable.setVisible(list.size() > 0);

			HTMLDocument document = (HTMLDocument)this.bodyPane.getDocument();
	    	document.getStyleSheet().addRule("p { width: 320px; font-family: Tahoma; font-size: 9px; }");
		}
	}
}
