/*
 * Product-group column that shows one block per corporation instead of a single list. updateList
 * groups the stored product groups by corporation, builds a fresh JList for each block and stacks
 * the blocks vertically in a white panel. The inner OneSelectionListener is registered on every
 * block's list and keeps a single selection across the blocks. It also forwards each change to the
 * base class handling, and getSelectedItem searches all lists. Renderer and width must be set
 * before setData, because every rebuild reads them.
 */
package de.garvirel.pleasure.product.view;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.product.view.group.CorporationProductGroupsModel;
import de.garvirel.pleasure.product.view.group.CorporationProductGroupsPanel;
import de.garvirel.ui.layout.VFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CorporationColumnView extends AdminColumnView< ProductGroupModel >
{
  private JPanel mainPanel ;
  private JPanel listsPanel ;
  private ListCellRenderer cellRenderer ;

  private Collection< ProductGroupModel > productGroupModels ;

  private OneSelectionListener oneSelectionListener =
    new OneSelectionListener() ;

  /**
   * Added to every rebuilt list, so a double click in any block calls edit with the current
   * selection.
   */
  private AdminColumnView< ProductGroupModel >.ListDoubleClickListener selectionListener =
    new ListDoubleClickListener() ;

  /**
   * Kept so that each rebuilt block gets the column's width.
   */
  private int width ;

  public CorporationColumnView()
  {
    super( true ) ;
    // The base constructor already created the panels through getMainComponent, so this call finds
    // listsPanel set and only returns mainPanel.
    getMainComponent() ;
  }

  protected JComponent getMainComponent()
  {
    if ( listsPanel == null ) {
      listsPanel = new JPanel( new VFlowLayout( FlowLayout.LEFT, 0, 0 ) ) ;
      // The setLocation overrides pin the x position to 0, so a scroll pane viewport can move the
      // panel vertically but never horizontally.
      mainPanel = new JPanel( new BorderLayout( 0, 0 ) ) {
        public void setLocation( int x, int y ) {
          super.setLocation( 0, y ) ;
        }
        public void setLocation( Point p ) {
          super.setLocation( 0, p.y ) ;
        }
      } ;
      mainPanel.add( listsPanel, BorderLayout.NORTH ) ;
      mainPanel.setBackground( Color.WHITE ) ;
    }
    return mainPanel ;
  }

  public void updateList()
  {
    // Removes the old blocks and unregisters the selection listener from their lists before new
    // ones are built, so the listener only tracks lists currently shown.
    clear() ;
    List< CorporationProductGroupsModel > corporationProductGroups =
      getAllCorporationProductGroups( productGroupModels ) ;
    for ( Object element: corporationProductGroups ) {
      CorporationProductGroupsModel groupsModel =
        ( CorporationProductGroupsModel )element ;
      JList list = new JList() ;
      list.setCellRenderer( cellRenderer ) ;
      list.addMouseListener( selectionListener ) ;
      oneSelectionListener.addToList( list ) ;
      CorporationProductGroupsPanel groupsPanel =
        new CorporationProductGroupsPanel(
          groupsModel,
          list,
          corporationProductGroups.size() > 1
        ) ;
      groupsPanel.setWidth( width ) ;
      listsPanel.add( groupsPanel.getView() ) ;
    }
    listsPanel.updateUI() ;
  }

  public void setData( Collection< ProductGroupModel > c )
  {
    productGroupModels = c ;
    updateList() ;
  }

  public Collection< ProductGroupModel > getData()
  {
    return productGroupModels ;
  }

  public void setWidth( int width )
  {
    super.setWidth( width ) ;
    this.width = width ;
  }

  /**
   * Groups without a corporation are collected into one block that is placed first. The other
   * blocks follow the order of the CorporationService's getAll, and a corporation without groups
   * gets no block. For example, with groups A (no corporation), B and C (corporation X) and D
   * (corporation Y), and getAll returning Y, X, Z, the result is [unassigned: A], [Y: D], [X: B,
   * C]. The map lookups rely on CorporationModel equality between a group's corporation and those
   * returned by getAll.
   */
  private List< CorporationProductGroupsModel > getAllCorporationProductGroups(
    Collection< ProductGroupModel > allProductGroups
  )
  {
    List< CorporationProductGroupsModel > corporationProductGroups =
      new LinkedList< CorporationProductGroupsModel >() ;
    Map< CorporationModel, List< ProductGroupModel > > map ;
    List< ProductGroupModel > unasignedProductGroups ;
    map = new HashMap< CorporationModel, List< ProductGroupModel > >() ;
    unasignedProductGroups =
      new LinkedList< ProductGroupModel >() ;
    for  ( Object element: allProductGroups ) {
      ProductGroupModel productGroup = ( ProductGroupModel )element ;
      if ( productGroup.getCorporation() == null ) {
        unasignedProductGroups.add( productGroup ) ;
      }
      else {
        CorporationModel corporation = productGroup.getCorporation() ;
        if ( map.get( corporation ) == null ) {
          map.put(
            corporation,
            new LinkedList< ProductGroupModel >()
          ) ;
        }
        map.get( corporation ).add( productGroup ) ;
      }
    }
    Collections.sort(
        corporationProductGroups,
        new Comparator< CorporationProductGroupsModel >(){
          public int compare(
            CorporationProductGroupsModel o1,
            CorporationProductGroupsModel o2
          )
          {
            return
              o1.getCorporation().getName().compareTo( o2.getCorporation().getName() ) ;
          }
        }
    ) ;
    if ( unasignedProductGroups.size() > 0 ) {
      corporationProductGroups.add(
        0,
        new CorporationProductGroupsModel( unasignedProductGroups )
      ) ;
    }
    for ( CorporationModel corporation: ModelHelper.getServices().getCorporationService().getAll() ) {
      if ( map.get( corporation ) != null ) {
        corporationProductGroups.add(
          new CorporationProductGroupsModel( corporation, map.get( corporation ) )
        ) ;
      }
    }
    return corporationProductGroups ;
  }

  @SuppressWarnings("unchecked")
  public void clear()
  {
    listsPanel.removeAll() ;
    oneSelectionListener.removeFromAllLists() ;
  }

  public void setCellRenderer( ListCellRenderer r )
  {
    cellRenderer = r ;
  }

  public ProductGroupModel getSelectedItem()
  {
    return oneSelectionListener.getSelectedItem() ;
  }

  private class OneSelectionListener implements ListSelectionListener
  {
    private Collection< JList > lists = new HashSet< JList >() ;
    private JList lastSelectedList = null ;
    private AdminColumnView< ProductGroupModel >.MyListSelectionListener myListSelectionListener =
      new MyListSelectionListener() ;

    public void valueChanged( ListSelectionEvent e )
    {
      // Only the final event of a selection gesture is handled, so clearing and forwarding happen
      // once per change.
      if ( !e.getValueIsAdjusting() ) {
        JList selectedList = ( JList )e.getSource() ;
        // When the selection moves to a different block, every other list is cleared, so only one
        // item stays selected across all blocks.
        if ( !selectedList.equals( lastSelectedList ) ) {
          for ( JList list: lists ) {
            if ( !list.equals( selectedList ) ) {
              list.clearSelection() ;
            }
          }
          lastSelectedList = selectedList ;
        }
        myListSelectionListener.valueChanged( e ) ;
      }
    }

    public void addToList( JList list )
    {
      list.addListSelectionListener( this ) ;
      lists.add( list ) ;
    }

    public void removeFromAllLists()
    {
      for ( JList list: lists ) {
        list.removeListSelectionListener( this ) ;
      }
      // Empties the set, so the next build starts with no registered lists.
      lists.removeAll( lists ) ;
    }

    public ProductGroupModel getSelectedItem()
    {
      // Returns the first selection found, or null. Because valueChanged clears the other lists,
      // normally at most one list holds a selection.
      for ( JList list: lists ) {
        Object o = list.getSelectedValue() ;
        if ( o != null ) {
          return ( ProductGroupModel )o ;
        }
      }
      return null ;
    }

  }

}
