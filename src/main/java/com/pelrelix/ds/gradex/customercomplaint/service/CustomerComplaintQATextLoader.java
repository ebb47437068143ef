package com.pelrelix.ds.gradex.customercomplaint.service;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.util.ApplicationLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads text mappings for customer complaint questions and answers from a
 * specified XML file.
 */
public class CustomerComplaintQATextLoader {
    private final static ApplicationLogger LOGGER = ApplicationLogger.getLogger(CustomerComplaintQATextLoader.class);

    // ID of question mapped to the text
    private Map<String, String> questionTexts = new HashMap<>();

    // ID of answer mapped to the text
    private Map<String, String> answerTexts = new HashMap<>();

    // holds the language for which the q&A are loaded
    private String usedLanguage;

    // GSS properties that hold the XML location and fallback languages
    private Properties gssProperties;

    /**
     * Returns the text of the question with the given question ID. If a mapping is
     * found, the text for the currently set language is returned. Otherwise, the
     * provided questionID is returned.
     * 
     * @param questionID the question for which the text should be fetched from the
     *                   xml mapping
     * @return the text for the given ID, if texts were loaded and ID could be
     *         found, the question id otherwise
     */
    public String getQuestionText(String questionID) {
        // Texts are loaded on first use and again whenever the UI language changes.
        if (!isLanguageLoaded()) {
            loadTextsFromXML();
        }

        String val = questionTexts.get(questionID);
        // An unknown ID is returned as it is, so callers always get a non-null string when the ID
        // itself is non-null.
        return val != null ? val : questionID;
    }

    /**
     * Returns the text of the answer with the given answer ID. If a mapping is
     * found, the text for the currently set language is returned. Otherwise, the
     * provided answerID is returned.
     * 
     * @param answerID the answerID for which the text should be fetched from the
     *                 xml mapping
     * @return the text for the given ID, if texts were loaded and ID could be
     *         found, the answer id otherwise
     */
    public String getAnswerText(String answerID) {
        if (!isLanguageLoaded()) {
            loadTextsFromXML();
        }

        String val = answerTexts.get(answerID);
        return val != null ? val : answerID;
    }

    private void loadTextsFromXML() {
        // The language is taken once here, so the whole parse uses one language even if the locale
        // changes during it.
        String currentLanguage = Res.getLocale().getLanguage();
        // reset
        resetMaps();

        try {
            // check that file exists
            File xmlTextFile = new File(
                    getGssProperties().getProperty("service.customercomplaint.text.mapping.path", "..\\Mappings\\Quest.xml"));
            // If the file is missing, usedLanguage stays unset, so the next lookup tries to load
            // the file again.
            if (!xmlTextFile.exists() || !xmlTextFile.isFile()) {
                LOGGER.warn("XENTRY.TACTICCORE.0061",
                        "text xml file not found at the specified location (service.customercomplaint.text.mapping.path) : "
                                + xmlTextFile.getAbsolutePath());
                return;
            }

            try (FileInputStream is = new FileInputStream(getGssProperties()
                    .getProperty("service.customercomplaint.text.mapping.path", "..\\Mappings\\Quest.xml"))) {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // do not resolve external entities or DTDs
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                SAXParser saxParser = factory.newSAXParser();
                // Parsing fills the outer maps directly; if it fails part way, the entries read so
                // far stay in place.
                saxParser.parse(is, new CustomerComplaintServiceHandler(currentLanguage));
            }
            LOGGER.debug("Q&A texts successfully loaded from xml for language: " + currentLanguage);
            // This is set only after a successful parse, so a failed load is retried on the next
            // lookup.
            usedLanguage = currentLanguage;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // if anything fails, simply return the ID
            LOGGER.error("XENTRY.TACTICCORE.0062",
                    "Error while loading/parsing the Q&A xml specified in service.customercomplaint.text.mapping.path : " + e);
        }

    }

    private void resetMaps() {
        questionTexts = new HashMap<>();
        answerTexts = new HashMap<>();
    }

    private boolean isLanguageLoaded() {
        return Res.getLocale().getLanguage().equals(usedLanguage);
    }

