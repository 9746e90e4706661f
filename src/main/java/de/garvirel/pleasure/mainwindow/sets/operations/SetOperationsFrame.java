/*
 * Builds the set-operations window: a combo box for the left set, three toggles for union,
 * intersection and difference, a combo box for the right set, and cancel and confirm buttons.
 * Choosing a left set narrows the right combo box to sets of the same kind and enables it, and
 * clearing the left choice empties and disables the right one. The confirm button's caption
 * follows the selected toggle and is taken from that toggle's tool tip. A controller attaches one
 * listener to both buttons and reads the choices back through the query methods.
 */
package de.garvirel.pleasure.mainwindow.sets.operations;

import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.gui.element.ModelSetComboBox;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class SetOperationsFrame {
	private JFrame frame = new JFrame("Set-Operationen");
	private JToggleButton unionButton;
	private JToggleButton intersectButton;
	private JToggleButton exceptButton;
	private JButton doButton = new JButton();
	private JButton cancelButton = new JButton("Abbrechen");
	private ModelSetComboBox leftComboBox = new ModelSetComboBox(true);
	private ModelSetComboBox rightComboBox = new ModelSetComboBox(true);

	public SetOperationsFrame() {
		unionButton = new JToggleButton();
		unionButton.setIcon(WJResources.getLoader().getIcon(
				"images/sets/union.png"));
		unionButton.setToolTipText("Vereinigung");
		// These client properties ask the macOS Aqua look and feel to draw the three toggles as
		// one segmented control, with first, middle and last positions.
		unionButton.putClientProperty("JButton.buttonType",
				"segmentedTextured");
		unionButton.putClientProperty("JButton.segmentPosition", "first");
		intersectButton = new JToggleButton();
		intersectButton.setIcon(WJResources.getLoader().getIcon(
				"images/sets/intersect.png"));
		intersectButton.setToolTipText("Schnittmenge");
		intersectButton.putClientProperty("JButton.buttonType",
				"segmentedTextured");
		intersectButton.putClientProperty("JButton.segmentPosition", "middle");
		exceptButton = new JToggleButton();
		exceptButton.setIcon(WJResources.getLoader().getIcon(
				"images/sets/except.png"));
		exceptButton.setToolTipText("Ausschluß");
		exceptButton.putClientProperty("JButton.buttonType", "segmentedTextured");
		exceptButton.putClientProperty("JButton.segmentPosition", "last");

		// Shared by all three toggles: it copies the clicked toggle's tool tip onto the confirm
		// button, so picking intersection labels it "Schnittmenge".
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doButton.setText(((JToggleButton) e.getSource()).getToolTipText());
			}
		};
		leftComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, because a change of selection also fires a
				// DESELECTED event for the old item.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					ModelSet set = leftComboBox.getSelectedSet();
					if (set == null) {
						rightComboBox.setSelectedItem(null);
						rightComboBox.setEnabled(false);
					} else {
						// A left set that is neither a customer set nor a person set leaves the
						// right combo box type unchanged.
						if (set instanceof CustomerSet) {
							rightComboBox.setType(ModelSetComboBox.TYPE_CUSTOMER_SETS);
						}
						if (set instanceof PersonSet) {
							rightComboBox.setType(ModelSetComboBox.TYPE_PERSON_SETS);
						}
						rightComboBox.refreshModel();
						rightComboBox.setEnabled(true);
					}
				}
			}
		});
		// Stays disabled until a left set is chosen, so the right side only offers sets of the
		// left set's kind.
		rightComboBox.setEnabled(false);

		unionButton.addActionListener(actionListener);
		intersectButton.addActionListener(actionListener);
		exceptButton.addActionListener(actionListener);
		// The group allows at most one selected toggle, and because union starts selected, exactly
		// one operation is chosen at any time.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(unionButton);
		buttonGroup.add(intersectButton);
		buttonGroup.add(exceptButton);

		unionButton.setSelected(true);
		// Selecting a toggle in code fires no ActionEvent, so the listener is called by hand to
		// give the confirm button its first caption.
		actionListener.actionPerformed(new ActionEvent(unionButton, 0, null));

		JPanel actionTypePanel = new JPanel(new FlowLayout(FlowLayout.CENTER,
				0, 5));
		actionTypePanel.add(unionButton);
		actionTypePanel.add(intersectButton);
		actionTypePanel.add(exceptButton);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(cancelButton);
		buttonPanel.add(doButton);
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(leftComboBox, BorderLayout.WEST);
		contentPanel.add(actionTypePanel, BorderLayout.CENTER);
		contentPanel.add(rightComboBox, BorderLayout.EAST);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		frame.setContentPane(contentPanel);
		// Pressing Enter in the window triggers the confirm button.
		frame.getRootPane().setDefaultButton(doButton);
	}

	public void setLeftSelectedSet(ModelSet set) {
		leftComboBox.setSelectedItem(set);
	}

	public ModelSet getLeftSet() {
		return leftComboBox.getSelectedSet();
	}

	public ModelSet getRightSet() {
		return rightComboBox.getSelectedSet();
	}

	public void setActionListener(ActionListener l) {
		doButton.addActionListener(l);
		cancelButton.addActionListener(l);
	}

	public void show() {
		frame.pack();
		AppUtilities.centerWindowOnScreen(frame);
		frame.setVisible(true);
	}

	/**
	 * Compares by identity, so the cancel button or any other source gives false.
	 */
	public boolean isDoButton(Object o) {
		return o == doButton;
	}

	public boolean isUnionSelected() {
		return unionButton.isSelected();
	}

	public boolean isIntersectSelected() {
		return intersectButton.isSelected();
	}

	public boolean isExceptSelected() {
		return exceptButton.isSelected();
	}

	/**
	 * Only hides the window; the frame is not disposed.
	 */
	public void close() {
		frame.setVisible(false);
	}
}
