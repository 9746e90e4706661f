/*
 * Wraps a net amount as a comparable value and treats a null input as zero, so sorting and
 * rendering never see null.
 */
package de.garvirel.pleasure.mainwindow.consignment.model;

public class NettoSum implements Comparable<NettoSum> {
    
    protected double quantity;

    public NettoSum(Double quantity) {
        if (quantity == null) this.quantity = 0;
        else this.quantity = quantity;
    }

    public double getQuantity() {
        return quantity;
    }
    
    public int compareTo(NettoSum o) {
        // A null argument sorts below any instance.
        if (o == null) return 1;
        Double q1 = getQuantity();
        Double q2 = o.getQuantity();
        return q1.compareTo(q2);
    }

}
