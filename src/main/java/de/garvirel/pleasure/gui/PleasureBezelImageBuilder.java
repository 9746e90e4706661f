/*
 * Builds the images dragged under the pointer during drag and drop. Each public method reduces a
 * model or collection to one or two lines of text and hands them to the private createImage. That
 * method measures the lines with the bold content font, sizes an ARGB image with padding around
 * the text, and paints a translucent rounded background with white text. getClickPoint gives the
 * offset that centres such an image on the pointer.
 */
package de.garvirel.pleasure.gui;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.PositionNoteModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureItem;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Collection;

/**
 * Erzeugt die Bilder, die beim Drag & Drop unter dem Mauszeiger mitgezogen werden: eine
 * halbtransparente, abgerundete dunkle Fläche ("Bezel") mit weißem Text.
 */
public class PleasureBezelImageBuilder {

	private static final int PADDING = 8;
	private static final Color BACKGROUND = new Color(0, 0, 0, 160);

	public Image createImage(MiniCustomerModel customer) {
		// Two lines: the name, then postal code and city separated by a space.
		return createImage(customer.getName(), customer.getZip() + " " + customer.getCity());
	}

	public Image createImage(MiniPersonModel person) {
		return createImage(person.getCompositeName());
	}

	/**
	 * Positions and notes show their name; any other ProcedureItem gets the generic label
	 * "Position".
	 */
	public Image createImage(ProcedureItem item) {
		if (item instanceof PositionModel) {
			return createImage(((PositionModel) item).getName());
		}
		if (item instanceof PositionNoteModel) {
			return createImage(((PositionNoteModel) item).getName());
		}
		return createImage("Position");
	}

	public Image createImageForMiniCustomerList(Collection<MiniCustomerModel> customers) {
		return createImage(customers.size() + " Kunden");
	}

	public Image createImageForMiniPersonList(Collection<MiniPersonModel> persons) {
		return createImage(persons.size() + " Personen");
	}

	/**
	 * Versatz des Bildes zum Mauszeiger, so dass der Zeiger in der Mitte des Bildes liegt.
	 */
	public Point getClickPoint(Image image) {
		// For example, a 100 x 40 image gives (-50, -20), half its size up and to the left.
		return new Point(-image.getWidth(null) / 2, -image.getHeight(null) / 2);
	}

	private Image createImage(String... lines) {
		// Textgröße mit einem Hilfsbild messen
		Graphics2D probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		probe.setFont(GUI.CONTENT_BOLD_FONT);
		FontMetrics fm = probe.getFontMetrics();
		int width = 0;
		for (String line : lines) {
			// String.valueOf makes a null line render as the text "null" instead of throwing.
			width = Math.max(width, fm.stringWidth(String.valueOf(line)));
		}
		probe.dispose();
		// For example, a widest line of 84 px with two lines of font height 15 gives a 100 x 46
		// image.
		int w = width + 2 * PADDING;
		int h = lines.length * fm.getHeight() + 2 * PADDING;

		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(BACKGROUND);
		g.fillRoundRect(0, 0, w, h, 12, 12);
		g.setColor(Color.WHITE);
		g.setFont(GUI.CONTENT_BOLD_FONT);
		// The first baseline sits one ascent below the top padding, so the tallest glyphs start
		// right at the padding edge.
		int y = PADDING + fm.getAscent();
		for (String line : lines) {
			g.drawString(String.valueOf(line), PADDING, y);
			y += fm.getHeight();
		}
		g.dispose();
		return image;
	}
}
