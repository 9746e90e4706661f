/*
 * Builds and drives the main application window: a horizontal split with a set view on the left
 * and, on the right, either a dashboard or a customer pane whose tabbed workspace holds one view
 * per controller. setModel is the central path. It hands a loaded customer to the header panels,
 * the component manager and the flow view, passes it to the tab controllers when the user has
 * access, and enables or disables tabs to match. Tab indices are fixed once in build from the
 * user's rights, and the show, create and print methods select tabs through them. Open editors are
 * tracked so that switching customers or quitting is held off while any of them has saveable
 * changes. Window geometry, divider location and last customer ID are kept in user preferences.
 */
package de.garvirel.pleasure.mainwindow;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.accounting.accountview.AccountViewController;
import de.garvirel.pleasure.application.AppQuitVetoException;
import de.garvirel.pleasure.application.AppQuittingListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.DefaultTask;
import de.garvirel.pleasure.assistent.export.dialog.view.ExportController;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.Editor;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.QuitConfirmDialog;
import de.garvirel.pleasure.mainwindow.activityrecord.ActivityRecordController;
import de.garvirel.pleasure.mainwindow.consignment.ConsignmentStatsController;
import de.garvirel.pleasure.mainwindow.contact.ContactController;
import de.garvirel.pleasure.mainwindow.customer.ComponentManager;
import de.garvirel.pleasure.mainwindow.customer.ComponentManagerImpl;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardController;
import de.garvirel.pleasure.mainwindow.flow.FlowController;
import de.garvirel.pleasure.mainwindow.history.HistoryController;
import de.garvirel.pleasure.mainwindow.menu.MainMenuBar;
import de.garvirel.pleasure.mainwindow.order.OrderController;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedurePrintController;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.mainwindow.subscription.SubscriptionController;
import de.garvirel.pleasure.mainwindow.toolbar.GradientTabbedPane;
import de.garvirel.pleasure.search.Search;
import de.garvirel.util.WJIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Registered as quit listener at the end of build and as change listener on whichever customer is
 * current, so it can veto quitting and keep the procedure tab icon up to date.
 */
public class MainFrame implements AppQuittingListener, ModelChangeListener {

	/**
	 * Preference key under which setModel stores the ID of each customer it accepts.
	 */
	private static final String KEY_LAST_CUSTOMER = "customerID";
    /**
     * Preference key for the split pane divider position; DividerLocationListener writes it after
     * a one-second delay, and build reads it with a floor of 350.
     */
    private static final String KEY_DIVIDER_LOCATION = "dividerLocation";
    
    /**
     * Right-hand pane with header, tabbed workspace and status bar; toggleDashboard swaps it with
     * the dashboard view, and setModel uses isShowing to tell which of the two is visible.
     */
    private JPanel customerPane;

    private JFrame frame;
	private MainMenuBar menu = new MainMenuBar();
	private GradientTabbedPane workspaceTabbedPane = new GradientTabbedPane();
	private CustomerNamePanel namePanel = new CustomerNamePanel();
	private FocusInfoPanel focusInfoPanel = new FocusInfoPanel();
	
	private SubscriptionController subscriptionController = null;
	private AccountViewController accountViewController = null;
	private ContactController contactController = null;
	private OrderController orderController = null;
	private FlowController flowController = null;
	private ConsignmentStatsController consignmentStatsController = null;
	private ActivityRecordController activityRecordController = null;
	
	/**
	 * Customer currently shown; null until setModel first accepts a non-null argument. This frame
	 * listens for changes on it only while it is current.
	 */
	private CustomerModel model = null;
	
	private ComponentManager componentManager = new ComponentManagerImpl();
	
	/**
	 * Preference node for this class's package; holds window size and position, divider location
	 * and last customer ID.
	 */
	private Preferences prefs = Preferences.userNodeForPackage(getClass());
	
