/*
 * Wraps a BLZSelectionView in a popup opened from a toolbar-style button. Picking a record closes
 * the popup and copies its code, name and BIC into whichever target text fields were set. Each
 * target field is optional.
 */
package de.garvirel.pleasure.editor.element.blz;

import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJToolBarButtonUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class BLZSelector {

	private Action action = new SearchAccountNoAction();

	private JPopupMenu popupMenu = new JPopupMenu();

	private BLZSelectionView view = new BLZSelectionView();

	private JButton button = new JButton(action);

	private JTextField blzField;

	private JTextField nameField;

	private JTextField bicField;

	public BLZSelector() {
		button.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		view.setListener(new SelectionListener());
		popupMenu.add(view.getView());
	}

	/**
	 * Filters by the given text, opens the popup at the button's top-left corner, then focuses the
	 * search field, which keeps its current text.
	 */
	public void showWithBLZ(String s) {
		view.applyFilter(s);
		popupMenu.show(button, 0, 0);
		view.focus();
	}

	public void setBlzField(JTextField f) {
		blzField = f;
	}

	public void setNameField(JTextField f) {
		nameField = f;
	}

	public void setBICField(JTextField f) {
		bicField = f;
	}

	public JComponent getView() {
		return button;
	}

	private class SearchAccountNoAction extends AbstractAction {

		public SearchAccountNoAction() {
			putValue(SMALL_ICON, new Glyphicon("\ue028"));
			putValue(SHORT_DESCRIPTION, "Bank suchen");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Opens without refiltering, so the list shows whatever the last filter left.
			popupMenu.show(button, 0, 0);
			view.focus();
		}
	}

	private class SelectionListener implements BLZSelectionView.Listener {

		@Override
		public void accountSelected(BLZModel m) {
			// A null pick, from Enter or a double-click with no selection, leaves the popup open
			// and the fields unchanged.
			if (m != null) {
				popupMenu.setVisible(false);
				if (blzField != null)
					blzField.setText(m.getBlz().toString());
				if (nameField != null)
					nameField.setText(m.getName());
				if (bicField != null)
					bicField.setText(m.getBic());
			}
		}

	}

}
