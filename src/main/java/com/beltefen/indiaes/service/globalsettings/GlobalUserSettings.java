package com.beltefen.indiaes.service.globalsettings;

import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * User settings used by {@link GlobalSettingsService}.
 * 
 */
public abstract class GlobalUserSettings extends XentryServiceSupport implements GlobalSettingsService {
  /** The user property where user specific are stored. */
  protected static final PropertyBean USER_PROPERTY_BEAN = new PropertyBean();
  
  /** The language property where language specific data is stored. */
  protected static final PropertyBean LANGUAGE_PROPERTY_BEAN = new PropertyBean();
  
  protected static final String KEY_SEPERATOR = ".";

  /** General */
  public static final String KEY_GENERAL = "common";

  public static final String KEY_GENERAL_DATE_FORMAT = KEY_GENERAL + KEY_SEPERATOR + "datetimeformat";

  public static final String KEY_GENERAL_LANGUAGE = KEY_GENERAL + KEY_SEPERATOR + "language";

  static final String KEY_GENERAL_SYSTEMDATAVERSION = KEY_GENERAL + KEY_SEPERATOR + "systemdataversion";

  public static final String KEY_GENERAL_UNITSYSTEM = KEY_GENERAL + KEY_SEPERATOR + "unitsystem";
    
  public static final String KEY_GENERAL_TEXTID = KEY_GENERAL + KEY_SEPERATOR + "textid";
  
  static final String KEY_GENERAL_PRINTING = KEY_GENERAL + KEY_SEPERATOR + "printing";

  public static final String KEY_GENERAL_DIRECTPRINTING = KEY_GENERAL + KEY_SEPERATOR + "directprintingfiledialog";

  public static final String KEY_GENERAL_WORKSHOP = KEY_GENERAL + KEY_SEPERATOR + "workshop";
  
  /** Feedback */
  public static final String KEY_FEEDBACK = "feedback";
  
  public static final String KEY_FEEDBACK_DEACTIVATION = KEY_FEEDBACK + KEY_SEPERATOR + "deactivation";

  public static final String KEY_FEEDBACK_STORAGE = KEY_FEEDBACK + KEY_SEPERATOR + "storage";
  
  /** Vehicle specification */
  static final String KEY_VEHICLE = "vehiclespecification";

  static final String KEY_VEHICLE_BRAND = KEY_VEHICLE + KEY_SEPERATOR + "brand";

  static final String KEY_VEHICLE_PRODUCTGROUP = KEY_VEHICLE + KEY_SEPERATOR + "productgroup";

  /** Job selection */
  static final String KEY_JOBSELECTION = "jobselection";

  /** Authored user preferences */
  public static final String KEY_AUTHOREDUSERPREFERENCES = "authoreduserpreferences";
  public static final String KEY_AUTHOREDUSERPREFERENCES_REFERENCES_SUFFIX = "references";
  
  public static final String KEY_PREFIX_STORAGE = "globalsettings" + KEY_SEPERATOR;
  
  /** Logger instance for this class */
  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(GlobalUserSettings.class);

  private static final String PROPERTIES_STARTSTRING = KEY_PREFIX_STORAGE;

  private static final String PROPERTIES_FALLBACK = "fallback";
  
  private static final String KEY_SUFFIX_ID = KEY_SEPERATOR + "id";
  
  /** Contains the current selected Language */ 
  protected String language;

  
  private String languageOverride;

  /**
   * Returns a language dependent string from the property file for the given key. If the key isn't found in the 
   * property file for the user setting language or its value is empty, it will be searched in the FallBack properties.
   * If the value is found, it will be returned, otherwise a null value is given back.<br>
   * The given key is the relative key to the language dependent property file part.<br> 
   * e.g.:<br>
   * calling this method with the key XX.XXX.id looks up globalsettings.&lt;language&gt;.XX.XXX.id and then
   * globalsettings.fallback.XX.XXX.id.
   * 
   * @return a language dependent related property value.
   */
  public String getValueFromLanguageSetting(String key) {
    // Keys take the form globalsettings.<language>.<key>. If no language is set, the literal
    // "null" is inserted.
    String keyString = PROPERTIES_STARTSTRING + getUserSettingLanguage();
    String fallBackString = PROPERTIES_STARTSTRING + PROPERTIES_FALLBACK;
    keyString = keyString + KEY_SEPERATOR + key;
    fallBackString = fallBackString + KEY_SEPERATOR + key;

    String value = LANGUAGE_PROPERTY_BEAN.getPropertyValue(keyString);
    // An empty value counts as missing, and the lookup tries the fallback block.
    if (value == null || value.length() == 0) {
      value = LANGUAGE_PROPERTY_BEAN.getPropertyValue(fallBackString);
    }
    // Just for logging the value.
    LOGGER.debug("Returned value:'" + value + "' for key: '" + key+"'.");
    
    return value; 
  }
  
