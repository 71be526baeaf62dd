// Replacement for Mechanoid's internal JsonToken (not served): the kinds of token that internal.util.a peeks.
package com.robotoworks.mechanoid.internal.util;

public enum JsonToken {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
