/*
 * Builds a toolbar of toggle buttons bound to the style actions of an EditorKit and keeps their
 * selected state in step with the text attributes at the caret. The constructor makes each button
 * from a kit action and an icon, groups the size and alignment buttons, gives each button a first,
 * middle or last look by its place in its run, and adds the style and alignment runs. Callers then
 * append their own actions or components, each followed by a separator. HTMLEditor calls
 * updateState on every caret move, and setEnabled switches the built-in buttons on or off
 * together.
 */
package de.garvirel.pleasure.editor.htmleditor;

import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

public class EditorToolBar {

  private WJToolBar _toolbar = new WJToolBar();
  private JToggleButton _boldButton;
  private JToggleButton _italicButton;
  private JToggleButton _underlineButton;
  private JToggleButton _verySmallSizeButton;
  private JToggleButton _smallSizeButton;
  private JToggleButton _normalSizeButton;
  private JToggleButton _bigSizeButton;
  private JToggleButton _veryBigSizeButton;
  private JToggleButton _leftAlignButton;
  private JToggleButton _centerAlignButton;
  private JToggleButton _rightAlignButton;

  public EditorToolBar(EditorKit kit) {

    _boldButton = new NoFocusButton(kit.getBoldAction(), "bold.png");
    _italicButton = new NoFocusButton(kit.getItalicAction(), "italic.png");
    _underlineButton = new NoFocusButton(kit.getUnderlineAction(), "underline.gif");
    _verySmallSizeButton = new NoFocusButton(kit.getVerySmallFontSizeAction(), "verysmall.png");
    _smallSizeButton = new NoFocusButton(kit.getSmallFontSizeAction(), "small.png");
    _normalSizeButton = new NoFocusButton(kit.getNormalFontSizeAction(), "normal.png");
    _bigSizeButton = new NoFocusButton(kit.getBigFontSizeAction(), "big.png");
    _veryBigSizeButton = new NoFocusButton(kit.getVeryBigFontSizeAction(), "verybig.png");
    _leftAlignButton = new NoFocusButton(kit.getLeftJustifyAction(), "align-left.png");
    _centerAlignButton = new NoFocusButton(kit.getCenterJustifyAction(), "align-center.png");
    _rightAlignButton = new NoFocusButton(kit.getRightJustifyAction(), "align-right.png");

    // Grouping makes the size buttons and the alignment buttons each a one-of choice: selecting a
    // button in a group deselects the other selected button in that group.
    ButtonGroup bgSize = new ButtonGroup();
    ButtonGroup bgAlign = new ButtonGroup();
    bgSize.add(_verySmallSizeButton);
    bgSize.add(_smallSizeButton);
    bgSize.add(_normalSizeButton);
    bgSize.add(_bigSizeButton);
    bgSize.add(_veryBigSizeButton);
    bgAlign.add(_leftAlignButton);
    bgAlign.add(_centerAlignButton);
    bgAlign.add(_rightAlignButton);

    // Three UI delegates are shared by all buttons; each button gets the type that matches its
    // position in its run, for example bold first, italic middle, underline last.
    ButtonUI leftUI = new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_FIRST);
    ButtonUI middleUI = new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_MIDDLE);
    ButtonUI rightUI = new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_LAST);

    _boldButton.setUI(leftUI);
    _italicButton.setUI(middleUI);
    _underlineButton.setUI(rightUI);
    _verySmallSizeButton.setUI(leftUI);
    _smallSizeButton.setUI(middleUI);
    _normalSizeButton.setUI(middleUI);
    _bigSizeButton.setUI(middleUI);
    _veryBigSizeButton.setUI(rightUI);
    _leftAlignButton.setUI(leftUI);
    _centerAlignButton.setUI(middleUI);
    _rightAlignButton.setUI(rightUI);

    _toolbar.add(_boldButton);
    _toolbar.add(_italicButton);
    _toolbar.add(_underlineButton);
    // Separators close the style run and the alignment run, so actions and components added later
    // start after the trailing separator.
    _toolbar.addSeparator();
    _toolbar.add(_leftAlignButton);
    _toolbar.add(_centerAlignButton);
    _toolbar.add(_rightAlignButton);
    _toolbar.addSeparator();

  }

  /**
   * Each call ends with a separator, so successive additions form separate blocks.
   */
  public void addAction(Action action) {
    _toolbar.add(action);
    _toolbar.addSeparator();
  }

  /**
   * The whole array goes in with one call, so these actions sit together in a single block before
   * the separator.
   */
  public void addAction(Action[] actions) {
    _toolbar.add(actions);
    _toolbar.addSeparator();
  }

  public void addComponent(Component component) {
    _toolbar.add(component);
    _toolbar.addSeparator();
  }

  public JComponent getView() {
    return _toolbar.getView();
  }

  /**
   * Only the built-in style buttons change here; actions and components added through addAction or
   * addComponent keep their own enabled state.
   */
  public void setEnabled(boolean enabled) {
    _boldButton.setEnabled(enabled);
    _italicButton.setEnabled(enabled);
    _underlineButton.setEnabled(enabled);
    _verySmallSizeButton.setEnabled(enabled);
    _smallSizeButton.setEnabled(enabled);
    _normalSizeButton.setEnabled(enabled);
    _bigSizeButton.setEnabled(enabled);
    _veryBigSizeButton.setEnabled(enabled);
    _leftAlignButton.setEnabled(enabled);
    _centerAlignButton.setEnabled(enabled);
    _rightAlignButton.setEnabled(enabled);
  }

  /**
   * Reads bold, italic, underline, size and alignment from attr and passes true only to the
   * buttons that match. StyleConstants treats a missing size as 12 and a missing alignment as
   * left. Example: attributes with size 12 and ALIGN_CENTER give true to the normal-size and
   * centre buttons and false to the other size and alignment buttons. A size such as 16 matches
   * none of 8, 10, 12, 14 or 18, so every size button gets false.
   */
  public void updateState(AttributeSet attr) {
    _boldButton.setSelected(StyleConstants.isBold(attr));
    _italicButton.setSelected(StyleConstants.isItalic(attr));
    _underlineButton.setSelected(StyleConstants.isUnderline(attr));
    int fontsize = StyleConstants.getFontSize(attr);
    _verySmallSizeButton.setSelected(fontsize == 8);
    _smallSizeButton.setSelected(fontsize == 10);
    _normalSizeButton.setSelected(fontsize == 12);
    _bigSizeButton.setSelected(fontsize == 14);
    _veryBigSizeButton.setSelected(fontsize == 18);
    int alignment = StyleConstants.getAlignment(attr);
    _leftAlignButton.setSelected(alignment == StyleConstants.ALIGN_LEFT);
    _centerAlignButton.setSelected(alignment == StyleConstants.ALIGN_CENTER);
    _rightAlignButton.setSelected(alignment == StyleConstants.ALIGN_RIGHT);
  }

  /**
   * These buttons report themselves as not focusable, so clicking one leaves keyboard focus, caret
   * and selection in the editor pane. The StyledEditorKit actions then act on that pane, because
   * the event source is a button and not a text component.
   */
  private class NoFocusButton extends JToggleButton {

    public NoFocusButton(Action action, String imageName) {
      super(action);
      // The icon is loaded by name from images/editor/. setText(null) drops the text that
      // super(action) took from the action's name, so the button shows only the icon.
      setIcon(WJResources.getLoader().getIcon("images/editor/" + imageName));
      setText(null);
    }

    public boolean isFocusable() {
      return false;
    }
  }
}
