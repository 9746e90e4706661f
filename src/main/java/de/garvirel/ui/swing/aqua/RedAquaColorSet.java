/*
 * Red set whose getters each build a new Color on every call.
 */
package de.garvirel.ui.swing.aqua;

import java.awt.Color;

public class RedAquaColorSet implements AquaColorSet {
	@Override
	public Color getLineColor() {
		// Equals the bottom gradient's top color, and the top gradient's bottom color equals the
		// bottom gradient's bottom color.
		return new Color(230, 0, 0);
	}
	@Override
	public Color getTopGradientTopColor() {
		return new Color(240, 120, 120);
	}
	@Override
	public Color getTopGradientBottomColor() {
		return new Color(230, 80, 80);
	}
	@Override
	public Color getBottomGradientTopColor() {
		return new Color(230, 0, 0);
	}
	@Override
	public Color getBottomGradientBottomColor() {
		return new Color(230, 80, 80);
	}
}
