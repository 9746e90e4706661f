/*
 * Alternative product-group column built on a SourceList. Each corporation from the
 * CorporationService becomes a category, and the groups the ProductService returns for that
 * corporation become its items. Selecting an item stores its group and reports it to the listener,
 * and getSelectedItem prefers that stored group. The display is rebuilt from the services on every
 * updateList, while the collection passed to setData is only kept for getData.
 */
package de.garvirel.pleasure.product.view;

import com.explodingpixels.macwidgets.SourceList;
import com.explodingpixels.macwidgets.SourceListCategory;
import com.explodingpixels.macwidgets.SourceListItem;
import com.explodingpixels.macwidgets.SourceListModel;
import com.explodingpixels.macwidgets.SourceListSelectionListener;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.service.ProductService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CorporationColumnView2
  extends AdminColumnView< ProductGroupModel >
{
  /**
   * Assigned by a field initializer, which runs after the base constructor; updateList, which uses
   * it, is reached only later through setData.
   */
  private ProductService service = ModelHelper.getServices().getProductService() ;
  private Collection< ProductGroupModel > productGroupModels ;

  private OneSelectionListener oneSelectionListener =
    new OneSelectionListener() ;

  private AdminColumnView< ProductGroupModel >.ListDoubleClickListener selectionListener =
    new ListDoubleClickListener() ;
  
  private SourceListModel sourceListModel ;
  private SourceList sourceList ;
  private ProductGroupModel selectedGroupModel ;
  
  public CorporationColumnView2()
  {
    // false places the source list component directly, without an extra scroll pane.
    super( false ) ;
  }

  /**
   * Runs from the base constructor before this class's field initializers. sourceList and
   * sourceListModel have no initializer, so the instances created here are kept, and the null
   * check stops a later call from creating new ones.
   */
  protected JComponent getMainComponent()
  {
    if ( sourceList == null ) {
      sourceListModel = new SourceListModel() ;
      sourceList = new SourceList( sourceListModel ) ;
      sourceList.addSourceListSelectionListener( new SourceListSelectionListener() {
        public void sourceListItemSelected( SourceListItem si )
        {
          // Selecting anything other than a group item resets the stored group to null without
          // notifying the listener.
          selectedGroupModel = si instanceof ProductGroupSourceListItem
            ? ( ( ProductGroupSourceListItem )si ).getGroupModel() : null ;
          if ( si instanceof ProductGroupSourceListItem ) {
            ProductGroupSourceListItem pgsi = ( ProductGroupSourceListItem )si ;
            if ( listener != null ) {
              listener.selectionChanged( pgsi.getGroupModel() ) ; 
            }
          }
        }
      } ) ;
    }
    return sourceList.getComponent() ;
  }
  
  public void updateList()
  {
    // The categories are copied into a new list before removal, so the model's own collection is
    // not changed while it is being iterated.
    for ( SourceListCategory category: new ArrayList< SourceListCategory >( sourceListModel.getCategories() ) ) {
      sourceListModel.removeCategory( category ) ;
    }
    for ( CorporationModel corporation: ModelHelper.getServices().getCorporationService().getAll() ) {
      CorporationSourceListItem corporationCategory =
        new CorporationSourceListItem( corporation ) ;
      sourceListModel.addCategory( corporationCategory ) ;
      List< ProductGroupModel > productGroups = service.getAllProductGroups( corporation ) ;
      for ( ProductGroupModel productGroup: productGroups ) {
        sourceListModel.addItemToCategory(
          new ProductGroupSourceListItem( productGroup ),
          corporationCategory
        ) ;
      }
    }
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

  @SuppressWarnings("unchecked")
  public void clear()
  {
    oneSelectionListener.removeFromAllLists() ;
  }

  public void setCellRenderer( ListCellRenderer r )
  {
  }

  public ProductGroupModel getSelectedItem()
  {
    // The group chosen in the source list takes precedence; otherwise the first selection among
    // the lists registered with oneSelectionListener is returned, or null.
    return selectedGroupModel != null ? selectedGroupModel : oneSelectionListener.getSelectedItem() ;
  }

  private class OneSelectionListener implements ListSelectionListener
  {
    private Collection< JList > lists = new HashSet< JList >() ;
    private JList lastSelectedList = null ;
    private AdminColumnView< ProductGroupModel >.MyListSelectionListener myListSelectionListener =
      new MyListSelectionListener() ;

    /**
     * Every event is handled, including those fired while a selection is still adjusting.
     */
    public void valueChanged( ListSelectionEvent e )
    {
      JList selectedList = ( JList )e.getSource() ;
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
      lists.removeAll( lists ) ;
    }

    public ProductGroupModel getSelectedItem()
    {
      for ( JList list: lists ) {
        Object o = list.getSelectedValue() ;
        if ( o != null ) {
          return ( ProductGroupModel )o ;
        }
      }
      return null ;
    }

  }
  
  /**
   * Category for one corporation. The label passed to super is not shown, because getText returns
   * the corporation's name instead.
   */
  private class CorporationSourceListItem extends SourceListCategory
  {
    private CorporationModel corporationModel ;
    
    public CorporationSourceListItem( CorporationModel corporationModel )
    {
      super( "dummy" ) ;
      this.corporationModel = corporationModel ;
    }
    
    public String getText()
    {
      return corporationModel.getName() ;
    }
  }

}
