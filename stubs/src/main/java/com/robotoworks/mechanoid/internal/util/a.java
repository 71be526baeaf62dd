// Replacement for Mechanoid's internal JSON reader, left by the product's build as `a` (not served);
// hands on to android.util.JsonReader.
package com.robotoworks.mechanoid.internal.util;

import android.util.JsonReader;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

public class a implements Closeable {

    private final JsonReader reader;

    public a(Reader in) {
        reader = new JsonReader(in);
    }

    /** begin array */
    public void a() throws IOException {
        reader.beginArray();
    }

    /** end array */
    public void b() throws IOException {
        reader.endArray();
    }

    /** begin object */
    public void c() throws IOException {
        reader.beginObject();
    }

    /** end object */
    public void d() throws IOException {
        reader.endObject();
    }

    /** has next */
    public boolean e() throws IOException {
        return reader.hasNext();
    }

    /** peek */
    public JsonToken f() throws IOException {
        return JsonToken.valueOf(reader.peek().name());
    }

    /** next name */
    public String g() throws IOException {
        return reader.nextName();
    }

    /** next string */
    public String h() throws IOException {
        return reader.nextString();
    }

    /** next boolean */
    public boolean i() throws IOException {
        return reader.nextBoolean();
    }

    /** next double */
    public double j() throws IOException {
        return reader.nextDouble();
    }

    /** next long */
    public long k() throws IOException {
        return reader.nextLong();
    }

    /** next int */
    public int l() throws IOException {
        return reader.nextInt();
    }

    /** skip value */
    public void m() throws IOException {
        reader.skipValue();
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
