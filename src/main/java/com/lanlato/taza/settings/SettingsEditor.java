/*
 * Wraps a SharedPreferences editor. Callers pick a key with get, stage a string or boolean through
 * the returned Setting, and write everything at once with save.
 */
package com.lanlato.taza.settings;

import android.content.SharedPreferences;

/**
 * Collects changes to the settings; nothing is stored until save().
 */
public class SettingsEditor {

    private final SharedPreferences.Editor editor;

    SettingsEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public Setting get(String key) {
        return new Setting(key);
    }

    public void save() {
        // commit writes synchronously on the calling thread before it returns.
        editor.commit();
    }

    /**
     * One setting of the editor.
     */
    public class Setting {
        private final String key;

        Setting(String key) {
            this.key = key;
        }

        public void set(String value) {
            editor.putString(key, value);
        }

        public void set(boolean value) {
            editor.putBoolean(key, value);
        }
    }
}
