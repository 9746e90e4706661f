package de.garvirel.pleasure.mainwindow.order.procedure.mwstsummary;

import de.garvirel.ui.model.CollectionListModel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
  * Diese Klasse erlaubt die Anzeige und Steuerung einer MwStSummary-View.
  * Ueber sie erfolgt die Anzeige und Steuerung dieses Elements innerhalb einer
  * Vorgangsseite.
  *
  */
public class MwstSummaryController
{
	/**
	  * private inner class.
	  */
	private class SelectionListener implements ListSelectionListener
	{
		/**
		 * The listener is looked up again when the deferred task runs, so a listener set or
		 * removed in the meantime is what gets called. The selection is also read at that later
		 * point, not when the event fired.
		 */
		public void valueChanged(ListSelectionEvent e)
		{
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					if (listener != null)
					{
						listener.mwstSelectionChanged(view.getSelectedMwstModel());
					}
				}
			});
		}		
	}

	// Hold the current view and model instance in order to update them correctly.
	private MwstSummaryView view;
	private CollectionListModel model;
	private MwstSummaryCellRenderer cellRenderer;
	private MwstSummarySelectionListener listener = null;
	
	public MwstSummaryController()
	{
		view = new MwstSummaryView();
		model = new CollectionListModel();
		cellRenderer = new MwstSummaryCellRenderer();

		// Register the model and renderer for the view list.
		view.setModel(model);
		view.setCellRenderer(cellRenderer);
		view.setListener(new SelectionListener());
	}

	public void setCurrencySymbol(String s)
	{
		cellRenderer.setCurrencySymbol(s);
	}
	
	public JComponent getView()
	{
		return view.getView();
	}
	
	public void setListener(MwstSummarySelectionListener l)
	{
		listener = l;
	}
	
	/**
	 * The list is sorted in place and then reversed, giving descending natural order. The caller's
	 * list is therefore modified, its elements must be mutually Comparable, and it must be
	 * mutable. A null list is replaced by an empty list, which clears the view.
	 */
	public void setSummary(List list)
	{
		// Check if the passed list equals null.
		if (list == null)
		{
			// Prepare an empty list.
			list = new LinkedList();
		}
		
		// Sort and reverse the list.
		Collections.sort(list);
		Collections.reverse(list);
		
		// Set the collection's values.
		model.setData(list);
	}
}
