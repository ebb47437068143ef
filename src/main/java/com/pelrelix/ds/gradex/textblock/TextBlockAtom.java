package com.pelrelix.ds.gradex.textblock;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.AtomUtilities;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.features.CloneContext;
import com.pelrelix.ds.gradex.languageFallback.LanguageFallbackOptions;
import com.pelrelix.ds.gradex.languageFallback.LanguageFallbackService;
import com.pelrelix.ds.gradex.message.LocalMessage;
import com.pelrelix.ds.gradex.message.Message;
import com.pelrelix.ds.gradex.message.MessageArguments;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.MessageModelEx;
import com.pelrelix.ds.gradex.message.TextIdDisplay;
import com.pelrelix.ds.gradex.service.checking.CheckContext;
import com.pelrelix.ds.gradex.service.checking.CheckError;
import com.pelrelix.ds.gradex.service.checking.Checkable;
import com.pelrelix.ds.gradex.service.checking.DefaultCheckError;
import com.pelrelix.ds.gradex.service.textblock.TextBlockAtomFactory;
import com.pelrelix.ds.gradex.service.textblock.TextBlockLocalStorageService;
import com.pelrelix.ds.io.ModelOutput;
import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Atom version of a text block
 */
public class TextBlockAtom extends Message implements Checkable, MessageModelEx {

    /**
     * Property names below are the bean names of the matching getters, e.g. "textBlockAuthor" for
     * getTextBlockAuthor.
     */
    public static final String PROPERTY_AUTHOR = "textBlockAuthor";

    public static final String PROPERTY_TB_COMMENT = "textBlockComment";

    public static final String PROPERTY_IS_DUPLICATE = "isDuplicateTextBlock";

    public static final String PROPERTY_ITR_ID = "textBlockId";

    public static final String PROPERTY_STATE = "textBlockState";

    public static final String PROPERTY_TBT_SENT_DATE = "translationRequestSentDate";

    /**
     * @deprecated use {@link #getBaseTextBlock()}
     */
    @Deprecated
    public static final String PROPERTY_TEXT_BLOCK = "textBlock";

    /**
     * A message property that enables the TextBlock instance to choose to
     * output its TextBlock atom base.
     */
    public static final int PROPERTY_TEXTBLOCK_DB = 0;

    /**
     * A message property that enables the TextBlock instance to choose to
     * output its message representation.
     */
    public static final int PROPERTY_TEXTBLOCK_MESSAGE = 1;

    /**
     * Non-null only for an atom linked directly to a database text block; derived atoms leave it
     * null and reach the block through their base chain.
     */
    private TextBlock textBlock;

    private static final ApplicationLogger LOGGER = ApplicationLogger
            .getLogger(TextBlockAtom.class);

    private static final int RES_1_INVALID_TEXT_BLOCK_PROPERTY = 1;

    private static final int RES_3_MISSING_STORAGE_SERVICE = 3;

    private static final int RES_4_MISSING_MESSAGE_ARGUMENTS = 4;

    private static final int RES_5_INVALID_PROPERTY = 5;

    private static final int RES_6_TEXT_BLOCK_DATA_ERROR = 6;

    private static final int RES_7_NOTAPPROVED_TEXT_BLOCK = 7;

    private static final int CLSID = 1604;

    /**
	 * Is configured readOnly?. If attached to a text block in a database this
	 * will always be considered readonly whatever the Atom has been set to.
	 */
    @Override
    public boolean isReadOnly() {
        // Database text blocks are always read-only, whatever the atom itself was configured as.
        if (isDatabaseTextBlock()) {
            return true;
        }
        return super.isReadOnly();
    }

    @Override
    public String getIdentifier() {
        // A linked atom is identified by the database primary key, so setIdentifier is ignored
        // while a block is attached.
        if (textBlock != null) {
            return textBlock.getPrimaryKey();
        } else {
            return super.getIdentifier();
        }
    }

