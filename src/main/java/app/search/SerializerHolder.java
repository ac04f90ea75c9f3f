/*
 * Singleton that supplies a TypeSerializer produced through a lazy holder built from
 * SerializerFactory(6).
 */
package app.search;

import app.core.LazyMode;
import app.core.LazyValue;
import app.serial.SerializableType;
import app.serial.TypeSerializer;
import app.serializers.SerializerFactory;
import app.util.LazyFactory;

@SerializableType
public final class SerializerHolder {
    public static final Object $cachedSerializer$delegate;
    public static final SerializerHolder INSTANCE = new SerializerHolder();

    static {
        Object serializerLazy;
        serializerLazy = LazyFactory.create(LazyMode.PUBLICATION, new SerializerFactory(6));
        $cachedSerializer$delegate = serializerLazy;
    }

    public final TypeSerializer serializer() {
        // Reads and casts the lazy holder's value on every call; the holder itself is created
        // once, when the class loads.
        return (TypeSerializer) ((LazyValue) $cachedSerializer$delegate).getValue();
    }
}
