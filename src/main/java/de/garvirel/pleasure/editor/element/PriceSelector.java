/*
 * Builds a row with a search button, a history button and two labels showing the chosen price's
 * product title and its formatted amount. A price is selected through setSelectedPrice, through
 * the dialog opened by SearchAction, or through an entry of the popup built by HistoryAction. Both
 * actions call setSelectedPrice first and then notify the single registered Listener. The search
 * action needs setProject to have been called beforehand. Its selections are written as price IDs
 * to per-user Preferences under numbered keys, and the constructor reads those keys back into
 * historyPriceIDs.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.product.PriceSelectionDialog;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.LinkedList;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This component contains
 * - a label with product name and unit price
 * - a selection button
 * - a history button
 */
public class PriceSelector {
	/**
	 * Called after the labels have been updated, so getSelectedPrice already returns the new price
	 * during the call.
	 */
	public interface Listener {
		void priceSelected(PriceModel price);
	}

	/**
	 * Per-user preferences node for this class's package; it holds the stored ID list between
	 * runs.
	 */
	private Preferences preferences = Preferences.userNodeForPackage(this.getClass());
	
	/**
	 * Keys are this prefix, an underscore and a slot index, e.g. pricehistory_0 for the newest ID
	 * up to pricehistory_14 with the limit of 15.
	 */
	public static final String PRICE_HISTORY_KEY = "pricehistory";
	private int maxHistoryItems = 15;
	
	private JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private JLabel productNameLabel = new JLabel();
	private JLabel priceLabel = new JLabel();
	private JButton searchButton = new JButton();
	private JButton historyButton = new JButton();

	private PriceModel selectedPrice;
	private ProjectModel project;
	private Listener listener;
	/**
	 * Newest ID first; it is trimmed to maxHistoryItems whenever a search selection is added.
	 */
	private LinkedList<Long> historyPriceIDs = new LinkedList<Long>();
	
