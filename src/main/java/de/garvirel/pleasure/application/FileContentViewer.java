/*
 * Opens a read-only window showing a text file, with menus from FileViewerMenuBar. Size and
 * position come from user preferences for this package, defaulting to 400 by 550 at 100,100. They
 * are written back when the window is closed. The window's close button and the menu's Close item
 * both go through close, which saves the geometry, disposes the frame and drops the references.
 */
package de.garvirel.pleasure.application;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

public class FileContentViewer {
	private JFrame _frame = new JFrame();
	private Preferences _prefs = Preferences.userNodeForPackage(FileContentViewer.class);
	
	public FileContentViewer(File file) {
		JTextArea textArea = new JTextArea();
		
		_frame.setTitle("Viewer: " + file.getName());
		// DO_NOTHING_ON_CLOSE leaves closing to the listener, so geometry is saved before the
		// frame is disposed.
		_frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		_frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		
		FileViewerMenuBar menu = new FileViewerMenuBar(_frame);
		menu.setCloseAction(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});	
		_frame.setJMenuBar(menu);

		JScrollPane scroll = new JScrollPane(textArea);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setOpaque(false);
		scroll.setFocusable(false);
		scroll.getViewport().setFocusable(false);
		
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(scroll, BorderLayout.CENTER);
		
		// Every line is re-joined with a newline, so a file without a trailing newline gains one.
		// On a read error, whatever was read so far is shown; if the file cannot be opened, the
		// text is empty.
		String data = "";
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			String str;
			while ((str = in.readLine()) != null) {
				data += str + "\n";
			}
			in.close();
		} catch (IOException ex) {
		}
		
		textArea.setText(data);
		textArea.setEditable(false);
		textArea.setTabSize(4);
		
		_frame.setContentPane(content);
		_frame.setSize(
				_prefs.getInt("width", 400),
				_prefs.getInt("height", 550));
		_frame.setLocation(
				_prefs.getInt("x", 100),
				_prefs.getInt("y", 100));
		_frame.setVisible(true);
	}
	
	private void close() {
		_prefs.putInt("width", _frame.getWidth());
		_prefs.putInt("height", _frame.getHeight());
		_prefs.putInt("x", _frame.getX());
		_prefs.putInt("y", _frame.getY());
		_frame.dispose();
		// close must run only once per viewer, because it nulls the fields it uses.
		_frame = null;
		_prefs = null;
	}
}
