/*
 * Text field for search input that shows grey placeholder text while it is empty and unfocused,
 * and clears itself on Escape. A focus listener swaps the placeholder in on focus loss and out on
 * focus gain. It tracks this with a flag that getText consults, so callers get null instead of the
 * placeholder. Escape empties the field and fires an action event, so action listeners see the
 * cleared search.
 */
package de.garvirel.pleasure.gui.element;

import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class SearchField extends JTextField 
{
  private boolean showingPlaceholderText = false;

  public SearchField(int columns, String placeHolderText)
  {
    super(columns);
    
    setFont(GUI.CONTENT_BOLD_FONT);
    putClientProperty("JTextField.variant", "search");
    
    addFocusListener(new PlaceholderText(placeHolderText));
    initKeyListener();
  }
  
  public SearchField(int columns)
  {
    this(columns, "Suche");
  }
  
  public boolean isShowingPlaceholderText()
  {
    return showingPlaceholderText;
  }

  /**
   * Returns null while the placeholder is displayed, so callers must handle null as well as an
   * empty string.
   */
  public String getText() 
  {
    if (showingPlaceholderText)
      return null;

    return super.getText();
  }
  
  private void initKeyListener()
  {
    addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
          cancel();
      }
    });
  }
  
  private void cancel()
  {
    setText("");
    postActionEvent();
  }

  private class PlaceholderText implements FocusListener 
  {
    private String placeholderText;
    private String previousText = "";
    private Color previousColor;

    PlaceholderText(String placeholderText) 
    {
      this.placeholderText = placeholderText;
      // Running focusLost once here shows the placeholder from the start, because the new field is
      // empty.
      focusLost(null);
    }

    public void focusGained(FocusEvent e) 
    {
      // Restores the color saved on focus loss and removes the placeholder, keeping any text set
      // meanwhile.
      if (showingPlaceholderText) {
        setForeground(previousColor);
        if (placeholderText.equals(SearchField.super.getText()))
          setText("");
        showingPlaceholderText = false;
      }
      selectAll();
    }

    public void focusLost(FocusEvent e) 
    {
      previousText = getText();
      previousColor = getForeground();

      if (previousText.length() == 0) {
        showingPlaceholderText = true;
        setForeground(Color.GRAY);
        setText(placeholderText);
      }
    }
  }
}
