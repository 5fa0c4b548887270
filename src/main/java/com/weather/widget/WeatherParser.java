/*
 * Walks the answer once with a pull parser, copying the attributes of location, atmosphere and
 * condition into one WeatherForecast. It adds a ForecastDay for each forecast element, in document
 * order. Any other element, text or end tag is skipped.
 */
package com.weather.widget;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * Reads the weather service's answer: RSS with yweather elements (location, atmosphere,
 * condition, forecast), temperatures in Fahrenheit.
 */
public class WeatherParser {

    /** The forecast in the answer, or null for an empty answer. */
    public static WeatherForecast parseForecast(String xml) throws XmlPullParserException, IOException {
        // Blank or whitespace-only input returns null instead of throwing, which callers take to
        // mean there is nothing to show.
        if (xml == null || xml.trim().length() == 0) {
            return null;
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        WeatherForecast forecast = new WeatherForecast();
        boolean found = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // The namespace prefix stays in the name when the parser doesn't process namespaces.
            name = name.substring(name.indexOf(':') + 1);
            if ("location".equals(name)) {
                forecast.city = parser.getAttributeValue(null, "city");
                // Only location and condition mark the answer as weather; atmosphere or forecast
                // elements alone do not.
                found = true;
            } else if ("atmosphere".equals(name)) {
                forecast.getAtmosphere().humidity = parser.getAttributeValue(null, "humidity");
            } else if ("condition".equals(name)) {
                WeatherForecast.Condition condition = forecast.getCondition();
                condition.temperature = parser.getAttributeValue(null, "temp");
                condition.code = parser.getAttributeValue(null, "code");
                condition.text = parser.getAttributeValue(null, "text");
                // details is the same string as the condition text, so both stay null when the
                // attribute is absent.
                forecast.details = condition.text;
                found = true;
            } else if ("forecast".equals(name)) {
                WeatherForecast.ForecastDay day = new WeatherForecast.ForecastDay();
                day.day = parser.getAttributeValue(null, "day");
                day.low = parser.getAttributeValue(null, "low");
                day.high = parser.getAttributeValue(null, "high");
                day.code = parser.getAttributeValue(null, "code");
                day.text = parser.getAttributeValue(null, "text");
                forecast.forecast.add(day);
            }
        }
        // A well-formed answer with neither a location nor a condition element is rejected here
        // rather than returned empty.
        if (!found) {
            throw new XmlPullParserException("no weather in the answer");
        }
        return forecast;
    }
}
