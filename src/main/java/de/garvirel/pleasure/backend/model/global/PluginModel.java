/*
 * Pairs a name with a class name, both plain Strings with a getter and a setter.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

public interface PluginModel extends DefaultModel {

    public String getClassName();

    public void setClassName(final String className);

    public String getName();

    public void setName(final String name);

}
