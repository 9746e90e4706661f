/*
 * Builds a demo window for AbitiySwitcher: a menu, three action buttons, a check box and two text
 * components laid out with FormLayout. ENABLE and DISABLE run setAllAbilities over the whole
 * frame, and NEW LAST FRAME opens a LastFrameStanding child whose parent is this frame. Everything
 * is built and shown in the constructor, so main only has to create an instance.
 */
package de.garvirel.pleasure.util.framemanager;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class FrameAbitiyManager
{
    private JFrame frame;
    private AbitiySwitcher switcher = new AbitiySwitcher();

    public FrameAbitiyManager()
    {
        frame = new JFrame();
        frame.setSize(600, 400);
        // Closing this frame ends the program. LastFrameStanding switches this to do nothing while
        // a child of it is open, and restores it when that child closes.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        JMenuBar    menuBar     = new JMenuBar();
        JMenu       menu1       = new JMenu ("eins");
        JMenuItem   menuItem1   = new JMenuItem("eins-eins");
        JMenuItem   menuItem2   = new JMenuItem("eins-zwei");
        JMenuItem   menuItem3   = new JMenuItem("eins-drei");
        menu1.add(menuItem1);
        menu1.add(menuItem2);
        menu1.add(menuItem3);
        menuBar.add(menu1);
        frame.setJMenuBar(menuBar);

        // Both specs alternate pref tracks with dlu spacers, so every odd position is a pref
        // track. All positions given to builder.add below are odd, which keeps the spacers empty.
        FormLayout layout = new FormLayout("pref, 15dlu, pref, 15dlu, pref",
                                           "pref, 30dlu," +
                                           " pref, 30dlu," +
                                           " pref, 30dlu," +
                                           " pref, 30dlu," +
                                           " pref");
        WJFormBuilder builder = new WJFormBuilder(layout);
        
        final JButton northButton = new JButton();
        northButton.setAction(new AbstractAction("ENABLE")
                                {public void actionPerformed(ActionEvent aE) {
                                    // Passing the frame rather than its content pane also reaches
                                    // the menu bar and its items.
                                    switcher.setAllAbilities(frame, true, true);
                                }});
        builder.add(northButton, 1, 1);
        
        JButton southButton = new JButton();
        southButton.setAction(new AbstractAction("DISABLE")
                                {public void actionPerformed(ActionEvent aE) {
                                    switcher.setAllAbilities(frame, false, false);
                                    // Without this re-enable, the ENABLE button would be disabled
                                    // along with everything else, leaving no control to undo the
                                    // lock.
                                    northButton.setEnabled(true);
                                }});
        builder.add(southButton, 3, 1);
        
        JButton frameButton = new JButton();
        frameButton.setAction(new AbstractAction("NEW LAST FRAME")
                                {public void actionPerformed(ActionEvent aE) {
                                    new LastFrameStanding(frame);
                                }});
        builder.add(frameButton, 5, 1);

        JCheckBox checkBox1 = new JCheckBox("ahh");
        builder.add(checkBox1, 1, 3);
        
        JTextField textField = new JTextField("hallo.");
        builder.add(textField, 1, 5);
        
        JTextArea textArea = new JTextArea("hallo.hallo.");
        builder.add(textArea, 3, 5);
        
        frame.setContentPane(builder.getPanel());
        frame.setVisible(true);
    }

    public static void main(String[] args)
    {
        new FrameAbitiyManager();
    }
}
