/*
 * Shows SVG markup rendered by a Batik JSVGCanvas inside a white panel and keeps the last markup
 * given to setSVG, which getSVG returns at once. setSVG stores the string and queues a task on a
 * single daemon thread. That task parses the string into an SVG document, hands it to the canvas
 * and then notifies every registered EditListener. Listeners sit in a copy-on-write set, so adding
 * or removing one while the worker iterates does not disturb the loop.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.editor.EditListener;

import java.awt.Color;
import java.awt.FlowLayout;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.svg.SVGDocument;

/**
 * Displays a rendered view of the current SVG code
 * and provides that code as a string by calling
 * getSVG().  
 */
public class SVGPanel {
	private static final HashMap<Integer, Icon> ICON_MAP = new HashMap<Integer, Icon>();
	
	private JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JSVGCanvas svgCanvas = new JSVGCanvas();
    private String svgCode = null;
    private Collection<EditListener> listeners = new CopyOnWriteArraySet<EditListener>();
    /**
     * One daemon worker runs tasks in submission order, so documents reach the canvas in the order
     * setSVG was called, and the thread does not keep the JVM running.
     */
    private final ExecutorService renderExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });
	private Log log = LogFactory.getLog(getClass());
    
	public SVGPanel() {
		panel.setBackground(Color.white);
		panel.add(svgCanvas);
	}
	
	public JComponent getView() {
		return panel;
	}
	
    public String getSVG() {
        return svgCode;
    }
	
	public void addEditListener(EditListener l) {
		listeners.add(l);
	}

	public void removeEditListener(EditListener l) {
		listeners.remove(l);
	}
	
    public void setSVG(String s) {
        this.svgCode = s;
        
        // Parsing and rendering run in order on this panel's single-thread executor, off the calling
        // thread.
        Runnable runnable = ()->{
            // The task reads the field when it runs, not the string passed in, so a later setSVG
            // can change what an earlier queued task renders. Null, empty or whitespace-only
            // markup clears the canvas instead of being parsed.
            if (StringUtils.isBlank(svgCode)) {
                svgCanvas.setSVGDocument(null);
                svgCanvas.revalidate();
            } else {
                String parser = XMLResourceDescriptor.getXMLParserClassName();
                SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
                try {
                    // The document is built from the string itself, with no URI.
                    SVGDocument doc = factory.createSVGDocument(null, new StringReader(svgCode));
                    svgCanvas.setSVGDocument(doc);
                    // Revalidates once Batik has finished rendering, so the layout picks up the
                    // canvas's new size.
                    svgCanvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
                        public void gvtRenderingCompleted(GVTTreeRendererEvent e) { 
                            svgCanvas.revalidate();
                        }
                    });
                } catch (IOException e) {
                	// An IOException is printed and the canvas keeps its previous document;
                	// listeners are still notified below.
                	e.printStackTrace();
                }
            }
            // Listeners are called on the render thread, not on the Swing event thread.
            fireEditPerformed();
        };
        renderExecutor.execute(runnable);
    }
    
	private void fireEditPerformed() {
		for (EditListener listener: listeners) {
			listener.editPerformed();
		}
	}
}
