/*
 * Side panel that shows the to-dos in a single-selection list beneath a toolbar. The panel gets
 * its data from setListModel and its actions from setActionBridge. setActionBridge must run before
 * any selection change, because the selection listener uses removeAction without a null check.
 * Remove is enabled only while an entry is selected, and print only while the model holds entries.
 * A double-click asks the bridge to show the customer of the selected entry.
 */
package de.garvirel.pleasure.mainwindow.todo;

import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserToDoView extends JPanel {

  private JList list = new JList();
  private WJToolBar toolbar = new WJToolBar();
  private Action printAction = null;
  private Action removeAction = null;
  @SuppressWarnings("unused")
  private JPopupMenu contextMenu = new JPopupMenu();
  private UserToDoActionBridge actionHandler = null;

  public UserToDoView() {
    list.setCellRenderer( new UserToDoListCellRenderer() );
    list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    list.addMouseListener( new TodoDoubleClickListener() );
    list.addListSelectionListener( new TodoSelectionListener() );
    
    final JPanel listPanel = new JPanel( new BorderLayout() );
    listPanel.add( toolbar.getView(), BorderLayout.NORTH );
    listPanel.add( new LinedScrollPane( list ), BorderLayout.CENTER );
    listPanel.setOpaque( false );
    
    setBackground( GUI.NAV_BG_COLOR );
    setLayout( new BorderLayout() );
    setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
    
    add( listPanel, BorderLayout.CENTER );
    // Preferred and minimum size are both 250 by 450, so the layout cannot shrink the panel below
    // that.
    setPreferredSize( new Dimension( 250, 450 ) );
    setMinimumSize( new Dimension( 250, 450 ) );
  }

  public void setFilterView( JComponent component ) {
    add( component, BorderLayout.NORTH );
  }
  
  public void setActionBridge( UserToDoActionBridge bridge ) {
    actionHandler = bridge;
    printAction = actionHandler.createPrintAction();
    removeAction = actionHandler.createRemoveAction();
    Action addAction = actionHandler.createAddAction();
    Action refreshAction = actionHandler.createRefresh();
    removeAction.setEnabled( false );
    // Add and remove come first, then a separator and refresh. The glue pushes print to the far
    // right of the toolbar.
    Action[] actions = {
        addAction,
        removeAction
    };
    toolbar.add( actions );
    toolbar.addSeparator();
    toolbar.add( refreshAction );
    toolbar.addGlue();
    toolbar.add( printAction );
  }
  
  public void setListModel( ListModel model ) {
    list.setModel( model );
    // The print button's state is not set here. It follows only the data events that arrive after
    // this call.
    model.addListDataListener( new ToDoListDataListener() );
  }

  /**
   * Returns null when nothing is selected. Otherwise it assumes every list element is a
   * UserToDoModel, so the cast fails for any other element type.
   */
  public UserToDoModel getSelectedModel() {
    Object selected = list.getSelectedValue();
    if ( selected == null ) {
      return null;
    } else {
      return (UserToDoModel)selected;
    }
  }
  
  private class TodoDoubleClickListener extends DoubleClickListener {
    @Override
    public void doubleClicked( MouseEvent e ) {
      // showCustomer runs off the Swing event thread. The selection is read when the new thread
      // runs rather than at the click, so the bridge may receive null if the selection has
      // cleared.
      Thread thread = new Thread() {
        @Override
        public void run() {
          actionHandler.showCustomer( getSelectedModel() );
        }
      };
      thread.start();
    }
  }

  private class TodoSelectionListener implements ListSelectionListener {
    public void valueChanged( ListSelectionEvent e ) {
      boolean enable = list.getSelectedValue() != null;
      removeAction.setEnabled( enable );
    }
  }
  
  private class ToDoListDataListener implements ListDataListener {

    public void intervalAdded( ListDataEvent e ) {
      updatePrintButton();
    }

    public void intervalRemoved( ListDataEvent e ) {
      updatePrintButton();
    }

    public void contentsChanged( ListDataEvent e ) {
      updatePrintButton();
    }
    
    private void updatePrintButton() {
      // printAction is null until setActionBridge has run, and data events before then are
      // ignored.
      if ( printAction != null ) {
        printAction.setEnabled( list.getModel().getSize() > 0 );
      }
    }
  }
}
