/*
 * Holds one batch name with its computed stock quantity, and is returned per batch by the
 * inventory cache.
 */
package de.garvirel.pleasure.stats.type.stocksummary;

public class BatchInventoryModel {

    private String batch;
    private double quantityInStock;

    public BatchInventoryModel(String batch, double quantityInStock) {
        this.batch = batch;
        this.quantityInStock = quantityInStock;
    }

    public String getBatch() {
        return batch;
    }

    public double getQuantityInStock() {
        return quantityInStock;
    }
}
