/*
 * Looks up style records, each carrying a type, code, locale, visibility flag and XSL text, by
 * filtering the list returned by getAll() in memory. Single-result lookups return the first match
 * in list order or null, while the list variants collect every match. getXSL falls back to an XSL
 * file bundled as a classpath resource when no stored style of the requested type exists. load()
 * fetches all StyleModelImpl records through PersistUtil.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.global.impl.StyleModelImpl;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.util.WJStringUtils;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public
class StyleService extends AbstractService<StyleModel> {

    @Override
    public StyleModel create() { return new StyleModelImpl(); }

    /**
     * Matches on type first and then on a non-null code equal to the argument, so a style with a
     * null code is skipped and a null code argument finds nothing. style.getType() must be
     * non-null for every style, or equals throws.
     */
    public
    StyleModel getStyle(StyleType type, String code) {
        StyleModel out = null;
        
        for (StyleModel style : getAll()) {
            if (style.getType().equals(type)) {
                if ((style.getCode() != null) && style.getCode().equals(code)) {
                    out = style;
                    break;
                }
            }
        }
    
        return out;
    }
    
    /**
     * Returns the first style in getAll() order whose code equals the argument, whatever its type.
     */
    public
    StyleModel getStyle(String code) {
        StyleModel out = null;
        
        for (StyleModel style : getAll()) {
            if (style.getCode() != null && style.getCode().equals(code)) {
                out = style;
                break;
            }
        }
    
        return out;
    }

    /**
     * Liefert das XSL des ersten Styles dieses Typs, sonst den
     * Default-Style aus den Ressourcen.
     * @param type
     * @return
     */
    public
    String getXSL(StyleType type) {
        // The first style of the type wins even if its stored XSL is null; the resource fallback
        // is used only when no style of that type exists at all.
        for (StyleModel style : getAll()) {
            if (style.getType().equals(type)) {
                return style.getXsl();
            }
        }
        
        // readDefaultXSL yields null when no matching resource is found, so this method then
        // returns null as well.
        String xsl = readDefaultXSL(type);
        
        if (xsl != null) {
            return xsl;
        }
        
        return null;
    }

    public
    StyleModel getStyle(StyleType type) {
        StyleModel out = null;
        
        for (StyleModel style : getAll()) {
            if (style.getType().equals(type)) {
                out = style;
                break;
            }
        }
    
        return out;
    }
    
    public
    List<StyleModel> getStyles(StyleType type) {
        List<StyleModel> out = new LinkedList<StyleModel>();
        
        for (StyleModel style : getAll()) {
            if (style.getType().equals(type)) {
                out.add(style);
            }
        }
    
        return out;
    }

    /**
     * Null for both filters means only visibility is checked, so every visible style is returned.
     */
    public
    List<StyleModel> getVisibleStyles() {
        return getVisibleStyles(null, null);
    }

    public
    List<StyleModel> getVisibleStyles(StyleType type) {
        return getVisibleStyles(type, null);
    }

    /**
     * True when at least one style of the type exists, visible or not.
     */
    public
    boolean hasEMailStyles() {
        return getStyles(StyleType.CONTACT_EMAIL).size() != 0;
    } 
    
    public
    boolean hasLetterStyles() {
        return getStyles(StyleType.CONTACT_LETTER).size() != 0;
    } 
    
    /**
     * A null type or locale switches that filter off; with both given, a style must match both.
     * Invisible styles are always left out. Example: type CONTACT_EMAIL with locale null returns
     * every visible e-mail style in any locale.
     */
    public
    List<StyleModel> getVisibleStyles(StyleType type, Locale locale) {
        List<StyleModel> visibles = new LinkedList<StyleModel>();
        
        for (StyleModel style : getAll()) {
            if (style.isVisible()) {
                if (type != null && locale != null) {
                    if (type.equals(style.getType()) && locale.equals(style.getLocale())) {
                        visibles.add(style);
                    }
                } else if (type != null) {
                    if (type.equals(style.getType())) {
                        visibles.add(style);
                    }
                } else if (locale != null) {
                    if (locale.equals(style.getLocale())) {
                        visibles.add(style);
                    }
                } else {
                    visibles.add(style);
                }
            }
        }
        
        return visibles;
    }
    
	@Override
	protected List load() {
		return PersistUtil.getInstance().getAll(StyleModelImpl.class);
	}

	/**
	 * The path is relative, so it resolves against this class's package, e.g. CONTACT_EMAIL with
	 * code "x" loads de/garvirel/pleasure/backend/service/styles/x.xsl.
	 */
	public
	String readDefaultXSL(StyleType type) {
	    String filename = "styles/" + type.getCode() + ".xsl"; 
	    InputStream stream = getClass().getResourceAsStream(filename);
	    
	    // A missing resource gives null instead of an exception.
	    if (stream != null) {
	        return WJStringUtils.streamToString(stream);
	    } else {
	        return null;
	    }
	}

}