    private Properties getGssProperties() {
        // The settings are fetched only once; if the service is missing, the empty Properties
        // object is kept and the default values apply.
        if (gssProperties == null) {
            GlobalSettingsService gss;
            Properties properties;
            try {
                gss = IntegrationFrameManager.getSettingsService();
                properties = gss.getSystemPropertiesFilteredOnPrefix("service.customercomplaint");
                gssProperties = properties;
            } catch (ServiceNotFoundException e) {
                LOGGER.warn("XENTRY.TACTICCORE.0063", "Can't get GSS service.", e);
                gssProperties = new Properties();
            }
        }
        return gssProperties;
    }

    private class CustomerComplaintServiceHandler extends DefaultHandler {

        // XML node tag names
        private final static String XML_ROOT_NODE = "sekdata";
        private final static String XML_QUESTION_TEXT = "questiontext";
        private final static String XML_ANSWER_TEXT = "answertext";
        private final static String XML_DESCRIPTION_TAG = "description";
        private final static String XML_ID_ATTRIBUTE = "id";
        private final static String XML_ID_LANGUAGE = "lang";

        // holds properties to store the currently needed language and fallback languages
        private final String languageCode;
        private final String[] fallbackLanguages;

        // holds info for current mapping
        private boolean insideRootNode;
        private boolean readyToRead;
        private String currentID;
        private String currentLanguage;
        // maps from language to text
        private Map<String, String> textTranslations = new HashMap<>();

        CustomerComplaintServiceHandler(String languageCode) {
            this.languageCode = languageCode;
            // The list is split on commas only, so spaces around the entries become part of the
            // language codes.
            fallbackLanguages = getGssProperties()
                    .getProperty("service.customercomplaint.text.mapping.fallback.languages", "en,de").split(",");
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            if (!insideRootNode && XML_ROOT_NODE.equals(qName)) {
                insideRootNode = true;
            }

            else if (insideRootNode) {
                if (XML_QUESTION_TEXT.equals(qName)) {
                    // Question and answer elements are handled the same way; only the element's
                    // closing tag decides which map receives the entry.
                    currentID = attributes.getValue(XML_ID_ATTRIBUTE);
                }

                else if (XML_ANSWER_TEXT.equals(qName)) {
                    currentID = attributes.getValue(XML_ID_ATTRIBUTE);
                }

                else if (XML_DESCRIPTION_TAG.equals(qName)) {
                    readyToRead = true;
                    // A description without a lang attribute is stored under a null key and is
                    // never picked by language.
                    currentLanguage = attributes.getValue(XML_ID_LANGUAGE);
                    textTranslations.remove(currentLanguage);
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            if (readyToRead) {
                // SAX may deliver the text in several chunks, so they are joined until the
                // description element ends.
                String currentText = new String(ch, start, length);
                textTranslations.merge(currentLanguage, currentText, String::concat);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (XML_DESCRIPTION_TAG.equals(qName)) {
                readyToRead = false;
            }
            // An entry is stored only if it has an ID and at least one description; otherwise its
            // data carries over to the next element.
            if (XML_QUESTION_TEXT.equals(qName) && currentID != null && !textTranslations.isEmpty()) {
                // put the entry with the language code
                questionTexts.put(currentID, getTranslationInFallbackOrder());
                reset();
            }

            else if (XML_ANSWER_TEXT.equals(qName) && currentID != null && !textTranslations.isEmpty()) {
                // put the entry with the language code
                answerTexts.put(currentID, getTranslationInFallbackOrder());
                reset();
            }
        }

        private void reset() {
            currentID = null;
            textTranslations = new HashMap<>();
        }

        private String getTranslationInFallbackOrder() {
            // Order of lookup: the current language, then each fallback language in its listed
            // order, then the ID itself. For example, lang "fr" with fallback "en,de" picks "en"
            // when there is no "fr" text.
            String returnValue = textTranslations.get(languageCode);
            if (returnValue == null) {
                int i = 0;
                while (fallbackLanguages.length > i && returnValue == null) {
                    returnValue = (textTranslations.get(fallbackLanguages[i]));
                    i++;
                }
            }
            // return this if no translation is found
            return returnValue != null ? returnValue : currentID;
        }
    }

}
