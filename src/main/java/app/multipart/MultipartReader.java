/*
 * Reads a multipart body from a ByteInput. The boundary byte sequences are built once at
 * construction, and bytesUntilBoundary scans the buffered input for the CRLF-prefixed boundary to
 * tell how many bytes may be consumed as part data. close marks the reader closed, drops the
 * current part and closes the source.
 */
package app.multipart;

import java.io.Closeable;
import java.io.IOException;

import app.bytes.ByteInput;
import app.bytes.ByteOptions;
import app.bytes.ByteOptionsFactory;
import app.bytes.ByteSequence;
import app.bytes.MemoryBuffer;
import app.bytesearch.ByteSearch;
import app.text.Utf8Codec;

public final class MultipartReader implements Closeable {
    public boolean closed;
    public PartReader currentPart;
    public final ByteSequence crlfBoundary;
    public final ByteSequence dashBoundary;
    public final ByteOptions delimiterOptions;
    public boolean finished;
    public int partIndex;
    public final ByteInput source;

    public MultipartReader(ByteInput byteInput, String boundary) {
        this.source = byteInput;
        MemoryBuffer buffer = new MemoryBuffer();
        buffer.writeUtf8("--");
        buffer.writeUtf8(boundary);
        // For boundary "xyz" this is "--xyz", and crlfBoundary below is "\r\n--xyz".
        this.dashBoundary = buffer.readByteSequence(buffer.size);
        MemoryBuffer buffer2 = new MemoryBuffer();
        buffer2.writeUtf8("\r\n--");
        buffer2.writeUtf8(boundary);
        this.crlfBoundary = buffer2.readByteSequence(buffer2.size);
        ByteSequence defaultSequence = ByteSequence.DEFAULT;
        // Collects five encoded byte strings into one ByteOptions: the full closing delimiter,
        // CRLF, "--", space and tab.
        this.delimiterOptions = ByteOptionsFactory.of(Utf8Codec.encode("\r\n--" + boundary + "--"), Utf8Codec.encode("\r\n"), Utf8Codec.encode("--"), Utf8Codec.encode(" "), Utf8Codec.encode("\t"));
    }

    @Override
    public final void close() throws IOException {
        // Repeated close calls return here, so the source is closed at most once.
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.currentPart = null;
        this.source.close();
    }

    public final long bytesUntilBoundary(long limit) {
        ByteSequence boundary = this.crlfBoundary;
        // Requires at least one whole boundary's worth of bytes in the buffer before searching.
        this.source.require(boundary.size());
        MemoryBuffer buffer = this.source.buffer();
        buffer.getClass();
        byte[] table = ByteSearch.TABLE;
        long index = ByteSearch.indexOf(buffer, boundary, 0L, Long.MAX_VALUE, boundary.size());
        if (index == -1) {
            // With no boundary found, all but the last size-1 bytes may be returned, since a
            // boundary could still start in that tail; e.g. 100 buffered bytes and a 12-byte
            // boundary allow 89.
            return Math.min(limit, this.source.buffer().size - ((long) boundary.size()) + 1);
        }
        // Part data ends exactly where the boundary begins, capped by limit.
        return Math.min(limit, index);
    }
}
