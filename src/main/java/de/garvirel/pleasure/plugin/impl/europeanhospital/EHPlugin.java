/*
 * Plugin implementation whose initialization hook accepts the context and performs no setup.
 */
package de.garvirel.pleasure.plugin.impl.europeanhospital;

import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;

public class EHPlugin implements Plugin {

	public void initialize(PluginContext context) {
    }

}
