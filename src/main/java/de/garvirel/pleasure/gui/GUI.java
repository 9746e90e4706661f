package de.garvirel.pleasure.gui;

import de.garvirel.pleasure.gui.element.Factory;
import de.garvirel.util.AppUtilities;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.UIManager;

import org.apache.commons.logging.LogFactory;

public class GUI {
	
	/**
	 * color for text in login frame
	 */
	public static final Color LOGIN_FRAME_LABEL_COLOR    = Color.BLACK;
	
	/**
	 * color for status messages in login frame
	 */
	public static final Color LOGIN_FRAME_STATUS_COLOR   = Color.WHITE;
	
	/**
	 * background color for navigation
	 */
	public static final Color NAV_BG_COLOR               = new Color(245, 245, 245);
	
	/**
	 * color for headline
	 */
	public static final Color HEADER_COLOR               = new Color( 80,  80,  80);
	
	/**
	 * color for links in text
	 */
	public static final Color LINK_COLOR                 = new Color(  0,  67, 134);
	
	/**
	 * color for alternate rows in tables and lists
	 */
	public static final Color ALTERNATE_ROW_COLOR        = new Color(240, 240, 240);
	
	/**
	 * color for component headers
	 */
	public static final Color COMPONENT_HEADER_COLOR     = new Color(100, 100, 100);
	
	/**
	 * color for component labels
	 */
	public static final Color COMPONENT_LABEL_COLOR      = new Color(120, 120, 120);
	
	/**
	 * color for component content
	 */
	public static final Color COMPONENT_CONTENT_COLOR    = new Color( 60,  60,  60);
	
	/**
	 * color of a positive status
	 */
	public static final Color POSITIVE_SIGNAL_COLOR      = new Color(  0, 127,   0);
	
	/**
	 * background color of a positive status
	 */
	public static final Color POSITIVE_SIGNAL_BG_COLOR   = new Color(201, 255, 201);
	
	/**
	 * color of a negative status
	 */
	public static final Color NEGATIVE_SIGNAL_COLOR      = new Color(200,   0,   0);
	
	/**
	 * background color of a negative status
	 */
	public static final Color NEGATIVE_SIGNAL_BG_COLOR   = new Color(255, 205, 205);
	
	/**
	 * color of section info
	 */
	public static final Color SUB_INFO_COLOR             = new Color( 80,  80,  80);
	
	/**
	 * color for disabled text
	 */
	public static final Color DISABLED_INFO_COLOR        = new Color(160, 160, 160);
	
	/**
	 * selection background color
	 */
	public static final Color SELECTION_BG_COLOR         = new Color(152, 174, 200);
	
	/**
	 * darker selection background color
	 */
	public static final Color SELECTION_DARK_BG_COLOR    = new Color( 95, 123, 160);
	
	/**
	 * text color in mouse over
	 */
	public static final Color OVER_COLOR                 = new Color( 73, 127, 200);	
	
	/**
	 * dark background color
	 */
	public static final Color DARK_BG_COLOR              = new Color(220, 220, 220);
	
	/**
	 * default background color
	 */
	public static final Color DEFAULT_BG_COLOR           = new Color(250, 250, 250);
	
	/**
	 * top color of the header gradient
	 */
	public static final Color GRADIENT_HEADER_TOP_COLOR     = new Color(207, 228, 255);
	
	/**
	 * bottom color of the header gradient
	 */
	public static final Color GRADIENT_HEADER_BOTTOM_COLOR  = new Color(105, 175, 255);
	
	/**
	 * border color of the gradient header
	 */
	public static final Color GRADIENT_HEADER_BORDER_COLOR  = new Color( 87, 141, 203);

	/**
	 * default font for labels
	 */
	public static Font LABEL_FONT;
	
	/**
	 *  default font for small labels 
	 */
	public static Font SMALL_LABEL_FONT; // FIXME: set in every component!
	
	/**
	 * default font for texts
	 */
	public static Font CONTENT_FONT;
	
