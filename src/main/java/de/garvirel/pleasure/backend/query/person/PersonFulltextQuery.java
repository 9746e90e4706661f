/*
 * Builds an SQL string selecting the IDs of persons whose customer is active and whose data
 * matches a free search text. toCustomerSQL asks getSQL for one subquery over customer names and
 * numbers, person names, procedure serial and order numbers, communication content and addresses.
 * It then joins these subqueries with union and intersect. setSearchText must be called first, and
 * getName returns the text as given.
 */
package de.garvirel.pleasure.backend.query.person;

import de.garvirel.pleasure.backend.query.AbstractQuery;

import java.util.StringTokenizer;

/**
 * A full text search for persons.
 * The search gets all communications and address elements.
 * It then concludes all matching person IDs.
 *
 */
public class PersonFulltextQuery extends AbstractQuery {

    /**
     * Raw text as set by the caller; null until setSearchText is called.
     */
    private String searchText = null;

    /**
     * The search text is set.
     * @param searchText the search text
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.query.AbstractQuery#toCustomerSQL()
     */
    public String toCustomerSQL() {
        // The value from sqlParam goes into the SQL, while the star check below compares the raw
        // text.
        String search = sqlParam(searchText);
        StringBuffer sb = new StringBuffer();
        sb.append("select id from person where customer_id in (");
        sb.append("select id from customer where active = true");
        sb.append(")");

        // A lone star skips all matching and returns every person of an active customer.
        if ("*".equals(searchText)) {
            return sb.toString();
        }

        // A person matches if the whole text matches one field, or if each word matches some
        // field; for "Anna Berlin" that is getSQL("Anna Berlin") union (getSQL("Anna") intersect
        // getSQL("Berlin")).
        sb.append(" intersect (");
        sb.append(getSQL(search));
        sb.append(" union ( ");

        String delimiter = " ";
        StringTokenizer tokenizer = new StringTokenizer(search, " "); // $codepro.audit.disable useDelimiterTokenizer
        while (tokenizer.hasMoreTokens()) {
            String elem = tokenizer.nextToken();
            // No operator goes before the first word, and intersect goes before each later one.
            sb.append(delimiter);
            sb.append(getSQL(elem));
            delimiter = " intersect ";
        }

        sb.append("))");

        return sb.toString();
    }

    public String getName() {
        return searchText;
    }

    private String getSQL(String token) {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append("select id from person where customer_id in (select id from customer where lower(name) like lower('%");
        sb.append(token);
        sb.append("%'))");

        // A token that parses as a long also matches a customer by ID; "5000000000" does that, but
        // it is beyond int range, so the debitor number branch below is skipped for it.
        try {
            // if the token is numeric, search for customer id
            Long id = new Long(token);
            sb.append(" union select id from person where customer_id = ");
            sb.append(id);
        } catch (@SuppressWarnings("unused") NumberFormatException nfe) {
            // nothing happens
        }

        try {
            // if the token is numeric, search for debitorno
            Integer id = new Integer(token);
            sb.append(" union select id from person where customer_id in (select id from customer where debino =");
            sb.append(id);
            sb.append(")");
        } catch (@SuppressWarnings("unused") NumberFormatException nfe) {
            // nothing happens
        }

        sb.append(" union select id from person where lower(firstname) like lower('%");
        sb.append(token);
        sb.append("%') or lower(lastname) like lower('%");
        sb.append(token);
        sb.append("%') or lower(nameappendix) like lower('%");
        sb.append(token);
        sb.append("%')");

        // Serial and order numbers get no added wildcards, so they match the whole value ignoring
        // case; city, city part and street match as prefixes, and zip matches as a whole value.
        sb.append(" union select person_id as id from procedures where lower(serialnumber) like lower('");
        sb.append(token);
        sb.append("')");

        sb.append(" union select person_id as id from procedures where lower(ordernumber) like lower('");
        sb.append(token);
        sb.append("')");

        sb.append(" union select person_id as id from communication where lower(content) like lower('%");
        sb.append(token);
        sb.append("%')");

        sb.append(" union select id from person where customer_id in (select customer_id from address where lower(city) like lower('");
        sb.append(token);
        sb.append("%') or lower(citypart) like lower('");
        sb.append(token);
        sb.append("%') or lower(street) like lower('");
        sb.append(token);
        sb.append("%') or lower(zip) like lower('");
        sb.append(token);
        sb.append("'))");

        sb.append(")");
        return sb.toString();
    }
}
