/*
 * Checks LanguageManager's registration and selection rules, using bundles written to a temporary
 * folder. Also checks that ResourceManager returns the same hint strings as the packaged
 * strings.properties file.
 */
package com.melvodor.guessmycard.localization;

import com.badlogic.gdx.files.FileHandle;
import com.melvodor.guessmycard.HeadlessGame;
import com.melvodor.guessmycard.ResourceManager;
import com.melvodor.guessmycard.desktop.InterstitialStandIn;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class LanguageManagerTest {
    @Test
    void languagesAreRegisteredSelectedAndReplacedByName(@TempDir File dir) {
        // Each bundle holds a single pick entry, so the value read back shows which file is
        // current.
        FileHandle first = bundle(dir, "first", "pick=uno");
        FileHandle second = bundle(dir, "second", "pick=dos");
        LanguageManager manager = new LanguageManager();
        // The test expects these four calls, with a null or empty name, a null file or a null
        // locale, to register nothing, so that selecting es afterwards leaves no current language.
        manager.loadLanguage(null, first, Locale.ROOT);
        manager.loadLanguage("", first, Locale.ROOT);
        manager.loadLanguage("es", null, Locale.ROOT);
        manager.loadLanguage("es", first, null);
        manager.setCurrentLanguage("");
        manager.setCurrentLanguage("es");
        assertNull(manager.getCurrentLanguage());

        manager.loadLanguage("es", first, Locale.ROOT);
        // Loading a language does not select it.
        assertNull(manager.getCurrentBundle());
        manager.setCurrentLanguage("es");
        // Selecting an unknown name is expected to keep the earlier choice, so es is still
        // current.
        manager.setCurrentLanguage("xx");
        assertEquals("uno", manager.getCurrentBundle().get("pick"));

        // Loading under a name already in use replaces its bundle, and the current language sees
        // the new text at once.
        manager.loadLanguage("es", second, Locale.ROOT);
        assertEquals("dos", manager.getCurrentBundle().get("pick"));
    }

    @Test
    void resourceManagerReadsTheHintsFromTheBundle() throws IOException {
        HeadlessGame headless = new HeadlessGame(new InterstitialStandIn());
        // The expected text comes from the classpath copy, so the test does not depend on the
        // wording.
        try (InputStream input = getClass().getResourceAsStream("/i18n/strings.properties")) {
            Properties strings = new Properties();
            strings.load(input);
            ResourceManager resources = headless.game.getResourceManager();
            assertEquals(strings.getProperty("pick"), resources.getString("pick"));
            assertEquals(strings.getProperty("press"), resources.getString("press"));
        } finally {
            headless.exit();
        }
    }

    private static FileHandle bundle(File dir, String name, String text) {
        // The properties file carries the extension, while the returned handle names the base
        // without it, which is the form loadLanguage takes, as ResourceManager's i18n/strings
        // shows.
        new FileHandle(new File(dir, name + ".properties")).writeString(text, false, "UTF-8");
        return new FileHandle(new File(dir, name));
    }
}
