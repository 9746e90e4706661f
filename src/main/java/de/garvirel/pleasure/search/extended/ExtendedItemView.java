/*
 * Swing panel for one search row. A trash button and the module list sit in a flow panel on the
 * left, and the active module's component fills the centre. Listeners are only forwarded to the
 * button and the list, so the owning controller handles removal and module switches.
 */
package de.garvirel.pleasure.search.extended;

import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ExtendedItemView extends JPanel {
	private JComboBox modules;
	private JButton removeButton = new JButton();

	private JPanel leftPanel = new JPanel(new FlowLayout());

	private JComponent currentModuleView = null;

	public ExtendedItemView(DefaultComboBoxModel moduleModel) {
		setLayout(new BorderLayout());
		setOpaque(false);

		modules = new JComboBox(moduleModel);
		modules.setOpaque(false);

		removeButton.setIcon(WJResources.getLoader().getIcon("images/toolbar2/trash.png"));
		removeButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		removeButton.setOpaque(false);
		leftPanel.add(removeButton);
		leftPanel.add(modules);
		leftPanel.setOpaque(false);

		add(leftPanel, BorderLayout.WEST);


	}

	public void setActionListener(ActionListener listener) {
		removeButton.addActionListener(listener);
	}

	public void setItemListener(ItemListener listener) {
		modules.addItemListener(listener);
	}

	/**
	 * The previous component is removed explicitly, because adding to CENTER alone would leave it
	 * inside the panel. Validating after each change lays out the row again.
	 */
	public void setModuleView(JComponent moduleView) {
		if (currentModuleView != null) {
			remove(currentModuleView);
			validate();
		}
		add(moduleView, BorderLayout.CENTER);
		currentModuleView = moduleView;
		validate();
		updateUI();
	}

}
