/*
 * Grey set with near-white gradients; each getter returns a new Color with equal RGB parts.
 */
package de.garvirel.ui.swing.aqua;

import java.awt.Color;

public class LightGreyAquaColorSet implements AquaColorSet {
	@Override
	public Color getLineColor() {
		return new Color(119, 119, 119);
	}

	@Override
	public Color getTopGradientTopColor() {
		return new Color(253, 253, 253);
	}

	@Override
	public Color getTopGradientBottomColor() {
		return new Color(238, 238, 238);
	}

	@Override
	public Color getBottomGradientTopColor() {
		return new Color(222, 222, 222);
	}

	@Override
	public Color getBottomGradientBottomColor() {
		// Pure white, so the lower gradient ends brighter than it starts.
		return new Color(255, 255, 255);
	}
}
