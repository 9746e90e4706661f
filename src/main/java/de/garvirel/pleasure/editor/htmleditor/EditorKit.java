/*
 * An HTML editor kit that holds one instance of each text-style action: bold, italic, underline,
 * three alignments and five font sizes. It also supplies a view factory that draws image elements
 * with PleasureImageView and leaves every other element to the standard HTML factory.
 * EditorToolBar builds its buttons from these getters, and HTMLEditor installs the kit on its
 * pane.
 */
package de.garvirel.pleasure.editor.htmleditor;

import javax.swing.Action;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class EditorKit extends HTMLEditorKit {

  /**
   * Each action is built once per kit, so every getter returns the same instance, and all controls
   * bound to one action share its enabled state.
   */
  private Action _boldAction = new StyledEditorKit.BoldAction();
  private Action _italicAction = new StyledEditorKit.ItalicAction();
  private Action _underlineAction = new StyledEditorKit.UnderlineAction();
  /**
   * Alignment actions set the paragraph alignment to these StyleConstants values, which
   * EditorToolBar.updateState compares against to pick the matching button.
   */
  private Action _leftJustifyAction = new StyledEditorKit.AlignmentAction("left-justify", StyleConstants.ALIGN_LEFT);
  private Action _centerJustifyAction = new StyledEditorKit.AlignmentAction("center-justify", StyleConstants.ALIGN_CENTER);
  private Action _rightJustifyAction = new StyledEditorKit.AlignmentAction("right-justify", StyleConstants.ALIGN_RIGHT);
  /**
   * The size given here must equal the literal 8, 10, 12, 14 or 18 that EditorToolBar.updateState
   * tests, or no size button would show as selected after the action runs.
   */
  private Action _verySmallFontSizeAction = new StyledEditorKit.FontSizeAction("font-size-8", 8);
  private Action _smallFontSizeAction = new StyledEditorKit.FontSizeAction("font-size-10", 10);
  private Action _normalFontSizeAction = new StyledEditorKit.FontSizeAction("font-size-12", 12);
  private Action _bigFontSizeAction = new StyledEditorKit.FontSizeAction("font-size-14", 14);
  private Action _veryBigFontSizeAction = new StyledEditorKit.FontSizeAction("font-size-18", 18);

  /**
   * A new factory is returned on every call; it keeps no state of its own.
   */
  public ViewFactory getViewFactory() {
    return new MyViewFactory();
  }

  public Action getBoldAction() {
    return _boldAction;
  }

  public Action getItalicAction() {
    return _italicAction;
  }

  public Action getUnderlineAction() {
    return _underlineAction;
  }

  public Action getLeftJustifyAction() {
    return _leftJustifyAction;
  }

  public Action getCenterJustifyAction() {
    return _centerJustifyAction;
  }

  public Action getRightJustifyAction() {
    return _rightJustifyAction;
  }

  public Action getVerySmallFontSizeAction() {
    return _verySmallFontSizeAction;
  }

  public Action getSmallFontSizeAction() {
    return _smallFontSizeAction;
  }

  public Action getNormalFontSizeAction() {
    return _normalFontSizeAction;
  }

  public Action getBigFontSizeAction() {
    return _bigFontSizeAction;
  }

  public Action getVeryBigFontSizeAction() {
    return _veryBigFontSizeAction;
  }

  private class MyViewFactory extends HTMLFactory {

    public View create(Element elem) {
      // Tag elements carry an HTML.Tag as their name; for any other name value the instanceof
      // check fails and the standard factory creates the view.
      Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
      if (o instanceof HTML.Tag) {
        HTML.Tag kind = (HTML.Tag) o;
        if (kind == HTML.Tag.IMG) {
          return new PleasureImageView(elem);
        }
      }
      return super.create(elem);
    }
  }
}
