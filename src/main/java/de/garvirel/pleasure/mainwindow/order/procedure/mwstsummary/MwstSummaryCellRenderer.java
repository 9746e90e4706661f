package de.garvirel.pleasure.mainwindow.order.procedure.mwstsummary;

import de.garvirel.pleasure.backend.model.misc.MwstSummaryModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
  * Diese Klasse stellt einen Cell-Renderer zur Anzeige von MwSt. Zusammenfassungen
  * innerhalb einer Liste einer Vorgangsseite dar.
  *
  */
public class MwstSummaryCellRenderer implements ListCellRenderer
{
	// The panels components to be rendered in the list.
	private JPanel _panel = new JPanel();
	private JLabel _infoLabel = new JLabel();
	private JLabel _priceLabel = new JLabel();
	private String _currencySymbol = "";

	public MwstSummaryCellRenderer()
	{
		// Prepare the panel and its layout.
		_panel.setLayout(new BoxLayout(_panel, BoxLayout.X_AXIS));
		_panel.add(_infoLabel);
		_panel.add(Box.createHorizontalGlue());
		_panel.add(_priceLabel);
		_panel.setOpaque(true);

		// Set the border with some space.
		_panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	public void setCurrencySymbol(String s)
	{
		_currencySymbol = s;
	}

	/**
	 * One panel and its two labels are reused for every cell, so each label has to be set on every
	 * call or text from an earlier row stays visible.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Prepare the string buffers to set the strings into.
		StringBuffer infoText = new StringBuffer();
		StringBuffer priceText = new StringBuffer();
		
		if (value instanceof MwstSummaryModel)
		{
			MwstSummaryModel item = (MwstSummaryModel)value;

			// Calculate the info text.
			if (item.isNetto())
			{
				infoText.append("zzgl. ");
			}
			else
			{
				infoText.append("inkl. ");
			}
			
			if (item.getMwst() != null)
			{
				infoText.append(item.getMwst().getDeclarationText());
			}
			infoText.append("MWSt: ");
			// The tax value is formatted with the default number format, and the currency symbol
			// comes after it. An empty symbol still leaves the separating space in place.
			infoText.append(GUI.getDefaultNumberformat().format(item.getValue()));
			infoText.append(" ");
			infoText.append(_currencySymbol);
			infoText.append(" = ");

			// Calculate the price text.
			if (item.isNetto())
			{
				priceText.append(GUI.getDefaultNumberformat().format(item.getValue()));
			}
			else
			{
				priceText.append("0");
			}
			
			priceText.append(" ");
			priceText.append(_currencySymbol);

			// Set the new text.
			_infoLabel.setText(infoText.toString());
			_priceLabel.setText(priceText.toString());
		}
		else
		{
			// For a value that is not a summary, only the price label is set and the info label
			// keeps its previous text. A null value throws here.
			_priceLabel.setText(value.toString());
		}
		
		// The background color has to be adapted to the element is selected or not.
		_panel.setBackground(isSelected ? GUI.SELECTION_BG_COLOR : Color.white);

		return _panel;
	}
}
