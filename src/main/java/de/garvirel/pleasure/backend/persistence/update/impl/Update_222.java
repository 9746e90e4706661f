/*
 * Adds foreign keys to the style table, as schema step 222: one from each of the eight *_new
 * columns of procedurestyle_group, and one from procedures.new_style_id. It needs step 220 to have
 * created style and step 221 to have created these columns, otherwise each statement fails.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_222 extends AbstractUpdateTask implements UpdateTask {

	/** Implements the abstract method getVersion(). */
	@Override
	public int getVersion() {
		return 222;
	}

	/** Implements the abstract method getQueries(). */
	@Override
	protected List<String> getQueries() {
		final LinkedList<String> queries = new LinkedList<String>();

        // The columns were only just added and hold nulls, so these constraints can be added
        // without any existing value failing the check. From here on, any non-null value must
        // match a style id.
        queries.add("alter table procedurestyle_group add constraint FKEDDB39BEF569A29 foreign key (demand_style_id_new) references style;");
        queries.add("alter table procedurestyle_group add constraint FKEDDB39BECB19CDB8 foreign key (offer_style_id_new) references style;");
        queries.add("alter table procedurestyle_group add constraint FKEDDB39BE6E47C919 foreign key (recieve_style_id_new) references style;");
        queries.add("alter table procedurestyle_group add constraint FKEDDB39BECFEC7A06 foreign key (order_style_id_new) references style;");
        queries.add("alter table procedurestyle_group add constraint FKEDDB39BE928343D4 foreign key (confirm_style_id_new) references style;");
        queries.add("alter table procedurestyle_group add constraint FKEDDB39BE27EFED8F foreign key (deliver_style_id_new) references style;");
        queries.add("alter table procedurestyle_group add constraint FKEDDB39BEB968361C foreign key (refund_style_id_new) references style;");
        queries.add("alter table procedurestyle_group add constraint FKEDDB39BEDA624087 foreign key (invoice_style_id_new) references style;");
        // procedures.new_style_id gets the same rule, and step 237 later renames it to style_id
        // with the constraint kept.
        queries.add("alter table procedures add constraint FK1857D800D220A813 foreign key (new_style_id) references style;");

		return queries;
	}
}
