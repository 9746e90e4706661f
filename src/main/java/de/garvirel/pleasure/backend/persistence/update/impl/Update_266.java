/*
 * Creates an event table and an event_registration table, adds foreign keys linking registrations
 * to customer, person and event and events to ressort and product, and creates an ID sequence for
 * each table. Every constraint is listed after both create statements, because registrations
 * reference events.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.util.LinkedList;
import java.util.List;

public class Update_266 extends AbstractUpdateTask implements UpdateTask {
	public int getVersion() {
		return 266;
	}

	protected List<String> getQueries() {
		LinkedList<String> tasks = new LinkedList<String>();

		// startDate, both group names, ressort_id and product_id are required. End date, times,
		// day of week, participant limit, tutor and price override may be null.
		tasks.add("create table event"
				+ " (\n" //
				+ "        ID int8 not null,\n" //
				+ "        version int8 not null,\n" //
				+ "        created timestamp not null,\n" //
				+ "        changed timestamp not null,\n" //
				+ "        creator varchar(120) not null,\n" //
				+ "        changer varchar(120) not null,\n" //
				+ "        importReference varchar(50),\n" //
				+ "        title varchar(120),\n" //
				+ "        startDate timestamp not null,\n" //
				+ "        endDate timestamp,\n" //
				+ "        startTime time,\n" //
				+ "        endTime time,\n" //
				+ "        location varchar(200),\n" //
				+ "        groupName1 varchar(255) not null,\n" //
				+ "        groupName2 varchar(255) not null,\n" //
				+ "        dayOfWeek int4,\n" //
				+ "        max_participants int4,\n" //
				+ "        tutor_customer_id int8,\n" //
				+ "        description text,\n" //
				+ "        price_override float8,\n" //
				+ "        ressort_id int8 not null,\n" //
				+ "        product_id int8 not null,\n" //
				+ "        primary key (ID)\n" //
				+ "    );");

		// Each registration needs an event, a customer and a status, while person, register date,
		// invoice number and price override are optional.
		tasks.add("create table event_registration"
				+ " (\n" //
				+ "        ID int8 not null,\n" //
				+ "        version int8 not null,\n" //
				+ "        created timestamp not null,\n" //
				+ "        changed timestamp not null,\n" //
				+ "        creator varchar(120) not null,\n" //
				+ "        changer varchar(120) not null,\n" //
				+ "        event_id int8 not null,\n" //
				+ "        customer_id int8 not null,\n" //
				+ "        person_id int8,\n" //
				+ "        status varchar(255) not null,\n" //
				+ "        registerDate timestamp,\n" //
				+ "        invoiceNumber varchar(50),\n" //
				+ "        price_override float8,\n" //
				+ "        primary key (ID)\n" //
				+ "    );");

		// The customer and person constraints match the ones used for newsletter tables; a null
		// person_id skips its check.
		tasks.add("alter table event_registration add constraint "
				+ "FKE1516A3EE3735C99 foreign key (customer_id) references customer;");

		tasks.add("alter table event_registration add constraint "
				+ "FKE1516A3E901760AB foreign key (person_id) references person;");

		// Requires the event table created above, so it cannot move before that create statement.
		tasks.add("alter table event_registration add constraint "
				+ "FKE1516A3E7620CC94 foreign key (event_id) references event;");

		tasks.add("alter table event add constraint "
				+ "FK5C6729A337F11FA foreign key (ressort_id) references ressort;");

		tasks.add("alter table event add constraint "
				+ "FK5C6729AE36CE218 foreign key (product_id) references product;");

		// One sequence per new table, with default start and increment.
		tasks.add("create sequence event_id_sequence;");

		tasks.add("create sequence event_registration_id_sequence;");

		return tasks;
	}
}
