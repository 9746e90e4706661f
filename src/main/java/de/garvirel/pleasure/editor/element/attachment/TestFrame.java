/*
 * Standalone window that shows an empty attachment list under a line border, for trying it by
 * hand. The static block runs once when the class loads, before the constructor. As a result,
 * system properties, the resource class loader, the look and feel and the font defaults are all in
 * place before any component reads them.
 */
package de.garvirel.pleasure.editor.element.attachment;

import com.explodingpixels.macwidgets.plaf.SourceListTreeUI;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.HeadlessException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class TestFrame extends JFrame {
    
    static {
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", "It's a Pleasure");
        System.setProperty("file.encoding", "UTF-8");
        System.setProperty("apple.awt.brushMetalLook", "false");
        System.setProperty("swing.aatext", "true");
        // Set before any component asks WJResources for icons, as the attachment view does.
        WJResources.setClassLoader(Application.class.getClassLoader());

        try {
            // If the system look and feel cannot be set, the error is printed and startup goes on
            // with the current one.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        UIManager.getDefaults().put("Label.font", GUI.LABEL_FONT);
        UIManager.getDefaults().put("TextField.font", GUI.CONTENT_BOLD_FONT);
        UIManager.getDefaults().put("FormattedTextField.font", GUI.CONTENT_BOLD_FONT);
        UIManager.getDefaults().put("TextArea.font", GUI.CONTENT_BOLD_FONT);
        UIManager.getDefaults().put("ToggleButton.font", GUI.CONTENT_FONT);
        UIManager.getDefaults().put("Button.font", GUI.CONTENT_FONT);
        UIManager.getDefaults().put("ComboBox.font", GUI.CONTENT_FONT);
        UIManager.getDefaults().put("TabbedPane.font", GUI.CONTENT_FONT);
        UIManager.getDefaults().put("RadioButton.font", GUI.LABEL_FONT);
        UIManager.getDefaults().put("CheckBox.font", GUI.LABEL_FONT);
        // Menu fonts are set only when AppUtilities.isMacOSX reports another system.
        if (!AppUtilities.isMacOSX()) {
            UIManager.getDefaults().put("Menu.font", GUI.CONTENT_FONT);
            UIManager.getDefaults().put("MenuItem.font", GUI.CONTENT_FONT);
            UIManager.getDefaults().put("PopupMenu.font", GUI.CONTENT_FONT);
        }
        SourceListTreeUI.CATEGORY_FONT = GUI.CONTENT_BOLD_FONT;
        SourceListTreeUI.ITEM_FONT = GUI.LABEL_FONT;
        SourceListTreeUI.ITEM_SELECTED_FONT = GUI.LABEL_FONT;
    }

    public TestFrame() throws HeadlessException {
        AttachmentListController c = new AttachmentListController();
        c.getView().setBorder(new LineBorder());
        JPanel p = new JPanel(new BorderLayout());
        // Placed NORTH so the list takes its preferred height instead of stretching over the whole
        // 600 by 400 frame.
        p.add(c.getView(), BorderLayout.NORTH);
        this.setContentPane(p);
        this.setSize(600, 400);
        setVisible(true);
    }

    public static void main(String[] args) {
        new TestFrame();
    }
}
