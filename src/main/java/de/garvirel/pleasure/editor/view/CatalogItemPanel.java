/*
 * A Swing panel for editing a catalog item's name, description and parent category. init builds
 * the form in the centre of a BorderLayout. setButtonPanel places caller-supplied buttons at the
 * south edge, and for items that are not new, modelToInterface adds an info panel at the north.
 * The chosen parent lives in parentItem, set either from the model or through the choose dialog.
 * isSaveableState checks it for cycles before interfaceToModel writes it back.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.Catalog;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

public class CatalogItemPanel extends JPanel implements
		EditorView<CatalogItemModel> {

	/**
	 * The model last passed to modelToInterface, which isSaveableState compares by identity
	 * against the parent chain.
	 */
	private CatalogItemModel item = null;

	private CatalogItemModel parentItem;

	private EditorInfoPanel editorInfoPanel = new EditorInfoPanel();

	private JLabel parentLabel = new JLabel();

	private JButton
			chooseParentButton;

	private JTextField nameField = new WJTextField(25);

	private JTextArea descriptionArea = new JTextArea(6, 25);

	/*
	 * Listener, der ueber Aenderungen informiert wird.
	 */
	private EditListener editListener;

	private class ParentSelectListener implements ActionListener {

		/**
		 * Whatever the dialog returns, null included, replaces the current parent. editListener is
		 * used without a null check, so addEditListener must run before the button can be clicked.
		 */
		public void actionPerformed(ActionEvent e) {
			setParentItem(Catalog.showChooseDialog(parentItem));
			editListener.editPerformed();
		}

	};

	public CatalogItemPanel() {
		init();
	}

	/**
	 * Names longer than 40 characters are cut to their first 36 characters plus " ...", giving 40
	 * in total; a 50-character name shows 36 characters and the ellipsis. The tooltip always
	 * carries the full name.
	 */
	public void setParentItem(CatalogItemModel item) {
		if (item == null) {
			parentItem = null;
			parentLabel.setText("");
			parentLabel.setToolTipText("");
		} else {
			parentItem = item;
			String labelText = parentItem.getName();
			if (labelText.length() > 40) {
				labelText = labelText.substring(0, 36);
				labelText += " ...";
			}
			this.parentLabel.setText(labelText);
			this.parentLabel.setToolTipText(parentItem.getName());
		}
	}

	public void reset() {
		parentLabel.setText(null);
		parentItem = null;
		nameField.setText(null);
	}

	public void addEditListener(EditListener l) {
		nameField.getDocument().addDocumentListener(l);
		descriptionArea.getDocument().addDocumentListener(l);
		this.editListener = l;
	}

	/**
	 * Rejects a blank name, and rejects a parent that is the item itself or that has the item
	 * among its ancestors. For example, if item A is edited and parent B is chosen while B's
	 * parent is A, the walk from B's parent meets A and returns false. The comparison is by object
	 * identity, not equals.
	 */
	public boolean isSaveableState() {
		if (StringUtils.isBlank(nameField.getText()))
			return false;
		// Keine zyklischen Zuordnungen erlaubt
		if (item != null && item == parentItem)
			return false;
		if (parentItem != null) {
			CatalogItemModel anyItem = parentItem.getParent();
			while (anyItem != null) {
				if (anyItem == item) {
					return false;
				}
				anyItem = anyItem.getParent();
			}
		}
		return true;
	}

	public JComponent getView() {
		return this;
	}

	public void setButtonPanel(JPanel p) {
		this.add(p, BorderLayout.SOUTH);
	}

	public boolean validateData() {
		return true;
	}

	public void modelToInterface(CatalogItemModel m) {
		item = m;
		if (!item.isNew()) {
			editorInfoPanel.setModel(item);
			this.add(editorInfoPanel, BorderLayout.NORTH);
		}
		nameField.setText(item.getName());
		descriptionArea.setText(item.getDescription());
		setParentItem(item.getParent());
	}

	public void interfaceToModel(CatalogItemModel m) {
		m.setName(nameField.getText());
		m.setDescription(descriptionArea.getText());
		// A null parentItem leaves the model's existing parent unchanged, so this method cannot
		// clear a parent.
		if (parentItem != null) {
			m.setParent(parentItem);
		}
	}

	private void init() {

		chooseParentButton = new JButton(WJResources.getLoader().getIcon(
				"images/toolbar2/search.png"));
		chooseParentButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		chooseParentButton.addActionListener(new ParentSelectListener());

		parentLabel.setFont(parentLabel.getFont().deriveFont(Font.BOLD));

		this.setLayout(new BorderLayout());
		// The 15dlu outer columns and the 10dlu and 15dlu outer rows act as margins, which is why
		// the content starts at column 2 and row 2.
		FormLayout layout = new FormLayout("15dlu,p,5dlu,p,15dlu",
				"10dlu,p,5dlu,p,5dlu,p,15dlu");
		WJFormBuilder builder = new WJFormBuilder(layout);
		int row = 2;
		builder.addLabel("Name", 2, row);
		builder.add(nameField, 4, row);
		row += 2;
		builder.addLabelTopAlign("Beschreibung", 2, row);
		builder.addScrolled(descriptionArea, 4, row);
		row += 2;
		// The parent row combines the choose button, a 4-pixel gap and the bold name label in one
		// left-aligned cell.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(chooseParentButton);
		panel.add(Box.createHorizontalStrut(4));
		panel.add(parentLabel);
		builder.addLabel("\u00fcbergeordnete Rubrik", 2, row);
		builder.add(panel, 4, row);

		this.add(builder.getPanel(), BorderLayout.CENTER);

	}

}
