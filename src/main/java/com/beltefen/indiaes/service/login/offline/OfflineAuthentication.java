package com.beltefen.indiaes.service.login.offline;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.auth.exceptions.AuthenticationFailedException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationService;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Used to verify credentials in an offline mode and also stores the correct credentials during normal mode. For security purposes the password
 * and the user name is stored only as hash. The validity date of an entry remains in clear text.  
 * 
 */
public class OfflineAuthentication {
	static private final ApplicationLogger LOGGER = ApplicationLogger.getLogger(OfflineAuthentication.class);
	private static final String SEC_KEY = "offline.check";
	/**
	 * Prefix of all user related keys
	 */
	private static final String USER_KEY = "user.";
	/**
	 * The key entry to store the hashed password
	 */
	private static final String USER_KEY_PASS = ".pass";
	/**
	 * The key entry to store the date until the current cached credentials are valid.
	 */
	private static final String USER_KEY_VALIDITY = ".val";
	// gss
	private static final String GSS_MAXIMUM_VALIDITY = "auth.login.offline.validdays";
	private static final int DEFAULT_VALIDITY_DAYS = 12;
	private static final String GSS_STORAGE = "auth.login.offline.storagepath";
	private static final String DEFAULT_STORAGE = "./offline.properties";
	// member
	/**
	 * local store to store the information
	 */
	private Properties storage;
	/**
	 * How long to store the credentials
	 */
	private int validDays = DEFAULT_VALIDITY_DAYS;
	/**
	 * file storage path.
	 */
	private String storagePath = DEFAULT_STORAGE;
	
	/**
	 * Store credentials in the offline store as a valid entry.
	 * 
	 * @param userNameToStore
	 * @param password
	 * @throws AuthenticationFailedException 
	 */
	public void storeOfflineCredetials(String userNameToStore, String password) throws AuthenticationFailedException {
		// A null name throws here. Lowercasing with Locale.ENGLISH keeps keys the same as the
		// lookups in startOfflineAuthentication, clearUserConfiguration and getHashedPassword.
		String userName = userNameToStore.toLowerCase(Locale.ENGLISH);
		if (StringUtilities.isEmptyString(userName)) {
            LOGGER.warn("XENTRY.LOGINCORE.0118", "Empty user credential for offline login");
			return;
		}
		// Storage is loaded before handleUserData so the user info service writes into the loaded
		// entries and not into a null store.
		loadStorage();
		handleUserData();
		// The name hash is SHA-256 of "$" plus the name, and it salts the password hash below. For
		// user "Anna" the keys are user.anna, user.anna.pass and user.anna.val.
		final String hash = hash256("", userName);
		storage.setProperty(USER_KEY + userName, hash);
		storage.setProperty(USER_KEY + userName + USER_KEY_PASS, hash256(hash, password));
		LocalDate today = LocalDate.now();
		// With the default 12 days, the entry is dropped only once its date is before today, so it
		// still works on the twelfth day.
		storage.setProperty(USER_KEY + userName + USER_KEY_VALIDITY, today.plusDays(validDays).toString());
		saveStorage();
	}

	/**
	 * Try to store the user data as well
	 * @throws AuthenticationFailedException 
	 */
	protected void handleUserData() throws AuthenticationFailedException {
		UserInformationService uis = getUserInfo();
		if(uis != null) {
			uis.storeUserInfoForOffline(storage);
		}
	}
	
	/**
	 * adds a data entry.
	 * 
	 * @param userName
	 * @param key
	 * @param value
	 */
	protected void storeData(String userName, String key, String value) {
		loadStorage();
		storage.setProperty(USER_KEY + userName + key, value);
		saveStorage();
	}
	
	/**
	 * Read the user data.
	 * 
	 * @param userName
	 * @param key
	 * @return the stored value or <code>null</code>
	 */
	protected String readData(String userName, String key) {
		loadStorage();
		return storage.getProperty(USER_KEY + userName + key);
	}

  /**
   * Clears the stored credentials of the given user.
   * 
   * @param userNameToStore
   */
	public void clearUserConfiguration(String userNameToStore) {
		String userName = userNameToStore.toLowerCase(Locale.ENGLISH);
		loadStorage();
		// The validity key is kept, so removeOldEntries still drops this entry once it expires.
		storage.setProperty(USER_KEY + userName, "");
		storage.setProperty(USER_KEY + userName + USER_KEY_PASS, "");
		saveStorage();
	}

