/*
 * Fixed-size startup frame that shows a randomly chosen background image, a status line and one
 * swappable content panel, and acts as a StatusListener. setContent, setStatus and clearStatus
 * defer their Swing changes to the event dispatch thread with invokeLater, so worker threads may
 * call them. The constructor lays out, packs, centers and shows the frame, making it visible as
 * soon as it exists.
 */
package de.garvirel.pleasure.application.startup;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SplashFrame extends JFrame implements StatusListener {
    private JLabel statusLabel = new JLabel();
    /**
     * Set on the first Alt key press the frame receives; nothing clears it afterwards.
     */
    private boolean altPressed = false;
    private MainPanel mainPanel = null;
    private JComponent content = null;
    
    public SplashFrame() {
        super();
        
        mainPanel = new MainPanel();
        addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }
            
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ALT) {
                    altPressed = true;
                }
            }
            
            @Override
            public void keyReleased(KeyEvent e) {
            }
        });

        // Columns add up to 180 + 425 + 15 = 620 px. The rows are 110 px, a growing content row, a
        // 1dlu gap, the status row, a 3dlu gap, a further preferred row and a 17 px margin.
        // Content goes into cell (2,2) and the status label into (2,4).
        FormLayout layout = new FormLayout(
                "180px, 425px, 15px", 
                "110px,p:grow,1dlu,p,3dlu,p, 17px");
        CellConstraints cc = new CellConstraints();

        statusLabel.setForeground(GUI.LOGIN_FRAME_STATUS_COLOR);
        // A single space keeps the label's preferred height at one text line, so the status row
        // does not change height when the first status arrives; clearStatus resets it to the same
        // value.
        statusLabel.setText(" ");
        
        mainPanel.setLayout(layout);
        mainPanel.add(statusLabel, cc.xy(2, 4, CellConstraints.RIGHT, CellConstraints.BOTTOM));
        setContentPane(mainPanel);
        getRootPane().putClientProperty("Window.style", "small");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setResizable(false);
        
        // pack sizes the frame around MainPanel's fixed 650x400 preferred size, not the layout's
        // own computed size.
        pack();
        StringBuilder title = new StringBuilder();
        title.append("It's a Pleasure ");
        title.append(Application.getVersionInfo());
        setTitle(title.toString());
        
        AppUtilities.centerWindowOnScreen(this);
                
        setVisible(true);
    }
    
    public void setDefaultButton(JButton b) {
        getRootPane().setDefaultButton(b);
    }
    
    public void setContent(final JComponent c) {
        // Only one content component occupies cell (2,2) at a time; the previous one is removed
        // before the new one is added and the frame is re-packed.
        SwingUtilities.invokeLater(() -> { 
            if (content != null) {
                mainPanel.remove(content);
            }
            content = c;
            
            CellConstraints cc = new CellConstraints();
            mainPanel.add(content, cc.xy(2, 2, CellConstraints.LEFT, CellConstraints.TOP));
            mainPanel.revalidate();
            mainPanel.updateUI();
            pack();
        });
    }
    
    public boolean isAltPressed() {
        return altPressed;
    }

    /**
     * Of the StatusListener methods, only setStatus(String) and clearStatus change the frame; the
     * numeric and timing updates are ignored.
     */
    @Override
    public void setMaxValue(int i) {
    }

    @Override
    public void setStatus(String status) {
        SwingUtilities.invokeLater(() -> statusLabel.setText(status)); 
    }

    @Override
    public void setStatus(int i) {
    }

    @Override
    public void setEstimatedTime(long millis) {
    }

    @Override
    public void setStatusIndeterminate(boolean b) {
    }

    @Override
    public void clearStatus() {
        SwingUtilities.invokeLater(() -> statusLabel.setText(" ")); 
    }
    
    public void serverSelected() {
        
    }
    
    private class MainPanel extends JPanel {
        private Dimension size = new Dimension(650, 400);
        private Image background;
        
        public MainPanel() {
            super();
            setOpaque(false);
            
            Random rand = new Random();
            // nextInt(3) yields 0 to 2, so n is 1 to 3; for example, n = 2 loads
            // images/splash/season-2.png.
            int n = rand.nextInt(3) + 1;
            
            String path = "images/splash/season-" + n + ".png";
            background = WJResources.getLoader().getImage(path);
        }
        
        /**
         * The preferred, minimum and maximum sizes all return the same 650x400 Dimension, which
         * fixes the panel size whatever its layout requests.
         */
        @Override
        public Dimension getPreferredSize() {
            return size;
        }
        
        
        @Override
        public Dimension getMaximumSize() {
            return size;
        }
        
        @Override
        public Dimension getMinimumSize() {
            return size;
        }
        

        @Override
        public void paint(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(Color.white);
            // White is filled first so that transparent or missing parts of the image show white.
            // The image is then scaled to 650x400, and super.paint draws the children on top of
            // it. Because the panel is not opaque, its own background is not filled over the
            // image.
            g2d.fillRect(0, 0, 650, 400);
            g2d.drawImage(background, 0, 0, 650, 400, null);
            super.paint(g);
        }
    }
}
