/*
 * Accumulates the net amounts of one group/subgroup pair, split by procedure state, and orders
 * pairs by their combined group and subgroup text. add is the only way the totals change. volume
 * is the invoiced amount minus the refunded amount, while offers and confirmations are kept in
 * separate totals that volume does not include.
 */
package de.garvirel.pleasure.stats.type.group;

import de.garvirel.pleasure.backend.model.misc.ProcedureState;

class GroupSum implements Comparable<GroupSum> {

    private String group, subgroup;
    private double volume = 0;
    private double invoiced = 0;
    private double refunded = 0;
    private double offered = 0;
    private double confirmed = 0;

    public GroupSum(String group, String subgroup) {
        this.group = group;
        this.subgroup = subgroup;
    }

    public String getGroup() {
        return group;
    }

    public String getSubGroup() {
        return subgroup;
    }

    /**
     * A null state or any other state changes nothing. Example: add(200, INVOICE) then add(50,
     * REFUND) gives invoiced 200, refunded 50 and volume 150.
     */
    public void add(double d, ProcedureState state) {
        if (ProcedureState.INVOICE.equals(state)) {
            invoiced += d;
            volume += d;
        }
        if (ProcedureState.REFUND.equals(state)) {
            refunded += d;
            volume -= d;
        }
        if (ProcedureState.OFFER.equals(state)) {
            offered += d;
        }
        if (ProcedureState.CONFIRM.equals(state)){
            confirmed += d;
        }
    }

    public double getVolume() {
        return volume;
    }

    public double getInvoiced() {
        return invoiced;
    }
    
    public double getRefunded(){
        return refunded;
    }
    
    public double getOffered(){
        return offered;
    }

    public double getConfirmed() {
        return confirmed;
    }

    public int compareTo(GroupSum comp) {
        return getComparable().compareTo(comp.getComparable());
    }

    /**
     * Joins the names with a colon, so sorting compares the whole "group:subgroup" string
     * lexicographically; for example, "A:x" sorts before "B:a".
     */
    private String getComparable() {
        return group + ":" + subgroup;
    }
}
