/*
 * Runs the weather screen against a local stub weather server that is fed from a JSON file, and
 * checks what the screen shows and what it saves. Before each test, the stub's URL is stored in
 * the weather preferences. The tests then type a place, press set, and poll the current-weather
 * view until the service's answer has been posted to the main looper. After that they read back
 * the persisted WeatherData, and one test switches the unit to Celsius.
 */
package com.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.weather.server.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WidgetWeatherActivityTest {
    private WeatherServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh stub, and the @After method stops it. The activity only learns
        // the stub's address through the URL written to the preferences on the next line.
        server = new WeatherServer(new File("stubs/data/weather-server.json"), 0);
        WidgetWeatherActivity.getWeatherPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(WidgetWeatherActivity.KEY_SERVER_URL, server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls at most 100 times with 50 ms between tries, so about 5 s, idling the main looper each
     * time so that posted results reach the view. On timeout it returns silently, and the caller's
     * next assertion then fails showing the actual text.
     */
    private static void waitFor(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !view.getText().toString().contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A place chosen in the weather screen gets its weather from the service; the unit switches F and C. */
    @Test
    public void chosenPlaceShowsItsWeatherInTheChosenUnit() throws Exception {
        WidgetWeatherActivity activity = Robolectric.buildActivity(WidgetWeatherActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.weather_city_input)).setText("Paris");
        activity.findViewById(R.id.weather_city_set).performClick();
        TextView current = activity.findViewById(R.id.weather_current);
        // Waits for the Fahrenheit temperature rather than the whole line, because the place and
        // the condition may appear in a different update.
        waitFor(current, "68");
        assertEquals("Paris  68\u00B0F  Sunny", current.getText().toString());
        // The saved record is read back from preferences, so these assertions check what was
        // persisted and not only the displayed text.
        WeatherData saved = WidgetWeatherActivity.getWeatherData(WidgetWeatherActivity.getWeatherPreferences(activity), null);
        assertEquals(32, saved.getConditionCode());
        assertEquals("72\u00B0F", saved.getHigh());
        assertTrue(((TextView) activity.findViewById(R.id.weather_forecast)).getText().toString().startsWith("Mon  54\u00B0 / 72\u00B0  Sunny"));

        // No wait follows this click: the Celsius text and the saved high must change
        // synchronously. For example, 68°F gives (68 − 32) × 5 / 9 = 20°C, and 72°F gives 22.2,
        // shown as 22°C.
        activity.findViewById(R.id.weather_unit_c).performClick();
        assertEquals("Paris  20\u00B0C  Sunny", current.getText().toString());
        assertEquals("22\u00B0C", WidgetWeatherActivity.getWeatherData(
                WidgetWeatherActivity.getWeatherPreferences(activity), null).getHigh());
    }

    /** A place the service doesn't know keeps the screen asking for a place. */
    @Test
    public void unknownPlaceLeavesNoWeather() throws Exception {
        WidgetWeatherActivity activity = Robolectric.buildActivity(WidgetWeatherActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.weather_city_input)).setText("Atlantis");
        activity.findViewById(R.id.weather_city_set).performClick();
        // There is no expected text to poll for, so the test sleeps once and then drains the
        // looper before checking that the prompt is still shown.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.weather_set_location),
                ((TextView) activity.findViewById(R.id.weather_current)).getText().toString());
    }
}
