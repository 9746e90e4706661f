/*
 * Runs the same confirmed-position customer query as the spreadsheet export, but without a
 * progress monitor or cancel. It names the resulting customer set after the product's stock number
 * and adds it to the application's set manager.
 */
package de.garvirel.pleasure.plugin.impl.bsbb;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.PositionGroupQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BSBBProductToSetThread extends Thread
{
  private Log             log       = LogFactory.getLog(getClass());

  private ProductModel product;
  
  public BSBBProductToSetThread(ProductModel product)
  {
    this.product = product;
  }
  
  public void run()
  {
    String group = null;
    String subGroup = null;
    // The stock number is split the same way as in BSBBExcelThread, so both exports select the
    // same customers for a product.
    StringTokenizer tokenizer = new StringTokenizer(product.getStockNo(), "-");
    if(tokenizer.hasMoreTokens())
    {
      group = tokenizer.nextToken();
    }
    if(tokenizer.hasMoreTokens())
    {
      subGroup = tokenizer.nextToken();
    }
    log.info("selected " + group + "/" + subGroup);
    
    PositionGroupQuery query = new PositionGroupQuery();
    query.setGroup(group);
    query.setSubGroup(subGroup);
    query.setState(ProcedureState.CONFIRM);      
    
    CustomerQueryList list = new CustomerQueryList();
    list.add(query);
    log.debug(query.toCustomerSQL());
    CustomerSet set = list.perform();
    // The set is named with the full stock number, including any parts beyond the subgroup.
    set.setName(product.getStockNo());
    
    log.info(set.size() + " Kunden gefunden");

    SetUtil.getManager().add(set);
  }
}
