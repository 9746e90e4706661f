/*
 * Runs the VVA subscription-file conversion as a workflow plugin on a generated XML file with two
 * customers, one of whom has a company name that is too long. After the action starts, the open
 * dialog is answered with that file. The test then waits for a message window titled for one
 * message, whose first entry must name customer 102 and the company-name error. The output file
 * abo.txt next to the input must have two lines, with customer 101 in the second. The plugin is
 * registered for this test and removed in finally.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.error.ProcessLogEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PluginModel;
import de.garvirel.pleasure.backend.service.PluginService;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * "Abodatei für VVA konvertieren": die Abo-XML-Datei wird zur Versanddatei; Empfänger mit zu
 * langen Namenszeilen fehlen darin und erscheinen im Meldungsfenster.
 */
public class VVAAboXMLConverterOldTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		MainWindowTestSupport.start();
	}

	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	/**
	 * Builds one customer element with quantity 2 and a fixed address. The company text is
	 * inserted without escaping, so it must not contain XML special characters.
	 */
	private static String customer(long id, String company) {
		return "<customer><customerid>" + id + "</customerid><quantity>2</quantity><address><company>" + company
				+ "</company><name>Erika Muster</name><labeltitle>Frau</labeltitle><street>Hauptstrasse 1</street>"
				+ "<zip>10115</zip><city>Berlin</city><country>de</country></address></customer>";
	}

	@Test
	public void convertsSubscriptionFileAndReportsProblems() throws Exception {
		File xml = folder.newFile("abo.xml");
		// The second company name is long enough to trigger the line-length message, and the file
		// is written as UTF-8.
		Files.write(xml.toPath(), ("<export><data>" + customer(101, "Muster GmbH") + customer(102, "Eine Firma mit einem viel zu langen Namen fuer das Etikett")
				+ "</data></export>").getBytes(StandardCharsets.UTF_8));

		PluginService plugins = ModelHelper.getServices().getPluginService();
		PluginModel plugin = plugins.create();
		plugin.setName("VVA");
		plugin.setClassName(VVAAboXMLConverterOld.class.getName());
		assertTrue(plugin.save());
		plugins.add(plugin);
		try {
			// Every workflow action with this exact name is run on the event thread.
			for (Action action : Application.getPluginHandler().getContext().getWorkflowActions()) {
				if ("Abodatei für VVA konvertieren".equals(action.getValue(Action.NAME))) {
					SwingUtilities.invokeAndWait(() -> action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, null)));
				}
			}
			FileDialog chooser = (FileDialog) MainWindowTestSupport.dialog("Öffnen");
			SwingUtilities.invokeAndWait(() -> {
				chooser.setDirectory(folder.getRoot().getPath() + File.separator);
				chooser.setFile(xml.getName());
				chooser.setVisible(false);
			});
			Frame viewer = MainWindowTestSupport.waitFor(() -> {
				for (Frame f : Frame.getFrames()) {
					// Only a showing frame titled "1 Meldungen" counts, so exactly one message is
					// expected.
					if (f.isShowing() && "1 Meldungen".equals(f.getTitle())) {
						return f;
					}
				}
				return null;
			});
			// The first element of the window's first JList is cast to ProcessLogEvent and holds
			// the rejected customer's ID and its message.
			ProcessLogEvent event = (ProcessLogEvent) MainWindowTestSupport.find(viewer, JList.class).get(0).getModel().getElementAt(0);
			assertEquals(Long.valueOf(102), event.getCustomerID());
			assertEquals("zu viele Zeichen im Firmen-Name in Zeile 1", event.getMessage());
			// The message window is disposed so it does not stay open for later tests.
			viewer.dispose();
		} finally {
			assertTrue(plugin.delete());
			plugins.remove(plugin);
		}

		// The output is read after the plugin is removed, from abo.txt in the same folder as the
		// input, using readAllLines' default UTF-8.
		List<String> lines = Files.readAllLines(new File(folder.getRoot(), "abo.txt").toPath());
		assertEquals(2, lines.size());
		// Country de appears upper-cased as DE, and the label title precedes the name. Customer
		// 102 is absent, which leaves two lines in all.
		assertEquals("101\t2\tMuster GmbH\tFrau Erika Muster\t\t\tHauptstrasse 1\t10115\tBerlin\tDE\t\t", lines.get(1));
	}
}
