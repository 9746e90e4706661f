/*
 * Shows volume and balance totals for one account statement as two right-aligned labels, one line
 * per currency. setAccount moves the change listener to the new statement and recomputes, and
 * every change event from that statement recomputes again. update sums all entries from scratch
 * each time, so no running totals are kept between calls.
 */
package de.garvirel.pleasure.accounting.accountview;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.accounting.AccountStatement;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.math.Round;

import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SummaryView implements ModelChangeListener {
	
	private JLabel saldoLabel 		= new JLabel();
	private JLabel volumeLabel 		= new JLabel();
	
	private JPanel panel;
	
	private Currency currency 		= ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
	
	private AccountStatement accountStatement;
	
	public SummaryView() {
		
		saldoLabel.setFont(GUI.CONTENT_BOLD_FONT);
		volumeLabel.setFont(GUI.CONTENT_BOLD_FONT);
		
		// The growing first column pushes both label pairs to the right edge; column 5 puts 20 dlu
		// between the volume pair and the balance pair.
		FormLayout layout = new FormLayout("pref:grow, pref, 6dlu, pref, 20dlu, pref, 6dlu, pref",
				  						   "p");
		
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		builder.addLabelTopAlign("Umsatz:", 2, 1);
		builder.add(volumeLabel, 4, 1);
		builder.addLabelTopAlign("Saldo:", 6, 1);
		builder.add(saldoLabel, 8, 1);
		
		panel = builder.getPanel();
		
		panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 6));
		panel.setOpaque(false);
	}
	
	public JComponent getView() {
		return panel;
	}
	
	public void setAccount(AccountStatement acc) {
		if(accountStatement != null)
			accountStatement.removeModelChangeListener(this);
		accountStatement = acc;
		if(accountStatement != null)
			accountStatement.addModelChangeListener(this);
	
		update();
	}
	
	public void modelChanged(ModelChangeEvent e) {
		update();
	}
	
	/**
	 * A null statement clears both labels. Otherwise an empty entry list still sets them, each to
	 * an HTML paragraph with no lines.
	 */
	private void update() {
		// saldo
		HashMap<Currency, Double> saldi = new HashMap<Currency, Double>();
		HashMap<Currency, Double> volumes = new HashMap<Currency, Double>();
		
		if(accountStatement == null) {
			saldoLabel.setText(null);
			volumeLabel.setText(null);
		} else {
			
			// Copying into a HashSet drops entries that are equal to each other, so each such
			// entry counts once, and the loop works on a snapshot rather than the statement's own
			// collection.
			for(AccEntryModel entry : new HashSet<AccEntryModel>(accountStatement.getEntries())) {
				Double saldo = saldi.get(entry.getCurrency());
				Double volume = volumes.get(entry.getCurrency());
				
				if(saldo == null)
					saldo = 0.0;
					
				if(volume == null)
					volume = 0.0;
					
				// The foreign amount, when set, replaces the plain amount; debits add and credits
				// subtract. Example: a debit of 100.00 and a credit of 30.00 in EUR give a balance
				// of 70.00 EUR.
				if(entry.getForeignAmount() == null)
					saldo += entry.isDebit() ? entry.getAmount() : -entry.getAmount();
				else
					saldo += entry.isDebit() ? entry.getForeignAmount() : -entry.getForeignAmount();
				
				// Only entries whose receipt group name is exactly "RA" change the volume; all
				// entries still count toward the balance.
				if("RA".equals(entry.getReceipt().getGroupName())) {
					if(entry.isDebit()) {
						if(entry.getForeignAmount() == null)
							volume += entry.getAmount();
						else
							volume += entry.getForeignAmount();
					} else {
						if(entry.getForeignAmount() == null)
							volume -= entry.getAmount();
						else
							volume -= entry.getForeignAmount();
					}
				}
				
				// Rounding after every entry keeps binary fraction errors from building up over
				// many additions.
				volume = Round.twoDecimals(volume);
				saldo = Round.twoDecimals(saldo);
				
				saldi.put(entry.getCurrency(), saldo);
				volumes.put(entry.getCurrency(), volume);
			}
			
			StringBuffer saldo = new StringBuffer();
			StringBuffer volume = new StringBuffer();
			
			saldo.append("<html><p align=\"right\">");
			volume.append("<html><p align=\"right\">");
			
			// HashMap has no fixed order, so the currency lines may come out in any order.
			for(Currency currency : saldi.keySet()) {
				Double value = saldi.get(currency);
				
				saldo.append(GUI.getDefaultNumberformat().format(value)).append(" ").append(currency.getCurrencyCode()).append("<br>");
			}
			
			for(Currency currency : volumes.keySet()) {
				Double value = volumes.get(currency);
				
				volume.append(GUI.getDefaultNumberformat().format(value)).append(" ").append(currency.getCurrencyCode()).append("<br>");
			}
			
			saldo.append("</p></html>");
			volume.append("</p></html>");
			
			saldoLabel.setText(saldo.toString());
			volumeLabel.setText(volume.toString());
		}
	}
	
	@SuppressWarnings("unused")
	private void updateOld() {
		
		// saldo
		double saldo;
		double volume;
		
		
		if(accountStatement == null) {
			saldo = 0.0;
			volume = 0.0;
		} else {
			
			saldo = accountStatement.getSaldo();
			volume = accountStatement.getTotalVolume();
		}
		
		saldoLabel.setText(GUI.getDefaultNumberformat().format(saldo) + " " +currency.getCurrencyCode());
		volumeLabel.setText(GUI.getDefaultNumberformat().format(volume) + " " +currency.getCurrencyCode());
	}
}
