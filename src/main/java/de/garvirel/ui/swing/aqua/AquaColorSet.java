/*
 * Supplies the five colors of an aqua look: one line color and two two-color gradients.
 */
package de.garvirel.ui.swing.aqua;

import java.awt.Color;

public interface AquaColorSet {
	
	public Color getLineColor();
	
	public Color getTopGradientTopColor();
	
	public Color getTopGradientBottomColor();
	
	public Color getBottomGradientTopColor();
	
	public Color getBottomGradientBottomColor();
}
