/*
 * A named footer: a name and a body, both Strings with a getter and a setter.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

public interface ProcedureFooterModel extends DefaultModel {

    public String getName();

    public String getBody();

    public void setName(final String name);

    public void setBody(final String body);

}
