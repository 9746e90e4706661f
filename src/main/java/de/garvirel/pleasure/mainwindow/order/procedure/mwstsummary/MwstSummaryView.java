package de.garvirel.pleasure.mainwindow.order.procedure.mwstsummary;

import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.misc.MwstSummaryModel;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;

/**
  * Diese Klasse stellt die eigentliche View fuer die Verarbeitung und Darstellung
  * von MwSt.-Vorteilen im Rahmen eines Vorgangs/einer Rechnung dar.
  *
  */
public class MwstSummaryView
{
	private JList list = new JList();

	public MwstSummaryView()
	{
		// Pre "calculate" the cells size.
		list.setPrototypeCellValue("zzgl. 16.0 % MWSt: 9999.99 CHF = 9999.99 CHF");
	}
	
	public void setCellRenderer(MwstSummaryCellRenderer r)
	{
		list.setCellRenderer(r);
	}
	
	protected void setModel(ListModel m)
	{
		list.setModel(m);
	}
	
	protected void setListener(ListSelectionListener l)
	{
		list.addListSelectionListener(l);
	}
	
	protected JComponent getView()
	{
		return list;
	}
	
	protected MwstModel getSelectedMwstModel()
	{
		// The cast assumes the model holds only MwstSummaryModel items. Any other selected type
		// throws ClassCastException.
		MwstSummaryModel item = (MwstSummaryModel)list.getSelectedValue();
		if (item != null)
		{
			return item.getMwst();
		}
		return null;
	}
}
