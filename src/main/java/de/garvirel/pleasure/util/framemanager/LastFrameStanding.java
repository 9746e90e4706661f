/*
 * Opens frames as a chain, each a child of the frame it was opened from, and keeps every earlier
 * frame in the chain from closing while a newer one exists. Each frame records the newest frame in
 * reallyLastFrameStanding; a new frame sets this on its parent, which passes it further up.
 * Closing the newest frame re-enables its parent's controls, points the chain back at the parent
 * and restores the parent's close operation.
 */
package de.garvirel.pleasure.util.framemanager;

import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class LastFrameStanding extends JFrame
{
    private JFrame parent = null;
    private LastFrameStanding reallyLastFrameStanding = this;
    
    public LastFrameStanding( JFrame parentFrame )
    {
        parent = parentFrame;
        final int defaultCloseOperation = parent.getDefaultCloseOperation();
        // The original close operation is saved first so the closing handler can restore it. Until
        // then the parent ignores close requests.
        parent.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        if (LastFrameStanding.class.isInstance(parent))
            ((LastFrameStanding)parent).setReallyLastFrameStanding(this);

        final AbitiySwitcher switcher = new AbitiySwitcher();
        
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent aE) {
                // While a newer frame exists this frame stays open, so nothing changes.
                if (reallyLastFrameStanding != LastFrameStanding.this)
                    return;
                // Only the parent is unlocked here: every button is enabled and every text
                // component made editable, whatever state it had before.
                switcher.setAllAbilities(parent, true, true);
                if (LastFrameStanding.class.isInstance(parent))
                    ((LastFrameStanding)parent).setReallyLastFrameStanding((LastFrameStanding)parent);
                parent.setDefaultCloseOperation(defaultCloseOperation);
            }
        });
        
        addFocusListener(new FocusAdapter(){
            boolean sendFocus = false;

            public void focusGained(FocusEvent e) {
                System.out.println("windowGainedFocus");
                // When a frame that is not the newest gains focus, focus is passed on through
                // upFocusCycle with the newest frame. The flag makes this alternate, so the next
                // focus gain here only clears it.
                if (reallyLastFrameStanding != LastFrameStanding.this
                                && ! sendFocus)
                {
                    System.out.println("sendFocus");
                    sendFocus = true;
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().
                                                upFocusCycle(reallyLastFrameStanding);
                }
                else
                    sendFocus = false;
            }
        });

        this.setSize(600, 400);
        // Offset by (50, 30) from the parent, so a chain cascades down and to the right.
        this.setLocation( (int)parent.getLocation().getX() + 50,
                        (int)parent.getLocation().getY() + 30);
        
        JButton frameButton = new JButton();
        frameButton.setAction(new AbstractAction("new last frame standing")
                                {public void actionPerformed(ActionEvent aE) {
                                    new LastFrameStanding(LastFrameStanding.this);
                                }});
        
        JTextArea textArea = new JTextArea("dummy");
        JPanel panel = new JPanel(new FlowLayout());
        panel.add(frameButton);
        panel.add(textArea);
        
        this.setContentPane(panel);
        this.setVisible(true);
    }
    
    public void setReallyLastFrameStanding(LastFrameStanding standing)
    {
        reallyLastFrameStanding = standing;
        if (parent != null && LastFrameStanding.class.isInstance(parent))
            ((LastFrameStanding)parent).setReallyLastFrameStanding(standing);
        System.out.println("setReallyLastFrameStanding");
    }
}
