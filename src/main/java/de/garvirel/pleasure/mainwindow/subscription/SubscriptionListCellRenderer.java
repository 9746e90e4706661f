/*
 * Renders one subscription per list row as a grid of caption and value labels. A single panel is
 * built once in the constructor and returned for every cell; each call only changes label texts,
 * icon visibility, colors and border state. Because the same labels are reused for every row, each
 * value label is set on every call, with null where there is no data, so no text is carried over
 * from the previously painted row. Finished subscriptions are drawn in grey, and only unfinished
 * ones show a selection border.
 */
package de.garvirel.pleasure.mainwindow.subscription;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.ComponentBorder;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.apache.commons.lang.StringUtils;

/**
 * Uses the raw ListCellRenderer type, so each value arrives as Object and is checked before it is
 * cast.
 */
public class SubscriptionListCellRenderer implements ListCellRenderer {

	private JPanel main;
	private JLabel orderNoLabel;
	private JLabel freeiconLabel;
	private JLabel inactiveLabel;
	private JLabel subscribeableLabel;
	private JLabel descriptionLabel;
	private JLabel duniLabel;
	private JLabel personLabel;
	private JLabel sinceLabel;
	private JLabel cancelDateLabel;
	/**
	 * Shows deliveries until finish; it is filled only for cancelled subscriptions.
	 */
	private JLabel dufLabel;
	private JLabel amountLabel;
	private JLabel personLabelLabel;
	private JLabel orderNoLabelLabel;
	private JLabel duniLabelLabel;
	private JLabel sinceLabelLabel;
	private JLabel amountLabelLabel;
	private JLabel cancelledLabelLabel;
	private JLabel dufLabelLabel;
	/**
	 * Static, so every renderer instance shares it. It is handed to the form builder for the
	 * caption labels.
	 */
	private static Color labelColor = new Color(80,80,80);
	/**
	 * Grey used by setEnabled for finished subscriptions.
	 */
	private static Color disabledLabelColor = new Color(180, 180, 180);
	/**
	 * Shared with the wrapper panel, so changing its enabled or selected state changes how the
	 * next painted cell looks.
	 */
	private ComponentBorder roundedBorder;

