/*
 * Gives each of the two beta Excel-to-XML converters a file that is plain text, not a workbook,
 * and checks that an error frame appears and that no documents are produced. The converters are
 * called directly, without the main window.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Die Excel-Konverter der Beta-Importe: eine Datei, die sich nicht lesen lässt, wird gemeldet und
 * liefert keine Dokumente zum Importieren.
 */
public class BetaExcelConverterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File corruptFile() throws Exception {
		// An unnamed temp file whose content is text, so a workbook reader cannot parse it.
		File xls = folder.newFile();
		Files.write(xls.toPath(), "keine Excel-Datei".getBytes(StandardCharsets.UTF_8));
		return xls;
	}

	private static void errorShown() throws InterruptedException {
		// Polls until a showing frame titled "Fehler" exists. It disposes the frame so that no
		// error window is left open for later tests.
		MainWindowTestSupport.waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && "Fehler".equals(f.getTitle())) {
					f.dispose();
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void converter2ReportsCorruptFile() throws Exception {
		ExcelToXMLConverter2 converter = new ExcelToXMLConverter2();
		converter.process(corruptFile());
		errorShown();
		assertTrue(converter.getDocuments().isEmpty());
	}

	@Test
	public void converterNewReportsCorruptFile() throws Exception {
		ExcelToXMLConverterNew converter = new ExcelToXMLConverterNew();
		converter.process(corruptFile());
		errorShown();
		assertTrue(converter.getDocuments().isEmpty());
	}
}
