package de.garvirel.pleasure.gui.element;

import de.garvirel.ui.border.LineBorder;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/* De-Facto ScrollPane ohne Ränder (außer der LineBorder) mit einer simplen
 * ViewportLogik. Wenn die View weniger hoch ist als die Viewport, dann wird
 * die View so groß wie der Viewport.
 */
public class LinedScrollPane extends JScrollPane{

    public LinedScrollPane(Component view) {
        JViewport viewport = new InnerViewport();
        viewport.setView(view);        
        setViewport(viewport);

        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        setBorder(new LineBorder());
    }


    /**
     * Stretches a short view to the viewport height so that it fills the visible area.
     */
    private class InnerViewport extends JViewport {

        public void setViewSize(Dimension newSize) {
            Dimension s = getSize();

            // The viewport height here is its current size; before the first layout it is 0, so
            // nothing gets stretched.
            if(newSize.height < s.height) {
                /* We have reached the minimum-viewsize, so we have to set it */
                newSize = new Dimension(newSize.width, s.height);
            }

            super.setViewSize(newSize);
        }
    }
}
