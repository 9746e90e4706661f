/*
 * Base for one toolbar-topped column of an admin screen. The constructor places a toolbar with
 * add, duplicate and delete actions above a main component supplied by the subclass, optionally
 * wrapped in a scroll pane from the GUI factory. Subclasses provide data handling and selection
 * lookup, and the inner classes turn list selection, double clicks and toolbar clicks into calls
 * on the registered Listener. All three actions start disabled: add is switched through
 * setAddActionEnabled, while duplicate and delete follow the selection.
 */
package de.garvirel.pleasure.product.view;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class AdminColumnView< T >
{
  protected JPanel contentPanel = new JPanel() ;

  protected Action addAction = new AddAction() ;
  protected Action duplicateAction = new DuplicateAction() ;
  protected Action removeAction = new DeleteAction() ;

  protected Listener< T > listener = null ;

  protected JLabel title = new JLabel() ;

  /**
   * getToolbar and getMainComponent are called from here, so an overriding getMainComponent runs
   * before the subclass's own field initializers. Subclasses therefore keep their components in
   * fields without initializers and create them lazily.
   */
  public AdminColumnView( boolean useScrollbar )
  {
    contentPanel.setLayout( new BorderLayout( 6, 6 ) ) ;
    contentPanel.setOpaque( false ) ;

    contentPanel.add( getToolbar(), BorderLayout.NORTH ) ;
    if ( useScrollbar ) {
      contentPanel.add( 
          GUI.getFactory().createScrollPane( getMainComponent() ), 
          BorderLayout.CENTER
      ) ;
    }
    else {
      contentPanel.add( getMainComponent(), BorderLayout.CENTER ) ;
    }
    
    contentPanel.setBorder(
      BorderFactory.createEmptyBorder( 0, 0, 0, 0 )
    ) ;
  }

  protected JComponent getToolbar()
  {
    WJToolBar     toolbar     = new WJToolBar() ;
    Action[]      actions     = new Action[] {
      addAction,
      duplicateAction,
      removeAction 
    } ;
    toolbar         .add( actions ) ;
    toolbar         .addSeparator() ;
    toolbar         .add( title ) ;

    // These stay disabled until setAddActionEnabled or a non-null selection reported through
    // MyListSelectionListener switches them on.
    addAction       .setEnabled( false ) ;
    duplicateAction .setEnabled( false ) ;
    removeAction    .setEnabled( false ) ;
    
    return toolbar.getView() ;
  }

  protected abstract JComponent getMainComponent() ;

  public void setWidth( int width )
  {
    // Only the width is chosen by the caller; the preferred height is fixed at 450 pixels.
    contentPanel.setPreferredSize( new Dimension( width, 450 ) ) ;
  }

  public void setAddActionEnabled( boolean b )
  {
    addAction.setEnabled( b ) ;
  }

  public void setTitle( String s )
  {
    title.setText( s ) ;
  }

  public void setListener( AdminColumnView.Listener< T > l )
  {
    // MyListSelectionListener and the three actions check for null before calling, so they skip
    // the call while no listener is set.
    listener = l ;
  }

  public abstract void updateList() ;

  public abstract void setData( Collection< T > l ) ;

  public abstract void clear() ;

  public abstract void setCellRenderer( ListCellRenderer r ) ;

  public abstract T getSelectedItem() ;

  public abstract Collection< T > getData() ;

  public JComponent getView()
  {
    return contentPanel ;
  }

  //// Listener ////////////////////////////////////////////////////////////////

  public interface Listener< T >
  {
    public void add() ;

    public void remove( T corporationModel ) ;

    public void edit( T corporationModel ) ;

    public void duplicate( T corporationModel ) ;

    public void selectionChanged( T corporationModel ) ;
  }

  //// MyListSelectionListener /////////////////////////////////////////////////

  protected class MyListSelectionListener implements ListSelectionListener
  {

    /**
     * Reports the current selection, which may be null, to the listener, and only then enables
     * duplicate and delete when something is selected.
     */
    public void valueChanged( ListSelectionEvent e )
    {
      T model = getSelectedItem() ;
      boolean enable = ( model != null ) ;
      if ( listener != null ) {
        listener.selectionChanged( model ) ;
      }
      removeAction.setEnabled( enable ) ;
      duplicateAction.setEnabled( enable ) ;
    }
  }

  //// ListDoubleClickListener /////////////////////////////////////////////////

  protected class ListDoubleClickListener extends DoubleClickListener
  {
    public void doubleClicked( MouseEvent e )
    {
      // Asks the subclass for the selection at the moment of the double click and passes it to
      // edit.
      listener.edit( getSelectedItem() ) ;
    }
  }

  //// AddAction ///////////////////////////////////////////////////////////////

  protected class AddAction extends AbstractAction
  {
    private AddAction()
    {
      // The short description serves as the tool tip, and the icon comes from the shared resource
      // loader's toolbar2 image folder.
      putValue( Action.SHORT_DESCRIPTION, "Neu" ) ;
      putValue(
        Action.SMALL_ICON,
        WJResources.getLoader().getIcon( "images/toolbar2/add.png" )
      ) ;
    }
    
    public void actionPerformed( ActionEvent e )
    {
      if ( listener != null ) {
        listener.add() ;
      }
    }
  }

  //// DuplicateAction /////////////////////////////////////////////////////////

  protected class DuplicateAction extends AbstractAction
  {
    private DuplicateAction()
    {
      putValue( Action.SHORT_DESCRIPTION, "Duplizieren" ) ;
      putValue(
        Action.SMALL_ICON, WJResources.getLoader().getIcon( "images/toolbar2/duplicate.png" )
      ) ;
    }
    
    public void actionPerformed( ActionEvent e )
    {
      if ( listener != null ) {
        // The current selection is forwarded as is; MyListSelectionListener enables this action
        // only while that selection is non-null.
        listener.duplicate( getSelectedItem() ) ;
      }
    }
  }

  //// DeleteAction ////////////////////////////////////////////////////////////

  protected class DeleteAction extends AbstractAction
  {
    private DeleteAction()
    {
      putValue( Action.SHORT_DESCRIPTION, "Löschen" ) ;
      putValue(
        Action.SMALL_ICON, WJResources.getLoader().getIcon( "images/toolbar2/trash.png" )
      ) ;
    }
    
    public void actionPerformed( ActionEvent e )
    {
      if ( listener != null ) {
        T model = getSelectedItem() ;
        // A null selection turns the click into a no-op, even if the action happens to be enabled.
        if ( model != null ) {
          listener.remove( model ) ;
        }
      }
    }
  }

}
