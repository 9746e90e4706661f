/*
 * Keeps one main frame shown and, of all other managed frames, only the newest. manageFrame
 * attaches a listener, records the frame and its status, sizes and places it, then calls
 * arrangeWindows, which hides every listed frame but the last. When the visible listed frame is
 * closed, the listener removes it and arrangeWindows shows the one added before it. The status
 * only separates the main frame from the others; for the rest it is merely stored in statusMap.
 */
package de.garvirel.pleasure.util.framemanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class FrameFocusManager
{
    public static final int VORERST_NIX = 0;
    public static final int MAIN_WINDOW = 1;
    public static final int LONE_SOME   = 2;
    public static final int FIXED_FOCUS = 3;


    private JFrame mainFrame = null;
    private List<JFrame> frameList = new LinkedList<JFrame>();
    private Map<JFrame, Integer> statusMap = new HashMap<JFrame, Integer>();

    public void manageFrame(JFrame frame, int status)
    {
        AmiableListener listener = new AmiableListener();
        frame.addWindowListener(listener);
        frame.addWindowFocusListener(listener);
        frame.addWindowStateListener(listener);
        
        if (status != MAIN_WINDOW) {
            frameList.add(frame);
            statusMap.put(frame, status);
            frame.setSize(300, 100);
            // Placement cascades by 30 pixels per listed frame, so the third listed frame goes to
            // (90, 90). Closed frames leave the list, so a later frame can reuse a position.
            frame.setLocation(frameList.size() * 30, frameList.size() * 30);
        }
        else {
            // A second MAIN_WINDOW call replaces this reference, and the earlier main frame is no
            // longer tracked.
            mainFrame = frame;
            mainFrame.setSize(300, 300);
            mainFrame.setLocation(800, 100);
        }       
        arrangeWindows();
    }
    
    private void arrangeWindows()
    {
        if (mainFrame != null && ! mainFrame.isVisible())
                            mainFrame.setVisible(true);
        
        // Each pass hides one frame and then shows the last listed one again, so when the loop
        // ends only the last frame is visible. An empty list changes nothing.
        for (JFrame frame : frameList) {
            frame.setVisible(false);
            if (! frameList.isEmpty())
                frameList.get(frameList.size() - 1).setVisible(true);
        }
    }
    
    private boolean containsFocusFixedFrame()
    {
        return statusMap.values().contains(FIXED_FOCUS);
    }


    private class AmiableListener extends WindowAdapter
    {
        public void windowOpened(WindowEvent aE)         {
        }
        
        public void windowClosing(WindowEvent aE)        {
            // getSource returns Object, so this calls List.remove(Object) and drops the frame
            // itself. A frame not in the list, such as the main frame, leaves the list unchanged.
            frameList.remove(aE.getSource());
            arrangeWindows();
        }
        
        public void windowClosed(WindowEvent aE)         {
        }
        
        public void windowIconified(WindowEvent aE)      {
        }
        
        public void windowDeiconified(WindowEvent aE)    {
        }
        
        public void windowActivated(WindowEvent aE)      {
        }
        
        public void windowDeactivated(WindowEvent aE)    {
        }
        
        public void windowStateChanged(WindowEvent aE)   {
        }
        
        public void windowGainedFocus(WindowEvent aE)    {
        }
        
        public void windowLostFocus(WindowEvent aE)      {
        }
    }

    /**
     * Registers seven secondary frames, of which only the last stays visible, then the main frame,
     * whose button adds more. The modal dialog owned by the main frame blocks the main thread in
     * setVisible until the dialog is closed.
     */
    public static void main(String[] args)
    {
        final FrameFocusManager manager = new FrameFocusManager();
        
        final JFrame frame1 = new JFrame("frame 1 - VORERST_NIX");
        manager.manageFrame(frame1, FrameFocusManager.VORERST_NIX);
        
        final JFrame frameLoneSome = new JFrame("frameLoneSome - LONE_SOME");
        manager.manageFrame(frameLoneSome, FrameFocusManager.LONE_SOME);
        
        final JFrame frame3 = new JFrame("frame 3 - VORERST_NIX");
        manager.manageFrame(frame3, FrameFocusManager.VORERST_NIX);
        
        final JFrame frame4 = new JFrame("frame 4 - VORERST_NIX");
        manager.manageFrame(frame4, FrameFocusManager.VORERST_NIX);
        
        final JFrame frameFocus = new JFrame("frameFocus 6 - VORERST_NIX");
        manager.manageFrame(frameFocus, FrameFocusManager.VORERST_NIX);
        
        final JFrame frame7 = new JFrame("frameFocus 7 - FIXED_FOCUS");
        manager.manageFrame(frame7, FrameFocusManager.FIXED_FOCUS);
        
        final JFrame frame8 = new JFrame("frameFocus 8 - VORERST_NIX");
        manager.manageFrame(frame8, FrameFocusManager.VORERST_NIX);

        final JFrame frameMain = new JFrame("frameMain - MAIN_WINDOW");
        
        JButton button = new JButton("new");
        button.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                manager.manageFrame(new JFrame("generated"),
                                    FrameFocusManager.VORERST_NIX);
            }
        });
        
        JPanel panel = new JPanel();
        panel.add(button);
        frameMain.getContentPane().add(panel);
        
        manager.manageFrame(frameMain, FrameFocusManager.MAIN_WINDOW);

        JDialog dialog = new JDialog(frameMain, "qwer-dialog", true);
        dialog.setVisible(true);
    }
}