  /**
   * This method returns the language dependent value which is stored under the given key. This means for example for the 'systemdataversion' the value is 
   * stored under the key 'globalsettings.en.common.systemdataversion' for the english value and with the prefix 'fallback' for the values of the other 
   * languages.<br>
   * A call with the settings 'common' and the key 'systemdataversion' would be done in this way:<br>
   * <br>
   * <code>getValueFromLanguageSetting("common", "systemdataversion");</code>
   * 
   * @param settings - parameter 'settings' of the storage key. Example:'common', 'vehiclespecification'
   * @param key - parameter 'key' of the storage key. Example: 'globalsettings.en.<b>common.systemdataversion</b>'  
   * @return the language dependent value which is specified with the given key.
   */
  public String getValueFromLanguageSetting(String settings, String key) {
    return getValueFromLanguageSetting(settings + KEY_SEPERATOR + key);
  }

  /**
   * Returns a list of keys, available in the language dependent part of the configuration through a given setting
   * group.
   * 
   * @return a list of found keys
   */
  public List<String> getKeysFromLanguageSettings(String settingGroup) {
    // search for keys of the user setting language
    String keyString = PROPERTIES_STARTSTRING + getUserSettingLanguage() +
        KEY_SEPERATOR + settingGroup;
    List<String> l = filterKeysFromLanguageSettings(keyString);
    // if no keys found for user setting search now for keys found 
    // in fallback-block
    if (l.isEmpty()) {
      keyString = PROPERTIES_STARTSTRING + PROPERTIES_FALLBACK +
            KEY_SEPERATOR + settingGroup;
      l = filterKeysFromLanguageSettings(keyString);
    }
    // Just for logging the value.
    LOGGER.debug("Returned list for settingGroup: '" + settingGroup + "':");
    for (Iterator<String> it2 = l.iterator(); it2.hasNext();) {
      LOGGER.debug("  -> " + it2.next());
    }

    return l; 
  }

  /**
   * Filter all keys from the configuration which start with the passed string.
   * The passed key prefix is deleted in the returned key
   * @param filter prefix of possible keys
   * @return the modified keys which starts with the given prefix
   */
  private ArrayList<String> filterKeysFromLanguageSettings(String filter) {
    ArrayList<String> l = new ArrayList<String>();
    for (Iterator<String> it = LANGUAGE_PROPERTY_BEAN.getSortedPropertyKeyset().iterator(); it.hasNext();) {
      String key = it.next();
      // A key equal to the filter is skipped. The character right after the filter, assumed to be
      // the dot, is cut off, e.g. filter "globalsettings.en.grp" and key "globalsettings.en.grp.x"
      // give "x".
      if (key.startsWith(filter)  && (key.length() > filter.length())) {
        // delete the complete prefix e.g. 'globalsettings.en.para' 
        String k = key.substring(filter.length()+1);
        l.add(k);
      }
    }
    return l;
  }

  public void setCurrentUserSettings(String userPref, String selectedKey) {
    // Goes through storeProperty, so a null selectedKey removes the user setting.
    this.storeProperty(USER_PROPERTY_BEAN, userPref, selectedKey);
  }

  public String getCurrentUserSettings(String userPref) {
    return USER_PROPERTY_BEAN.getPropertyValue(userPref);
  }

  /**
   * This method is used to store the property key with the corresponding new value to the  <b>representation</b> given
   * by the  <code>propertyBean</code>. A <code>null</code> value removes the property.
   * 
   * @param propertyBean Instance of the property representing the configuration part.
   * @param property the property to store like .../..../xyz
   * @param propertyValue the value, which should be stored for the property xyz
   */
  protected abstract void storeProperty(PropertyBeanInterface propertyBean, String property, String propertyValue);

