package de.garvirel.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Vertikales FlowLayout: ordnet die sichtbaren Komponenten untereinander an, jede in ihrer
 * bevorzugten Höhe und auf die Breite des Containers gestreckt.
 * <p>
 * Die Ausrichtung legt die Lage der Spalte im Container fest: 0 ({@link FlowLayout#LEFT}) oben,
 * 1 ({@link FlowLayout#CENTER}) mittig, 2 ({@link FlowLayout#RIGHT}) unten. hgap ist der Rand
 * links und rechts, vgap der Abstand zwischen den Komponenten und zum oberen und unteren Rand.
 */
public class VFlowLayout extends FlowLayout {

	public VFlowLayout() {
		this(LEFT, 5, 5);
	}

	public VFlowLayout(int align) {
		this(align, 5, 5);
	}

	public VFlowLayout(int align, int hgap, int vgap) {
		super(align, hgap, vgap);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		// Holds the tree lock, like the AWT layouts, while reading the components and their sizes.
		synchronized (target.getTreeLock()) {
			Dimension dim = new Dimension(0, 0);
			int count = 0;
			for (Component c : target.getComponents()) {
				// Invisible components take neither space nor a gap.
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				dim.width = Math.max(dim.width, d.width);
				dim.height += d.height;
				count++;
			}
			Insets insets = target.getInsets();
			// Widest component plus hgap on both sides.
			dim.width += insets.left + insets.right + 2 * getHgap();
			// n components have n + 1 gaps: three of height 20 with vgap 5 give 60 + 20 = 80, plus
			// insets.
			dim.height += insets.top + insets.bottom + (count + 1) * getVgap();
			return dim;
		}
	}

	@Override
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			// Every component is stretched to this width, whatever its preferred width.
			int width = target.getWidth() - insets.left - insets.right - 2 * getHgap();
			int height = target.getHeight() - insets.top - insets.bottom;

			// Leading gap plus each height and its trailing gap: the same sum as the preferred
			// height without insets.
			int used = getVgap();
			for (Component c : target.getComponents()) {
				if (c.isVisible()) {
					used += c.getPreferredSize().height + getVgap();
				}
			}
			// freie Höhe je nach Ausrichtung oben, zur Hälfte oder unten lassen
			int y = insets.top + getVgap();
			if (getAlignment() == CENTER) {
				// Math.max keeps content that is taller than the container at the top; e.g. height
				// 100 and used 80 shift it by 10 when centred.
				y += Math.max(0, height - used) / 2;
			} else if (getAlignment() == RIGHT) {
				y += Math.max(0, height - used);
			}

			for (Component c : target.getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				int h = c.getPreferredSize().height;
				c.setBounds(insets.left + getHgap(), y, width, h);
				y += h + getVgap();
			}
		}
	}
}
