/*
 * Opens a standalone frame with an editable HTML editor pane, in which Enter inserts line breaks
 * through the HTML editor kit. The main method builds the frame, reads a two-row, three-column
 * table into the document at offset 0, and prints the resulting HTML. The key listener and write
 * both depend on editorKit and document, which the constructor assigns from the pane.
 */
package de.garvirel.pleasure.editor.htmleditor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class Test 
extends JFrame {
	JEditorPane editor = new JEditorPane();
	HTMLEditorKit editorKit;
    HTMLDocument document;
    
  
	Test() {
		editor.setEditable(true);
		editor.setContentType("text/html");
		// The listener reads editorKit and document only when a key is pressed. They are assigned
		// further down in the constructor, before the frame becomes visible.
		editor.addKeyListener(new KeyAdapter (  ) {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Shift+Enter inserts a single BR. Each BR takes one character position, so
					// the caret moves forward by 1.
					if ((e.getModifiers() & KeyEvent.SHIFT_MASK) >= 1) {
						try {
							int caretPos = editor.getCaretPosition( );
							editorKit.insertHTML(document, caretPos, "<br>", 0, 0, HTML.Tag.BR);
							editor.setCaretPosition(caretPos + 1);
						} 
						catch (IOException ex) {ex.printStackTrace();} 
						catch (BadLocationException ex) {ex.printStackTrace();}
					}
					else {
						try {
							int caretPos = editor.getCaretPosition( );
							// Plain Enter inserts two BRs at the same offset, and the caret moves
							// past both, to caretPos + 2.
							editorKit.insertHTML(document, caretPos, "<br>", 0, 0, HTML.Tag.BR);
							editorKit.insertHTML(document, caretPos, "<br>", 0, 0, HTML.Tag.BR);
							editor.setCaretPosition(caretPos + 2);
						} 
						catch (IOException ex) {ex.printStackTrace();} 
						catch (BadLocationException ex) {ex.printStackTrace();}
					}
					// Consuming the event stops the pane's default Enter handling from adding its
					// own newline.
					e.consume();
				}
			}
			});
		
		// setContentType("text/html") above is what makes these casts to the HTML kit and HTML
		// document hold.
		editorKit = (HTMLEditorKit)editor.getEditorKit();
	    document = (HTMLDocument)editor.getDocument();
		
		JScrollPane scrollPane = new JScrollPane(editor);
		
		getContentPane().add(scrollPane);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(600,500);
		setVisible(true);	
	}

    private void write(int position, String htmlText)
    {
        StringReader reader = new StringReader(htmlText);
        try
        {
            // Parses the HTML text from the reader and inserts it into the document at the given
            // offset.
            editorKit.read(reader, document, position);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (BadLocationException e)
        {
            e.printStackTrace();
        }
        reader.close();
    }

	 public static void main(String[] args) {
	 	Test test = new Test();
        test.write(0, "<table border=\"1\"><tr><td>11</td><td>12</td><td>13</td></tr><tr><td>21</td><td>22</td><td>23</td></tr></table>");
        System.out.println(test.editor.getText());
	 }
}
