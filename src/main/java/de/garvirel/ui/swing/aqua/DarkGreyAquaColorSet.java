/*
 * Grey set with a darker line color than the light grey one; each getter returns a new Color with
 * equal RGB parts.
 */
package de.garvirel.ui.swing.aqua;

import java.awt.Color;

public class DarkGreyAquaColorSet implements AquaColorSet {

	@Override
	public Color getLineColor() {
		return new Color(107, 107, 107);
	}

	@Override
	public Color getTopGradientTopColor() {
		return new Color(228, 228, 228);
	}

	@Override
	public Color getTopGradientBottomColor() {
		return new Color(215, 215, 215);
	}

	@Override
	public Color getBottomGradientTopColor() {
		return new Color(200, 200, 200);
	}

	@Override
	public Color getBottomGradientBottomColor() {
		// Lighter than the bottom gradient's top color, so the lower gradient brightens toward its
		// end.
		return new Color(230, 230, 230);
	}
}
