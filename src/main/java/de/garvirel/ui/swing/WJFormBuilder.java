/*
 * Builds a form on a panel with a JGoodies FormLayout, placing components in grid cells through
 * one shared CellConstraints. String labels take the optional label font and color, and plain
 * strings take the content font and color; these are read only when the JLabel is created, so set
 * them before adding. Label methods align right, while the wrapped and scrolled variants first put
 * the component into a transparent flow panel or a scroll pane. Every add overload ends in
 * add(Component, CellConstraints), which puts the component on the panel.
 */
package de.garvirel.ui.swing;

import com.jgoodies.forms.debug.FormDebugPanel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class WJFormBuilder {
	private JPanel panel;
	private Font labelFont = null;
	private Color labelColor = null;
	private Font contentFont = null;
	private Color contentColor = null;
	/**
	 * One instance is reused, and each xy or xywh call overwrites its fields before the add that
	 * uses it.
	 */
	private CellConstraints cc = new CellConstraints();

	public WJFormBuilder(FormLayout l) {
		panel = new JPanel(l);
	}
	/**
	 * With debug set, a FormDebugPanel is used so that the layout grid can be seen while building
	 * the form.
	 */
	public WJFormBuilder(FormLayout l, boolean debug) {
		if (debug) {
			panel = new FormDebugPanel(l);
		} else {
			panel = new JPanel(l);
		}
	}

	public JPanel getPanel() {
		return panel;
	}
	public void setLabelFont(Font f) {
		this.labelFont = f;
	}
	public void setLabelColor(Color c) {
		this.labelColor = c;
	}
	public void setContentFont(Font f) {
		this.contentFont = f;
	}
	public void setContentColor(Color c) {
		this.contentColor = c;
	}
	public void addLabel(Component c, int x, int y) {
		// Right-aligned and vertically centered, so the label sits next to a field in the
		// following column.
		add(c,cc.xy(x, y, CellConstraints.RIGHT, CellConstraints.CENTER));
	}
	public void addLabel(Component c, int x, int y, int w, int h) {
		add(c,cc.xywh(x, y, w, h, CellConstraints.RIGHT, CellConstraints.CENTER));
	}
	public void addLabel(String s, int x, int y) {
		JLabel l = new JLabel(s);
		// A null font or color leaves the JLabel default.
		if (labelFont != null) {
			l.setFont(labelFont);
		}
		if (labelColor != null) {
			l.setForeground(labelColor);
		}
		addLabel(l,x, y);
	}
	public void addLabelTopAlign(String s, int x, int y) {
		JLabel l = new JLabel(s);
		if (labelFont != null) {
			l.setFont(labelFont);
		}
		if (labelColor != null) {
			l.setForeground(labelColor);
		}
		addLabelTopAlign(l,x, y);
	}
	/**
	 * Top alignment keeps a label level with the first line of a taller component, such as a text
	 * area.
	 */
	public void addLabelTopAlign(Component c, int x, int y) {
		add(c,cc.xy(x, y, CellConstraints.RIGHT, CellConstraints.TOP));
	}

	/**
	 * The icon is added as content with the default cell alignment.
	 */
	public void add(Icon icon, int x, int y) {
		JLabel c = new JLabel(icon);
		add(c,x, y);
	}
	public void add(String s, int x, int y) {
		JLabel l = new JLabel(s);
		if (contentFont != null) {
			l.setFont(contentFont);
		}
		if (contentColor != null) {
			l.setForeground(contentColor);
		}
		add(l,x, y);
	}
	public void add(Component c, CellConstraints cons) {
		panel.add(c,cons);
	}
	public void add(Component c, int x, int y) {
		add(c,cc.xy(x, y));
	}

	public void add(Component c, int x, int y, int width, int height) {
		add(c,cc.xywh(x, y, width, height));
	}

	public void addWrapped(Component c, int x, int y) {
		// The component goes into a flow panel, so it keeps its preferred size instead of being
		// stretched to fill the cell.
		add(wrap(c),cc.xy(x, y));
	}
	public void addWrapped(Component c1, Component c2, int x, int y) {
		add(wrap(c1, c2),cc.xy(x, y));
	}
	public void addWrapped(Component c1, Component c2, int x, int y, int w, int h) {
		add(wrap(c1, c2),cc.xywh(x, y, w, h));
	}
	public void addWrapped(Component c, int x, int y, int w, int h) {
		add(wrap(c),cc.xywh(x, y, w, h));
	}
	public void addScrolled(Component c, int x, int y) {
		add(createScrollPane(c),cc.xy(x, y));
	}
	/**
	 * The vertical policy comes before the horizontal one here, which is the opposite order from
	 * JScrollPane's own constructor.
	 */
	public void addScrolled(int vpolicy, int hpolicy, Component c,  int x, int y) {
		add(createScrollPane(c, vpolicy, hpolicy),cc.xy(x, y));
	}
	public void addScrolled(Component c, int x, int y, int w, int h) {
		add(createScrollPane(c),cc.xywh(x, y, w, h));
	}
	public void addScrolled(int vpolicy, int hpolicy, Component c, int x, int y, int w, int h) {
		add(createScrollPane(c, vpolicy, hpolicy),cc.xywh(x, y, w, h));
	}

	/**
	 * Wraps component into panel to align component top
	 * @param c
	 * @return
	 */
	public JPanel wrap(Component c) {
		// Left-aligned flow with no gaps, so the wrapper adds no space around the component.
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
		// Not opaque, so the form's background shows through the wrapper.
		p.setOpaque(false);
		p.add(c);
		return p;
	}
	/**
	 * Wraps two components into panel to align them top
	 * @param c1
	 * @param c2
	 * @return
	 */
	public JPanel wrap(Component c1, Component c2) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
		p.setOpaque(false);
		p.add(c1);
		// Fixed 4-pixel gap between the two components.
		p.add(Box.createHorizontalStrut(4));
		p.add(c2);
		return p;
	}
	/**
	 * Creates default scroll pane with one pixel wide line border
	 * @param c
	 * @return
	 */
	public JScrollPane createScrollPane(Component c) {
		// Defaults to a vertical bar that is always shown and no horizontal bar, so content wraps
		// or is clipped in width.
		return createScrollPane(c,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}
	public JScrollPane createScrollPane(Component c, int vsbPolicy, int hsbPolicy) {
		JScrollPane sp = new LinedScrollPane(c);
		sp.setVerticalScrollBarPolicy(vsbPolicy);
		sp.setHorizontalScrollBarPolicy(hsbPolicy);
		// The scroll pane and its viewport are made unfocusable, so keyboard focus goes straight
		// to the content.
		sp.setFocusable(false);
		sp.getViewport().setFocusable(false);

		return sp;
	}
}
