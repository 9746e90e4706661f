/*
 * Shows a semi-transparent panel as the main frame's glass pane: a white box, 600 wide and 450
 * high, centred horizontally at the top, holding a test button and a text field. The single
 * instance is built when the class is first used, and building it installs the panel into the
 * frame returned by Application.getMainFrame(). The panel listens for mouse events on itself and
 * consumes them, beeping on each click, so while it is visible those events do not reach the
 * components beneath it.
 */
package de.garvirel.pleasure.mainwindow.help;

import de.garvirel.pleasure.application.Application;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GlassPaneTest extends JPanel implements MouseListener {
    /**
     * Created eagerly, so the first reference to this class runs the constructor and needs the
     * main frame to exist already.
     */
    private static GlassPaneTest _instance = new GlassPaneTest();
    private JPanel _content = new JPanel();
    private int width = 600;
    private int height = 450;

    public static GlassPaneTest getInstance() {
        return _instance;
    }

    private GlassPaneTest() {
        Application.getMainFrame().getFrame().setGlassPane(this);
        addMouseListener(this);
        setOpaque(false);

        add(_content);

        Dimension size = new Dimension(width, height);
        // At construction the pane has not been laid out and its width is 0, so this yields
        // (0-600)/2 = -300.
        _content.setLocation(getXpos(), 0);
        _content.setMinimumSize(size);
        _content.setMaximumSize(size);
        _content.setPreferredSize(size);

        _content.setLayout(new FlowLayout());

        JButton b = new JButton("Test ME");
        _content.add(b);

        JTextField _textField = new JTextField(24);
        _content.add(_textField);

        _content.setOpaque(false);
    }


    private int getXpos() {
        Dimension size = this.getSize();
        // Centres the fixed-width box: on a pane 1000 wide, (1000-600)/2 = 200. If the pane is
        // narrower than 600, the result is negative and the box overhangs the left edge.
        int xpos = (size.width-width)/2;
        return xpos;
    }

    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;

        // Alpha 0.6 makes the white fill and its border partly transparent over the window below.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));

        int xpos = this.getXpos();

        g2.setColor(new Color(255, 255, 255));
        g2.fillRect(xpos, 0, width, height);
        g2.setColor(Color.black);
        g2.drawRect(xpos, 0, width, height);

        // Full opacity is restored before the children paint, so the button and text field are
        // drawn solid.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));

        super.paint(g2);

        g2.dispose();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The beep signals a click that the pane absorbs.
        Toolkit.getDefaultToolkit().beep();
        e.consume();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        e.consume();
    }
}