	public static Font CONTENT_BOLD_FONT;
	
	/**
	 * headlines
	 */
	public static Font HEADLINE_FONT;
	
	/**
	 * default font for big texts
	 */
	public static Font BIG_FONT;
	
	/**
	 * default font for tests
	 */
	public static Font TEST_FONT;
		
	/**
	 * standard factory for common GUI objects
	 */
	// TODO i would prefer a getComponentFactory()
	private static final Factory _factory = new Factory();
	private static NumberFormat defaultNumberFormat;
	private static NumberFormat shortNumberFormat;
	
	public final static SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("dd");
	public final static SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("MM");
	public final static SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");	
	
	public static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
	public static final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
	
	static {
		// Every font is derived from the look and feel's label font, so the family follows the
		// platform; only style and size are set here.
		Font f = javax.swing.UIManager.getFont("Label.font").deriveFont(Font.BOLD,11.0f);

		BIG_FONT = f.deriveFont(Font.BOLD,16.0f);
		HEADLINE_FONT = f.deriveFont(Font.BOLD,16.0f);
		CONTENT_BOLD_FONT = f.deriveFont(Font.BOLD,12.0f);
		LABEL_FONT = f.deriveFont(Font.PLAIN,12.0f);
		TEST_FONT = f.deriveFont(Font.PLAIN,12.0f);
		CONTENT_FONT = f.deriveFont(Font.PLAIN,12.0f);
		SMALL_LABEL_FONT = f.deriveFont(Font.PLAIN,11.0f);
			
		// On Mac the plain fonts are replaced by the first installed family from the list. The
		// bold and headline fonts keep the look-and-feel family.
		if(AppUtilities.isMacOSX()){			
			//TODO other fonts for mac?
			f = getFont(Font.PLAIN, 12, "Droid Sans", // Linux / Android
					"Helvetica Neue", "Helvetica", // Mac
					"Tahoma"); // Windows
			
			LABEL_FONT = f.deriveFont(Font.PLAIN,12.0f);
			TEST_FONT = f.deriveFont(Font.PLAIN,12.0f);
			CONTENT_FONT = f.deriveFont(Font.PLAIN,12.0f);
			SMALL_LABEL_FONT = f.deriveFont(Font.PLAIN,11.0f);	
		}
	}
	
	/**
	 * Try to find a font on the list of fonts to use in order of priority
	 */
	public static Font getFont(int style, int size, String... names) {
		// Priority follows the order of the names passed in. A family must match its installed
		// name exactly, including case.
		GraphicsEnvironment ge = GraphicsEnvironment
				.getLocalGraphicsEnvironment();

		String[] availableFonts = ge.getAvailableFontFamilyNames();
		for (String name : names) {
			for (String fontName : availableFonts) {
				if (name.equals(fontName))
					return new Font(name, style, size);
			}
		}
		
		// none of the requested fonts is available: fall back to the default label font
		LogFactory.getLog(GUI.class).warn("no matching font found");
						
		// The fallback still honours the requested style and size.
		return UIManager.getFont("Label.font").deriveFont(style,size);
	}
	
	/**
	 * default factory
	 * @return factory
	 */
	public static Factory getFactory(){
		return _factory;
	}
	
	public static String convertColorToHex(Color c){
		// The alpha channel is masked off and the result is zero-padded to six digits, e.g.
		// (0,67,134) gives "4386" and then "#004386".
		String str = Integer.toHexString(c.getRGB()&0x00FFFFFF);
		return "#"+"000000".substring(str.length())+str.toUpperCase();
	}
	
	public static NumberFormat getDefaultNumberformat(){
		// Created on first use and then shared. It always shows exactly two decimals in the
		// default locale's format.
		if(defaultNumberFormat==null){
			defaultNumberFormat=NumberFormat.getNumberInstance();
			defaultNumberFormat.setMaximumFractionDigits(2);
			defaultNumberFormat.setMinimumFractionDigits(2);
		}
		 
		return defaultNumberFormat;
	}
}
