/*
 * Returns fixed RGB values for each color role, building a new Color on every call, so each caller
 * gets its own instance.
 */
package de.garvirel.ui.swing.aqua;

import java.awt.Color;

/**
 * Color set for a blue aqua look.
 *
 */
public class BlueAquaColorSet implements AquaColorSet {
	@Override
	public Color getLineColor() {
		return new Color(160, 160, 160);
	}
	@Override
	public Color getTopGradientTopColor() {
		return new Color(233, 237, 248);
	}
	@Override
	public Color getTopGradientBottomColor() {
		return new Color(159, 199, 240);
	}
	@Override
	public Color getBottomGradientTopColor() {
		return new Color(112, 173, 239);
	}
	@Override
	public Color getBottomGradientBottomColor() {
		// Lighter than the bottom gradient's top color, so that gradient brightens toward its end.
		return new Color(193, 254, 255);
	}
}
