package de.torvatec.mcv.wear.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the lines of a text file from its end to its start.
 */
class ReverseLineReader {

    private final RandomAccessFile file;
    private final String encoding;
    private long position;

    ReverseLineReader(File file, String encoding) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        this.encoding = encoding;
        // Reading starts past the last byte and moves towards the start.
        this.position = this.file.length();
    }

    /**
     * @return the line before the last one read, or null at the start of the file (the file is closed then)
     */
    String readLine() throws IOException {
        if (position <= 0) {
            file.close();
            return null;
        }
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // One byte at a time backwards. The '\n' is consumed, so the next call starts before it;
        // '\r' is dropped.
        while (position > 0) {
            file.seek(--position);
            int b = file.read();
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        // The bytes were collected last-first and are reversed before decoding, so multi-byte
        // characters come out intact.
        byte[] bytes = line.toByteArray();
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte t = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = t;
        }
        // Example: "ab\ncd\n" gives "", then "cd", then "ab", then null.
        return new String(bytes, encoding);
    }
}
