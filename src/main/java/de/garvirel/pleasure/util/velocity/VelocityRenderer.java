/*
 * Renders text-module template text with the given data exposed as $context, using a fresh
 * VelocityHelper, and returns null if rendering fails.
 */
package de.garvirel.pleasure.util.velocity;

import de.garvirel.pleasure.textmodule.ContextDataModel;

import org.apache.velocity.VelocityContext;

public class VelocityRenderer {

	public static String renderTextModule(String text, ContextDataModel contextData) {
		VelocityContext context = new VelocityContext();
		context.put("context", contextData);
		VelocityHelper helper = new VelocityHelper();
		return helper .render(text, context);
	}
	
}
