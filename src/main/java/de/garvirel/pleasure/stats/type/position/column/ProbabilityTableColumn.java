/*
 * A column showing each row's probability as a whole-number percentage, declared as Integer.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class ProbabilityTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Wahrscheinlichkeit";
    }

    public Object getValue(PositionReportModel model) {
        // shown as whole percent
        if (model.getProbability() != null) {
            // For example, 0.456 times 100 is 45.6, which rounds to 46 and is cast to int. A
            // missing probability returns null instead of being unboxed.
            return (int) Math.round(model.getProbability() * 100);
        } else {
            return null;
        }
    }

    public Class getValueClass() {
        return Integer.class;
    }
}