	public SubscriptionListCellRenderer() {
		super();

		// populate fields
		main = new JPanel();
		orderNoLabel = new JLabel();
		freeiconLabel = new JLabel(WJResources.getLoader().getIcon("images/procedure/free.png"));
		inactiveLabel = new JLabel(WJResources.getLoader().getIcon("images/toolbar/stop.png"));
		subscribeableLabel = new JLabel();
		descriptionLabel = new JLabel();
		duniLabel = new JLabel();
		personLabel = new JLabel();
		sinceLabel = new JLabel();
		cancelDateLabel = new JLabel();
		dufLabel = new JLabel();
		amountLabel = new JLabel();
		personLabelLabel = new JLabel("An");
		orderNoLabelLabel = new JLabel("Auftragsnummer");
		duniLabelLabel = new JLabel("Lieferungen bis Rechnung");
		sinceLabelLabel = new JLabel("seit");
		amountLabelLabel = new JLabel("Betrag");
		cancelledLabelLabel = new JLabel("gekündigt am");
		dufLabelLabel = new JLabel("ausst. Lieferungen");
		roundedBorder = new ComponentBorder();



		// Columns 1, 3 and 5 are 16px icon slots and column 7 holds right-aligned captions. Column
		// 9 holds values, column 11 the right-hand captions and column 13 their values. Rows 1, 3,
		// 5 and 7 carry content with 1dlu gaps between them, and row 1 is 16px tall to match the
		// icons.
		FormLayout layout = new FormLayout("16px, 1dlu, 16px, 1dlu, 16px, 6dlu, right:120px, 3dlu, 240px, 3dlu, right:100px, 3dlu, pref",
				"16px, 1dlu, p, 1dlu, p, 1dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);

		subscribeableLabel.setFont(GUI.CONTENT_BOLD_FONT);
		descriptionLabel.setFont(GUI.CONTENT_BOLD_FONT);
		orderNoLabel.setFont(GUI.CONTENT_BOLD_FONT);
		duniLabel.setFont(GUI.CONTENT_BOLD_FONT);
		sinceLabel.setFont(GUI.CONTENT_BOLD_FONT);
		cancelDateLabel.setFont(GUI.CONTENT_BOLD_FONT);
		dufLabel.setFont(GUI.CONTENT_BOLD_FONT);
		personLabel.setFont(GUI.CONTENT_BOLD_FONT);
		amountLabel.setFont(GUI.CONTENT_BOLD_FONT);

		// Positions are (column, row): both icons go in the top row, to the left of the title and
		// description.
		builder.add(freeiconLabel, 1, 1);
		builder.add(inactiveLabel, 3, 1);
		builder.setLabelColor(labelColor);
		builder.add(subscribeableLabel, 7, 1);
		builder.add(descriptionLabel, 9, 1);

		// The left block (recipient, order number, deliveries until invoice) fills rows 3 to 7
		// under the title.
		builder.addLabel(personLabelLabel, 7, 3);
		builder.add(personLabel, 9, 3);
		builder.addLabel(orderNoLabelLabel, 7, 5);
		builder.add(orderNoLabel, 9, 5);
		builder.addLabel(duniLabelLabel, 7, 7);
		builder.add(duniLabel, 9, 7);

		// The right block is amount, start date, cancellation date and remaining deliveries in
		// rows 1 to 7.
		builder.addLabel(amountLabelLabel, 11, 1);
		builder.add(amountLabel, 13, 1);
		builder.addLabel(sinceLabelLabel, 11, 3);
		builder.add(sinceLabel, 13, 3);
		builder.addLabel(cancelledLabelLabel, 11, 5);
		builder.add(cancelDateLabel, 13, 5);
		builder.addLabel(dufLabelLabel, 11, 7);
		builder.add(dufLabel, 13, 7);


		JPanel p = builder.getPanel();
		p.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		p.setOpaque(false);

		// The grid sits inside a left-aligned FlowLayout wrapper that carries the rounded border.
		// The FlowLayout keeps the wrapper at the grid's preferred size rather than stretching it
		// across the list. Non-opaque panels let the white list background show.
		JPanel wrap = new JPanel(new FlowLayout(FlowLayout.LEFT));
		wrap.add(p);
		wrap.setBorder(roundedBorder);
		wrap.setOpaque(false);

		main.setLayout(new FlowLayout(FlowLayout.LEFT));
		main.add(wrap);
		main.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		main.setOpaque(false);
		main.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		// transfer data to view
		if(value instanceof SubscriptionModel) {
			SubscriptionModel model = (SubscriptionModel) value;

			orderNoLabel.setText(model.getOrderNumber());
			// The stop icon appears for inactive subscriptions and the free icon for free ones;
			// both can show at once.
			inactiveLabel.setVisible(!model.isActive());
			freeiconLabel.setVisible(model.isFree());

			//selected?
			if(model.isFinished()) {
				roundedBorder.setEnabled(false);
				setEnabled(false);
			} else {
				roundedBorder.setEnabled(true);
				setEnabled(true);
				if(isSelected) {
					roundedBorder.setSelected(true);
				} else {
					roundedBorder.setSelected(false);
				}
			}


			StringBuffer title = new StringBuffer();
			// The quantity prefix appears only above 1. For example, quantity 3 of a mini
			// subscription to N gives "3 x Miniabo N", and quantity 1 gives "Miniabo N".
			if(model.getQuantity() > 1) {
				title.append(model.getQuantity());
				title.append(" x ");
			}

			if(model.isMini()) {
				title.append("Miniabo ");
			}

			title.append(model.getSubscribeable().getName());
			subscribeableLabel.setText(title.toString());

			StringBuffer description = new StringBuffer();
			// Mini subscriptions take their product title from the mini price. A non-blank
			// description is appended after ": ", e.g. "T: D", while a blank one leaves just "T".
			if(model.isMini()) {
				description.append(model.getMiniPrice().getProduct().getTitle());
			} else {
				description.append(model.getPrice().getProduct().getTitle());
			}

			if(StringUtils.isNotBlank(model.getDescription())) {
				description.append(": ");
				description.append(model.getDescription());
			}
			descriptionLabel.setText(description.toString());

			// An external delivery customer takes precedence over the person. With neither set,
			// the label is cleared.
			if(model.getExternalDeliveryCustomer() != null) {
				personLabel.setText(model.getExternalDeliveryCustomer().getName());
			} else if(model.getPerson() != null){
				personLabel.setText(model.getPerson().getDisplayTitle());
			} else {
				personLabel.setText(null);
			}

			Integer delcount = model.getDeliverCountUntilNextInvoice();
			if(delcount == null) {
				duniLabel.setText(null);
			} else {
				duniLabel.setText(delcount.toString());
			}

			sinceLabel.setText(DateUtilities.format(model.getStartDate()));

			StringBuffer sb = new StringBuffer();
			// The alternative price replaces the amount, but the currency code always comes from
			// the regular price. For example, an alternative price of 12.5 with a EUR price gives
			// the formatted 12.5 followed by " EUR".
			if(model.getAlternativePrice() == null) {
				sb.append(GUI.getDefaultNumberformat().format(model.getPrice().getPrice()));
			} else {
				sb.append(GUI.getDefaultNumberformat().format(model.getAlternativePrice()));
			}
			sb.append(" ");
			sb.append(model.getPrice().getCurrency().getCurrencyCode());
			amountLabel.setText(sb.toString());

			Date cancelDate = model.getCancelledDate();

			// Without a cancellation date, both the date and the remaining deliveries are cleared,
			// whatever getDeliverCountUntilFinish returns.
			if(cancelDate == null) {
				cancelDateLabel.setText(null);
				dufLabel.setText(null);
			} else {
				cancelDateLabel.setText(DateUtilities.format(cancelDate));

				Integer deliverUntilFinish = model.getDeliverCountUntilFinish();
				if(deliverUntilFinish == null) {
					dufLabel.setText(null);
				} else {
					dufLabel.setText(deliverUntilFinish.toString());
				}
			}

		}

		return main;
	}

	/**
	 * Colors the value labels and the captions alike: black when enabled, disabledLabelColor
	 * otherwise. After the first call, captions are black rather than labelColor.
	 */
	private void setEnabled(boolean b) {
		Color c;
		if(b) {
			c = Color.black;
		} else {
			c = disabledLabelColor;
		}
		orderNoLabel.setForeground(c);
		subscribeableLabel.setForeground(c);
		descriptionLabel.setForeground(c);
		duniLabel.setForeground(c);
		sinceLabel.setForeground(c);
		cancelDateLabel.setForeground(c);
		dufLabel.setForeground(c);
		personLabel.setForeground(c);
		amountLabel.setForeground(c);

		amountLabelLabel.setForeground(c);
		orderNoLabelLabel.setForeground(c);
		duniLabelLabel.setForeground(c);
		sinceLabelLabel.setForeground(c);
		cancelledLabelLabel.setForeground(c);
		dufLabelLabel.setForeground(c);
		personLabelLabel.setForeground(c);
	}

}
