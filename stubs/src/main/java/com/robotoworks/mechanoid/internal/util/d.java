// Replacement for Mechanoid's internal JSON writer, left by the product's build as `d` (not served);
// hands on to android.util.JsonWriter.
package com.robotoworks.mechanoid.internal.util;

import android.util.JsonWriter;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;

public class d implements Closeable {

    private final JsonWriter writer;

    public d(Writer out) {
        writer = new JsonWriter(out);
    }

    /** begin array */
    public d a() throws IOException {
        writer.beginArray();
        return this;
    }

    /** end array */
    public d b() throws IOException {
        writer.endArray();
        return this;
    }

    /** begin object */
    public d c() throws IOException {
        writer.beginObject();
        return this;
    }

    /** end object */
    public d d() throws IOException {
        writer.endObject();
        return this;
    }

    /** name */
    public d a(String name) throws IOException {
        writer.name(name);
        return this;
    }

    /** string value (null writes null) */
    public d b(String value) throws IOException {
        writer.value(value);
        return this;
    }

    public d a(boolean value) throws IOException {
        writer.value(value);
        return this;
    }

    public d a(double value) throws IOException {
        writer.value(value);
        return this;
    }

    public d a(long value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
