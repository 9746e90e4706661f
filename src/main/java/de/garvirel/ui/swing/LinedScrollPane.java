/*
 * Wraps a component in a scroll pane with a LineBorder, a vertical scroll bar only when needed and
 * no horizontal bar. Its own viewport raises the view's height to at least the viewport's height,
 * so short content still fills the visible area.
 */
package de.garvirel.ui.swing;

import de.garvirel.ui.border.LineBorder;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

public class LinedScrollPane extends JScrollPane {

    public LinedScrollPane(Component view) {
        JViewport viewport = new InnerViewport();
        viewport.setView(view);
        setViewport(viewport);
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        setBorder(new LineBorder());
    }
    
    private class InnerViewport extends JViewport {
        /** Keeps the view at least as tall as the viewport. */
        @Override
        public void setViewSize(Dimension newSize) {
            // Example: a 300x100 view in a 300x250 viewport is sized 300x250, while a 300x400 view
            // keeps its size. Only the height is raised; the width passes through unchanged.
            Dimension s = getSize();
            if (newSize.height < s.height) {
                newSize = new Dimension(newSize.width, s.height);
            }
            super.setViewSize(newSize);
        }
    }
    
}