	/**
	 * Tab positions are assigned in build in order of insertion, and a tab the user's rights leave
	 * out keeps -1. Example: a user with order rights only gets customer 0, history 1, procedures
	 * 2, activity record 3 and consignment 4, while contact, account and subscription stay -1.
	 */
	private int CUSTOMER_TAB_INDEX = -1;
	private int PROCEDURE_TAB_INDEX = -1;
	private int SUBSCRIPTION_TAB_INDEX = -1;
	private int CONTACT_TAB_INDEX = -1;
	private int ACCOUNT_TAB_INDEX = -1;
	private int HISTORY_TAB_INDEX = -1;
	private int ACTIVITYRECORD_TAB_INDEX = -1;
	private int CONSIGNMENT_TAB_INDEX = -1;
	
	private Icon defaultOrderIcon;
	private Icon blockedOrderIcon;
	
	/**
	 * Editors opened for the current customer; setModel and applicationQuitting check them for
	 * saveable changes.
	 */
	private Collection<Editor> editors = new HashSet<Editor>();
	
	/**
	 * Icons are loaded before build because build uses defaultOrderIcon for the procedure tab. The
	 * controllers must exist before build too, since it asks each one for its view.
	 */
	public MainFrame() {
		defaultOrderIcon = getIcon("procedures.png");
		blockedOrderIcon = getIcon("blocked.png");
		
		contactController = new ContactController();
		orderController = new OrderController();
		accountViewController = new AccountViewController();
		subscriptionController = new SubscriptionController();
		flowController = new FlowController();
		consignmentStatsController = new ConsignmentStatsController();
		activityRecordController = new ActivityRecordController();
		build();
	}
	
	public AccountViewController getAccountViewController() {
		return accountViewController;
	}
	
	public void setModel(CustomerModel m) {
		setModel(m, true);
	}
	
	/**
	 * Brings the editors that are already open to the front first and the new one last, so the new
	 * editor ends up on top. Registering an editor twice leaves the set unchanged.
	 */
	public void registerEditor(Editor e) {
		for (Editor editor : editors) {
			editor.toFront();
		}
		editors.add(e);
		e.toFront();
	}
	
	public void unregisterEditor(Editor e) {
		editors.remove(e);
	}

	public Collection<Editor> getRegisteredEditors() {
		return editors;
	}
	
	/**
	 * Does nothing for null. The switch is also refused while any editor has saveable changes:
	 * those editors come to the front and the model stays as it was, while all other editors are
	 * closed. Otherwise the customer pane replaces the dashboard if needed, the listener moves
	 * from the old model to the new one, the ID goes to preferences and, if asked, to history, and
	 * the views receive the new model.
	 */
	public void setModel(CustomerModel m, boolean addToHistory) {
		if (m != null) {
			// A copy is iterated so the loop is not disturbed if closing an editor removes it from
			// editors through unregisterEditor.
			Collection<Editor> currentEditors = new HashSet<Editor>();
			currentEditors.addAll(editors);
			boolean hasWaitingEditors = false;
			for (Editor editor : currentEditors) {
				if (editor.isSaveable()) {
					editor.toFront();
					hasWaitingEditors = true;
				} else {
					editor.close();
				}
			}
			if (!hasWaitingEditors) {
				if (!customerPane.isShowing()) {
					toggleDashboard();
				}
				
				if (model != null) {
					model.removeModelChangeListener(this);
				}
				
				model = m;
				
				prefs.putLong(KEY_LAST_CUSTOMER, m.getID());
				if (addToHistory) {
					HistoryController.getInstance().add(model);
				}
				
				
				namePanel.setModel(model);
				
				focusInfoPanel.setModel(model);
				
				SetUtil.getManager().repaint();
				
				componentManager.publishModel(model);
					
				flowController.setModel(model);
				
				// Access is checked per customer for the current user; it decides both which tabs
				// are enabled and whether the tab controllers receive the model.
				boolean hasAccess = Application.getAccessService().hasAccess(Application.getUser(), m);
				workspaceTabbedPane.setCustomer(model);
				workspaceTabbedPane.setEnabledAt(PROCEDURE_TAB_INDEX, hasAccess);
				workspaceTabbedPane.setEnabledAt(SUBSCRIPTION_TAB_INDEX, hasAccess);
				workspaceTabbedPane.setEnabledAt(CONTACT_TAB_INDEX, hasAccess);
				workspaceTabbedPane.setEnabledAt(ACCOUNT_TAB_INDEX, hasAccess);
				workspaceTabbedPane.setEnabledAt(HISTORY_TAB_INDEX, hasAccess);
				workspaceTabbedPane.setEnabledAt(ACTIVITYRECORD_TAB_INDEX, hasAccess);
				workspaceTabbedPane.setEnabledAt(CONSIGNMENT_TAB_INDEX, hasAccess);
			
				// Runs before re-registering as listener so the icon matches the new customer at
				// once; later changes arrive through modelChanged.
				updateOrderIcon();
				model.addModelChangeListener(this);
				
				if (hasAccess) {
					orderController.setModel(model);
					contactController.setModel(model);
					subscriptionController.setModel(model);
					activityRecordController.setModel(model);
					accountViewController.setModels(model, model.getDebiNo());
					if (consignmentStatsController != null) {
						consignmentStatsController.setCustomer(model);
					}
				} else {
					// Without access the view falls back to the base data tab and the tab
					// controllers are cleared with null. The account view still gets the model and
					// the value of getDebiNo.
					workspaceTabbedPane.setSelectedIndex(CUSTOMER_TAB_INDEX);
					orderController.setModel(null);
					contactController.setModel(null);
					subscriptionController.setModel(null);
					activityRecordController.setModel(null);
	                accountViewController.setModels(model, model.getDebiNo());
	                if (consignmentStatsController != null) {
	                	consignmentStatsController.setCustomer(null);
	                }
				}
			}
		}
	}
	