	/**
	 * Try to find the user name in the local store and if it exists, check it for correctness and return the result.
	 * 
	 * @param userName
	 * @param password
	 * @return 1 for success, 0 otherwise
	 */
	public int startOfflineAuthentication(String userName, String password) {
		if (StringUtilities.isEmptyString(userName)) {
            LOGGER.warn("XENTRY.LOGINCORE.0119", "Empty user credentials for offline login rejected");
			return 0;
		}
		LOGGER.info("XENTRY.LOGINCORE.0064", "Trying offline authentication ...");
		loadStorage();
		String userNameStorage = userName.toLowerCase(Locale.ENGLISH);
		// For an unknown user this is null and the stored password defaults to "", so the compare
		// fails while SHA-256 is available.
		String hash = storage.getProperty(USER_KEY + userNameStorage);
		String currectHash = hash256(hash, password);
		String storedPassword = storage.getProperty(USER_KEY + userNameStorage + USER_KEY_PASS, "");
		if (currectHash.compareTo(storedPassword) == 0) {
			restoreUserInformation(userNameStorage);
            LOGGER.info("XENTRY.LOGINCORE.0065", "Sucessfully authenticated offline");
			return 1;
		} else {
            LOGGER.error("XENTRY.LOGINCORE.0066", "Offline auhtentication failed");
			return 0;
		}
	}
	
	/**
	 * notify the current user about offline login.
	 * @param userNameStorage
	 */
	protected void restoreUserInformation(String userNameStorage) {
		UserInformationService uis = getUserInfo();
		if(uis != null) {
			uis.configureOfflineUser(userNameStorage, storage);
		}
	}

	/**
	 * Configuration provide the value for the maximum  validity of the cached user information in the offline store
	 * and the storage path. Validity dates already in the local store are not changed by a reconfiguration.
	 * 
	 * @param gss
	 */
	public void configure(GlobalSettingsService gss) {
		// Storage is read only once, on the first loadStorage, so a path set here after that is
		// not read back. It is still the path that saveStorage writes to.
		if (gss != null) {
			validDays = gss.getIntValue(GSS_MAXIMUM_VALIDITY, DEFAULT_VALIDITY_DAYS);
			storagePath = gss.getSystemSetting(GSS_STORAGE);
			if (StringUtilities.isEmptyString(storagePath)) {
				storagePath = DEFAULT_STORAGE;
			}
		}
	}
	
	/**
	 * Get the user name and the password saved in a hashed form.
	 * 
	 * @param userName
	 * @return (user name hash, password hash) tuple.
	 */
	public Map.Entry<String, String> getHashedPassword(String userName) {
		loadStorage();
		String userNameStoreage = userName.toLowerCase(Locale.ENGLISH);
		final String hash = storage.getProperty(USER_KEY + userNameStoreage, "");
		final String password = storage.getProperty(USER_KEY + userNameStoreage + USER_KEY_PASS, "");
		return new AbstractMap.SimpleEntry<String, String>(hash, password);
	}

	/**
	 * Loads the user information from the file store if not already in memory.
	 */
	private void loadStorage() {
		if (storage == null) {
			storage = new Properties();
			File f = new File(storagePath);
			if (!f.exists()) {
				return;
			}
			try (FileInputStream fis = new FileInputStream(f)) {
				storage.load(fis);
				final String secValue = storage.getProperty(SEC_KEY, "");
				// Setting the system property "offline.check" to any value skips this check.
				// Otherwise a mismatched check value empties every entry. A missing file leaves
				// storage empty and is never checked.
				if ((System.getProperty(SEC_KEY) == null) && (storeCheckValue().compareTo(secValue) != 0)) {
                    LOGGER.warn("XENTRY.LOGINCORE.0055", "Storage tampered - values not trusted!");
					storage.clear();
				}
				if (removeOldEntries()) {
					saveStorage();
				}
			} catch (IOException e) {
                LOGGER.error("XENTRY.LOGINCORE.0054", "Error while loading offline properties", e);
			}
		}
	}

	/**
	 * Flush the storage into the configured storage path.
	 */
	private void saveStorage() {
		try (FileOutputStream fos = new FileOutputStream(storagePath)) {
			// The check value is set before writing so the file always carries a digest of its
			// current contents.
			storage.setProperty(SEC_KEY, storeCheckValue());
			storage.store(fos, "Offline storage");
		} catch (IOException e) {
            LOGGER.error("XENTRY.LOGINCORE.0053", "Error while storing offline properties", e);
		}
	}


