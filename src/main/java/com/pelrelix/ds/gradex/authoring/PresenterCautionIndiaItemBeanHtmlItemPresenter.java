/*
 * Renders a caution item as HTML with its own tag set. A nested tag class supplies the caption,
 * the icon file name and the HTML placed before and after the heading and each item. The
 * presenter's getters delegate to a single instance of that class, created on first use. The
 * caption text comes from Res under this class id, entry 1.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.Res;

import java.net.URL;

/**
 * Reusable generic 'caution maker' item.
 */

public class PresenterCautionIndiaItemBeanHtmlItemPresenter extends PresenterCautionItemBeanHtmlItemPresenter {
    private static final int    CLSID             = 3480;
    

    /**
     * Implements both tag interfaces so that one object can act as the default tag renderer.
     */
    private static class PresenterCautionInDiaItemPresenterTags implements PresenterItemMessageTag,DefaultMessageNames{
        private static final String CAUTIONGIF = "indiaCaution.gif"; //$NON-NLS-1$
        /**
         * This URL is resolved once when the nested class loads, relative to that class, and it is
         * null if no such resource sits beside it.
         */
        private static URL icon = PresenterCautionInDiaItemPresenterTags.class.getResource(CAUTIONGIF);
        /**
         * Pre tag, above the caution word itself. 
         */
        private static final String CAUTION_ITEM_PRE_TAG = "<p><font color=\"ff0000\"><strong>";
        private static final String CAUTION_ITEM_POST_TAG = "</strong></font></p>";
        /**
         * The closing string is empty, so nothing is written after the caution section.
         */
        private static final String CAUTION_CLOSE_SELECTION = "";
        /** 
         * @see com.pelrelix.ds.gradex.authoring.PresenterItemMessageTag#getActualName()
         */
        public String getActualName() {
            return Res.get(CLSID,1);
        }
        public String getGifName(){
            return CAUTIONGIF; 
        }
        public String getPostItemTag() {
            return CAUTION_ITEM_POST_TAG;
        }
        public String getPostTag() {
            return CAUTION_CLOSE_SELECTION;
        }
        public String getPreItemTag() {
            return CAUTION_ITEM_PRE_TAG;
        }
        public String getPreTag() {
            // The heading is the icon image followed by the caption, in red; the URL's string form
            // goes straight into SRC.
            return  "<H1><font color=\"ff0000\"><IMG SRC=\""+ icon + "\">"+ getActualName() +"</H1></font>";  //$NON-NLS-1$
        }
    }

    /**
     * This field stays null until the first getDefaultTagRenderer call, which creates it; later
     * calls reuse it.
     */
    private PresenterCautionInDiaItemPresenterTags  defaultTagRenderer = null;
    /**
     * Caption string for the caution. We reference the tag renderer for this value (this maintains text as a message)
     * @see com.pelrelix.ds.gradex.authoring.PresenterItemBeanHtmlItemPresenter#getActualName()
     */
    public String getActualName(){
        // The cast succeeds because getDefaultTagRenderer returns the nested tag type, unless a
        // subclass overrides it.
        return ((PresenterCautionInDiaItemPresenterTags)getDefaultTagRenderer()).getActualName();
    }

    /**
     * @see com.pelrelix.ds.gradex.authoring.PresenterFormControlItemBeanHtmlItemPresenter#getDefaultTagRenderer()
     */
    public PresenterItemMessageTag getDefaultTagRenderer() {
        // The field is assigned and returned in one expression: the first call creates the
        // renderer, and later calls return the same instance.
        return defaultTagRenderer = (defaultTagRenderer==null?new PresenterCautionInDiaItemPresenterTags():defaultTagRenderer);
    }
    public String getGifName(){
        return ((PresenterCautionInDiaItemPresenterTags)getDefaultTagRenderer()).getGifName();
    }
}
