/*
 * Creates the newsletter_subscription and newsletter_type tables and then adds foreign keys from
 * subscriptions to type, person and customer, and from types to style. The ID sequences for both
 * tables are created separately in Update_257.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_256 extends AbstractUpdateTask implements UpdateTask {
	public int getVersion() {
		return 256;
	}

	protected List<String> getQueries() {
		LinkedList<String> tasks = new LinkedList<String>();

		// Only customer_id is required among the references, so a subscription may have no person
		// and no newsletter type.
		tasks.add("create table newsletter_subscription (\n"//
				+ "        ID int8 not null,\n"//
				+ "        version int8 not null,\n"//
				+ "        created timestamp not null,\n"//
				+ "        changed timestamp not null,\n"//
				+ "        creator varchar(120) not null,\n"//
				+ "        changer varchar(120) not null,\n"//
				+ "        active bool not null,\n"//
				+ "        alternateEmail varchar(200),\n"//
				+ "        customer_id int8 not null,\n"//
				+ "        person_id int8,\n"//
				+ "        newsletter_type_id int8,\n"//
				+ "        primary key (ID)\n"//
				+ "    );");

		// imageUploadConfigurationXML is not null and has no default, so every insert must supply
		// it; style_id is optional.
		tasks.add("create table newsletter_type (\n"//
				+ "        ID int8 not null,\n"//
				+ "        version int8 not null,\n"//
				+ "        created timestamp not null,\n"//
				+ "        changed timestamp not null,\n"//
				+ "        creator varchar(120) not null,\n"//
				+ "        changer varchar(120) not null,\n"//
				+ "        name varchar(200) not null,\n"//
				+ "        imageUploadConfigurationXML text not null,\n"//
				+ "        style_id int8,\n"//
				+ "        primary key (ID)\n"//
				+ "    );");

		// All four constraints come after both create statements, since subscriptions point at
		// newsletter_type.
		tasks.add("alter table newsletter_subscription add constraint "//
				+ "FK90AAF2E3463D40 foreign key ("//
				+ "newsletter_type_id) references "//
				+ "newsletter_type;");

		tasks.add("alter table newsletter_subscription add constraint "//
				+ "FK90AAF2E3901760AB foreign key ("//
				+ "person_id) references person;");

		tasks.add("alter table newsletter_subscription add constraint "//
				+ "FK90AAF2E3E3735C99 foreign key ("//
				+ "customer_id) references customer;");

		// Needs the style table to exist already, because the constraint references it.
		tasks.add("alter table newsletter_type add constraint "//
				+ "FK25CC4F0032084C54 foreign key ("//
				+ "style_id) references style;");

		return tasks;
	}
}