    @Override
    public void setIdentifier(String aIdentifier) {
        if (textBlock == null) {
            super.setIdentifier(aIdentifier);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two atoms are also equal when both hold blocks with the same primary key; hashCode
        // hashes that key so equal atoms hash alike.
        if (super.equals(obj)) {
            return true;
        }
        if (obj instanceof TextBlockAtom) {
            TextBlock tb2 = ((TextBlockAtom) obj).getTextBlock();
            if (textBlock != null && tb2 != null) {
                // A linked block with a null primary key throws NullPointerException here and in
                // hashCode.
                return textBlock.getPrimaryKey().equals(tb2.getPrimaryKey());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (textBlock != null) {
            return textBlock.getPrimaryKey().hashCode();
        }
        return super.hashCode();
    }

    /**
     * Database text blocks that require message arguments use template 1.
     */
    @Override
    public int getTemplate() {
        // Only linked blocks that take at least one argument switch templates; derived atoms keep
        // the inherited template.
        if (isDatabaseTextBlock() && getTextBlock().countRequiredMessageArguments() > 0) {
            return 1;
        }
        return super.getTemplate();
    }

    public String getXmlTag() {
        return "TEXT-BLOCK";
    }

    /**
     * Overridden to ensure that the configurable folder is created if this
     * atom is based.
     */
    @Override
    public GrAtom createBasedObject(Object from) throws AtomException {
        TextBlockAtom basedOn = (TextBlockAtom) super.createBasedObject(from);
        // The based object is marked loaded so it is not loaded again from storage.
        basedOn.setLoaded(true);

        TextBlock tb = getTextBlock();
        if (tb != null && tb.countRequiredMessageArguments() > 0) {
            // An argument folder is added only when none is enabled yet, so repeated basing does
            // not stack folders.
            if (basedOn.findMessageArguments() == null) {
                ContainerAtom args = new MessageArguments();
                args.setPersistent(true);
                basedOn.add(args);
            }
        }
        return basedOn;
    }

    private void populateChildren(TextBlock tb) {
        // The author-language text goes first; a translation for the same locale then overwrites
        // it through addLocalMessage.
        addLocalMessage(tb.getAuthorLanguage(), escapeForHtml(tb.getDisplayAuthorMessage()));
        Translation trans[] = tb.getTranslations();
        if (trans != null) {
            for (int i = 0; i < trans.length; i++) {
                addLocalMessage(trans[i].getLocale(), escapeForHtml(trans[i].getDisplayTranslation()));
            }
        }
    }

    /**
	 * Overridden to ensure the textToDisplayEnabled property. If set we allow
	 * access to this entity and provide the message details, otherwise we allow
	 * access to the physical version of the text block.
	 */
    @Override
    public boolean getWriteObject(ModelOutput out) {
        // In message mode the atom must always be written, because writeReplace builds the message
        // on the fly.
        if (out.getTextblockMessageType() == PROPERTY_TEXTBLOCK_MESSAGE) {
            return true;
        }
        return super.getWriteObject(out);
    }

    /**
	 * Overridden to cause this object to write in different ways depending on
	 * the textToDisplayEnabled property; when set we output TextBlock metadata;
	 * when not we output physical message data.
	 */
    public Object writeReplace(ModelOutput out) throws IOException {
        // In database mode a linked block is written as a reference holding only its primary key;
        // unlinked atoms are written as they are.
        if (out.getTextblockMessageType() == PROPERTY_TEXTBLOCK_DB) {
            if (textBlock != null) {
                TextBlockReference ref = new TextBlockReference();
                ref.setTextblockId(textBlock.getPrimaryKey());
                return ref;
            } else {
                return this;
            }
        } else {
            // The base object in the atom folder might not have the translations.
            // While we can code around this, it would result in errors trying to find the
            // translations atoms.
            try {
                Message m = new Message();
                m.setIdentifier(getIdentifier());
                m.setEnable(getEnable());
                m.setScope(getScope());
                Locale locales[] = out.getLocales();
                LocalMessage lm;
                LanguageFallbackOptions fallbackOptions = (LanguageFallbackOptions)
                        Base.getDevelopmentEnvironment().getService(LanguageFallbackService.SERVICE_SELECTOR);
                TextBlock tb = getBaseTextBlock();
                // Loads every translation into the base block first so each requested locale can
                // be resolved.
                setTranslations(tb);

                for (int i = 0; i < locales.length; i++) {
                    lm = createLocalMessage(locales[i], fallbackOptions, tb);
                    m.add(lm);
                }
                MessageArguments ma = findChild(MessageArguments.class);
                if (ma != null) {
                    // The argument folder is cloned so the written message does not share children
                    // with this atom.
                    MessageArguments cma = (MessageArguments) Base.clone(ma, 2);
                    m.add(cma);
                }
                m.setBeanContext(getBeanContext());
                m.setAttached();
                return m;
            } catch (Exception e) {
                // Any failure, including a missing base block, is rethrown as IOException so the
                // writer sees one error type.
                throw new IOException(e.toString());
            }
        }
    }

    /**
     * Text is resolved in order: requested locale, first backup, second backup, the atom's own
     * message model, then an error text with the primary key, so the result is never empty.
     */
    private LocalMessage createLocalMessage(Locale l, LanguageFallbackOptions fallbackOptions, TextBlock tb) {
        String t = tb.getLocalisedText(l);

        // Backup locales are used only when a fallback service is present; a null service skips
        // straight to the message model.
        if (t.length() == 0 && fallbackOptions != null) {
            t = tb.getLocalisedText(fallbackOptions.getFirstBackupLocale());
            if (t.length() == 0) {
                t = tb.getLocalisedText(fallbackOptions.getSecondBackupLocale());
            }
        }

        if (t.length() == 0) {
            MessageModel tm = getTextMessageModel();
            if (tm != null) {
                t = tm.getLocalisedString(l);
            }
        }

        if (t.length() == 0) {
            if (getTextBlock() != null) {
                // The atom's own key is preferred; a derived atom reports the base block's key
                // instead.
                t = Res.get(CLSID, RES_6_TEXT_BLOCK_DATA_ERROR)
                        + " - "
                        + getTextBlock().getPrimaryKey();
            } else {
                t = Res.get(CLSID, RES_6_TEXT_BLOCK_DATA_ERROR)
                        + " - "
                        + tb.getPrimaryKey();
            }
        }

        LocalMessage lm = new LocalMessage();
        lm.setLocale(l);
        lm.setText(t);
        lm.setPersistent(true);
        return lm;
    }

    /**
     * Provide a nucleus that will compare/store the dumisified Text Block based
     * on the read/write properties and state of the instance.
     */
    public Nucleus createNucleus() {
        return new TextBlockAtomNucleus();
    }

    /**
     * Any base block with a master key counts as a duplicate; a missing base block reports false
     * rather than throwing.
     */
    public boolean getIsDuplicateTextBlock() {
        try {
            String pk = getBaseTextBlock().getMasterTextBlockPK();
            if (pk != null) {
                return true;
            }
        } catch (TextBlockException e) {
            return false;
        }
        return false;
    }

    public String getTextBlockAuthor() {
        try {
            return getBaseTextBlock().getAuthor();
        } catch (TextBlockException e) {
            // Missing base blocks show a resource text instead of failing, so property views still
            // render.
            return Res.get(CLSID, RES_5_INVALID_PROPERTY);
        }
    }

    public String getTextBlockComment() {
        try {
            return getBaseTextBlock().getComment();
        } catch (TextBlockException e) {
            return Res.get(CLSID, RES_5_INVALID_PROPERTY);
        }
    }

    public String getTextBlockId() {
        try {
            return getBaseTextBlock().getId();
        } catch (Exception e) {
            return Res.get(CLSID, RES_5_INVALID_PROPERTY);
        }
    }

    public String getTextBlockState() {
        try {
            return getBaseTextBlock().getStateAsString();
        } catch (Exception e) {
            return Res.get(CLSID, RES_5_INVALID_PROPERTY);
        }
    }

    public String getTranslationRequestSentDate() {
        try {
            Date d = getBaseTextBlock().getTBTSentDate();
            if (d == null) {
                return "N/A";
            }
            // A new formatter is made per call since SimpleDateFormat is not thread-safe; missing
            // dates show "N/A".
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            return sdf.format(d);
        } catch (Exception e) {
            return Res.get(CLSID, RES_5_INVALID_PROPERTY);
        }
    }

    /**
     * To find if this text block is a database text block.
     *
     * @return true is this is linked directly to a text block in the database
     */
    private boolean isDatabaseTextBlock() {
        if (getTextBlock() != null) {
            return true;
        }
        return false;
    }

    /**
     * Method to support the getting of a base text block atom for the purposes
     * of getting text block meta data like state, authors comment etc.
     *
     * @return the TextBlockAtom is a base atom, or null if not present
     */
    private TextBlockAtom getBaseTextBlockAtom() {
        // checkLoop and endCheckLoop guard against a cycle in the base chain while it is walked
        // recursively.
        checkLoop();
        try {
            TextBlock tb = getTextBlock();
            if (tb != null) {
                return this;
            }
            // Assumes every base of a text block atom is itself a TextBlockAtom; another type
            // would throw ClassCastException.
            TextBlockAtom tba = (TextBlockAtom) getBase();
            if (tba != null) {
                return tba.getBaseTextBlockAtom();
            } else {
                LOGGER.warn(
                        "XENTRY.MESSAGESCORE.0047",
                        "Can not retrieve base textBlock atom (or TextBlock) of: "
                                + UrlUtilities.toExternalForm(getUrl()));
                return null;
            }
        } finally {
            endCheckLoop();
        }
    }

    /**
     * Find the text block associated with this atom.
     *
     * @throws TextBlockException
     * @return {@link TextBlock} if present at this node or in a base
     */
    public TextBlock getBaseTextBlock() throws TextBlockException {
        TextBlockAtom baseAtom = getBaseTextBlockAtom();
        if (baseAtom == null) {
            throw new TextBlockException(Res
                    .get(CLSID, RES_1_INVALID_TEXT_BLOCK_PROPERTY));
        }
        // Returns the block of the first atom in the chain that holds one, starting with this
        // atom.
        return baseAtom.getTextBlock();
    }

    /**
     * Allow introspectable access to textBlock.
     *
     * @return the {@link TextBlock} held by this atom
     */
    public TextBlock getTextBlock() {
        return textBlock;
    }

    public void setTextBlock(TextBlock aTBlock) {
        textBlock = aTBlock;
    }

    /**
     * Method to safely update an existing TextBlock.
     *
     * @param aTBlock the TextBlock object with the new attributes
     */
    public void updateTextBlock(TextBlock aTBlock) {
        // We do not set the entire (passed in) textBlock in the atom because it
        // is owned by the TextBlockFactory.
        if (textBlock != null) {
            // The existing block belongs to the factory, so its contents are updated in place
            // instead of replacing the reference.
            textBlock.initialise(aTBlock);
        } else {
            setTextBlock(aTBlock);
        }
    }

    /**
     * Access the folder that holds "Message.format" style link arguments.
     *
     * @return MessageArguments instance.
     */
    public MessageArguments findMessageArguments() {
        /*
         * Only an enabled MessageArguments object counts; a disabled one
         * doesn't. Hence we use getEnabledContents() here, rather than just
         * getContents().
         */
        Collection<?> c = getEnabledContents(MessageArguments.class);
        if (c.isEmpty()) {
            return null;
        }
        // With several enabled folders only the first in iteration order is used.
        return (MessageArguments) (c.iterator().next());
    }

    /**
     * Access the folder that holds "Message.format" style link arguments.
     *
     * @return MessageArguments instance.
     * @throws TextBlockException If no MessageArguments instances can be found.
     */
    public MessageArguments getMessageArguments() throws TextBlockException {
        MessageArguments argsFolder = findMessageArguments();
        if (argsFolder != null) {
            return argsFolder;
        } else {
            throw new TextBlockException(Res.get(CLSID,
                    RES_4_MISSING_MESSAGE_ARGUMENTS));
        }
    }

    /**
     * Access the children of the folder that holds "Message.format" style link
     * arguments. Returns an empty collection if the folder doesn't exist.
     *
     * @return MessageArguments children
     */
    public Collection<?> getMessageArgumentsChildren() {
        MessageArguments argsFolder = findMessageArguments();
        if (argsFolder == null) {
            // A new empty list is returned so callers get an empty collection, never null.
            return new LinkedList<Object>();
        }
        return (Collection<?>) ((Collection<?>) (argsFolder.getEnabledContents(TextBlockAtom.class)));
    }

    /**
     * Method to access the TextBlockLocalStorageService held by the session.
     *
     * @return the web delivery TextBlock service
     * @throws TextBlockException if unable to find service
     */
    protected TextBlockLocalStorageService getLocalStorageService()
            throws TextBlockException {
        TextBlockLocalStorageService lss = null;
        // Without a session, or without the service in it, a TextBlockException is thrown instead
        // of returning null.
        if (getSession() != null) {
            lss = (TextBlockLocalStorageService) getSession()
                    .getService(TextBlockLocalStorageService.SERVICE_SELECTOR);
        }
        if (lss == null) {
            throw new TextBlockException(Res.get(CLSID,
                    RES_3_MISSING_STORAGE_SERVICE));
        }
        return lss;
    }


    /**
     *  Load all translations and set them on the given text block.
     *
     *@param  tb                           The committed TextBlock
     *@throws  TextBlockException          The exception thrown if the service is unable to
     *      be loaded
     *@throws  IOException                 If an error occurs reading the text blocks.
     */
    private void setTranslations(TextBlock tb)
			throws TextBlockException, IOException {
        TextBlockLocalStorageService lss = getLocalStorageService();
        final List<?> tlist = lss.listTranslations(tb.getId());
        // Replaces any translations already set on the block with the complete stored list.
        tb.setTranslations(tlist.toArray(new Translation[tlist.size()]));
    }


	/**
     * Add the stored translation matching the locale's language to the text
     * block.
     *
     * @return true if a matching translation was found
     */
	private boolean addTranslation(TextBlock tb, Locale locale)
			throws TextBlockException, IOException {
        TextBlockLocalStorageService lss = getLocalStorageService();
        final List<?> tlist = lss.listTranslations(tb.getId());
        Translation foundTranslation = null;
        Iterator<?> iterator = tlist.iterator();
        while (iterator.hasNext()) {
            Translation trans = (Translation) iterator.next();
            // Matching is by language only, so a country variant picks the first stored
            // translation with the same language.
            if (locale.getLanguage().equals(
                    trans.getLocale().getLanguage())) {
                foundTranslation = trans;
                break;
            }
        }
        if (foundTranslation == null) {
            return false;
        }
        Translation[] orgTransl = tb.getTranslations();
        if (orgTransl != null) {
            // The array is grown by one and the found translation appended; an existing entry for
            // the same language is not replaced.
            Translation newTransl[] = new Translation[orgTransl.length + 1];
            System.arraycopy(orgTransl, 0, newTransl, 0, orgTransl.length);
            newTransl[orgTransl.length] = foundTranslation;
            tb.setTranslations(newTransl);
        } else {
            tb.setTranslations(new Translation[] { foundTranslation });
        }
        return true;
    }

    /**
     * Load all available translations from the repository for this text block.
     *
     * @throws IOException If an error occurs reading the text blocks.
     * @throws TextBlockException If an error loading
     */
    public void loadAllTranslations() throws IOException, TextBlockException {
        TextBlock tb = getBaseTextBlock();
        setTranslations(tb);
        // Old local messages are removed first so locales no longer translated do not linger as
        // children.
        removeAllLocalMessage();
        populateChildren(tb);
    }

    private void removeAllLocalMessage() {
        Collection<?> localMessages = getChildren(LocalMessage.class);
        removeAll(localMessages);
    }

    /**
     * Provide the TextBlock "Id" field as the message ID. This allows tools
     * to reference text blocks based upon this field.
     *
     * @return the database TextBlock ID for this entry
     */
    @Override
    public String getMessageId() {
        return getTextBlockId();
    }

    public boolean isApproved() {
        if (textBlock != null) {
            return textBlock.isApproved();
        }
        return false;
    }

    /**
     * This method allows a build to determine if a text block has an
     * automatically determined name, which is the case only for database
     * textblocks. This is useful for a build process that may wish to detect
     * text duplication in other messages and seek to move these to new text
     * blocks.
     *
     * @return true for all atoms derived directly from objects in the textblock
     *         database
     */
    public boolean isAutoNamed() {
        return isDatabaseTextBlock();
    }

    private void addLocalMessage(Locale aLanguage, String aText) {
        // An existing message found through locale fallback is reused and its text overwritten
        // instead of adding a second child.
        LocalMessage lm = findMessage(aLanguage, Message.ComparisonConstrain.USE_FALLBACK);
        if (lm == null) {
            lm = new LocalMessage();
            lm.setLocale(aLanguage);
            lm.setScope(2);
            add(lm);
        }
        lm.setText(aText);
    }

    /**
     * Basically exactly as getLocalisedString, but we also put Text ID foo on
     * the front, if we are doing that stuff, it enables fast location of Text
     * Blocks.
     */
    @Override
    public String getBaseText(Locale locale) {
        return getBaseText(locale, true);
    }

    public String getBaseHTML(Locale locale) {
        return getBaseText(locale, true);
    }

    public String getBaseText(Locale locale, boolean escapeForHtml) {
        try {
            TextBlock baseTb = getBaseTextBlock();
            // Only the missing locale is fetched rather than all translations; a failed fetch is
            // logged and the best match is still shown.
            if (locale != null && (baseTb.getTranslation(locale) == null)) {
                // If we have not loaded all translations, then make sure that
                // we update the text block with the translation for our
                // required locale.
                try {
                    addTranslation(baseTb, locale);
                } catch (IOException e) {
                    LOGGER.warn("XENTRY.MESSAGESCORE.0021", "Could not add extra translation for locale " + locale, e);
                } catch (TextBlockException e) {
                    LOGGER.warn("XENTRY.MESSAGESCORE.0022", "Could not add extra translation for locale " + locale, e);
                }
            }
            String displayMessage = baseTb.getDisplayMessage(locale);
            if (escapeForHtml) {
                displayMessage = escapeForHtml(displayMessage);
            }
            if (!TextIdDisplay.isEnabled()) {
                return displayMessage;
            }
            // When ids are shown, the prefix is the identifier of the atom holding the block, i.e.
            // its primary key, e.g. "(123) text".
            String id = (getBaseTextBlockAtom() == null) ? getIdentifier()
                    : getBaseTextBlockAtom().getIdentifier();
            return "(" + id + ") " + displayMessage;
        } catch (TextBlockException e) {
            LOGGER.warn("XENTRY.MESSAGESCORE.0023", "A base textblock could not be found: " + e.getMessage());
            if (TextIdDisplay.isEnabled()) {
                // Without a base block the identifier stands in for the text as well.
                return "(" + getIdentifier() + ") " + getIdentifier();
            }
            return getIdentifier();
        }
    }

    /**
     * This should be generic and possibly location of an extern service, but
     * this brute-front approach is used to save bringing in libraries.
     *
     * @param message
     *            the message to normalise
     * @return the HTML normalised version of the message
     */
    private String escapeForHtml(String message) {
        // Only <, > and & are escaped; quotes are left as they are, and null gives null.
        if (message != null) {
            StringBuilder result = new StringBuilder();
            int messageLength = message.length();
            for (int i = 0; i < messageLength; i++) {
                char character = message.charAt(i);
                switch (character) {
                case '<':
                    result.append("&lt;");
                    break;
                case '>':
                    result.append("&gt;");
                    break;
                case '&':
                    result.append("&amp;");
                    break;
                default:
                    result.append(character);
                }
            }
            return result.toString();
        }
        return null;
    }

    /**
     * Method called to check if the child atoms of this atom should be checked
     * as well as this atom. TextBlock atoms may be children of other atoms (e.g
     * used for local replacements etc) and it is not desirable to check
     * these message atoms explicitly.
     *
     * @return false: do not recurse upon this atom's children
     */
    public boolean getShouldCheckContents(CheckContext checkContext) {
        return false;
    }

    /**
     * Special check for this atom. This checks that this is a derived textblock
     * (i.e. based on a "real" text block atom in the textblocks base) or a real
     * text block atom itself
     */
    public void check(CheckContext checkContext) {
        TextBlockAtom baseTextBlockAtom = getBaseTextBlockAtom();
        // Derived atoms delegate to the atom that holds the block so errors are reported on it.
        if (baseTextBlockAtom != null && this != baseTextBlockAtom) {
            //This is not an actual TextBlockAtom but a derivation of one, so the check is delegated to its base.
            baseTextBlockAtom.check(checkContext);
        } else {
            // The literals match the deprecated constants: 4 REMOVED, 0 NOT_APPROVED, 1
            // BEING_APPROVED, 3 DEPRECATED; "sys_psk" is PSK_AUTHOR.
            if (textBlock != null && textBlock.getState() != 4) {
                // Only APPROVED blocks and PSK-authored being-approved blocks pass; removed or
                // unlinked blocks get the invalid-block error with severity 1.
                if (textBlock.getState() == 0
                        || (textBlock.getState() == 1 && textBlock.getAuthor().compareTo("sys_psk") != 0)
                        || textBlock.getState() == 3) {
                    // Text block is linked to a not approved, deprecated or (not by the PSK author)
                    // being-approved text block
                    checkContext.addError(this, DefaultCheckError.createError("CHECK_XD_MESSAGES_2", this, Res.get(
                            CLSID, RES_7_NOTAPPROVED_TEXT_BLOCK), 4));
                }
            } else {
                // Text block is not linked to a valid physical text block
                // atom in the db
                checkContext.addError(this, DefaultCheckError.createError("CHECK_XD_MESSAGES_1", this, Res.get(CLSID,
                        RES_1_INVALID_TEXT_BLOCK_PROPERTY), 1));
            }
        }
    }

    /**
     * Clones of database text blocks are based on the matching entry of the
     * default text block folder.
     */
    @Override
    public Object clone(CloneContext context) throws AtomException {
        // Only linked atoms get a base URL; others clone as usual.
        if (getTextBlock() == null) {
            return super.clone(context);
        }
        TextBlockAtom clone = (TextBlockAtom) super.clone(context);
        try {
            TextBlockAtomFactory factory = (TextBlockAtomFactory) getSession()
                    .getService(TextBlockAtomFactory.SERVICE_SELECTOR);
            TextBlockAtomFolder folder = factory.getDefaultFolder();
            // The clone is based on "#" plus the primary key inside the default folder, so it
            // becomes a derived atom of that entry.
            URL baseUrl = new URL(folder.getUrl(), "#"
                    + getTextBlock().getPrimaryKey());
            clone.setBaseValue(baseUrl);
        } catch (TextBlockException e) {
            // If the folder or URL is unavailable the clone is still returned, without a base.
            LOGGER.warn("XENTRY.MESSAGESCORE.0024", "Problem cloning textblock as default folder not available", e);
        } catch (MalformedURLException e) {
            LOGGER.warn("XENTRY.MESSAGESCORE.0025", "Problem cloning textblock unable to make base URL", e);
        }
        return clone;
    }

    /**
     * Loads all translations before listing the available locales.
     *
     * @return the available locales
     */
    @Override
    public Set<Locale> getListOfAvailableLocales() {
        try {
            // This loads all other possible translations, rather than only those needed by the file under processing:-
            loadAllTranslations();
        } catch (IOException ioe) {
            LOGGER.warn("XENTRY.MESSAGESCORE.0032", "Problem loading translations when retrieving availlable locales", ioe);
        } catch (TextBlockException tbe) {
            LOGGER.warn("XENTRY.MESSAGESCORE.0033", "Problem loading translations when retrieving availlable locales", tbe);
        }
        return super.getListOfAvailableLocales();
    }

    /**
     * Method to allow the text-blocks in other atoms to take an override on how
     * they are displayed in the session.
     *
     * @param locale
     * @param withID
     * @return the best match String
     */
    @Override
    public String getLocalisedString(Locale locale, boolean withID) {
        try {
            // The override is cleared in finally so it never leaks to later calls on the same
            // thread.
            TextIdDisplay.setThreadLocalOverride(withID);
            return getLocalisedString(locale);
        } finally {
            TextIdDisplay.resetThreadLocalOverride();
        }
    }

    //
    // Checkable interface
    //
    public void addError(CheckError aError) {
        AtomUtilities.addError(this, aError);
    }

    public void clearErrors() {
        AtomUtilities.clearErrors(this);
    }

    public CheckError getError(int aIndex) {
        return AtomUtilities.getError(this, aIndex);
    }

    public int getNumErrors() {
        return AtomUtilities.getNumErrors(this);
    }
}
