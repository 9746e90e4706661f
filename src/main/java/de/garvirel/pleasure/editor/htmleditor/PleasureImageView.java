/*
 * Image view that adds nothing to Swing's ImageView and only passes the element on.
 */
package de.garvirel.pleasure.editor.htmleditor;

import javax.swing.text.Element;
import javax.swing.text.html.ImageView;

public class PleasureImageView extends ImageView{

	public PleasureImageView(Element elem) {
		super(elem);
	}

}
