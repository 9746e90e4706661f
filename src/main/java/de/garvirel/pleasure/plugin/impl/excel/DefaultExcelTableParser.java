/*
 * Reads one SpreadsheetML Table element. The first Row supplies the column headers, and each later
 * Row becomes a CustomerCreator. Every customer created goes into a new customer set named Import,
 * registered with the set manager. The header map built in process is state that processRow
 * depends on, so rows are handled only after it is filled. Progress goes to the dialog, and cancel
 * stops before the next row.
 */
package de.garvirel.pleasure.plugin.impl.excel;

import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Element;

class DefaultExcelTableParser {

    private final Log log = LogFactory.getLog(getClass());
 
    /**
     * Maps the 1-based column number to its header text, filled from the first row.
     */
    private final HashMap<Integer, String> columnNameMap = new HashMap<Integer, String>();

    private CustomerSet set;

    private ExcelImportDialog dialog;
    
    /**
     * Set by the dialog's cancel action and checked once before each row.
     */
    private boolean cancelled = false;

    public DefaultExcelTableParser(ExcelImportDialog dlg) {
        dialog = dlg;
    }
    
    protected void cancel() {
        cancelled = true;
    }

    protected void process(Element tableElement) {

        List<Element> rows = tableElement.elements("Row");
        // A table needs a header row plus at least one data row; otherwise nothing is done and no
        // set is created.
        if (rows.size() > 1) {
            dialog.setMaxValue(rows.size());
        
            set = SetUtil.createCustomerSet("Import");
            SetUtil.getManager().add(set);

            // the first row holds the column names
            Element firstRow = rows.iterator().next();
            List<Element> cells = firstRow.elements("Cell");
            int i = 1;
            for (Element cell: cells) {
                Attribute indexAttribute = cell.attribute("Index");
                if (indexAttribute != null) {
                    // A cell with an Index attribute jumps to that column, since empty cells are
                    // left out of the row; e.g. headers at cells 1 and 2, then a cell with Index
                    // 5, map to columns 1, 2 and 5.
                    i = new Integer(indexAttribute.getText());
                }
                String value = getValue(cell);
                log.info("column name " + value + " for index " + i);
                columnNameMap.put(i, value);
                i++;
            }
            i = 1;
            for (Element row: rows) {
                if (cancelled) {
                    log.info("cancelling rest of import at row " + i);
                    return;
                }
                // Row 1 is the header; data rows report their own position, so the status runs
                // from 2 up to the total row count.
                if (i > 1) {
                    log.debug("============================================================");
                    dialog.setStatus(i);
                    processRow(row);
                }
                i++;
            }
        }
    }

    private void processRow(Element row) {
        // This uses the same column counting as the header: index starts at 0, so the first cell
        // without Index is column 1.
        Integer index = 0;

        List<ValueModel> values = new LinkedList<ValueModel>();

        List<Element> cells = row.elements("Cell");
        for (Element cell: cells) {
            Attribute indexAttribute = cell.attribute("Index");
            if (indexAttribute == null) {
                index++;
            } else {
                index = new Integer(indexAttribute.getText());
            }
            String key = columnNameMap.get(index);
            String value = getValue(cell);
            log.debug(index + " " + key + " => " + value);
            // Cells without a header or with blank text are dropped; a row left with nothing
            // creates no customer.
            if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
                values.add(new ValueModel(key, value));
            }
        }
        if (values.size() > 0) {
            log.debug("=> new CustomerCreator <=");
            CustomerCreator creator = new CustomerCreator(values);
            if (creator.getCustomer() != null) {
                set.add(creator.getCustomer());
            }
        }

    }

    private String getValue(Element cell) {
        Element data = cell.element("Data");
        if (data == null) {
            return null;
        }
        return data.getTextTrim();
    }

}
