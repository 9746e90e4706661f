/*
 * Assembles the product administration screen inside one bordered panel: a product-group column on
 * the west, the product column in the centre and the price column on the east. The group column is
 * a CorporationColumnView filled with every product group from the ProductService. Its actions go
 * to GroupActions, which receives this panel and the parent frame. The getters let other parts
 * reach each column.
 */
package de.garvirel.pleasure.product.view;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.gui.dialog.product.ProductGroupCellRenderer;
import de.garvirel.pleasure.product.view.group.GroupActions;
import de.garvirel.pleasure.product.view.price.PriceColumn;
import de.garvirel.pleasure.product.view.product.ProductColumnView;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ColumnPanel
{
  private JPanel contentPanel ;

  private AdminColumnView< ProductGroupModel > groupColumn ;
  /**
   * Field initializers run before the constructor body, so ProductColumnView receives this panel
   * while contentPanel and groupColumn are still unset.
   */
  private ProductColumnView productColumn = new ProductColumnView( this ) ;
  private PriceColumn priceColumn = new PriceColumn() ;

  public ColumnPanel( final JFrame parent )
  {

    // Content Panel

    contentPanel = new JPanel() ;
    contentPanel.setLayout( new BorderLayout( 6, 6 ) ) ;
    contentPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) ) ;
    contentPanel.setOpaque( false ) ;

    ProductService service = ModelHelper.getServices().getProductService() ;


    // Group Column

    groupColumn = new CorporationColumnView() ;
    contentPanel.add( groupColumn.getView(), BorderLayout.WEST ) ;
    groupColumn .setAddActionEnabled( true ) ;
    groupColumn .setTitle( "Warengruppen" ) ;
    // CorporationColumnView stores the renderer and the width and reads them only when updateList
    // builds its lists. Both calls must therefore come before setData, which triggers that build.
    groupColumn .setCellRenderer( new ProductGroupCellRenderer() ) ;
    groupColumn .setWidth( 250 ) ;
    groupColumn .setListener( new GroupActions( this, parent ) ) ;
    groupColumn .setData( service.getAllProductGroups() ) ;
    contentPanel.add( productColumn.getView(), BorderLayout.CENTER ) ;
    contentPanel.add( priceColumn  .getView(), BorderLayout.EAST ) ;
  }

  public JComponent getView()
  {
    return contentPanel ;
  }

  public AdminColumnView< ProductGroupModel > getGroupColumn()
  {
    return groupColumn ;
  }

  public ProductColumnView getProductColumn()
  {
    return productColumn ;
  }

  public PriceColumn getPriceColumn()
  {
    return priceColumn ;
  }

}
