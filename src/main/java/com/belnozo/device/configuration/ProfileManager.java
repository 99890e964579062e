package com.belnozo.device.configuration;

import android.content.Context;

import com.belnozo.device.PersistenceType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides configuration profiles management features.
 */
public class ProfileManager {

	/**
	 * Creates a new profile based on a profile file.
	 *
	 * @param profileName The profile name.
	 * @param profile The profile file.
	 * @param storageType The storage type.
	 * @return The operation status.
	 */
	public int createProfile(String profileName, File profile, PersistenceType storageType) {
		// Every method in this class returns a fixed value and never uses its arguments, so
		// callers always see status 0 here.
		return 0;
	}

	/**
	 * Creates a new profile based on a settings mapping list.
	 *
	 * @param profileName The profile name.
	 * @param settingsMap The settings mapping list.
	 * @param backupBaseURI The URI of the base settings.
	 * @param storageType The storage type.
	 * @return The operation status.
	 */
	public int createProfile(String profileName, HashMap<Integer, String> settingsMap, String backupBaseURI, PersistenceType storageType) {
		// The settings map, backup URI and storage type are ignored; the result is always 0.
		return 0;
	}

	/**
	 * Deletes the named profile.
	 *
	 * @param profileName The profile name.
	 * @return The operation status.
	 */
	public int deleteProfile(String profileName) {
		return 0;
	}

	/**
	 * Returns the currently loaded profile or null if no profile is loaded.
	 *
	 * @return The loaded profile, or null if no profile is loaded.
	 */
	public String getLoadedProfile() {
		// Always returns null, so callers must treat every call as "no profile loaded".
		return null;
	}

	/**
	 * Returns the list of the available profiles.
	 *
	 * @return The list of the available profiles.
	 */
	public ArrayList<ProfileType> getProfilesList() {
		// Always returns null, never an empty list; callers must check for null before iterating.
		return null;
	}

	/**
	 * Loads the named profile.
	 *
	 * @param profileName The profile name.
	 * @return The operation status.
	 */
	public int loadProfile(String profileName) {
		return 0;
	}

	/**
	 * Unloads the currently loaded profile.
	 *
	 * @return The operation status.
	 */
	public int unloadProfile() {
		return 0;
	}

	/**
	 * Adds the profile rule.
	 *
	 * @param ruleName The rule name.
	 * @param profileName The profile name.
	 * @param datawedgetIntentAction The Datawegde intent action.
	 * @param datawedgetIntentCategories The Datawegde intent categories.
	 * @return The operation status.
	 */
	public int addProfileRule(StringBuffer ruleName, String profileName, String datawedgetIntentAction, ArrayList<String> datawedgetIntentCategories) {
		// The rule name buffer is left unchanged, so callers reading a generated name from it get
		// back what they passed in.
		return 0;
	}

	/**
	 * Removes the profile rule.
	 *
	 * @param ruleName The rule name.
	 * @return The operation status.
	 */
	public int removeProfileRule(String ruleName) {
		return 0;
	}

	/**
	 * Returns the list of the available profile rules.
	 *
	 * @return The list of the available profile rules.
	 */
	public ArrayList<ProfileRuleType> getProfileRulesList() {
		// Always returns null rather than an empty list.
		return null;
	}

	/**
	 * The context is not stored; construction has no side effects.
	 */
	public ProfileManager(Context context) {
	}

}
