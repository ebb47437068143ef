/*
 * Supplies the font family names offered to the application, either parsed from TrueType files in
 * the configuration fonts directory or set from a comma-separated string. The list is held in one
 * lazily built Vector shared by getFontList, getFonts and setFonts, so the first read without an
 * earlier setFonts triggers the directory scan. loadXml and saveXml carry the list as the
 * comma-separated fonts attribute of a FONTS element, and getFonts produces the string that
 * setFonts parses.
 */
package com.pelrelix.ds.gradex.service.fonts;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.FileUtilities;
import com.pelrelix.ds.xml.XmlLoadContext;
import com.pelrelix.ds.xml.XmlSaveContext;
import com.pelrelix.ds.xml.Xmlable;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

public class DefaultFontsService extends AbstractService
        implements FontsService, Xmlable {

    private static final String XML_TAG = "FONTS";
    private static final String FONTS_ATTR = "fonts";

    /**
     * Null until first read or set. Once built, getFontList hands out this same Vector, so later
     * setFonts calls change what earlier callers already hold.
     */
    private Vector fontNames = null;

    /**
     * Load font names from the configuration directory.
     */
    private Collection loadFactorySettingFonts() {
        Vector tempFontNames = new Vector();
        File dir = new File(Base.getConfigurationDir(),"fonts/");
        File[] files = FileUtilities.getFiles(dir);
        // Each file that parses as TrueType adds its family name, so two files of one family, such
        // as regular and bold, add that name twice. A file that fails to parse is logged at debug
        // level and skipped.
        for(File f : files) {
            try {
                try (FileInputStream fis = new FileInputStream(f)) {
                    Font font = Font.createFont(Font.TRUETYPE_FONT, fis);
                    tempFontNames.add(font.getFamily());
                }
            } catch(Exception x) {
                ApplicationLogger.getLogger(getClass()).debug(x);
            }
        }
        return tempFontNames;
    }

    /**
     * Set font names.
     * Font names should be separated by a comma. No space is allowed in between the font name and the comma.
     */
    public void setFonts(String csvLine) {
        if (csvLine != null) {
            // Tokens keep their surrounding spaces and empty tokens are dropped: "Arial,
            // Times,,Mono" gives "Arial", " Times" and "Mono". An empty string leaves an empty
            // list, which then stops the factory scan from running.
            StringTokenizer st = new StringTokenizer(csvLine, ",");

            if (fontNames == null) {
                fontNames = new Vector();
            }
            else {
                fontNames.removeAllElements();
            }

            while (st.hasMoreElements()) {
                this.fontNames.add(st.nextElement());
            }
        }
    }

    public Collection getFontList() {
        if (fontNames == null) {
            // Cached.
            fontNames = new Vector(loadFactorySettingFonts());
        }
        return fontNames;
    }

    public String getFonts() {
        StringBuffer sb = new StringBuffer();

        if (fontNames == null) {
            fontNames = new Vector(loadFactorySettingFonts());
        }

        if (fontNames != null) {
            for (int i=0; i<fontNames.size(); i++) {
                sb.append(fontNames.elementAt(i));
                if (i < fontNames.size() - 1) {
                    sb.append(",");
                }
            }
        }

        return sb.toString();
    }

    public String getXmlTag() {
        return XML_TAG;
    }

    public void loadXml(XmlLoadContext context, Element element) throws Exception {
        // DOM returns an empty string for a missing attribute, so loading an element without fonts
        // clears the list rather than restoring the factory fonts.
        String fontsString = element.getAttribute(FONTS_ATTR);
        setFonts(fontsString);
    }

    public Element saveXml(XmlSaveContext context) throws Exception {
        Element root = context.createElement(getXmlTag());
        String fontValues = getFonts();
        root.setAttribute(FONTS_ATTR, fontValues);
        return root;
    }

}
