/*
 * Streaming JSON writer contract in which every method returns the writer so calls can chain, with
 * an overload for each primitive, raw numbers written as Apollo JsonNumber, and Closeable for
 * releasing the output.
 */
package json;

import com.apollographql.apollo.api.json.JsonNumber;

import java.io.Closeable;

public interface JsonWriter extends Closeable {
    JsonWriter beginArray();

    JsonWriter beginObject();

    JsonWriter endArray();

    JsonWriter endObject();

    JsonWriter jsonValue(JsonNumber node);

    JsonWriter name(String name);

    JsonWriter nullValue();

    JsonWriter value(double value);

    JsonWriter value(int value);

    JsonWriter value(long value);

    JsonWriter value(String value);

    JsonWriter value(boolean value);
}