  public String getUserSelectedDefaultBrand() {

     String key = getCurrentUserSettings("globalsettings.userpreferences.brand");
     if (key != null)
     {
       // ID to Text
       return getValueFromLanguageSetting(KEY_VEHICLE_BRAND, key);
     } else {
       return null;
     }
  }

  public String getUserSelectedDefaultBrandID() {
    String key = getCurrentUserSettings("globalsettings.userpreferences.brand");
    if (key!=null)
    {
      // ID
      return getValueFromLanguageSetting(KEY_VEHICLE_BRAND, key + KEY_SUFFIX_ID);
    } else {
      return null;
    }
  }

  public String getUserSelectedDefaultProductGroupID() {
    String key = getCurrentUserSettings("globalsettings.userpreferences.productgroup");
    if (key!=null)
    {
      // ID
      return getValueFromLanguageSetting(KEY_VEHICLE_PRODUCTGROUP, key + KEY_SUFFIX_ID);
    } else {
      return null;
    }
  }


  public String getUserSelectedDefaultProductGroup() {
    
     String key = getCurrentUserSettings("globalsettings.userpreferences.productgroup");
     if (key != null)
     {
       // ID to Text
       return getValueFromLanguageSetting(KEY_VEHICLE_PRODUCTGROUP, key);
     } else {
       return null;
     }    
  }

  /**
   * Return the selected UnitSystem of the current user.
   * 
   * @return The the selected UnitSystem of the current user or <code>null</code> if not set.
   */
  @Override
  public String getUserSelectedUnitSystem() {
    return USER_PROPERTY_BEAN.getPropertyValue("globalsettings.userpreferences.unitsystem");
  }

  /**
   * Return the selected date format of the current user.
   * 
   * @return The the selected date format of the current user or <code>null</code> if not set.
   */
  public String getUserSelectedDateFormat() {
    String key = getCurrentUserSettings("globalsettings.userpreferences.dateformat");
    if (key != null)
    {
      // Return the found dateformat
      return getValueFromLanguageSetting(KEY_GENERAL_DATE_FORMAT, key);
    }
    return null;  
  }


  public String getUserSelectedTimeFormat() {
    
     // Only the exact value "time12" selects the 12-hour format. Anything else, including no
     // value, gives 24-hour.
     if( "time12".equals(getCurrentUserSettings("globalsettings.userpreferences.timeformat")) )
     {
       return "hh:mm:ss a";
     }
     else
     {
       return "HH:mm:ss";
     }     
  }

  public String getUserSelectDateTimeValidFormat()
  {
    StringBuilder displayFormat = new StringBuilder();
    String defaultDateFormat  = getUserSelectedDateFormat();
    if (defaultDateFormat != null){
      // Uppercase D and Y become lowercase for date patterns, e.g. "DD.MM.YYYY" becomes
      // "dd.MM.yyyy". The space is still added when the date format is missing.
      displayFormat.append( defaultDateFormat.replace('D', 'd').replace('Y', 'y'));
    }
    displayFormat.append(" ");
    displayFormat.append( getUserSelectedTimeFormat());
    
    return displayFormat.toString();
  }


  public String getUserSelectedFeedBack() {
   // Check what kind of feedback should be used
    return getCurrentUserSettings("globalsettings.userpreferences.deactivation");
  }

  public String getUserSelectedLanguage() {
    return getCurrentUserSettings("globalsettings.userpreferences.language");
  }

  /**
   * Method used to return the language dependent part  <code>KEY_PREFIX_STORAGE.<language>.</code which is used
   * for the language dependent settings.
   * 
   * @return the language setting - Set to the user defined language or overridden by application
   */
  public String getUserSettingLanguage() {
    // The application override takes precedence over the selected language.
    return languageOverride != null ? languageOverride : language;
  }

  /**
   * Applications might override the user selected language.
   * 
   * @param langOverride the language overriding the user setting
   * 
   * @see GlobalSettingsService#setUserSettingLanguageOverride(String)
   */
  public void setUserSettingLanguageOverride(String langOverride) {
    languageOverride = langOverride;
  }

  public String getUserSelectedPaperFormat()
  {
    return getCurrentUserSettings("globalsettings.userpreferences.paperformat");
  }
}
