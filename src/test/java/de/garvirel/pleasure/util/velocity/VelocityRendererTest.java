/*
 * Renders one template line against a ContextDataModel built from a customer whose only field set
 * is its name, and checks that $context.customerName becomes that name.
 */
package de.garvirel.pleasure.util.velocity;

import static org.junit.Assert.assertEquals;

import de.garvirel.pleasure.backend.model.customer.impl.CustomerModelImpl;
import de.garvirel.pleasure.textmodule.ContextDataModel;

import org.junit.Test;

/**
 * Textbausteine, Fusszeilen, Serienbriefe und Serienmails werden mit Velocity gerendert.
 */
public class VelocityRendererTest {

	/**
	 * The test fails if rendering takes longer than one minute.
	 */
	@Test(timeout = 60000)
	public void rendersTheContextOfATextModule() {
		CustomerModelImpl customer = new CustomerModelImpl();
		customer.setName("Muster AG");
		assertEquals("Guten Tag, Muster AG",
				VelocityRenderer.renderTextModule("Guten Tag, $context.customerName", new ContextDataModel(customer, null)));
	}
}
