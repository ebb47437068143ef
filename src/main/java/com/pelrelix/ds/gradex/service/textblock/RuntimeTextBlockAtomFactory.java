/*
 * Serves text blocks from the session's local storage service as atoms and URLs inside one default
 * folder, and turns a ";"-separated token string into a tree of messages. createMessageModel
 * passes the string to buildChildren, which gets a flat message list from
 * getRootMessagesFromLinguaString. buildStructureFromRootMessages then consumes that list from the
 * front, nesting the messages that fill each placeholder under their owner. Storage and
 * central-server services are looked up from the session on every call; the only cached state is
 * the default folder URL, resolved lazily against the session root. Storage IOExceptions are
 * rewrapped as TextBlockException with the RES_STORAGE_ERROR text.
 */
package com.pelrelix.ds.gradex.service.textblock;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.message.LocalMessage;
import com.pelrelix.ds.gradex.message.Message;
import com.pelrelix.ds.gradex.message.MessageArguments;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.MessageProvider;
import com.pelrelix.ds.gradex.service.AbstractService;
import com.pelrelix.ds.gradex.textblock.TextBlock;
import com.pelrelix.ds.gradex.textblock.TextBlockAtom;
import com.pelrelix.ds.gradex.textblock.TextBlockAtomFolder;
import com.pelrelix.ds.gradex.textblock.TextBlockContainerAtom;
import com.pelrelix.ds.gradex.textblock.TextBlockException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class RuntimeTextBlockAtomFactory extends AbstractService implements TextBlockAtomFactory, MessageProvider {
    
    /**
     * Resolved relative to the session root by getDefaultFolderURL; the space is already
     * percent-encoded because the string is used as a URL spec.
     */
    private String defaultFolderPath = "Text%20Blocks.xml";
    private final static int CLSID = 0x6C4;
    private final static int RES_INVALID_FOLDER_URL = 3;
    private final static int RES_NO_LOCAL_STORAGE_SERVICE = 4;
    private final static int RES_STORAGE_ERROR = 5;
    private final static int RES_LOOKUP_MESSAGE_ERROR = 6;
    private final static int RES_MISSING_CENTRAL_SERVER_SERVICE = 7;
    static final int COMMON_CLSID = 0x6C4;
    static final int RES_INVALID_FOLDER = 2;

    /**
     * Null until set through setDefaultFolder or first resolved by getDefaultFolderURL; once set
     * it is reused for every later call.
     */
    private URL defaultFolderURL = null;
    
    /**
     * When getState() returns 3, disposal stops here and super.dispose is not called.
     */
    public void dispose() {
        if (this.getState() == 3)
            return;
        super.dispose();
    }
    
    /**
     * Finds text blocks whose id matches the key for the central server's current author and
     * returns the fragment URL of the first, or null when nothing matches. Any failure, including
     * a missing central server or storage service, is rethrown as a RuntimeException whose message
     * ends with ", cause[" plus the original exception, which appears only as text and not as the
     * cause.
     */
    public URL lookupMessageUrl(String aMessageKey) {
         try {
             TextBlockSearchFilter filter = new TextBlockSearchFilter();
             filter.setAuthor(getCentralServerService().getAuthor());
             filter.setIdPattern(aMessageKey);
             Collection<URL> c = listTextBlockContainerURLByFilter(getDefaultFolder(), filter);
             if (c.isEmpty())
                 return null;
             // With several matches, which one comes first follows the order in which local
             // storage returned them.
             return c.iterator().next();
         } catch (Exception e) {
             throw new RuntimeException(Res.get(CLSID, RES_LOOKUP_MESSAGE_ERROR) + ", cause[" + e + "]");
         }
     }

    /**
     * Loads the folder content at getDefaultFolderURL through Base.getContent. The
     * TextBlockException thrown for a null result is itself caught below, so every failure,
     * including a failed cast, reaches the caller as a TextBlockException with the
     * RES_INVALID_FOLDER text and the earlier exception as cause.
     */
    public TextBlockAtomFolder getDefaultFolder() throws TextBlockException {
        try {
            TextBlockAtomFolder tbFolder = (TextBlockAtomFolder)Base.getContent(getSession(), getDefaultFolderURL());
            if (tbFolder == null) {
                String msg = Res.get(CLSID, RES_INVALID_FOLDER_URL) + ", url=[" + getDefaultFolderURL() + "]";
                throw new TextBlockException(msg);
            }
            return tbFolder;
        } catch (Exception e) {
            String msg = Res.get(CLSID, RES_INVALID_FOLDER) + ", url=[" + getDefaultFolderURL() + "]";
            throw new TextBlockException(msg, e);
        }
    }

    public void setDefaultFolder(URL aURL) {
        defaultFolderURL = aURL;
    }
    
    /**
     * On the first call builds the URL from the session root and defaultFolderPath: root
     * file:/data/app/ gives file:/data/app/Text%20Blocks.xml, while a root without a trailing
     * slash, such as file:/data/app, gives file:/data/Text%20Blocks.xml under java.net.URL
     * resolution rules. A MalformedURLException leaves the field null, so null is returned and
     * resolution is retried on the next call.
     */
    public URL getDefaultFolderURL() {
        try {
            if (defaultFolderURL == null) {
                URL root = getSession().getRoot();
                ApplicationLogger.getLogger(getClass()).debug("RuntimeTextBlockAtomFactory> getDefaultFolderURL> Using text block folder: " + defaultFolderPath);
                defaultFolderURL = new URL(root, defaultFolderPath);
            }
        } catch (MalformedURLException mex) {
            // ignored; the folder URL stays unset
        }
        
        return defaultFolderURL;        
    }
    

    /**
     * An empty token string yields a container with no children.
     */
    public MessageModel createMessageModel(String linguaTokenString) {
        TextBlockContainerAtom textBlockContainerAtom = new TextBlockContainerAtom();
        buildChildren(getSession(), linguaTokenString, textBlockContainerAtom);
        return textBlockContainerAtom;
    }

    /**
     * Each pass of the loop adds one top-level message to the container;
     * buildStructureFromRootMessages removes at least the head of the list on every call, which is
     * what ends the loop. For "Total {0};42" the first message has one placeholder. If it has an
     * enabled MessageArguments child, the literal "42" is nested there and the loop runs once;
     * otherwise "42" becomes a second top-level entry.
     */
    public void buildChildren(Session session, String linguaTokenString,
            TextBlockContainerAtom textBlockContainerAtom) {
        Collection<Message> coll = getRootMessagesFromLinguaString(session, linguaTokenString);
        List<Message> messages = new ArrayList<Message>(coll);
        while (!messages.isEmpty()) {
            buildStructureFromRootMessages(session, messages, textBlockContainerAtom);
        }
    }

    
    /**
     * Splits the tokens on ";" with StringTokenizer, which skips empty tokens, so "a;;b" yields
     * two. A token starting with "@" is looked up by the id after the "@"; on a match the first
     * result is wrapped in a folder atom, and a based object with the full token, "@" included, as
     * its identifier is added. Any other token, and an "@" token with no match, becomes a literal
     * message holding one LocalMessage in the data locale. Any exception is logged, and the
     * messages built so far are returned.
     */
    @SuppressWarnings("unchecked")
    protected Collection<Message> getRootMessagesFromLinguaString(Session session, String tokens) {

        List<Message> v = new ArrayList<Message>();

        TextBlockLocalStorageService tbls = (TextBlockLocalStorageService) session
                .getService(TextBlockLocalStorageService.SERVICE_SELECTOR);
        TextBlockAtomFactory tbFact = (TextBlockAtomFactory) session
                .getService(TextBlockAtomFactory.SERVICE_SELECTOR);
        try {
            StringTokenizer st = new StringTokenizer(tokens, ";");

            while (st.hasMoreElements()) {
                String token = st.nextToken();
                boolean createLiteralString = true;

                if (token.startsWith("@")) {
                    List<TextBlock> list = tbls.listTextBlockByID(token.substring(1));
                    if (!list.isEmpty()) {
                        // add a message of type TextBlock
						TextBlock tb = list.get(0);
						TextBlockAtom tbaBase = tbFact.createTextBlockContainer(
								tbFact.getDefaultFolder(), tb);
						// Persistence and the identifier are set on the object returned by
						// createBasedObject, and that object, not tbaBase, is added to the list.
						TextBlockAtom tba = (TextBlockAtom) tbaBase.createBasedObject(null);
						tba.setPersistent(true);
						tba.setIdentifier(token);

						v.add(tba);
                        createLiteralString = false;
                    }
                }

                if (createLiteralString ) {
                    Message m = new Message();
                    LocalMessage lm = new LocalMessage();
                    lm.setLocale(Res.getDataLocale());
                    lm.setPersistent(true);
                    lm.setText(token);
                    m.add(lm);
                    v.add(m);
                }
            }
            return v;
        } catch (Exception e) {
            ApplicationLogger.getLogger(this.getClass()).error("XENTRY.MESSAGESCORE.0029", e, e);
        }

        return v;
    }

    /**
     * Removes the head message, adds it to parent and counts its placeholders with
     * getFormatsByArgumentIndex, whose length is the highest argument index plus one: "Value {0}
     * of {1}" gives 2, and "{2}" alone gives 3. For each counted slot it recurses once into the
     * message's first enabled MessageArguments child, so that many following messages, with their
     * own nested arguments, move beneath it. If the list runs out first, the message keeps fewer
     * arguments.
     */
    protected void buildStructureFromRootMessages(Session session, List<Message> messages, ContainerAtom parent) {

        if (messages.isEmpty())
            return;
        Message message = messages.get(0);
        MessageModel textMessageModel = message.getTextMessageModel();
        // The message's own default-locale text is replaced by its text message model's text
        // whenever that model is present.
        String text = message.getLocalisedString(Locale.getDefault());
        if (textMessageModel != null) {
            text = textMessageModel.getLocalisedString(Locale.getDefault());
        }
        // A pattern MessageFormat cannot parse, such as an unmatched "{", makes this constructor
        // throw IllegalArgumentException, which is not caught here or in buildChildren.
        MessageFormat mf = new MessageFormat(text, Locale.getDefault());
        Format[] formats = mf.getFormatsByArgumentIndex();

        // Removing the head before recursing is required: the nested calls take their children
        // from the same list, and the callers' loops end only when it is empty.
        messages.remove(0);
        parent.add(message);

        if (formats.length > 0) {
            Collection<MessageArguments> maChildren = message.getEnabledContents(MessageArguments.class);
            MessageArguments ma = null;
            // A message without an enabled MessageArguments child takes no nested arguments.
            if (maChildren.isEmpty())
                return;
            // With several enabled MessageArguments children, only the first in toArray order
            // receives the arguments.
            ma = (MessageArguments) maChildren.toArray()[0];

            for (int i = 0; i < formats.length; i++) {
                buildStructureFromRootMessages(session, messages, ma);
            }
        }
    }

    /**
     * Binds the text block to a new atom owned by the given folder and marks it attached; no
     * storage lookup takes place.
     */
    public TextBlockAtom createTextBlockContainer(TextBlockAtomFolder aFolder, TextBlock aTBlock) {
        TextBlockAtom tbAtom = new TextBlockAtom();
        tbAtom.setTextBlock(aTBlock);
        tbAtom.setOwner(aFolder);
        tbAtom.setAttached();
        return tbAtom;
    }
    
    /**
     * Returns null, not an exception, while local storage has not been started; otherwise the
     * looked-up block is wrapped with createTextBlockContainer. Storage IOExceptions become
     * TextBlockException with RES_STORAGE_ERROR.
     */
    public TextBlockAtom findTextBlockContainerByPrimaryKey(TextBlockAtomFolder aFolder, String aPK, Locale aDisplayLocale) throws TextBlockException {

        TextBlock tb;
        try {
            TextBlockLocalStorageService tbStorage = getLocalStorageService();
            if(!tbStorage.isStorageStarted())
                return(TextBlockAtom) null;
            tb = getLocalStorageService().findTextBlockByPrimaryKey(aPK, aDisplayLocale);
            return createTextBlockContainer(aFolder, tb);
        } catch (IOException e) {
            throw new TextBlockException(Res.get(CLSID, RES_STORAGE_ERROR), e);
        }
    }
    
    /**
     * A MalformedURLException from createTextBlockURL is an IOException, so it is caught and
     * rewrapped with the storage-error text as well.
     */
    public URL findTextBlockContainerURLByPrimaryKey(TextBlockAtomFolder aFolder, String aPK) throws TextBlockException {
        TextBlock tb;
        try {
            tb = getLocalStorageService().findTextBlockByPrimaryKey(aPK);
            return createTextBlockURL(aFolder, tb);
        } catch (IOException e) {
            throw new TextBlockException(Res.get(CLSID, RES_STORAGE_ERROR), e);
        }
    }

    /**
     * Builds one atom per block, in the order listTextBlockByFilter returns them; no matches give
     * an empty collection.
     */
    public Collection<TextBlockAtom> listTextBlockContainerByFilter(TextBlockAtomFolder aFolder, TextBlockSearchFilter aFilter) throws TextBlockException {
          Collection<TextBlockAtom> atomList = new ArrayList<TextBlockAtom>();
          try {
              Collection<TextBlock> tbList = getLocalStorageService().listTextBlockByFilter(aFilter);
              Iterator<TextBlock> i = tbList.iterator();
              while (i.hasNext()) {
                  TextBlock tb = i.next();
                  atomList.add(createTextBlockContainer(aFolder, tb));
              }
          } catch (IOException e) {
              throw new TextBlockException(Res.get(CLSID, RES_STORAGE_ERROR), e);
          }
          return atomList;
    }
    
    /**
     * The URL counterpart of listTextBlockContainerByFilter; a malformed URL is reported with the
     * storage-error text because MalformedURLException is an IOException.
     */
    public Collection<URL> listTextBlockContainerURLByFilter(TextBlockAtomFolder aFolder, TextBlockSearchFilter aFilter) throws TextBlockException {
        Collection<URL> urlList = new ArrayList<URL>();
        try {
            Collection<TextBlock> tbList = getLocalStorageService().listTextBlockByFilter(aFilter);
            Iterator<TextBlock> i = tbList.iterator();
            while (i.hasNext()) {
                TextBlock tb = i.next();
                urlList.add(createTextBlockURL(aFolder, tb));
            }
        } catch (IOException e) {
            throw new TextBlockException(Res.get(CLSID, RES_STORAGE_ERROR), e);
        }
        return urlList;
    }
    
    /**
     * Keeps the folder URL and replaces only its fragment with the primary key, escaping each "-"
     * as "%2D": key AB-12 in folder file:/data/Text%20Blocks.xml gives
     * file:/data/Text%20Blocks.xml#AB%2D12. Other characters are placed as they are.
     */
    protected URL createTextBlockURL(TextBlockAtomFolder aFolder, TextBlock aTBlock) throws MalformedURLException {
        URL tbURL = new URL(aFolder.getUrl(), "#" + aTBlock.getPrimaryKey().replaceAll("-", "%2D")); // "-" is escaped in the fragment
        return tbURL;
    }
    
    /**
     * Both service getters look the service up in the session on each call and turn a null result
     * into a TextBlockException with their own resource text.
     */
    protected TextBlockCentralServerService getCentralServerService() throws TextBlockException {
        TextBlockCentralServerService css = (TextBlockCentralServerService) getSession().getService(TextBlockCentralServerService.SERVICE_SELECTOR);
        if (css == null) {
            throw new TextBlockException(Res.get(CLSID, RES_MISSING_CENTRAL_SERVER_SERVICE));
        }
        return css;
    }
    
    protected TextBlockLocalStorageService getLocalStorageService() throws TextBlockException {
        TextBlockLocalStorageService lss = (TextBlockLocalStorageService) getSession().getService(TextBlockLocalStorageService.SERVICE_SELECTOR);
        if (lss == null) {
            throw new TextBlockException(Res.get(CLSID, RES_NO_LOCAL_STORAGE_SERVICE));
        }
        return lss;
    }

    protected ApplicationLogger getLogger() {
        return ApplicationLogger.getLogger(this.getClass());
    }

}
