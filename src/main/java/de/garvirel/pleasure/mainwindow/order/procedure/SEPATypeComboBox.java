package de.garvirel.pleasure.mainwindow.order.procedure;

import de.garvirel.pleasure.backend.logic.order.postprocess.SEPAUtil;
import de.garvirel.ui.swing.WJComboBox;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
  * Diese Klasse stellt eine Combo-Box dar, die verwendet wird, um einen bestimmten
  * Sequence-Type fuer eine Abbuchung auszuwaehlen.
  */
public class SEPATypeComboBox extends WJComboBox
{
    /**
     * The model holds the plain integers 0 (blank), TYPE_SINGLE and TYPE_RECURRING, in this
     * display order. The renderer turns them into labels, so the order here is the order the user
     * sees.
     */
    public SEPATypeComboBox ()
    {
        super();

        DefaultComboBoxModel cm = new DefaultComboBoxModel();
        cm.addElement(0);
        cm.addElement(SEPAUtil.TYPE_SINGLE);
        cm.addElement(SEPAUtil.TYPE_RECURRING);

        setModel(cm);
        setRenderer(new TypeRenderer());
    }

    public Integer getSelectedModel()
    {
        Object o = getSelectedItem();
        if(o instanceof Integer)
        {
            Integer selected = (Integer)o;
            // Type 0 is the blank entry and maps to null, the same result as having no Integer
            // selected at all.
            if(selected == 0)
                return null;
            else
                return selected;
        }
        else
        {
            return null;
        }
    }


    private class TypeRenderer extends DefaultListCellRenderer
    {
        public TypeRenderer()
        {
            super();
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if(value instanceof Integer)
            {
                // Values other than these three keep the text from the super call, which is the
                // Integer's string form.
                int type = (Integer)value;
                if(type == 0)
                    setText(" ");
                if(SEPAUtil.TYPE_SINGLE == type)
                    setText("Einmal");
                if(SEPAUtil.TYPE_RECURRING == type)
                    setText("Wiederkehrend");
            }

            return this;
        }
    }
}
