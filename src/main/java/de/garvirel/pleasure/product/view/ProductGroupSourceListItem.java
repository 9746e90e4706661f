/*
 * Presents a product group as a source-list entry that shows the group's current name, a shared
 * document icon and the group's product count as its counter value.
 */
package de.garvirel.pleasure.product.view;

import com.explodingpixels.macwidgets.SourceListItem;

import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.util.WJResources;

import javax.swing.Icon;

class ProductGroupSourceListItem
        extends SourceListItem
{
  private static Icon icon = WJResources.getLoader().getIcon("images/toolbar/document_16.png");
  private ProductGroupModel groupModel;

  ProductGroupSourceListItem(ProductGroupModel groupModel)
  {
    // The text passed here is not used for display, because getText returns the group's name.
    super("dummy");

    this.groupModel = groupModel;
  }

  public ProductGroupModel getGroupModel()
  {
    return this.groupModel;
  }

  public Icon getIcon()
  {
    return icon;
  }

  public String getText()
  {
    return this.groupModel.getName();
  }

  public int getCounterValue()
  {
    // Counts the products when asked, so the number follows changes to the group.
    return this.groupModel.getProducts().size();
  }
}
