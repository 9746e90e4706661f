/*
 * A text module: a name, a group name, a subject and a body, all plain Strings with a getter and a
 * setter.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

public interface TextModuleModel extends DefaultModel {

    public String getGroupName();

    public void setGroupName(final String groupName);

    public String getBody();

    public void setBody(final String body);

    public String getSubject();

    public void setSubject(final String subject);

    public String getName();

    public void setName(final String name);

}
