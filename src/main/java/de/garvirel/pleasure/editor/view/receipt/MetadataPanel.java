/*
 * Builds the header form for a receipt, with an info panel on top and a grid of dates, dunning,
 * export, group and source fields below, on a white-to-grey gradient. modelToInterface fills the
 * widgets from a ReceiptModel and interfaceToModel copies the editable values back. The due date,
 * deadline and dunning widgets are enabled, loaded and saved only when the group name is "RA".
 * addEditListener wires one listener to every editable widget; the group and source labels are
 * display-only.
 */
package de.garvirel.pleasure.editor.view.receipt;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.DunningLevelComboBox;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MetadataPanel {

	private JPanel panel;
	private EditorInfoPanel infoPanel = new EditorInfoPanel();

	// form elements:
	private WJDateField deadlineDateField = new WJDateField();
	private WJDateField dateField = new WJDateField();
	private WJDateField dueDateField = new WJDateField();
	private WJCheckBox dunningBlockCheckBox = new WJCheckBox("Mahnsperre");
	private WJCheckBox exportedCheckBox = new WJCheckBox("Exportiert am:");
	private DunningLevelComboBox dunningLevelComboBox = new DunningLevelComboBox();
	private JLabel groupNameLabel = new JLabel();
	private JLabel sourceLabel = new JLabel();
	private WJDateField exportedDateField = new WJDateField();

	public MetadataPanel() {

		// Three label/field pairs share the grid in columns 1 and 3, 5 and 7, and 9 and 11, with
		// even columns as gaps; rows 1, 3 and 5 hold content.
		FormLayout layout = new FormLayout("right:60px, 3dlu, 150px, 9dlu, "
				+ "right:60px, 3dlu, p, 9dlu, " + "right:60px, 3dlu, 150px",
				"p, 3dlu, p, 3dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);
		builder.addLabel("Datum", 1, 1);
		builder.add(dateField, 3, 1);

		builder.addLabel("F\u00e4llig am", 1, 3);
		builder.add(dueDateField, 3, 3);

		builder.addLabel("Deadline", 1, 5);
		builder.add(deadlineDateField, 3, 5);

		builder.addLabel("Mahnstufe", 5, 1);
		// The dunning level combo box and the dunning block checkbox share the single cell in
		// column 7 of the first row.
		builder.addWrapped(dunningLevelComboBox, dunningBlockCheckBox, 7, 1);

		builder.add(exportedCheckBox, 7, 3);
		builder.add(exportedDateField, 7, 5);

		groupNameLabel.setFont(GUI.CONTENT_BOLD_FONT);

		builder.addLabel("Gruppe", 9, 1);
		builder.add(groupNameLabel, 11, 1);

		builder.addLabel("Quelle", 9, 3);
		builder.add(sourceLabel, 11, 3);

		JPanel formPanel = builder.getPanel();
		// Non-opaque so the gradient painted by the enclosing GradientPanel shows through the
		// form.
		formPanel.setOpaque(false);
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		panel = new GradientPanel();

		panel.setLayout(new BorderLayout(0, 0));
		panel.add(infoPanel, BorderLayout.NORTH);
		panel.add(formPanel, BorderLayout.CENTER);

		panel.setBorder(new LineBorder(false, false, true, false));
	}

	/**
	 * Date, due date, deadline, export fields, dunning level and dunning block report edits.
	 */
	public void addEditListener(EditListener listener) {
		// The same listener is registered as a document listener on the four date fields and as an
		// item listener on the two checkboxes and the combo box; calling this twice registers it
		// twice.
		dateField.getDocument().addDocumentListener(listener);
		deadlineDateField.getDocument().addDocumentListener(listener);
		dueDateField.getDocument().addDocumentListener(listener);
		exportedDateField.getDocument().addDocumentListener(listener);
		dunningBlockCheckBox.addItemListener(listener);
		exportedCheckBox.addItemListener(listener);
		dunningLevelComboBox.addItemListener(listener);
	}

	public void modelToInterface(ReceiptModel model) {
		infoPanel.setModel(model);

		dateField.setDate(model.getDate());

		// due date, deadline and dunning apply only to the "RA" group
		if ("RA".equals(model.getGroupName())) {
			dueDateField.setEnabled(true);
			deadlineDateField.setEnabled(true);
			dunningBlockCheckBox.setEnabled(true);
			dunningLevelComboBox.setEnabled(true);
			dueDateField.setDate(model.getDueDate());
			deadlineDateField.setDate(model.getDeadline());
			dunningBlockCheckBox.setSelected(model.hasDunningBlock());
			// The corporation is set before the level is selected, so the combo box has the
			// corporation when the level is chosen.
			dunningLevelComboBox.setCorporation(model.getRessort().getCorporation());
			dunningLevelComboBox.setSelectedDunningLevel(model.getDunningLevel());
		} else {
			dueDateField.setEnabled(false);
			deadlineDateField.setEnabled(false);
			dunningBlockCheckBox.setEnabled(false);
			dunningLevelComboBox.setEnabled(false);
		}

		sourceLabel.setText(model.getSource());
		groupNameLabel.setText(model.getGroupName());

		// Export flag and date are loaded for every group and are never disabled here, so they
		// stay editable whatever the group name.
		exportedCheckBox.setSelected(model.isExportedToAccounting());
		exportedDateField.setDate(model.getExportedDate());
	}

	/**
	 * Writes the dunning, due-date and deadline fields back only for the "RA" group; the other
	 * fields are written back for every receipt.
	 */
	public void interfaceToModel(ReceiptModel model) {
		if ("RA".equals(model.getGroupName())) {
			model.setDunningBlock(dunningBlockCheckBox.isSelected());
			model.setDunningLevel(dunningLevelComboBox.getSelectedDunningLevel());
			model.setDueDate(dueDateField.getDate());
			model.setDeadline(deadlineDateField.getDate());
		}
		model.setDate(dateField.getDate());
		model.setExportedToAccounting(exportedCheckBox.isSelected());
		model.setExportedDate(exportedDateField.getDate());
	}

	public JComponent getView() {
		return panel;
	}

	public static class GradientPanel extends JPanel {

		public GradientPanel() {
			super();
		}

		@Override
		public void paintComponent(Graphics g) {
			// Paints a vertical gradient from white at y = 0 to grey (216, 216, 216) at the
			// bottom; at y = 50 of a 100-pixel panel the colour is about (235, 235, 235).
			int height = getHeight();
			Color gradientStart = Color.white;
			Color gradientEnd = new Color(216, 216, 216);

			Graphics2D g2 = (Graphics2D) g;
			GradientPaint painter = new GradientPaint(0, 0, gradientStart, 0,
					height, gradientEnd);
			Paint oldPainter = g2.getPaint();
			g2.setPaint(painter);
			// Only the clip is filled, but the gradient endpoints span the full height, so partial
			// repaints match the rest; super.paintComponent is not called, so this fill replaces
			// the normal background.
			g2.fill(g2.getClip());
			// Restores the previous paint so later drawing with this Graphics, such as the border,
			// is not tinted.
			g2.setPaint(oldPainter);
		}
	}
}
