/*
 * Creates the inventory_change view, which merges stock movements from positions and inventory
 * rows. Every row has the same seven columns: id, date, quantity, stockNo, batch, state and
 * serialNumber.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_289 extends AbstractUpdateTask implements UpdateTask {

  public int getVersion() {
    return 289;
  }

  protected List<String> getQueries() {
    LinkedList<String> queries = new LinkedList<String>();
   
    // The first branch keeps positions that are deliverable, whose procedure is not proforma and
    // not ignored for inventory, and whose state is 'invoice', 'deliver', 'return' or 'recieve'.
    // The second branch takes every inventory row joined to its product, with state fixed to
    // 'inventory'. The prefixes keep ids apart, so position 7 and inventory 7 become 'position-7'
    // and 'inventory-7'. The view reads position.inventoryBatch and inventory.batch, so it needs
    // version 288 in place first. The union also drops exact duplicate rows.
    queries.add(
    
        "create view inventory_change as (select\n" + 
        "\n" + 
        "                'position-' || pos.id as id,\n" + 
        "                pro.date as date,\n" + 
        "                pos.quantity as quantity,\n" + 
        "                pos.stockno as stockNo,\n" + 
        "                pos.inventoryBatch as batch,\n" + 
        "                pro.state as state,\n" + 
        "                pro.serialNumber as serialNumber\n" + 
        "\n" + 
        "            from\n" + 
        "\n" + 
        "                position pos,\n" + 
        "                procedures pro\n" + 
        "\n" + 
        "            where\n" + 
        "\n" + 
        "                pos.procedure_id = pro.id\n" + 
        "                and pro.proforma = false\n" + 
        "                and pro.ignore_for_inventory = false\n" + 
        "                and pos.deliverable = true\n" + 
        "                and pro.state in ('invoice', 'deliver', 'return', 'recieve')\n" + 
        "\n" + 
        "            union select\n" + 
        "\n" + 
        "                'inventory-' || inv.id as id,\n" + 
        "                inv.date as date,\n" + 
        "                inv.quantity as quantity,\n" + 
        "                prod.stockNo as stockNo,\n" + 
        "                inv.batch as batch,\n" + 
        "                'inventory' as state,\n" + 
        "                '' as serialNumber\n" + 
        "\n" + 
        "            from\n" + 
        "\n" + 
        "                inventory inv,\n" + 
        "                product prod\n" + 
        "\n" + 
        "            where\n" + 
        "\n" + 
        "                inv.product_id = prod.id)"
      
    );
    
    return queries;
  }
}