	/**
	 * Simple hasher.
	 * 
	 * @param hash
	 * @param password
	 * @return the hex encoded SHA-256 digest or an empty string
	 */
	private String hash256(String hash, String password) {
		MessageDigest sha = getDigest();
		if (sha != null) {
			sha.update(StandardCharsets.UTF_8.encode(hash + "$" + password));
			return formatDigest(sha);
		}
		return "";
	}
	
	/**
	 * Save check value
	 * @return digest over all sorted keys and values except the check value itself
	 */
	private String storeCheckValue() {
		MessageDigest sha = getDigest();
		if (sha != null) {
			// Keys are sorted so the digest does not depend on Properties iteration order. SEC_KEY
			// is skipped so the value does not cover itself.
			for (String key : getSortedKeys(storage.keySet())) {
				if (SEC_KEY.compareTo(String.valueOf(key)) == 0) {
					continue;
				}
				sha.update(StandardCharsets.UTF_8.encode(key));
				sha.update(StandardCharsets.UTF_8.encode(storage.getProperty(key)));
			}
			return formatDigest(sha);
		}
		return "";
	}
	
	/**
	 * Generate a sorted string list from an object set.
	 * 
	 * @param keys
	 * @return the sorted keys
	 */
	private List<String> getSortedKeys(Set<Object> keys) {
		List<String> result = new ArrayList<>();
		for (Object o : keys) {
			result.add(String.valueOf(o));
		}
		Collections.sort(result);
		return result;
	}

	/**
	 * Create the digest string
	 * 
	 * @param sha
	 * @return 64 character hex string
	 */
	private String formatDigest(MessageDigest sha) {
		// Signum 1 keeps the number non-negative, and %064x restores leading zeros, so a digest
		// starting with byte 00 still gives 64 characters.
		return String.format("%064x", new BigInteger(1, sha.digest()));
	}

	/**
	 * Gets a message digest
	 * @return the digest or <code>null</code> if SHA-256 is not available
	 */
	private MessageDigest getDigest() {
		try {
			return MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
            LOGGER.error("XENTRY.LOGINCORE.0056",
                    "SHA-256 not supported, offline login not available",
                    e);
			return null;
		}
	}

	/**
	 * Removes entries which dates are before the current date.
	 * @return true if is at least one entry was removed.
	 */
	private boolean removeOldEntries() {
		boolean removed = false;
		LocalDate today = LocalDate.now();
		Set<String> usersToRemove = new HashSet<>();
		for (Map.Entry<Object,Object> e : storage.entrySet()) {
			String key = (String) e.getKey();
			if (key.endsWith(USER_KEY_VALIDITY)) {
				// A value that isn't an ISO yyyy-MM-dd date throws DateTimeParseException, which
				// the IOException handler in loadStorage does not catch.
				LocalDate validity = LocalDate.parse((String) e.getValue());
				if (validity.isBefore(today)) {
					// For "user.a.b.val", split gives "a" while the substring below gives "a.b".
					String user = key.split("\\.")[1];
					// user names may contain dots, so take everything between prefix and suffix
					if (key.startsWith(USER_KEY) && key.length() >= USER_KEY.length() + USER_KEY_VALIDITY.length()) {
						user = key.substring(USER_KEY.length(), key.length() - USER_KEY_VALIDITY.length());
					}
					usersToRemove.add(user);
					removed = true;
				}
			}
		}
		// Removal runs after the loop, since changing storage while iterating its entrySet would
		// fail.
		for (String user : usersToRemove) {
			storage.remove(USER_KEY + user);
			storage.remove(USER_KEY + user + USER_KEY_PASS);
			storage.remove(USER_KEY + user + USER_KEY_VALIDITY);
			storage.remove(USER_KEY + user + ".data");
			storage.remove(USER_KEY + user + ".comp");
			storage.remove(USER_KEY + user + ".role");
		}
		return removed;
	}
	
	/**
	 * Try to get the user info.
	 * @return can be <code>null</code>
	 */
	private UserInformationService getUserInfo() {
		// This may return null, and both callers skip the service in that case.
		return IntegrationFrameManager.getInstance().getServiceSafe("UserInformationService", UserInformationService.class);
	}
}
