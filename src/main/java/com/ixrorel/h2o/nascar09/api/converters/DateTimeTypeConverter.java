/*
 * Gson calls deserialize for each DateTime field. Text that is blank gives null; otherwise the
 * DatePattern.LONG pattern is tried first and then the general ISO parser. Text that neither
 * accepts fails the whole parse with a JsonParseException carrying the ISO error.
 */
package com.ixrorel.h2o.nascar09.api.converters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixrorel.h2o.nascar09.constants.DatePattern;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

import java.lang.reflect.Type;

/**
 * Reads feed dates written as DatePattern.LONG (e.g. "2012-05-26T19:00:00-0500") or as any other
 * ISO 8601 date, into the device's time zone. An empty string gives null.
 */
public class DateTimeTypeConverter implements JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        String value = json.getAsString().trim();
        // Checked after trimming, so whitespace alone also gives null.
        if (value.length() == 0) {
            return null;
        }
        try {
            // Joda reports a mismatch with IllegalArgumentException, which sends parsing on to the
            // ISO parser.
            return DateTimeFormat.forPattern(DatePattern.LONG).parseDateTime(value);
        } catch (IllegalArgumentException e) {
            try {
                return ISODateTimeFormat.dateTimeParser().parseDateTime(value);
            } catch (IllegalArgumentException iso) {
                throw new JsonParseException("Unparseable date: " + value, iso);
            }
        }
    }

}
