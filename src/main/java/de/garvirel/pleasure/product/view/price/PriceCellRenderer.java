/*
 * Draws each price in a list as three stacked lines: a bold title, a sub-info line and the country
 * group name. One panel and its labels are reused for every cell. Each call therefore overwrites
 * the texts before the panel is returned.
 */
package de.garvirel.pleasure.product.view.price;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.layout.VFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.apache.commons.lang.StringUtils;

public class PriceCellRenderer implements ListCellRenderer {

	private JLabel mainLabel = new JLabel();
	private JLabel subInfoLabel = new JLabel();
	private JPanel panel = new JPanel();
	private JLabel countryLabel = new JLabel();

	/**
	 * The labels stack vertically, left-aligned with no gaps, inside a 2-pixel empty border. The
	 * outer panel is opaque so that the background set per cell is painted.
	 */
	public PriceCellRenderer() {
		mainLabel.setFont(GUI.CONTENT_BOLD_FONT);
		subInfoLabel.setForeground(GUI.SUB_INFO_COLOR);
		countryLabel.setForeground(GUI.SUB_INFO_COLOR);
		JPanel subPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		subPanel.add(mainLabel);
		subPanel.add(subInfoLabel);
		subPanel.add(countryLabel);
		subPanel.setOpaque(false);
		subPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		panel.setLayout(new BorderLayout());
		panel.add(subPanel, BorderLayout.CENTER);
		panel.setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellhasFocus) {
		if (value instanceof PriceModel) {
			PriceModel model = (PriceModel) value;
			
			// Title: price, currency, unit and description or discount groups
			StringBuffer titleBuffer = new StringBuffer();
			titleBuffer.append(GUI.getDefaultNumberformat().format(model.getPrice()));
			titleBuffer.append(" ");
			titleBuffer.append(model.getCurrency().getCurrencyCode());
			// The unit is appended only when the unit service says it is not a single-piece unit,
			// for example "<price> EUR / <unit title>".
			if(!ModelHelper.getServices().getUnitService().isSinglePieceUnit(model.getUnit())) {
				titleBuffer.append(" / ").append(model.getUnit().getSingleTitle());
			}
			// A non-blank description takes precedence. Discount group names are shown only when
			// the description is null, empty or whitespace.
			if (StringUtils.isNotBlank(model.getDescription())) {
				titleBuffer.append(" (");
				titleBuffer.append(model.getDescription());
				titleBuffer.append(")");
			}
			else if (model.getDiscountGroups().size() > 0) {
				// The delimiter is empty before the first name and ", " after it, so the groups A,
				// B and C become "(A, B, C)" with no leading or trailing comma.
				String delimiter = "";
				StringBuffer dscBuffer = new StringBuffer();
				for(DiscountGroupModel dsc: model.getDiscountGroups()) {
					dscBuffer.append(delimiter);
					dscBuffer.append(dsc.getName());
					delimiter=", ";
				}
				titleBuffer.append(" (");
				titleBuffer.append(dscBuffer);
				titleBuffer.append(")");
			}
			mainLabel.setText(titleBuffer.toString());
			
			// Sub info: account, VAT, net or gross
			final AccountModel account = model.getAccount();
			StringBuffer subBuffer = new StringBuffer();
			// The sub line reads, for example, "Konto: <number>, <VAT>, netto", or starts with
			// "kein Konto" when no account is set.
			if(account == null) {
				subBuffer.append("kein Konto");
			} else {
				subBuffer.append("Konto: ").append(account.getNumber());
			}
			subBuffer.append(", ");			
			// A missing VAT value is shown as "fehlt!!!" rather than being rendered from null.
			if(model.getMwst() == null) {
				subBuffer.append("fehlt!!!");
			}
			else{
				subBuffer.append(model.getMwst().toString());
			}
			subBuffer.append(", ");
			if(model.isNetto()) {
				subBuffer.append("netto");
			} else {
				subBuffer.append("brutto");
			}
			subInfoLabel.setText(subBuffer.toString());

			// Country
			if (model.getCountryGroup() == null)
				countryLabel.setText(null);
			else
				countryLabel.setText(model.getCountryGroup().getName());
			
			// The background is set only for PriceModel values, from the selection state. The
			// focus flag is ignored.
			panel.setBackground(isSelected ? GUI.SELECTION_BG_COLOR : Color.white);
		} else {
			// Any value that is not a PriceModel gets fixed texts on all three labels. This
			// includes the list's prototype string, so the cell size is measured from these texts.
			mainLabel.setText("Alle meine Entchen");
			subInfoLabel.setText("Untertitel");
			countryLabel.setText("Hier noch das Land");
			
		}
			
		// The same panel instance is returned for every cell.
		return panel;
	}

}
