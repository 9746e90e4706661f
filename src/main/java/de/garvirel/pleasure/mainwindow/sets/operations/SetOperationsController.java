/*
 * Opens the set-operations window and, when the user confirms, builds a new set from the two
 * chosen sets and registers it with the set manager. Confirm and cancel share one listener, which
 * closes the window after either button; only a confirm with both sets chosen runs an operation,
 * picked by whichever toggle is selected. The result always takes the type of the left set.
 */
package de.garvirel.pleasure.mainwindow.sets.operations;

import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.collections.CollectionUtils;

public class SetOperationsController {
	private SetOperationsFrame frame = new SetOperationsFrame();

	private class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (frame.isDoButton(e.getSource())) {
				if (frame.getLeftSet() != null && frame.getRightSet() != null) {
					if (frame.isUnionSelected()) {
						doUnion();
					} else if (frame.isIntersectSelected()) {
						doIntersect();
					} else if (frame.isExceptSelected()) {
						doRemove();
					}
				}
			}
			// Runs for cancel as well as for confirm, so the window hides after any button press.
			frame.close();
		}
	}

	public SetOperationsController(ModelSet set) {
		// The listener is attached before the window is shown, so no button press can arrive
		// without a handler.
		frame.setActionListener(new ButtonActionListener());

		if (set != null) {
			frame.setLeftSelectedSet(set);
		}
		frame.show();
	}

	private void doUnion() {
		// The HashSet drops duplicates: left {1,2,3} and right {2,4} give {1,2,3,4}.
		Collection<Long> union = new HashSet<Long>();
		union.addAll(frame.getLeftSet().elements());
		union.addAll(frame.getRightSet().elements());
		ModelSet result = SetUtil.createSetWithSameType(frame.getLeftSet());
		result.add(union);
		SetUtil.getManager().add(result);
	}

	private void doIntersect() {
		Collection<Long> intersection;
		// Commons Collections returns the IDs found in both sets: left {1,2,3} and right {2,4}
		// give {2}.
		intersection = CollectionUtils.intersection(frame.getLeftSet()
				.elements(), frame.getRightSet().elements());
		ModelSet result = SetUtil.createSetWithSameType(frame.getLeftSet());
		result.add(intersection);
		SetUtil.getManager().add(result);
	}

	private void doRemove() {
		Collection<Long> subtract;
		// Keeps the left IDs that are absent from the right set: {1,2,3} minus {2,4} gives {1,3}.
		subtract = CollectionUtils.subtract(frame.getLeftSet().elements(), frame
				.getRightSet().elements());
		ModelSet result = SetUtil.createSetWithSameType(frame.getLeftSet());
		result.add(subtract);
		SetUtil.getManager().add(result);
	}
}