	public PriceSelector() {
		searchButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_FIRST));
		searchButton.setAction(new SearchAction());
		
		historyButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_LAST));
		historyButton.setAction(new HistoryAction());
		
		panel.add(searchButton);
		panel.add(historyButton);
		
		panel.add(Box.createHorizontalStrut(10));
		panel.add(productNameLabel);
		panel.add(Box.createHorizontalStrut(10));
		panel.add(priceLabel);
		
		productNameLabel.setFont(GUI.CONTENT_BOLD_FONT);
		
		// getLong returns the default 0 for a missing key, so 0 marks an empty slot and is
		// skipped, while the remaining IDs keep their slot order.
		for (int i=0; i<maxHistoryItems; i++) {
			long ID = preferences.getLong(PRICE_HISTORY_KEY + '_' + i, 0);
			if (ID != 0) {
				historyPriceIDs.add(ID);
			}
		}
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	public JComponent getView() {
		return panel;
	}
	
	public void setProject(ProjectModel m) {
		this.project = m;
	}
	
	public PriceModel getSelectedPrice() {
		return selectedPrice;
	}
	
	/**
	 * Null clears both labels and the listener is not notified here. Otherwise the label shows the
	 * formatted amount, a space and the currency, plus a slash and the unit abbreviation unless
	 * the unit counts single pieces, e.g. currency EUR with unit h gives the number followed by
	 * EUR / h.
	 */
	public void setSelectedPrice(PriceModel price) {
		selectedPrice = price;
		if (selectedPrice == null) {
			priceLabel.setText(null);
			productNameLabel.setText(null);
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(GUI.getDefaultNumberformat().format(selectedPrice.getPrice()));
			sb.append(" ");
			sb.append(selectedPrice.getCurrency());
			if (!ModelHelper.getServices().getUnitService().isSinglePieceUnit(selectedPrice.getUnit())) {
				sb.append(" / ").append(selectedPrice.getUnit().getAbbreviation());
			}
			priceLabel.setText(sb.toString());
			productNameLabel.setText(selectedPrice.getProduct().getTitle());
		}
	}

	private class SearchAction extends AbstractAction {
		private SearchAction() {
			putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/search.png"));
			putValue(Action.SHORT_DESCRIPTION, "Artikel auswählen");
		}
		
		/**
		 * The selection dialog is shown later on the event dispatch thread.
		 */
		public void actionPerformed(ActionEvent e) {
			// Without a project the dialog could not be given a currency, corporation or customer,
			// so the user gets a beep and a hint instead.
			if (PriceSelector.this.project == null) {
				Toolkit.getDefaultToolkit().beep();
				DialogFactory.showInfoDialog("Bitte wählen Sie zuerst ein Projekt", "");
				return;
			}
			
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					PriceSelectionDialog dlg = new PriceSelectionDialog();
					if (selectedPrice != null) {
						dlg.setPreSelectedProduct(selectedPrice.getProduct());
					}
					dlg.setCurrency(project.getCurrency());
					dlg.setCorporation(project.getRessort().getCorporation());
					
					// The customer handed to the dialog is fetched by ID through ModelHelper
					// rather than taken from the project's own reference.
					CustomerModel customer = ModelHelper.getCustomer(project.getCustomer().getID());
					dlg.setCustomer(customer);
					
					// Blocks until the user closes the dialog; the
					// selection is read afterwards.
					dlg.show();
					
					PriceModel price = dlg.getSelectedPrice();
					// Null means the dialog closed without a choice; then the labels, the listener
					// and the stored history all stay unchanged.
					if (price != null) {
						// Runs on the event dispatch thread, so the labels and the listener are
						// updated there.
						setSelectedPrice(price);
						if (listener != null) {
							listener.priceSelected(price);
						}
						
						// Store price ID in history!
						historyPriceIDs.addFirst(price.getID());
						// Trims from the oldest end: with 15 IDs stored, adding a 16th drops the
						// last one. The same price chosen twice is stored twice.
						while (historyPriceIDs.size() > maxHistoryItems) {
							historyPriceIDs.removeLast();
						}

						// Rewrites the slots from 0 upwards in list order, so the newest ID always
						// lands in pricehistory_0.
						int counter = 0;
						for (Long ID : historyPriceIDs) {
							System.out.println("storing " + (PRICE_HISTORY_KEY + '_' + counter) + " => " + ID);
							preferences.putLong(PRICE_HISTORY_KEY + '_' + counter, ID);
							counter++;
						}
					}
				}
			};
			// Queued on the event dispatch thread.
			SwingUtilities.invokeLater(runnable);
		}
	}

	private class HistoryAction extends AbstractAction {
		private HistoryAction() {
			putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/options.png"));
			putValue(Action.SHORT_DESCRIPTION, "Verlauf");
		}
		
		public void actionPerformed(ActionEvent e) {
			// With no project set the button does nothing; the entries come from the project
			// service's history prices for the project's customer.
			if (PriceSelector.this.project != null) {
				JPopupMenu menu = new JPopupMenu();
				Collection<PriceModel> prices = ModelHelper.getServices().getProjectService().getHistoryPrices(project.getCustomer());
				for (PriceModel price : prices) {
					menu.add(new HistoryItemAction(price));
				}
				
				// Anchored at the history button with a 23-pixel vertical offset.
				menu.show(PriceSelector.this.historyButton, 0, 23);
			}
		}
	}
	
	/**
	 * Popup entry bound to one price; its label puts the product title before the amount and the
	 * tax account after a dash.
	 */
	private class HistoryItemAction extends AbstractAction {
		private PriceModel price;
		private HistoryItemAction(PriceModel price) {
			this.price = price;
			
			// Render name
			StringBuffer sb = new StringBuffer();
			sb.append(price.getProduct().getTitle());
			sb.append(" ").append(GUI.getDefaultNumberformat().format(price.getPrice()));
			sb.append(" ").append(price.getCurrency());
			if (!ModelHelper.getServices().getUnitService().isSinglePieceUnit(price.getUnit())) {
				sb.append(" / ").append(price.getUnit().getAbbreviation());
			}
			sb.append(" - ").append(price.getMwst().getAccount());
			putValue(Action.NAME, sb.toString());
		}
		
		/**
		 * Same effect on labels and listener as a search selection, but no ID is added to the
		 * stored history.
		 */
		public void actionPerformed(ActionEvent e) {
			setSelectedPrice(price);
			if (listener != null) {
				listener.priceSelected(price);
			}
		}
	}
}
