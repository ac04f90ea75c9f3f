/*
 * Pull-style JSON reader contract: the navigation methods return the reader so calls can chain,
 * tokens are reported with Apollo's JsonReader.Token type, numbers can be read as Apollo
 * JsonNumber, and the reader is Closeable.
 */
package json;

import com.apollographql.apollo.api.json.JsonNumber;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public interface JsonReader extends Closeable {
    JsonReader beginArray();

    JsonReader beginObject();

    ArrayList collectRemaining();

    JsonReader endArray();

    boolean hasNext();

    int indexIn(List list);

    JsonReader endObject();

    String nextName();

    boolean nextBoolean();

    double nextDouble();

    int nextInt();

    long nextLong();

    String nextString();

    com.apollographql.apollo.api.json.JsonReader.Token peek();

    JsonNumber readNode();

    void rewind();

    void skipValue();
}
