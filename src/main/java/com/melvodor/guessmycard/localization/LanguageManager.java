/*
 * Keeps UTF-8 localization bundles keyed by a language name and tracks which loaded one is
 * current, so callers load bundles first and then select one by name.
 */
package com.melvodor.guessmycard.localization;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

public class LanguageManager {
    private ObjectMap<String, I18NBundle> languages;
    private String currentLanguage;

    public LanguageManager() {
        languages = new ObjectMap<String, I18NBundle>();
        setCurrentLanguage(null);
    }

    public void loadLanguage(String languageName, FileHandle bundleFilePath, Locale locale) {
        // Invalid arguments are ignored silently; loading under an existing name replaces its
        // bundle, which changes what getCurrentBundle returns if that name is current.
        if (languageName == null || languageName.isEmpty() || bundleFilePath == null || locale == null) {
            return;
        }

        languages.put(languageName, I18NBundle.createBundle(bundleFilePath, locale, "UTF-8"));
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public void setCurrentLanguage(String languageName) {
        // Null or not-yet-loaded names leave the current language unchanged, so the constructor's
        // call keeps it null.
        if (languageName != null && languages.containsKey(languageName)) {
            currentLanguage = languageName;
        }
    }

    public I18NBundle getCurrentBundle() {
        return currentLanguage == null ? null : languages.get(currentLanguage);
    }
}
