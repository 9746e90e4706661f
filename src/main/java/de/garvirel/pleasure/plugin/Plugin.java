/*
 * Implemented by plugins; initialize gets the PluginContext to register their contributions into.
 */
package de.garvirel.pleasure.plugin;

public interface Plugin {

  public void initialize(PluginContext c);
}
