/*
 * Turns a list of position reports into stock summary rows for an eight-column table.
 * setPositionData gathers the stock numbers and builds an InventoryCache for them, which queries
 * the database and may show a progress window. It then keeps only deliverable positions in
 * stock-relevant states, groups them by stock number and batch into StockSummaryModel rows, and
 * sorts the rows by stock quantity, lowest first. The column methods map indices 0 to 7 onto the
 * fields of those rows.
 */
package de.garvirel.pleasure.stats.type.stocksummary;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.stats.model.StatsModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

class StockSummaryTableModel extends StatsModel<StockSummaryModel> {

    protected StockSummaryTableModel() {
        // Calls the superclass sorting directly, because this class's override only refreshes the
        // table.
        super.sortByColumn(2);
    }

    @Override
    public String toString() {
        return "Lager-Auswertung";
    }

    @Override
    public double getQuantitySum() {
        return 0;
    }

    @Override
    public void sortByColumn(int columnIndex) {
        fireTableDataChanged();
    }

    @Override
    public int getColumnWidth(int columnIndex) {
        switch (columnIndex) {
            case 0: { // stock no
                return 100;
            }
            case 1: { // batch
                return 80;
            }
            case 2: {
                return 250;
            }
        }
        return 120;
    }

    @Override
    public void setPositionData(List<PositionReportModel> positionReports) {

        // A set, so the cache loads each stock number once. It is built from all reports, before
        // filtering.
        HashSet<String> stockNos = new HashSet<String>();
        for (PositionReportModel positionReport : positionReports) {
            stockNos.add(positionReport.getStockNo());
        }

        InventoryCache inventoryCache = new InventoryCache(stockNos);

        // Resets the inherited total; nothing below adds to it.
        total = 0d;

        boolean bookInvoiceAsDelivery = ModelHelper.getPreferences().bookInvoiceAsDelivery();
        // Mirrors the cache: invoices count only when they are booked as deliveries, so the
        // incoming and outgoing totals and the stock figure follow the same rule.
        HashSet<ProcedureState> relevantStates = new HashSet<ProcedureState>();
        relevantStates.add(ProcedureState.DELIVER);
        relevantStates.add(ProcedureState.RECIEVE);
        relevantStates.add(ProcedureState.RETURN);
        if (bookInvoiceAsDelivery) {
            relevantStates.add(ProcedureState.INVOICE);
        }

        List<PositionReportModel> filtered = new LinkedList<PositionReportModel>();
        for (PositionReportModel model : positionReports) {
            // A position is kept only if it is deliverable, is not flagged to be ignored for
            // inventory, and is in one of the relevant states.
            if (model.isDeliverable() && !model.ignoreForInventory()
                    && relevantStates.contains(model.getState())) {
                filtered.add(model);
            }
        }

        HashMap<String, StockSummaryModel> summaryMap = new HashMap<String, StockSummaryModel>();
        for (PositionReportModel positionReportModel : filtered) {
            String stockNo = positionReportModel.getStockNo();
            String batch = positionReportModel.getInventoryBatch();
            ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo(stockNo);
            String title = "???";
            // The title falls back to ??? when no product exists for the stock number.
            if (product != null) {
                title = product.getTitle();
            }
            // The key is the stock number alone, or stock number, hyphen, batch, as in A100-7. The
            // first position for a key creates the row with its cached stock, and later positions
            // only add to it.
            StringBuffer keyBuffer = new StringBuffer();
            keyBuffer.append(stockNo);
            if (batch != null) {
                keyBuffer.append("-");
                keyBuffer.append(batch);
            }
            StockSummaryModel summary = summaryMap.get(keyBuffer.toString());
            if (summary == null) {
                summary = new StockSummaryModel(stockNo, batch, title, inventoryCache.getQuantity(stockNo, batch));
                summaryMap.put(keyBuffer.toString(), summary);
            }
            summary.add(positionReportModel);
        }

        List<StockSummaryModel> summaries = new LinkedList<StockSummaryModel>(summaryMap.values());
        // Sorts ascending by stock, so 3 comes before 10, even though the row class's compareTo is
        // descending.
        Collections.sort(summaries, new DateComparator());

        setData(summaries);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0: { // stock no
                return String.class;
            }
            case 1: { // batch
                return String.class;
            }
            case 2: { // title
                return String.class;
            }
        }
        return Number.class;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0: {
                return "Artikel-Nr";
            }
            case 1: {
                return "Charge";
            }
            case 2: {
                return "Artikel-Titel";
            }
            case 3: {
                return "Lager-Bestand";
            }
            case 4: {
                return "Ausgang 3 Monate";
            }
            case 5: {
                return "Eingang 3 Monate";
            }
            case 6: {
                return "Ausgang 12 Monate";
            }
            case 7: {
                return "Eingang 12 Monate";
            }
        }
        return null;
    }

    @Override
    public int getColumnCount() {
        return 8;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The column order here must match getColumnName and getColumnClass. The row's one-month
        // figures are not shown.
        StockSummaryModel model = getValue(rowIndex);
        switch (columnIndex) {
            case 0: {
                return model.getStockNo();
            }
            case 1: {
                return model.getBatch();
            }
            case 2: {
                return model.getTitle();
            }
            case 3: {
                return model.getQuantityInStock();
            }
            case 4: {
                return model.getQuantityOutLast3Months();
            }
            case 5: {
                return model.getQuantityInLast3Months();
            }
            case 6: {
                return model.getQuantityOutLast12Months();
            }
            case 7: {
                return model.getQuantityInLast12Months();
            }
        }
        return null;
    }

    // sorts ascending by quantity in stock
    private class DateComparator implements Comparator<StockSummaryModel> {

        @Override
        public int compare(StockSummaryModel o1, StockSummaryModel o2) {
            Double d1 = o1.getQuantityInStock();
            Double d2 = o2.getQuantityInStock();
            return d1.compareTo(d2);
        }
    }
}
