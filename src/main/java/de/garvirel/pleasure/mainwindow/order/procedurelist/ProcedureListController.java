/*
 * Shows one customer's procedures as a list, filtered by the current filter and sorted newest
 * first, with a toolbar create button and a filter view above it. setModel, setFilter and change
 * events from the bound customer all call update, which rebuilds the list data. Selecting an entry
 * queues a task that shows the procedure in the order controller if the user has access, and
 * otherwise clears the main frame. Creating starts in the toolbar popup and runs on a single
 * background executor in createProcedure. That method prefills a new procedure, lets plugin
 * interceptors adjust it, then opens an editor or saves directly, and finally selects and displays
 * the result on the Swing thread.
 */
package de.garvirel.pleasure.mainwindow.order.procedurelist;

import de.garvirel.collection.Filter;
import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.DefaultTask;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.CreateProcedureDialog;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.order.OrderController;
import de.garvirel.pleasure.mainwindow.order.position.PositionListController;
import de.garvirel.pleasure.mainwindow.order.procedure.ProcedureEditor;
import de.garvirel.pleasure.mainwindow.order.procedurelist.filter.FilterView;
import de.garvirel.pleasure.plugin.ProcedurePrefillInterceptor;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcedureListController implements ModelChangeListener {

  private Log log = LogFactory.getLog( getClass() );

  /**
   * Receives displayContent calls for selected and newly created procedures.
   */
  private OrderController controller;

  private ProcedureListView listView;

  /**
   * Null when no customer is bound; while set, this controller is registered as its change
   * listener.
   */
  private CustomerModel customerModel;

  private WJToolBar toolbar;

  private Action createAction;

  private JPanel panel;

  private FilterView filterView;

  /**
   * While null, update lists nothing, because items are only added when both filter and customer
   * are set.
   */
  private Filter<ProcedureModel> filter;

  private ProcedureDateComparator comparator;

  /**
   * One worker thread, so creation requests run one at a time in the order they were triggered,
   * away from the event thread.
   */
  private ExecutorService service;

  public ProcedureListController( final OrderController orderController ) {
    super();
    createAction = new CreateAction();
    listView = new ProcedureListView();
    toolbar = new WJToolBar();
    customerModel = null;
    filter = null;
    comparator = new ProcedureDateComparator();
    filterView = new FilterView( this );
    service = Executors.newSingleThreadExecutor();
    controller = orderController;
    // Stays disabled until setModel supplies a non-null customer.
    createAction.setEnabled( false );
    toolbar.add( createAction );

    listView.addSelectionListener( new ListSelectionListener() {
      public void valueChanged( ListSelectionEvent e ) {
        // Skips intermediate events while the selection is still moving, so one finished change
        // queues one task.
        if (!e.getValueIsAdjusting()) {
          Application.getTaskQueue().add( new DefaultTask() {
            @Override
            public void perform() {
              ProcedureModel procedureModel = listView.getSelectedProcedure();
              if (procedureModel == null) {
                Application.getMainFrame().clearProcedure();
              } else if (Application.getAccessService().hasAccess(
                  Application.getUser(), procedureModel )) {
                controller.displayContent( procedureModel );
              } else {
                Application.getMainFrame().clearProcedure();
              }
            }
          } );
        }
      }
    } );

    JPanel rightPane = new JPanel( new BorderLayout( 4, 4 ) );
    rightPane.add( toolbar.getView(), BorderLayout.NORTH );
    rightPane.add( filterView.getView(), BorderLayout.CENTER );
    rightPane.setOpaque( false );
    panel = new JPanel( new BorderLayout( 0, 0 ) );
    panel.add( rightPane, BorderLayout.NORTH );
    panel.add( listView.getView(), BorderLayout.CENTER );
    panel.setOpaque( false );
    panel.setBorder( BorderFactory.createEmptyBorder( 0, 6, 0, 6 ) );

    // Keeps the height computed from the contents but fixes the width at 270 pixels.
    Dimension size = panel.getPreferredSize();
    panel.setPreferredSize( new Dimension( 270, size.height ) );
  }

  public void setSelectedModel( final ProcedureModel model ) {
    // The selection change is deferred to the Swing event thread and runs after pending events,
    // whichever thread calls this.
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        listView.setSelectedModel( model );
      }
    } );
  }

  public String getSelectedOrderNo() {
    return filterView.getSelectedOrderNo();
  }

  public void setSelectedOrderNo( String orderNo ) {
    filterView.setSelectedOrderNo( orderNo );
  }

  public Action getCreateAction() {
    return createAction;
  }

  /**
   * The selection is cleared before rebuilding so no entry stays selected that the new filter
   * might drop.
   */
  public void setFilter( Filter<ProcedureModel> newFilter ) {
    filter = newFilter;
    listView.clearSelection();
    update();
  }

  /**
   * The listener moves from the old customer to the new one so only the current customer's changes
   * trigger updates. Creating is enabled only when a customer is set.
   */
  public void setModel( final CustomerModel customer ) {
    log.debug( "setModel " + customer );
    if (customerModel != null) {
      customerModel.removeModelChangeListener( this );
    }
    customerModel = customer;
    if (customerModel != null) {
      customerModel.addModelChangeListener( this );
    }
    createAction.setEnabled( customerModel != null );
    listView.clearSelection();
    filterView.setModel( customerModel );
    update();
  }

  public JComponent getView() {
    return panel;
  }

  /**
   * Refreshes the list and hands the customer to the filter view again so it reflects the change.
   */
  public void modelChanged( final ModelChangeEvent e ) {
    log.debug( "modelChanged " + e.getSource() );
    update();
    filterView.setModel( customerModel );
  }

  /**
   * A null state opens a dialog to choose one; a non-null state skips the dialog. When started
   * from the popup, this runs on the executor thread. It dereferences customerModel, so a customer
   * must be bound.
   */
  public void createProcedure( ProcedureState input ) {
    if (input == null) {
      CreateProcedureDialog dialog = new CreateProcedureDialog();
      dialog.show();
      // Only OK continues; any other choice, including closing the dialog, aborts without
      // creating anything.
      if (dialog.getOption() != CreateProcedureDialog.OK_OPTION) {
        return;
      }
      input = dialog.getSelectedState();
    }
    final ProcedureState state = input;
    final PreferencesModel prefs = ModelHelper.getPreferences();
    ProcedureModel model;
    try {
      // If the customer's orders are blocked, the error is logged and shown and nothing further
      // happens.
      model = customerModel.createProcedure( state );
    } catch (OrdersBlockedException e) {
      log.error( "orders blocked", e );
      DialogFactory.showExceptionDialog( e );
      return;
    }
    model.setUserName( Application.getUser().getLoginName() );
    // Discount terms are copied only for a positive day count; with 0 days the model keeps its own
    // values.
    if (prefs.getScontoDays() > 0) {
      model.setScontoDays( prefs.getScontoDays() );
      model.setSconto( prefs.getSconto() );
    }
    PersonModel person;
    // A filtered customer uses the filter person, otherwise the default person; either may be
    // null, which the label fallback below handles.
    if (customerModel.isFiltered()) {
      person = customerModel.getFilterPerson();
    } else {
      person = customerModel.getDefaultPerson();
    }
    model.setPerson( person );
    AddressLookup addressLookup =
        new AddressLookup( model.getCustomer(), model.getPerson() );
    // The address is looked up for the procedure's state. If none is found, a text label is built
    // instead: the person's composite name, or the customer name when there is no person, plus the
    // default e-mail on a second line when one exists, e.g. "A B\nx@y".
    final AddressModel address = addressLookup.getAddress( model.getState() );
    if (address == null) {
      StringBuilder sb = new StringBuilder();
      CommunicationModel email;
      if (person == null) {
        email = customerModel.getDefaultCommunicationByType( "e-mail" );
        sb.append( customerModel.getName() );
      } else {
        email = person.getDefaultCommunicationByType( "e-mail" );
        sb.append( person.getCompositeName() );
      }
      if (email != null) {
        sb.append( "\n" );
        sb.append( email.getContent() );
      }
      model.setAddressLabel( sb.toString() );
    } else {
      model.setAddress( address );
    }
    // The order number is taken from the filter view's current selection.
    model.setOrderNumber( getSelectedOrderNo() );
    // Every interceptor prefills in turn; one interceptor asking to omit the dialog is enough to
    // skip it.
    boolean showDialog = true;
    for (ProcedurePrefillInterceptor interceptorItem : Application.getPluginHandler()
        .getContext()
        .getPrefillInterceptors()) {
      interceptorItem.prefill( model );
      if (interceptorItem.omitInitialEditDialog()) {
        showDialog = false;
      }
    }
    // On this path the procedure is activated only when editing finishes with state 0; other end
    // states leave it unshown.
    if (showDialog) {
      final ProcedureModel procedureModel = model;
      ProcedureEditor editor = new ProcedureEditor( model );
      // Each interceptor may add its own editor listener; null listeners are skipped. These are
      // registered before the activation listener.
      for (ProcedurePrefillInterceptor interceptorItem : Application.getPluginHandler()
          .getContext()
          .getPrefillInterceptors()) {
        EditorListener listener =
            interceptorItem.getEditorCreateListener( procedureModel );
        if (listener != null) {
          editor.addListener( listener );
        }
      }
      editor.addListener( new EditorListener() {
        public void editingFinished( EditorEvent event ) {
          if (event.getState() == 0) {
            activateAfterCreate( procedureModel );
          }
        }
      } );
    } else {
      // Without the editor, the procedure is saved right away and then activated.
      model.save();
      activateAfterCreate( model );
    }
  }

  /**
   * On the event thread, the procedure is displayed, revealed in the filter and selected, then a
   * new position is started through PositionListController.
   */
  private void activateAfterCreate( final ProcedureModel model ) {
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        controller.displayContent( model );
        show( model );
        PositionListController.getInstance().create();
      }
    } );

  }

  /**
   * Collects the customer's procedures that pass the filter. The list is empty if either filter or
   * customer is null. It is then sorted newest first and replaces the view's data.
   */
  private void update() {
    LogFactory.getLog( getClass() ).info( "update after modelChanged" );
    List<ProcedureModel> data = new LinkedList<ProcedureModel>();
    if (filter != null && customerModel != null) {
      for (ProcedureModel modelItem:customerModel.getProcedures()) {
        if (filter.isValid( modelItem )) {
          data.add( modelItem );
        }
      }
    }
    if (customerModel != null) {
      LogFactory.getLog( getClass() ).info( "procedures.count "+customerModel.getProcedures().size() );
    }
    LogFactory.getLog( getClass() ).info( "filtered.count "+data.size() );
    Collections.sort( data, comparator );
    listView.setData( data );
  }

  /**
   * The toolbar button only opens the state popup, placed 25 pixels below the toolbar's origin.
   */
  private class CreateAction extends AbstractAction {
    public CreateAction() {
      super();
      putValue( Action.SHORT_DESCRIPTION, "Neuer Vorgang" );
      putValue( Action.SMALL_ICON, new Glyphicon(Glyphicon.ADD) );
    }

    public void actionPerformed( ActionEvent e ) {
      ProcedureListController.CreatePopup popup = new ProcedureListController.CreatePopup();
      popup.show( toolbar.getView(), 0, 25 );
    }
  }

  /**
   * Four state entries, a separator, then four more state entries.
   */
  private class CreatePopup extends JPopupMenu {
    private CreatePopup() {
      super();
      add( new ProcedureListController.CreateStateAction( ProcedureState.OFFER ) );
      add( new ProcedureListController.CreateStateAction( ProcedureState.CONFIRM ) );
      add( new ProcedureListController.CreateStateAction( ProcedureState.INVOICE ) );
      add( new ProcedureListController.CreateStateAction( ProcedureState.REFUND ) );
      addSeparator();
      add( new ProcedureListController.CreateStateAction( ProcedureState.DEMAND ) );
      add( new ProcedureListController.CreateStateAction( ProcedureState.RECIEVE ) );
      add( new ProcedureListController.CreateStateAction( ProcedureState.DELIVER ) );
      add( new ProcedureListController.CreateStateAction( ProcedureState.RETURN ) );
    }
  }

  /**
   * One entry per state; a click hands creation to the executor so the dialog and model work leave
   * the event thread.
   */
  private class CreateStateAction extends AbstractAction {
    private ProcedureState state;

    private CreateStateAction( ProcedureState procedureState ) {
      super();
      state = procedureState;
      putValue( Action.NAME, state.getName() );
    }

    public void actionPerformed( ActionEvent e ) {
      service.execute( new Runnable() {
        public void run() {
          createProcedure( state );
        }
      } );
    }

    /**
     * Instead of a stored flag, enablement is read from the customer's blocked state each time it
     * is queried.
     */
    public boolean isEnabled() {
      return !customerModel.hasOrdersBlocked();
    }
  }

  /**
   * The filter view first makes the procedure visible, then it is selected later on the event
   * thread.
   */
  public void show( ProcedureModel model ) {
    filterView.ensureModelIsVisible( model );
    setSelectedModel( model );
  }

  /**
   * Orders by date descending: for times 200 and 100, compareTo returns positive, and negating it
   * makes 200 sort first.
   */
  private class ProcedureDateComparator implements Comparator<ProcedureModel> {

    public int compare( ProcedureModel m1, ProcedureModel m2 ) {
      Long time1 = m1.getDate().getTime();
      Long time2 = m2.getDate().getTime();
      return -time1.compareTo( time2 );
    }

  }

}
