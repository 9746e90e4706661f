/*
 * Orange set whose getters each build a new Color on every call.
 */
package de.garvirel.ui.swing.aqua;

import java.awt.Color;

public class OrangeAquaColorSet implements AquaColorSet {
	@Override
	public Color getLineColor() {
		// Same RGB as the bottom gradient's top color, so the line matches the lower gradient's
		// upper edge.
		return new Color(255, 165, 0);
	}
	@Override
	public Color getTopGradientTopColor() {
		return new Color(255, 200, 95);
	}
	@Override
	public Color getTopGradientBottomColor() {
		return new Color(255, 180, 40);
	}
	@Override
	public Color getBottomGradientTopColor() {
		return new Color(255, 165, 0);
	}
	@Override
	public Color getBottomGradientBottomColor() {
		return new Color(255, 185, 65);
	}
}
