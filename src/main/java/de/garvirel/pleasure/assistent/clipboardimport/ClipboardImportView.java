/*
 * Shows a Swing window that previews an imported record as HTML and searches for existing
 * customers it could be merged into, listing them below a "create new customer" entry. setModel
 * stores the record's name or company, ZIP, email and customer ID. It then either enables the
 * fuzziness slider or queues a search at once; moving the slider shortens the name prefix and,
 * below set percentages, trims or drops the ZIP. Searches run on a java.util.Timer after a
 * one-second delay, each new one cancelling the previous, and results go back to the list on the
 * Swing event thread. Callers supply the cancel, import and verify actions and read the chosen
 * entry with getSelectedAction.
 */
package de.garvirel.pleasure.assistent.clipboardimport;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.Operator;
import de.garvirel.pleasure.backend.query.customer.CustomerIDQuery;
import de.garvirel.pleasure.backend.query.customer.FulltextQuery;
import de.garvirel.pleasure.backend.transfer.MiniCustomerTransferable;
import de.garvirel.pleasure.backend.transfer.MiniPersonTransferable;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.plugin.ImportModel;
import de.garvirel.ui.dnd.AbstractDrop;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.CollectionListModel;
import de.garvirel.ui.swing.LinedScrollPane;
import de.garvirel.ui.swing.ProgressPanel;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.NullSaveStringBuffer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClipboardImportView {
	private Log log = LogFactory.getLog(getClass());
	private JFrame frame;
	private JLabel previewLabel;
	private LinedScrollPane scrollPanel;
	private JList actionList;
	private ProgressPanel searchResultListPanel;
	private JButton verifyInputButton;
	private JButton performImportButton;
	private JButton cancelButton;
	private CollectionListModel<ImportActionModel> listModel;
	private JSlider fuzzynessSlider;
	/**
	 * The most recently scheduled search; it is cancelled and replaced each time a new search is
	 * queued.
	 */
	private CustomerSearchRunner searchRunner;
	/**
	 * A single background thread runs every CustomerSearchRunner after its delay.
	 */
	private Timer timer;
	private JLabel searchTextLabel;
	private JPanel additionalButtonsPanel;

	/**
	 * Search inputs copied from the ImportModel in setModel. searchText is the company or else the
	 * last name plus the first name, and may be null.
	 */
	private String searchText;
	private String searchZIP;
	private String searchEMail;
	private Long customerID;

	/**
	 * Lets a customer or person dragged onto the list replace the list contents with a single
	 * merge entry for that customer.
	 */
	private class ImportActionListDropTarget extends AbstractDrop {
		/**
		 * Create a new drop target and register it with this object.
		 */
		public ImportActionListDropTarget() {
			// Passing the action list registers it as the drop target, which is why the view
			// constructs this object without keeping it.
			super(actionList);
		}

		/**
		 * Handler for a drop onto the action list.
		 * 
		 * @param evt the DropTargetDropEvent object
		 * 
		 */
		public void drop(DropTargetDropEvent evt) {
			Transferable tr = evt.getTransferable();
			try {
				// Customers are checked before persons, so a transfer offering both flavors is
				// handled as a customer.
				if (tr.isDataFlavorSupported(MiniCustomerTransferable.localFlavor)) {
					evt.acceptDrop(DnDConstants.ACTION_COPY);
					handleMiniCustomerDrop(tr);
					evt.getDropTargetContext().dropComplete(true);
				} else if (tr.isDataFlavorSupported(MiniPersonTransferable.localFlavor)) {
					evt.acceptDrop(DnDConstants.ACTION_COPY);
					handleMiniPersonDrop(tr);
					evt.getDropTargetContext().dropComplete(true);
				} else {
					evt.rejectDrop();
				}
			} catch (Exception io) {
				io.printStackTrace();
				evt.rejectDrop();
			} finally {
				resetBorder();
			}
		} // end drop

		/**
		 * A drag may proceed when any offered flavor is the customer or the person serial flavor.
		 */
		@Override
		protected boolean isDragOk(DataFlavor[] flavors) {
			for (int i = 0; i < flavors.length; i++) {
				if (flavors[i].equals(MiniCustomerTransferable.serialFlavor))
					return (true);
				if (flavors[i].equals(MiniPersonTransferable.serialFlavor))
					return (true);
			}
			return (false);
		}

		private void handleMiniCustomerDrop(Transferable tr) throws UnsupportedFlavorException, IOException {
	    	MiniCustomerModel miniCustomerModel = (MiniCustomerModel)tr.getTransferData(MiniCustomerTransferable.serialFlavor);
			// The drop replaces whatever was listed, including the create entry, with this one
			// merge entry.
			ImportActionModel actionModel = new ImportActionModel(ImportActionModel.TYPE_MERGE);
			actionModel.setMiniCustomer(miniCustomerModel);
			List<ImportActionModel> models = new LinkedList<ImportActionModel>();
			models.add(actionModel);
			listModel.setData(models);
	    }

		/**
		 * The dropped person is resolved to its customer through the customer cache. If the cache
		 * has no entry, the merge entry holds a null customer, which the renderer shows as
		 * question marks.
		 */
		private void handleMiniPersonDrop(Transferable tr) throws UnsupportedFlavorException, IOException {
	    	MiniPersonModel mpm = (MiniPersonModel)tr.getTransferData(MiniPersonTransferable.serialFlavor);
	    	MiniCustomerModel mcm = ModelHelper.getCustomerCache().get(mpm.getCustomerID());
			ImportActionModel actionModel = new ImportActionModel(ImportActionModel.TYPE_MERGE);
			actionModel.setMiniCustomer(mcm);
			List<ImportActionModel> models = new LinkedList<ImportActionModel>();
			models.add(actionModel);
			listModel.setData(models);
	    }
	}

	/**
	 * Builds and shows the window immediately; the list stays empty and the slider disabled until
	 * setModel supplies search data.
	 */
	public ClipboardImportView(String title) {
		frame = new JFrame();
		frame.setTitle(title);
		previewLabel = new JLabel();
		searchResultListPanel = new ProgressPanel();
		verifyInputButton = new JButton();
		performImportButton = new JButton();
		cancelButton = new JButton();
		actionList = new JList();
		listModel = new CollectionListModel<ImportActionModel>();
		actionList.setModel(listModel);
		actionList.setCellRenderer(new ImportActionCellRenderer());
		actionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		actionList.setBackground(new Color(237, 242, 249));
		actionList.setVisibleRowCount(6);
		// A prototype value gives every row the same size. The renderer draws a placeholder for
		// values that are not ImportActionModel, so this string only serves for measuring.
		actionList.setPrototypeCellValue("Rendered by CellRenderer");
		// Double-clicking a merge entry opens that customer through CustomerLoader; the create
		// entry has no customer and is ignored.
		actionList.addMouseListener(new DoubleClickListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				Object value = actionList.getSelectedValue();
				if (value != null) {
					ImportActionModel model = (ImportActionModel)value;
					if (model.getMiniCustomer() != null)
							new CustomerLoader(model.getMiniCustomer().getID());
				}
			}
		});
		// Import is enabled only while a row is selected.
		actionList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				performImportButton.setEnabled(actionList.getSelectedIndex() != -1);
			}
		});
		new ImportActionListDropTarget();
		JPanel previewPanel = new JPanel(new BorderLayout(10, 10));
		previewPanel.add(previewLabel, BorderLayout.NORTH);
		previewPanel.setBackground(Color.white);
		previewPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		scrollPanel = new LinedScrollPane(previewPanel);
		scrollPanel.setPreferredSize(new Dimension(450, 300));
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.add(scrollPanel);
		panel.add(verifyInputButton, BorderLayout.NORTH);
		JPanel defaultButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		defaultButtonsPanel.add(cancelButton);
		defaultButtonsPanel.add(Box.createHorizontalStrut(10));
		defaultButtonsPanel.add(performImportButton);
		JPanel buttonPanel = new JPanel(new BorderLayout(0, 0));
		buttonPanel.add(defaultButtonsPanel, BorderLayout.EAST);
		additionalButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buttonPanel.add(additionalButtonsPanel, BorderLayout.WEST);
		fuzzynessSlider = new JSlider(JSlider.HORIZONTAL);
		fuzzynessSlider.setBorder(BorderFactory.createEmptyBorder(0, 4, 2, 4));
		// Every slider move recomputes the search string to update the label. A search is queued
		// only once the knob is released and the string is not empty.
		fuzzynessSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Without a name or a customer ID there is nothing to search for, so slider
				// changes are ignored.
				if (searchText == null && customerID == null)
					return; // dont even try
				String searchString = calculateSearchString();
				searchTextLabel.setText("Suche nach: "+ searchString);
				if(!fuzzynessSlider.getValueIsAdjusting() && searchString.length() > 0)
					queueSearchRunner(searchString);
			}
		});
		fuzzynessSlider.setEnabled(false);
		timer = new Timer();
		searchTextLabel = new JLabel(" ");
		JPanel sliderPanel = new JPanel(new BorderLayout(0, 0));
		sliderPanel.add(fuzzynessSlider, BorderLayout.NORTH);
		sliderPanel.add(searchTextLabel, BorderLayout.CENTER);
		sliderPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
		searchResultListPanel.setLayout(new BorderLayout(0, 0));
		searchResultListPanel.add(sliderPanel, BorderLayout.NORTH);
		searchResultListPanel.add(new LinedScrollPane(actionList), BorderLayout.CENTER);
		// The verify button stays hidden until setVerifyInputAction supplies an action.
		verifyInputButton.setVisible(false);
		JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
		mainPanel.add(panel, BorderLayout.NORTH);
		mainPanel.add(searchResultListPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		frame.setContentPane(mainPanel);
		frame.pack();
		AppUtilities.centerWindowOnScreen(frame);
		frame.setVisible(true);
	}

	/**
	 * The button is added on the Swing event thread, so callers on other threads can use this.
	 */
	public void addButtonAction(final Action action) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JButton button = new JButton(action);
				additionalButtonsPanel.add(button);
			}
		});
	}

	public static String getDefaultHTMLHead() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<head>\n");
		buffer.append("<style type='text/css'>\n");
		buffer.append("body { color: #4C4C4C; }\n");
		buffer.append("b { color: black; font-family: \"Lucida Grande\", Tahoma, Arial; }\n");
		buffer.append("</style>\n");
		buffer.append("</head>\n");
		return buffer.toString();
	}


	private void startProgressIndicator() {
		searchResultListPanel.start();
	}

	private void stopProgressIndicator() {
		searchResultListPanel.stop();
	}

	public ImportActionModel getSelectedAction() {
		Object value = actionList.getSelectedValue();
		if (value == null)
			return null;
		return (ImportActionModel)value;
	}

	public void destroy() {
		frame.setVisible(false);
	}

	private void setPreviewText(String text) {
		previewLabel.setText(text);
	}

	public void setCancelAction(Action action) {
		cancelButton.setAction(action);
	}
	
	public void setPerformImportAction(Action action) {
		performImportButton.setAction(action);
	}
	
	/**
	 * Supplying a verify action is what makes the verify button visible.
	 */
	public void setVerifyInputAction(Action action) {
		verifyInputButton.setAction(action);
		verifyInputButton.setVisible(true);
	}
	
	/**
	 * Wraps the model's info HTML in a full HTML page for the JLabel preview, then derives the
	 * search inputs. A company takes precedence over the person's name; last name "Meyer" with
	 * first name "Anna" gives the search text "Meyer Anna".
	 */
	public void setModel(ImportModel model) {
		NullSaveStringBuffer buffer = new NullSaveStringBuffer();
		buffer.append("<html>");
		buffer.append(getDefaultHTMLHead());
		buffer.append("<body>");
		buffer.append(model.getInfoHTML());
		buffer.append("</body></html>");
		setPreviewText(buffer.toString());
		// set search text
		if (model.getCompany() != null) {
			searchText = model.getCompany();
		} else {
			searchText = model.getLastname();
			if (model.getFirstname() != null)
				searchText += " "+ model.getFirstname();
		}
		searchZIP = model.getZip();
		customerID = model.getCustomerID();
		searchEMail = model.getEmail();
		// immediately start searching on searchText and zip
		if (searchText != null) {
			fuzzynessSlider.setMaximum(searchText.length());
			fuzzynessSlider.setValue(searchText.length());
			fuzzynessSlider.setEnabled(true);
		} else {
			fuzzynessSlider.setEnabled(false);
			String search = calculateSearchString();
			searchTextLabel.setText("Suche nach: "+ search);
			queueSearchRunner(search);
		}
	}

	/**
	 * Combines the first N characters of searchText, where N is the slider value, with the ZIP and
	 * the customer ID. Each appended part is preceded by a space, so the result starts with a
	 * space when there is no name.
	 */
	private String calculateSearchString() {
		StringBuilder searchTextBuffer = new StringBuilder();
		int fuzzyness = fuzzynessSlider.getValue();
		Double percent = null;
		if (searchText != null) {
			// StringUtils.substring clamps the end index, so a slider value at the text length
			// takes the whole text.
			searchTextBuffer.append(StringUtils.substring(searchText, 0, fuzzyness));
			// calculate the percentage of the searchText
			percent = 100d / ((double)searchText.length() / (double)fuzzyness);
		}
		// percent is the share of the name that is kept. For "Meyer Anna" (10 characters) at
		// slider 8, 100 / (10 / 8) = 80, so "Meyer An 12" keeps only the first two digits of ZIP
		// 12345. Above 90 the full ZIP is added, and at 75 or below none. Slider 0 yields 0 and an
		// empty name yields NaN; both fail every comparison, so no ZIP is added.
		if (searchZIP != null) {
			if (percent == null || percent > 90d) {
				searchTextBuffer.append(" ");
				searchTextBuffer.append(searchZIP);
			} else if (percent > 75d) {
				searchTextBuffer.append(" ");
				searchTextBuffer.append(StringUtils.substring(searchZIP, 0, 2));
			}
		}
		// The customer ID is appended whenever it is present, whatever the slider position.
		if (customerID != null) {
			searchTextBuffer.append(" ");
			searchTextBuffer.append(customerID);
		}
		return searchTextBuffer.toString();
	}

	/**
	 * Debounces searches: any pending or running search is cancelled and the new one runs after
	 * one second, so a burst of changes runs only the last request.
	 */
	private void queueSearchRunner(String text) {
		if (searchRunner != null)
			searchRunner.cancel();
		log.info("scheduled search for "+ text);
		searchRunner = new CustomerSearchRunner(text);
		timer.schedule(searchRunner, 1000);
	}

	/**
	 * Runs on the timer thread. It reads the view's customerID and searchEMail when it runs, not
	 * when it was created.
	 */
	private class CustomerSearchRunner extends TimerTask {
		private String text;
		private boolean cancelled = false;
		private CustomerSearchRunner(String text) {
			this.text = text;
		}
		/**
		 * TimerTask.cancel only stops executions that have not started, so the flag lets a search
		 * that is already running notice the cancellation and drop its results.
		 */
		@Override
		public boolean cancel() {
			boolean superCancelled = super.cancel();
			cancelled = true;
			return superCancelled;
		}
		@Override
		public void run() {
			if (cancelled)
				return; // got cancel
			// Clearing the list model is posted to the event thread because this method runs on
			// the timer thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					listModel.clear();
				}
			});
			startProgressIndicator();
			CustomerQueryList queryList = new CustomerQueryList();
			if (text != null) {
				FulltextQuery query = new FulltextQuery();
				query.setUseZIPWildcard(true);
				query.setSearchText(text);
				queryList.add(query);
			}
			// With a customer ID and no email, an exact-ID query combined with OR is added next to
			// the text query. With an email, the query list is rebuilt holding only one full-text
			// query for "ID email", which drops the text query.
			if (customerID != null) {
				if (searchEMail == null) {
					CustomerIDQuery query = new CustomerIDQuery();
					query.setOperator(Operator.OR);
					query.setText(String.valueOf(customerID));
					query.setUseWildcards(false);
					queryList.add(query);
				} else {
					queryList = new CustomerQueryList();
					StringBuilder sb = new StringBuilder();
					sb.append(customerID).append(" ").append(searchEMail);
					FulltextQuery query = new FulltextQuery();
					query.setUseZIPWildcard(true);
					query.setSearchText(sb.toString());
					queryList.add(query);
				}
			}
			// This timer thread waits here until the query list returns the matching customer IDs.
			Collection<Long> ids = queryList.perform().elements();
			log.info("searching for "+ text +" found "+ ids.size() +" matching customers");
			// A search cancelled while the query ran is discarded here. The check is repeated on
			// the event thread because cancellation may also arrive after this point.
			if (cancelled)
				return; // got cancelled
			final List<ImportActionModel> models = new LinkedList<ImportActionModel>();
			for (Long id : ids) {
				MiniCustomerModel miniCustomerModel = ModelHelper.getCustomerCache().get(id);
				ImportActionModel actionModel = new ImportActionModel(ImportActionModel.TYPE_MERGE);
				actionModel.setMiniCustomer(miniCustomerModel);
				models.add(actionModel);
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (cancelled)
						return;
					// Matches are sorted by customer name. The comparator calls getName on each
					// entry's customer, so every found ID must resolve in the customer cache.
					Collections.sort(models, new Comparator<ImportActionModel>() {
						public int compare(ImportActionModel o1, ImportActionModel o2) {
							return o1.getMiniCustomer().getName().compareTo(o2.getMiniCustomer().getName());
						}
					});
					// The create entry is always placed first, above the sorted matches, even when
					// nothing matched.
					ImportActionModel actionModel = new ImportActionModel(ImportActionModel.TYPE_CREATE);
					models.add(0, actionModel);
					listModel.setData(models);
					stopProgressIndicator();
				}
			});
		}
	}
}
