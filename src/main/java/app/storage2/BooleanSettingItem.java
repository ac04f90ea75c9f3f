/*
 * Builds a KeyedPreferenceDelegate whose default, reader and writer are picked by type, or are
 * passed in directly.
 */
package app.storage2;

import app.functions.Function2;

import app.functions.TriFunction;

/**
 * Preference item for a key: type 2 holds a string, any other type a boolean.
 */
public final class BooleanSettingItem extends KeyedPreferenceDelegate {
    /**
     * Type 2 gives an empty-string default, reader kind 3 and the nullable string writer; for
     * example, type 1 gives false, reader kind 0 and the boolean writer.
     */
    public BooleanSettingItem(String key, int type) {
        super(key,
                type == 2 ? "" : Boolean.FALSE,
                new PreferenceReader(key, type == 2 ? 3 : 0,
                        (byte) 0),
                type == 2 ? NullableStringPreferenceWriterKt.getNullableStringPreferenceWriter() : BooleanPreferenceWriterKt.getBooleanPreferenceWriter()
        );
    }

    /**
     * Caller-supplied values go straight to the superclass.
     */
    public BooleanSettingItem(String key, Object defaultValue, Function2 reader, TriFunction writer) {
        super(key, defaultValue, reader, writer);
    }
}