	/**
	 * Fired by the current customer model; only the procedure tab icon depends on it here.
	 */
	public void modelChanged(ModelChangeEvent e) {
		updateOrderIcon();
	}
	
	/**
	 * Queued on the event thread, so the swap happens after the caller returns. The divider
	 * location is read before and restored after replacing the right component, because setting a
	 * new component can move the divider.
	 */
	public void toggleDashboard() {
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				int location = splitPane.getDividerLocation();
				if (customerPane.isShowing()) {
					splitPane.setRightComponent(DashboardController.getInstance().getView());
				} else {
					splitPane.setRightComponent(customerPane);
				}
				splitPane.setDividerLocation(location);
			}
		});
	}

	/**
	 * Both checks run, so a frame that is hidden and minimized is shown and then restored.
	 */
	public void show() {
		if (!frame.isVisible()) {
			frame.setVisible(true);
		}
		if (frame.getState() == JFrame.ICONIFIED) {
			frame.setState(JFrame.NORMAL);
		}
	}

	public JFrame getFrame() {
		return frame;
	}

	public StatusListener getStatusListener() {
		return Search.getFacade().getStatusView();
	}
	
	public void showCustomer() {
		workspaceTabbedPane.setSelectedIndex(CUSTOMER_TAB_INDEX);
	}
	
	/**
	 * The tab selectors check the same user right that decided in build whether the tab exists, so
	 * a tab this user lacks is not selected.
	 */
	public void showContacts() {
		if (Application.getUser().showContact()) {
			workspaceTabbedPane.setSelectedIndex(CONTACT_TAB_INDEX);
		}
	}
	
	public void showHistory() {
		workspaceTabbedPane.setSelectedIndex(HISTORY_TAB_INDEX);
	}
	
	public void showProcedures() {
		if (Application.getUser().showOrder()) {
			workspaceTabbedPane.setSelectedIndex(PROCEDURE_TAB_INDEX);
		}
	}
	
	public void showAccount() {
		if (Application.getUser().showCustomerAccount()) {
			workspaceTabbedPane.setSelectedIndex(ACCOUNT_TAB_INDEX);
		}
	}
	
	public void showSubscriptions() {
		if (Application.getUser().showSubscription()) {
			workspaceTabbedPane.setSelectedIndex(SUBSCRIPTION_TAB_INDEX);
		}
	}
	
	public void createContact() {
		if (Application.getUser().showContact()) {
			workspaceTabbedPane.setSelectedIndex(CONTACT_TAB_INDEX);
			contactController.create();
		}
	}
	
	public void editSubscription(SubscriptionModel model) {
		if (Application.getUser().showSubscription()) {
			workspaceTabbedPane.setSelectedIndex(SUBSCRIPTION_TAB_INDEX);
			subscriptionController.edit(model);
		}
	}
	
	public void createSubscription() {
		if (Application.getUser().showSubscription()) {
			workspaceTabbedPane.setSelectedIndex(SUBSCRIPTION_TAB_INDEX);
			subscriptionController.create();
		}
	}

	/**
	 * The tab is selected on the calling thread, then the order controller's create runs on a new
	 * thread, so this method returns without waiting for it.
	 */
	public void createProcedure(final ProcedureState state) {
		if (Application.getUser().showOrder()) {
			workspaceTabbedPane.setSelectedIndex(PROCEDURE_TAB_INDEX);
			Thread t = new Thread() {
				public void run() {
					orderController.create(state);
				}
			};
			t.start();
		}
	}
	
	public void show(ContactModel m) {
		if (Application.getUser().showContact()) {
			workspaceTabbedPane.setSelectedIndex(CONTACT_TAB_INDEX);
			contactController.show(m);		
		}
	}
	
	/**
	 * Goes through the application task queue, and when the task runs, the tab change and display
	 * are posted to the event thread, so this call returns before the procedure is shown.
	 */
	public void show(final ProcedureModel m) {
		if (Application.getUser().showOrder()) {
			Application.getTaskQueue().add(new DefaultTask() {
				public void perform() {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							workspaceTabbedPane.setSelectedIndex(PROCEDURE_TAB_INDEX);
							orderController.show(m);
						}
					});
				}
			});
		}
	}
	
	/**
	 * @return falls ein {@link CustomerModel} geladen wurde, der Auftrag, 
	 * welcher im OrderTab aktuell ausgewählt (selektiert, hervorgehoben) ist,
	 * sonst <code>null</code>
	 */
	public ProcedureModel getCurrentProcedure() {
		return orderController.getCurrentModel();
	}
	
	public String getFilteredOrderNo() {
		return orderController.getSelectedOrderNo();
	}
	
	public void setFilteredOrderNo(String orderNo) {
		orderController.setSelectedOrderNo(orderNo);
	}

	public void clearProcedure() {
		orderController.clear();
	}
	
	public CustomerModel getCurrentModel() {
		return model;
	}
	
	public ComponentManager getComponentManager() {
		return componentManager;
	}
	
	public boolean archiveFilterActive() {
		return namePanel.archiveFilterActive();
	}
	
	/**
	 * Dispatches on the tab indices computed in buildGUI, which depend on the user's rights. With
	 * the Alt modifier held, a procedure prints as TYPE_PRINT_FORCE_DIALOG; otherwise it prints as
	 * TYPE_PRINT. With no current procedure, the system beeps instead.
	 */
	public void handlePrintRequest(ActionEvent event) {
		int index = workspaceTabbedPane.getSelectedIndex();
		if (index == CUSTOMER_TAB_INDEX) {
    			// On the base data tab a print request creates an ExportController instead of
    			// printing.
    			new ExportController();
		} else if (index == CONTACT_TAB_INDEX) {
			contactController.print();
		} else if (index == PROCEDURE_TAB_INDEX) {
    			if (orderController.getCurrentModel() != null) {
    				int type;
    				if ((event.getModifiers() & ActionEvent.ALT_MASK) != 0) {
    					type = ProcedurePrintController.TYPE_PRINT_FORCE_DIALOG;
    				} else {
    					type = ProcedurePrintController.TYPE_PRINT;
    				}
    				new ProcedurePrintController(type, orderController.getCurrentModel());
    			} else {
    				Toolkit.getDefaultToolkit().beep();
    			}
		} else if (index == CONSIGNMENT_TAB_INDEX) {
			// Requests on any other tab, such as history or account, are ignored.
			consignmentStatsController.createPDF();
		}
	}
	
	/**
	 * Vetoes quitting while any editor has saveable changes: those editors come to the front, a
	 * caution dialog is shown and AppQuitVetoException is thrown, so window geometry is not saved.
	 * Editors without saveable changes are closed in either case. Otherwise size and position go
	 * to preferences, where build reads them at the next launch.
	 */
	public void applicationQuitting() throws AppQuitVetoException {
	    Collection<Editor> currentEditors = new HashSet<Editor>();
	    currentEditors.addAll(editors);
	    boolean hasWaitingEditors = false;
	    for (Editor editor : currentEditors) {
	        if (editor.isSaveable()) {
	            editor.toFront();
	            hasWaitingEditors = true;
	        } else {
	            editor.close();
	        }
	    }
	    if (hasWaitingEditors) {
	        DialogFactory.showCautionDialog("Ungesicherte Änderungen", "Bitte prüfen Sie Ihre Änderungen bevor Sie das Programm beenden");
	        throw new AppQuitVetoException();
	    }
	    
		prefs.putInt("width", frame.getWidth());
		prefs.putInt("height", frame.getHeight());
		prefs.putInt("X", frame.getX());
		prefs.putInt("Y", frame.getY());
	}
	
	/**
	 * Needs a current model; setModel assigns it before the first call here.
	 */
	private void updateOrderIcon() {
		if (model.hasOrdersBlocked()) {
			workspaceTabbedPane.updateIconAt(PROCEDURE_TAB_INDEX, blockedOrderIcon);
		} else {
			workspaceTabbedPane.updateIconAt(PROCEDURE_TAB_INDEX, defaultOrderIcon);
		}
	}


	/**
	 * Resolves key against the icons2013 folder next to this class on the classpath.
	 */
	private Icon getIcon(String key) {
		return WJIcon.getIcon(getClass().getResource("icons2013/" + key), true);
	}
	
	private JSplitPane splitPane;
	
	/**
	 * Assembles the window in a fixed order: title, geometry from preferences (defaults 950 by 700
	 * at 10,10), tabs, header, customer pane and split pane. The frame is made visible later on
	 * the event thread, and this frame registers as quit listener.
	 */
	private void build() {
		StringBuffer title = new StringBuffer();
		title.append("It's a Pleasure ");
		title.append(Application.getVersionInfo());
		title.append(" - ");
		title.append(PersistUtil.getInstance().getCorporation());

		frame = new JFrame(title.toString());
		frame.setSize(prefs.getInt("width", 950), prefs.getInt("height", 700));
		frame.setLocation(prefs.getInt("X", 10), prefs.getInt("Y", 10));
		frame.setJMenuBar(menu);
		// The close button does not end the program directly; it only opens the quit confirmation
		// dialog.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				new QuitConfirmDialog();
			}
		});
		
		// tabindex counts only the tabs actually added, so each index field matches its tab's
		// position even when optional tabs are skipped.
		int tabindex = 0;
		workspaceTabbedPane.addTab(Application.getResources().getString("basedata"), getIcon("customer.png"), componentManager.getView());
		CUSTOMER_TAB_INDEX = tabindex++;
		workspaceTabbedPane.addTab(Application.getResources().getString("flow"), getIcon("history.png"), flowController.getView());
		HISTORY_TAB_INDEX = tabindex++;
		if (Application.getUser().showContact()) {
			workspaceTabbedPane.addTab(Application.getResources().getString("contacts"), getIcon("contact.png"), contactController.getView());
			CONTACT_TAB_INDEX = tabindex++;
		}
		if (Application.getUser().showOrder()) {
			workspaceTabbedPane.addTab(Application.getResources().getString("procedures"), defaultOrderIcon, orderController.getView());
			PROCEDURE_TAB_INDEX = tabindex++;
		}
		if (Application.getUser().showCustomerAccount()) {
			workspaceTabbedPane.addTab(Application.getResources().getString("account"), getIcon("account.png"), accountViewController.getView());
			ACCOUNT_TAB_INDEX = tabindex++;
		}
		if (Application.getUser().showSubscription()) {
			workspaceTabbedPane.addTab(Application.getResources().getString("subscriptions"), getIcon("subscriptions.png"), subscriptionController.getView());
			SUBSCRIPTION_TAB_INDEX = tabindex++;
		}
		workspaceTabbedPane.addTab(Application.getResources().getString("activityrecord"), getIcon("activityrecord.png"), activityRecordController.getView());
		ACTIVITYRECORD_TAB_INDEX = tabindex++;
		if (consignmentStatsController != null) {
			workspaceTabbedPane.addTab(Application.getResources().getString("consignment"), getIcon("shipping.png"), consignmentStatsController.getView());
			CONSIGNMENT_TAB_INDEX = tabindex++;
		}
		JPanel headerPanel = new JPanel(new BorderLayout(0, 0));
		headerPanel.add(namePanel, BorderLayout.NORTH);
		headerPanel.add(focusInfoPanel, BorderLayout.SOUTH);
		headerPanel.setOpaque(true);
		headerPanel.setBackground(GUI.DEFAULT_BG_COLOR);
		
		customerPane = new JPanel(new BorderLayout(0, 0));
		customerPane.add(headerPanel, BorderLayout.NORTH);
		customerPane.add(workspaceTabbedPane.getView(), BorderLayout.CENTER);
		customerPane.add(new StatusBar().getView(), BorderLayout.SOUTH);
		customerPane.setOpaque(false);

		// A stored location below 350, or no stored value at all, gives 350.
		int dividerLocation = prefs.getInt(KEY_DIVIDER_LOCATION, 350);
		if (dividerLocation < 350) {
			dividerLocation = 350;
		}
		
		JComponent rightView;
		// The dashboard controller's launch setting decides whether the dashboard or the customer
		// pane shows first.
		if (DashboardController.getInstance().showAtLaunch()) {
			rightView = DashboardController.getInstance().getView();
		} else {
			rightView = customerPane;
		}
		
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
				SetUtil.getManager().getView(), rightView);

		splitPane.setContinuousLayout(true);
		splitPane.setDividerLocation(dividerLocation);
		splitPane.setDividerSize(1);
		((BasicSplitPaneUI) splitPane.getUI()).getDivider().setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(10855845)));
		splitPane.setBorder(BorderFactory.createEmptyBorder());
		
		// Added after the initial setDividerLocation, so only later moves are saved.
		splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new DividerLocationListener());
	
		
		frame.setContentPane(splitPane);
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.setVisible(true);
			}
		});
		Application.addQuitListener(this);
	}
	
	/**
	 * Debounces divider moves: each change cancels the pending save and starts a new one, so only
	 * a location that stays put for one second is written. Example: moves to 400 and then 420
	 * within a second store only 420.
	 */
	private class DividerLocationListener implements PropertyChangeListener {
		
		private SaveToPrefsRunner updateRunner;
		
	    public void propertyChange(PropertyChangeEvent evt) {
	    	if (updateRunner != null) {
	    		updateRunner.cancel();
	    	}
	    	updateRunner = new SaveToPrefsRunner((Integer)evt.getNewValue());
	    }
	        
	    private class SaveToPrefsRunner extends Thread {

	    	private boolean cancelled = false;
	    	
	    	private Integer dividerLocation;
	    	
	    	public SaveToPrefsRunner(Integer i) {
	    		dividerLocation = i;
	    		start();
	    	}
	    	
	    	public void cancel() {
	    		cancelled = true;
	    	}
	    	
	    	/**
	    	 * Waits one second, then writes unless cancelled in the meantime; an interrupt only
	    	 * ends the wait early.
	    	 */
	    	public void run() {
	    		try { sleep(1000); } catch (InterruptedException e) {}
	    		if (!cancelled) {
		    		prefs.putInt(KEY_DIVIDER_LOCATION, dividerLocation);
		    		updateRunner = null;
	    		}
	    	}    	
	    }
	}
}
