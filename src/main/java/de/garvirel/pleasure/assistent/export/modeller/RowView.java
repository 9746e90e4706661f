package de.garvirel.pleasure.assistent.export.modeller;

import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Layout für eine Zeile im Modellierer.
 *
 */
public class RowView extends JPanel {

	private JComboBox _modules;
	private JButton _removeButton = new JButton();

	private JPanel _leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	private JComponent _currentModuleView = null;

	/**
	 * Standardkonstruktor.
	 *
	 */
	public RowView() {
		super();

		setLayout(new BorderLayout());
		setOpaque(false);

		_modules = new WJComboBox(new ModuleListComboBoxModel());
		_removeButton.setIcon(WJResources.getLoader().getIcon("images/toolbar2/trash.png"));
		_removeButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));

		_leftPanel.add(_removeButton);
		_leftPanel.add(_modules);
		_leftPanel.setOpaque(false);

		add(_leftPanel, BorderLayout.WEST);
	}

	public void setSelectedModule(String title) {
		// The title must be one of the model strings; otherwise the selection does not change.
		_modules.setSelectedItem(title);
	}

	/**
	 * Setzt einen ActionListener an der Lösch-Option.
	 *
	 * @param l ActionListener an der Löschoption
	 */
	public void setActionListener(ActionListener l) {
		_removeButton.addActionListener(l);
	}

	/**
	 * Setzt einen Modulwahl-Listener an die Combo-Box der View.
	 *
	 * @param l ItemListener an der Combo-Box
	 */
	public void addItemListener(ItemListener l) {
		_modules.addItemListener(l);
	}

	public void removeItemListener(ItemListener l) {
		_modules.removeItemListener(l);
	}

	/**
	 * Ersetzt die Ansicht des Moduls durch moduleView.
	 *
	 */
	public void setModuleView(JComponent moduleView) {
		// Only one module view is ever in the center; the previous one is removed first.
		if (_currentModuleView != null) {
			remove(_currentModuleView);
			validate();
		}

		add(moduleView, BorderLayout.CENTER);
		_currentModuleView = moduleView;

		validate();
		updateUI();
	}

}
