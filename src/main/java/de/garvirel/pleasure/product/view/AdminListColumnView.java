/*
 * Single-list column. A JList shows a CollectionListModel in single-selection mode, and the base
 * class's selection and double-click listeners are attached when the component is built. Data,
 * renderer and selection calls go straight to that list and its model.
 */
package de.garvirel.pleasure.product.view;

import de.garvirel.ui.model.CollectionListModel;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class AdminListColumnView< T > extends AdminColumnView< T >
{
  protected Collection< T > data = new HashSet<T>() ;
  protected JList list ;
  protected CollectionListModel< T > listModel ;

  public AdminListColumnView( boolean useScrollbar )
  {
    super( useScrollbar ) ;
  }
  
  /**
   * Called from the base constructor before this class's field initializers run. list and
   * listModel have no initializer, so the values created here survive, while data is reset to an
   * empty HashSet afterwards.
   */
  protected JComponent getMainComponent()
  {
    if ( list == null ) {
      list = new JList() ;
    }
    if ( listModel == null ) {
      listModel = new CollectionListModel< T >() ;
    }
    list.setModel( listModel ) ;
    list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION ) ;
    list.addListSelectionListener( new MyListSelectionListener() ) ;
    list.addMouseListener( new ListDoubleClickListener() ) ;
    return list ;
  }
  
  public void setVisibleRows( int count )
  {
    list.setVisibleRowCount( count ) ;
  }
  
  public void updateList()
  {
    listModel       .fireContentsChanged() ;
  }

  public void setData( Collection< T > l )
  {
    // The given collection is kept by reference and returned by getData. The selection is cleared
    // before the model receives the new data.
    data            = l ;
    list            .clearSelection() ;
    listModel       .setData( data ) ;
  }
  
  public void clear()
  {
    list            .clearSelection() ;
    listModel       .clear() ;
  }
  
  public void setCellRenderer( ListCellRenderer r )
  {
    list            .setCellRenderer( r ) ;
  }

  @SuppressWarnings("unchecked")
  public T getSelectedItem()
  {
    return ( T )list.getSelectedValue() ;
  }

  @Override
  public Collection< T > getData() {
    return data;
  }

}
