/*
 * Draws each PriceModel in a list as stacked lines on one reused panel. The first line holds the
 * price with its currency, unit and either the description or the discount group names. The next
 * holds the account and tax value, and an info line is emptied. When the highlight set is
 * non-empty, prices outside it are drawn in light grey and the rest in black.
 */
package de.garvirel.pleasure.gui.dialog.product;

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
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.apache.commons.lang.StringUtils;

public class PriceCellRenderer implements ListCellRenderer {
	
	private JLabel mainLabel = new JLabel();
	private JLabel infoLabel = new JLabel();
	private JLabel accountLabel = new JLabel();
	private JPanel mainPanel = new JPanel();
	private Color lightColor=new Color(186, 186, 186);
	/**
	 * Checked with contains, so membership depends on PriceModel's equals and hashCode. An empty
	 * set means no price is dimmed.
	 */
	private Collection<PriceModel> highlightPrices=new HashSet<PriceModel>();
	
	public PriceCellRenderer() {
		super();
		mainLabel.setFont(GUI.CONTENT_BOLD_FONT);
		JPanel subPanel=new JPanel(new VFlowLayout(FlowLayout.LEFT,0,0));
		subPanel.add(mainLabel);
		subPanel.add(accountLabel);
		subPanel.add(infoLabel);
		subPanel.setOpaque(false);
		subPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(subPanel,BorderLayout.CENTER);
		mainPanel.setOpaque(true);
	}

	/**
	 * Copies the given elements, so later changes to the caller's collection do not reach the
	 * renderer.
	 */
	public void setHighlightPrices(Collection<PriceModel> c) {
		highlightPrices.clear();
		highlightPrices.addAll(c);
	}

	/**
	 * Swing calls this for each visible cell and paints the returned component straight away. The
	 * same panel and labels are rewritten on every call, so each property set for one price must
	 * be set again for the next.
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellhasFocus) {
		if(value instanceof PriceModel) {
			PriceModel model=(PriceModel)value;
			StringBuffer sb=new StringBuffer();
			sb.append(GUI.getDefaultNumberformat().format(model.getPrice()));
			sb.append(" ").append(model.getCurrency().getCurrencyCode());
			// The unit title is appended only when the unit service does not count the unit as a
			// single piece, giving e.g. "<price> EUR / <unit title>".
			if(!ModelHelper.getServices().getUnitService().isSinglePieceUnit(model.getUnit())) {
				sb.append(" / ").append(model.getUnit().getSingleTitle());
			}
			if(StringUtils.isNotBlank(model.getDescription())) {
				sb.append(" (");
				sb.append(model.getDescription());
				sb.append(")");
			}
			else if(model.getDiscountGroups().size()>0) {
				String delimiter="";
				StringBuffer dscBuffer=new StringBuffer();
				for(DiscountGroupModel dsc:model.getDiscountGroups()) {
					dscBuffer.append(delimiter);
					dscBuffer.append(dsc.getName());
					delimiter=", ";
				}
				sb.append(" (");
				sb.append(dscBuffer);
				sb.append(")");
			}
			mainLabel.setText(sb.toString());
			infoLabel.setText(null);
			// With highlights {p1}, the cell of p2 is grey and p1 is black; with no highlights
			// every cell is black. All three labels are recoloured each time because the panel is
			// shared.
			if(highlightPrices.size()>0 && !highlightPrices.contains(model)) {
				mainLabel.setForeground(lightColor);
				infoLabel.setForeground(lightColor);
				accountLabel.setForeground(lightColor);
			}
			else {
				mainLabel.setForeground(Color.BLACK);
				infoLabel.setForeground(Color.BLACK);
				accountLabel.setForeground(Color.BLACK);
			}
			AccountModel account=model.getAccount();
			StringBuffer accountBuffer=new StringBuffer();
			if(account==null) {
				accountBuffer.append("kein Konto");
			}
			else {
				accountBuffer.append("Konto: ");
				accountBuffer.append(account.getNumber());
			}
			// The account line always has two parts joined by a comma: the account part, then the
			// tax value, or a fixed marker text when the tax value is null.
			accountBuffer.append(", ");
			if(model.getMwst()==null) {
				accountBuffer.append("fehlt!!!");
			}
			else {
				accountBuffer.append(model.getMwst().toString());
			}
			accountLabel.setText(accountBuffer.toString());
			// Selection changes only the background; the focus flag is not used.
			mainPanel.setBackground(isSelected?GUI.SELECTION_BG_COLOR:Color.white);
		}
		return mainPanel;
	}
	

}
