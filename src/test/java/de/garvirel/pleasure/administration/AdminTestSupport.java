/*
 * Test helpers that find Swing components by what a user reads on screen. Both searches walk the
 * component tree depth-first and return the first match or null. waitFor polls a supplier from the
 * test thread. resources puts a text bundle in place before any view is built.
 */
package de.garvirel.pleasure.administration;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.Resources;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * Findet in den Ansichten der Administration Felder über ihre Beschriftung und Knöpfe über Text
 * oder Tooltip, wie ein Benutzer sie sieht.
 */
public final class AdminTestSupport {

	private AdminTestSupport() {
	}

	/** Die Texte, die Application.main sonst anlegt (Knöpfe der Verwaltungsreiter). */
	static void resources() throws Exception {
		// The bundle is only created when it is still null, so one loaded earlier is kept;
		// setAccessible lets the reflective write through even if the static field is not public.
		if (Application.getResources() == null) {
			Field field = Application.class.getDeclaredField("resources");
			field.setAccessible(true);
			field.set(null, new Resources());
		}
	}

	/** Das Feld, das im selben Container direkt auf die Beschriftung folgt. */
	public static <T extends Component> T field(Component root, String label, Class<T> type) {
		// A hit needs a JLabel with exactly this text, and the result is its next sibling in the
		// parent's order; type.cast throws ClassCastException when that sibling is of another
		// type. A label that is last in its container matches nothing here, and the search goes
		// on.
		if (root instanceof JLabel && label.equals(((JLabel) root).getText())) {
			Component[] siblings = root.getParent().getComponents();
			for (int i = 0; i < siblings.length - 1; i++) {
				if (siblings[i] == root) {
					return type.cast(siblings[i + 1]);
				}
			}
		}
		// The search is depth-first in component order, so with duplicate labels the first one
		// found wins.
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				T found = field(child, label, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static AbstractButton button(Component root, String text) {
		// Matching the tooltip as well finds toolbar buttons that show only an icon.
		if (root instanceof AbstractButton && (text.equals(((AbstractButton) root).getText())
				|| text.equals(((AbstractButton) root).getToolTipText()))) {
			return (AbstractButton) root;
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				AbstractButton found = button(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			T result = condition.get();
			// The supplier is polled up to 100 times, 100 ms apart, which is about ten seconds.
			// Null and Boolean.FALSE mean "not yet"; any other value, including TRUE, is returned.
			if (result != null && !Boolean.FALSE.equals(result)) {
				return result;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Zeitüberschreitung");
	}
}
