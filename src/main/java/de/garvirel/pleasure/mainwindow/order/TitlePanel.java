/*
 * Shows a header line for one procedure: its state name, the serial number (or "Proforma" or
 * "???"), and the customer reference and description when present. While a procedure is set, the
 * panel listens to that procedure's customer and rebuilds the whole text on every change event. A
 * right-click menu offers to copy the serial number to the system clipboard. Switching procedures
 * must go through setModel, so that the listener moves from the old customer to the new one.
 */
package de.garvirel.pleasure.mainwindow.order;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.gui.GradientHeaderPanel;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

import org.apache.commons.lang.StringUtils;

public class TitlePanel extends GradientHeaderPanel implements ModelChangeListener {
	
	private ProcedureModel model;
	
	public TitlePanel() {
		super();
		
		addMouseListener(new ContextMenuListener());
	}
	
	/**
	 * Any change event on the customer rebuilds the whole text, whatever field changed.
	 */
	public void modelChanged(ModelChangeEvent e) {
		update();
	}
	
	/**
	 * Deregistering from the old customer stops its events from re-rendering this panel. With null
	 * the label keeps its last text; clear blanks it.
	 */
	public void setModel(ProcedureModel m) {
		if(model != null) {
			model.getCustomer().removeModelChangeListener(this);
		}
		
		model = m;
		
		// Listener bei neuem Model registrieren
		if(model != null) {
			model.getCustomer().addModelChangeListener(this);
		}
		
		update();
	}
	
	/**
	 * Example: state name "S", not proforma, serial "123", reference "R", blank description gives
	 * "S: 123, Referenz: R". Proforma takes precedence over the serial, and a blank serial shows
	 * "???".
	 */
	private void update() {
		if(model != null) {
			StringBuffer titleBuffer = new StringBuffer();
			
			titleBuffer.append(model.getState().getName());
			titleBuffer.append(": ");
	
			if( model.isProforma() ) {
				titleBuffer.append("Proforma");
			} else if(StringUtils.isNotBlank(model.getSerialNumber())) {
				titleBuffer.append(model.getSerialNumber());
			} else {
				titleBuffer.append("???");
			}
			
			if(StringUtils.isNotBlank(model.getCustomerReference())) {
				titleBuffer.append(", Referenz: ");
				titleBuffer.append(model.getCustomerReference());
			}
			
			if(StringUtils.isNotBlank(model.getDescription())) {
		    	titleBuffer.append(", ");
		    	titleBuffer.append(model.getDescription());
		    }
			
			label.setText(titleBuffer.toString());
			repaint();
		}
	}
	
	/**
	 * A single space keeps the label at its text height instead of collapsing it to zero height.
	 */
	public void clear() {
		label.setText(" ");
		label.setIcon(null);
		repaint();
	}
	
	private class ContextMenuListener extends MouseAdapter {
		
		/**
		 * Press and release are both checked for the popup trigger, as platforms signal it on
		 * either.
		 */
		public void mousePressed(MouseEvent evt) {
			if(evt.isPopupTrigger()) {
				showMenu(evt);
			}
		}
		
		public void mouseReleased(MouseEvent evt) {
			mousePressed(evt);
		}
		
		/**
		 * The menu is built only while a model is set, because CopyAction reads the model's serial
		 * number in its constructor.
		 */
		private void showMenu(MouseEvent evt) {
			if(model != null) {
				JPopupMenu menu = new JPopupMenu();
				
				menu.add(new CopyAction());
				
				menu.show(TitlePanel.this, evt.getX(), evt.getY());
			}
		}
	}
	
	
	/**
	 * The menu label is fixed when the menu is built, but the clipboard text is read from the
	 * current model when the action fires.
	 */
	private class CopyAction extends AbstractAction {
		
		public CopyAction() {
			super("\"" + model.getSerialNumber() + "\" kopieren");
		}
		
		public void actionPerformed(ActionEvent e) {
			StringSelection ss = new StringSelection(model.getSerialNumber());
			// A null owner means no callback when another application later replaces the clipboard
			// contents.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
		}
	}
}
