package de.garvirel.pleasure.util.webjazztools;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.Button;
import java.awt.Component;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * StackBuilder ist ein Werkzeug um GUILoete einheitlich zu positionieren
 * und somit eine einheitliche Breite und Ausrichtung untereinander zu erreichen.
 * Der StackBuilder verwendet einen FormBuilder aus GarviRel mit dessen Hilfe
 * die Komponenten untereinander gestellt werden. Dabei wird vorausgesetzt, dass
 * die angefügten Komponenten bereits vertig überschriftet sind.
 */
public class WJStackBuilder {

	private String columnsLayout;
	private String rowsLayout;
	private List<StoredLine> storedLines = new LinkedList<StoredLine>();
	private StoredLine currentLine = new StoredLine();
	/**
	 * Once set, the builder cannot produce another panel.
	 */
	private boolean closed = false;
	
	public WJStackBuilder(String columnsLayout) {
		this.columnsLayout = columnsLayout;
	}
	
	/**
	 * Components passed in are not stored yet, so the panel built below has no content.
	 */
	public void addComponent(StoredComponent sc) {
		
	}
	
	public void closeLine() {
		
	}
	
	public boolean isClosed() {
		return closed;
	}
	
	/**
	 * This may be called only once; a second call throws AlreadyClosedException.
	 */
	public JPanel getCompletedBuild() {
		if (!isClosed()) {
			closed = true;
			// The layout is built with the column spec given to the constructor.
			FormLayout layout = new FormLayout(columnsLayout);
			WJFormBuilder builder = new WJFormBuilder(layout);
			
			return builder.getPanel();
		} else {
			throw new AlreadyClosedException();
		}
	}
	
	// Interne Klassen
	
	private static class StoredComponent {
		private Component component;
		private int spanX = 0;
		private int spanY = 0;
		/**
		 * Spans and minimum height default to zero.
		 */
		private int minHeight = 0;	
	}
	
	private static class StoredLine {
		private List<StoredComponent> storedComponents = new LinkedList<StoredComponent>();
	}
	
	/**
	 * Being a private inner class, it can only be caught outside as RuntimeException.
	 */
	private class AlreadyClosedException extends RuntimeException {

		public AlreadyClosedException() {
			super("WJStackBuilder is already closed");
		}
	
	}

	// Testroutine
	
	public static void main(String[] args) {
		WJStackBuilder stackBuilder = new WJStackBuilder("p");
		StoredComponent storedComponent = new StoredComponent();
		storedComponent.component = new Button("test");
		stackBuilder.addComponent(storedComponent);
		
		JFrame frame = new JFrame("TEST");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(stackBuilder.getCompletedBuild());
		frame.pack();
		frame.setVisible(true);
	}
	
}
