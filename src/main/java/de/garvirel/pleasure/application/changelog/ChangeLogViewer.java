/*
 * Shows the bundled changelog.html in a Swing window and decides, from user preferences stored for
 * this package, whether to open it automatically after startup. StartedListener calls
 * showAfterUpdate once the application reports it has started. If auto-show is on and the stored
 * version differs from the running one, the window is opened later on the Swing event thread.
 * buildGUI reads the HTML resource into a read-only editor pane and adds a close button, which
 * records the current version, and a checkbox that switches auto-show.
 */
package de.garvirel.pleasure.application.changelog;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.AppStartedListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.editor.htmleditor.EditorKit;
import de.garvirel.pleasure.gui.element.PlainScrollPane;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.html.HTMLDocument;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChangeLogViewer {

	/**
	 * Boolean preference for opening the changelog after an update; read with default true.
	 */
	public final static String PREFERENCES_SHOW_AFTER_UPDATE_KEY = "showAfterUpdate";
	/**
	 * Version string written by the close button and compared with Application.getVersionInfo() at
	 * startup.
	 */
	public final static String PREFERENCES_SHOWN_FOR_VERSION_KEY = "shownForVersion";
	private static ChangeLogViewer instance;
	/**
	 * Null until the first show and again after the close button, so the next show builds a fresh
	 * window.
	 */
	private JFrame frame;
	private Preferences preferences = Preferences.userNodeForPackage(getClass());
	private Log log = LogFactory.getLog(getClass());

	/**
	 * Start hook that hands over to the shared instance.
	 */
	public static class StartedListener implements AppStartedListener {
		public void applicationStarted() {
			getInstance().showAfterUpdate();
		}
	}

	public static ChangeLogViewer getInstance() {
		if (instance == null) {
			instance = new ChangeLogViewer();
		}
		return instance;
	}
	
	public void show() {
		// A frame is built only once; later calls show it again and bring it to the front.
		if (frame == null) {
			buildGUI();
		}
		else {
			frame.setVisible(true);
			frame.toFront();
		}
	}
	
	private ChangeLogViewer() {
	}
	
	private void showAfterUpdate() {
		// Example: a missing stored version (first run) or any value other than the current
		// version opens the window, while a match does nothing; with auto-show off, no version is
		// checked at all.
		if (preferences.getBoolean(PREFERENCES_SHOW_AFTER_UPDATE_KEY, true)) {
			String version = preferences.get(PREFERENCES_SHOWN_FOR_VERSION_KEY, null);
			log.debug("checking last shown changelog version: " + version + " against application-version: " + Application.getVersionInfo());
			if (version == null || !version.equals(Application.getVersionInfo())) {
				// Deferred with invokeLater so that the window is built and shown on the Swing
				// event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						show();
					}
				});
			}
		}		
	}

	private void buildGUI() {
		EditorKit editorKit = new EditorKit();
		HTMLDocument document = (HTMLDocument) editorKit.createDefaultDocument();
		// Keeps a charset meta tag in the changelog from making the kit abort or reload the
		// document.
		document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		Font contentFont = new Font("Tahoma", Font.PLAIN, 11);
		final JEditorPane bodyPane = new JEditorPane();
		bodyPane.setEditorKit(editorKit);
		bodyPane.setDocument(document);
		bodyPane.setEditable(false);
		bodyPane.setFont(contentFont);

		// A fixed 480px column inside the 500px frame gives the text a set width.
		FormLayout layout = new FormLayout("480px", "p");
		CellConstraints cc = new CellConstraints();
		JPanel view = new JPanel(layout);
		view.add(bodyPane, cc.xy(1, 1));
		view.setOpaque(true);
		view.setBackground(Color.white);
		view.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		// Loaded relative to this class's package and read with the platform default charset; a
		// missing resource makes InputStreamReader throw, which the catch below turns into an
		// empty pane.
		InputStream stream = getClass().getResourceAsStream("changelog.html");
		StringBuilder contents = new StringBuilder();
		String text = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(stream));
			while ((text = reader.readLine()) != null) {
				contents.append(text).append(System.getProperty("line.separator"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {				
				e.printStackTrace();
			}
		}
		bodyPane.setText(contents.toString());
		// Scrolls back to the top after the text is inserted.
		bodyPane.setCaretPosition(0);
		
		document.getStyleSheet().addRule("body { font-family: Tahoma; font-size: 10px; }");
		document.getStyleSheet().addRule("h1 { color: #B3B3B3; }");
		document.getStyleSheet().addRule("h3 { color: #808080; }");

		PlainScrollPane scrollpane = new PlainScrollPane(view);
		
		Border compoundBorder = BorderFactory.createCompoundBorder(new LineBorder(true, false, false, false), BorderFactory.createEmptyBorder(4, 4, 4, 4));
		
		JButton closeButton = new JButton("Schließen");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only this button records the version, so auto-show stays quiet until the
				// application version changes.
				preferences.put(PREFERENCES_SHOWN_FOR_VERSION_KEY, Application.getVersionInfo());
				frame.setVisible(false);
				// Dropping the frame makes the next show() call buildGUI again.
				frame = null;
			}
		});
		
		JCheckBox showChangeLogAfterUpdateCheckbox = new WJCheckBox("nach Softwareupdate automatisch zeigen");
		showChangeLogAfterUpdateCheckbox.setSelected(preferences.getBoolean(PREFERENCES_SHOW_AFTER_UPDATE_KEY, true));
		showChangeLogAfterUpdateCheckbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// The new checkbox state is stored at once, independently of the close button.
				preferences.putBoolean(PREFERENCES_SHOW_AFTER_UPDATE_KEY, e.getStateChange() == ItemEvent.SELECTED ? true : false);
			}			
		});
		
		JPanel buttonPanel = new JPanel(new BorderLayout(0, 0));
		buttonPanel.add(closeButton, BorderLayout.EAST);
		buttonPanel.add(showChangeLogAfterUpdateCheckbox, BorderLayout.WEST);
		buttonPanel.setBorder(compoundBorder);
		
		JPanel contentPane = new JPanel(new BorderLayout(0, 0));
		contentPane.add(scrollpane, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
		// The frame keeps Swing's default hide-on-close behaviour, so closing it from the title
		// bar neither records the version nor clears the field.
		frame = new JFrame("Versionshinweise");
		frame.setContentPane(contentPane);
		frame.setSize(500, 500);
		AppUtilities.centerWindowOnScreen(frame);
		frame.setVisible(true);
	}
	
	
}
