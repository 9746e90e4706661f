/*
 * Drives the catalog editor as a user would. It shows the frame and clicks the first toolbar
 * button. It types a unique name into the "Rubrik" dialog and saves. It then checks that the
 * shared tree has a node for the item and that the database holds exactly one item with that name.
 */
package de.garvirel.pleasure.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.awt.Dialog;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Fenster ▸ "Klassifizierungen": über "Neu" eine Rubrik anlegen und speichern; sie steht in der
 * Datenbank und im gemeinsamen Baum.
 */
public class CatalogEditorTest {

	@Test
	public void newItemIsSavedAndInTree() throws Exception {
		PersistUtil util = DatabaseTestSupport.start();
		AdminTestSupport.resources();
		// The millisecond suffix keeps the name unique across runs on the same database, so the
		// count of one checked below is not broken by earlier data.
		String name = "Rubrik " + System.currentTimeMillis();
		JFrame frame = new CatalogController().getFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.pack();
			frame.setVisible(true);
		});
		// der erste Knopf der Werkzeugleiste legt an
		JButton create = MainWindowTestSupport.find(frame.getContentPane(), JButton.class).get(0);
		// invokeLater is used because the click opens a dialog that may block the event thread;
		// the test thread must stay free to wait for it.
		SwingUtilities.invokeLater(create::doClick);
		Dialog dialog = MainWindowTestSupport.dialog("Rubrik");
		SwingUtilities.invokeAndWait(() -> {
			MainWindowTestSupport.find(((JDialog) dialog).getContentPane(), JTextField.class).get(0).setText(name);
			AbstractButton save = AdminTestSupport.button(dialog, "Speichern");
			save.doClick();
		});
		// The tree may learn of the new item later, so the test polls until getItemByName returns
		// it.
		CatalogItemModel item = MainWindowTestSupport.waitFor(() -> CatalogTreeModel.sharedInstance().getItemByName(name));
		assertNotNull(CatalogTreeModel.sharedInstance().getNode(item));
		assertEquals(1, util.getAll(item.getClass()).stream()
				.filter(o -> name.equals(((CatalogItemModel) o).getName())).count());
	}
}
