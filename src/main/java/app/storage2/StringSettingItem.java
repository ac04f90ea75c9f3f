package app.storage2;

import app.functions.Function2;

import app.functions.TriFunction;

/**
 * Preference item for a key: type 3 uses the shared string writer, any other type a writer made for the key.
 */
public final class StringSettingItem extends KeyedPreferenceDelegate {
    public StringSettingItem(String key, int type) {
        // Type 3 reads with kind 2 and the shared writer; any other type reads with kind 1 and
        // gets a new writer bound to the key.
        super(key,
                new PreferenceReader(key, type == 3 ? 2 : 1,
                        (byte) 0),
                type == 3 ? StringPreferenceWriterKt.getStringPreferenceWriter() : new LocalDatePreferenceWriter(key, 0)
        );
    }

    public StringSettingItem(String key, Function2 reader, TriFunction writer) {
        super(key, reader, writer);
    }
}
