/*
 * Drives the five screens under Robolectric by typing into fields, picking units from the
 * spinners' dialogs and pressing buttons and menu items. It then reads back the shown text, saved
 * preferences, clipboard, started intents and log. Each assertion follows setText with nothing
 * pressed, so the screens must recompute on every text change. Unit choices persist through the
 * default shared preferences.
 */
package com.ralvono.ilyasapps.fuelcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ui.BaseActivity;

/** The five screens, started by the host and used as a person would. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class ScreensTest {
    private static final String STORE = "play.google.com/store/apps/details?id=com.ralvono.ilyasapps.fuelcalculator";

    /**
     * setup() takes the screen through create, start and resume, so its views can be found and
     * clicked at once.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Also reads a spinner, since NiceSpinner is a TextView whose text is the chosen item.
     */
    private static String shown(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** Taps the spinner and chooses the item at the position in its dialog. */
    private static void pick(Activity screen, int spinner, int position) {
        // The stub NiceSpinner opens an AlertDialog of its adapter's items; clicking one sets the
        // spinner's text and calls its selection listener, the same path a person's choice takes.
        screen.findViewById(spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    @Test
    public void fuelCostIsConsumedFuelTimesPrice() {
        // 40 litres at 1.5 gives 60; after item 1, gallon, the 40 is 151.42 litres, and 151.42 ×
        // 1.5 = 227.12.
        FuelCostActivity screen = start(FuelCostActivity.class);
        type(screen, R.id.edFuelConsumed, "40");
        type(screen, R.id.edFuelPrice, "1.5");
        assertEquals("60", shown(screen, R.id.edTotalFuelPrice));
        pick(screen, R.id.spinnerFuelConsumed, 1);
        assertEquals("gallon", shown(screen, R.id.spinnerFuelConsumed));
        assertEquals("227.12", shown(screen, R.id.edTotalFuelPrice));
    }

    @Test
    public void fuelQuantityIsMoneyOverPrice() {
        // 60 / 1.5 = 40 litres; item 1 shows 40 / 3.785411784 = 10.57.
        FuelQuantityActivity screen = start(FuelQuantityActivity.class);
        type(screen, R.id.edTotalFuelPrice, "60");
        type(screen, R.id.edFuelPrice, "1.5");
        assertEquals("40", shown(screen, R.id.edFuelQuantity));
        pick(screen, R.id.spinnerFuelQuantity, 1);
        assertEquals("10.57", shown(screen, R.id.edFuelQuantity));
    }

    @Test
    public void fuelMileageIsDistanceOverFuel() {
        // 500 / 40 = 12.5 km/litre and 40 × 1.5 = 60; item 1 shows 12.5 / 1.609344 = 7.77.
        FuelMileageActivity screen = start(FuelMileageActivity.class);
        type(screen, R.id.edTotalDistance, "500");
        type(screen, R.id.edFuelConsumed, "40");
        type(screen, R.id.edFuelPrice, "1.5");
        assertEquals("12.5", shown(screen, R.id.edFuelMileage));
        assertEquals("60", shown(screen, R.id.edTotalFuelPrice));
        pick(screen, R.id.spinnerFuelMileage, 1);
        assertEquals("7.77", shown(screen, R.id.edFuelMileage));
    }

    @Test
    public void fuelConsumptionIsDistanceOverMileage() {
        // 500 / 12.5 = 40 litres and 40 × 1.5 = 60; item 1 shows 40 litres as 10.57.
        FuelConsumptionActivity screen = start(FuelConsumptionActivity.class);
        type(screen, R.id.edTotalDistance, "500");
        type(screen, R.id.edFuelMileage, "12.5");
        type(screen, R.id.edFuelPrice, "1.5");
        assertEquals("40", shown(screen, R.id.edFuelConsumption));
        assertEquals("60", shown(screen, R.id.edTotalFuelPrice));
        pick(screen, R.id.spinnerFuelConsumption, 1);
        assertEquals("10.57", shown(screen, R.id.edFuelConsumption));
    }

    @Test
    public void distanceCoverageIsFuelTimesMileage() {
        // 40 × 12.5 = 500 km and 40 × 1.5 = 60; item 1 shows 500 / 1.609344 = 310.69.
        DistanceCoverageActivity screen = start(DistanceCoverageActivity.class);
        type(screen, R.id.edFuelConsumed, "40");
        type(screen, R.id.edFuelMileage, "12.5");
        type(screen, R.id.edFuelPrice, "1.5");
        assertEquals("500", shown(screen, R.id.edTotalDistance));
        assertEquals("60", shown(screen, R.id.edTotalFuelPrice));
        pick(screen, R.id.spinnerTotalDistance, 1);
        assertEquals("310.69", shown(screen, R.id.edTotalDistance));
    }

    @Test
    public void pickedUnitIsSavedAndOpensTheNextScreen() {
        // The unit picked here is saved under "FuelConsumedUnit", so the next screen starts on
        // gallon and totals 227.12 rather than 60.
        DistanceCoverageActivity first = start(DistanceCoverageActivity.class);
        pick(first, R.id.spinnerFuelConsumed, 1);
        assertEquals("gallon", PreferenceManager.getDefaultSharedPreferences(first).getString("FuelConsumedUnit", null));

        FuelCostActivity next = start(FuelCostActivity.class);
        assertEquals("gallon", shown(next, R.id.spinnerFuelConsumed));
        type(next, R.id.edFuelConsumed, "40");
        type(next, R.id.edFuelPrice, "1.5");
        assertEquals("227.12", shown(next, R.id.edTotalFuelPrice));
    }

    @Test
    public void missingOrBadInputClearsResults() {
        FuelCostActivity cost = start(FuelCostActivity.class);
        type(cost, R.id.edFuelConsumed, "40");
        type(cost, R.id.edFuelPrice, "1.5");
        // Clearing the price leaves the total empty rather than 0.
        type(cost, R.id.edFuelPrice, "");
        assertEquals("", shown(cost, R.id.edTotalFuelPrice));

        FuelMileageActivity mileage = start(FuelMileageActivity.class);
        type(mileage, R.id.edTotalDistance, "500");
        type(mileage, R.id.edFuelConsumed, "40");
        type(mileage, R.id.edFuelPrice, "1.5");
        // "." makes Double.parseDouble throw NumberFormatException; both results blank, and the
        // exception is logged at error level under the tag read below.
        type(mileage, R.id.edFuelConsumed, ".");
        assertEquals("", shown(mileage, R.id.edFuelMileage));
        assertEquals("", shown(mileage, R.id.edTotalFuelPrice));
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("FuelConsumptionActivity").get(0);
        assertEquals(Log.ERROR, logged.type);
        assertTrue(logged.throwable instanceof NumberFormatException);
    }

    @Test
    public void emptyPriceClearsOnlyTheTotalAndEmptyInputClearsBoth() {
        // Per screen: first input, second input, result field, matching the start order below; 500
        // and 40 give results of 12.5, 12.5 and 20000.
        int[][] screens = {
                {R.id.edTotalDistance, R.id.edFuelConsumed, R.id.edFuelMileage},
                {R.id.edTotalDistance, R.id.edFuelMileage, R.id.edFuelConsumption},
                {R.id.edFuelConsumed, R.id.edFuelMileage, R.id.edTotalDistance}};
        List<Activity> started = new ArrayList<>();
        started.add(start(FuelMileageActivity.class));
        started.add(start(FuelConsumptionActivity.class));
        started.add(start(DistanceCoverageActivity.class));
        for (int i = 0; i < screens.length; i++) {
            Activity screen = started.get(i);
            // The price goes in first so the total is filled before clearing it; the result,
            // needing no price, must survive.
            type(screen, R.id.edFuelPrice, "1.5");
            type(screen, screens[i][0], "500");
            type(screen, screens[i][1], "40");
            type(screen, R.id.edFuelPrice, "");
            assertEquals("", shown(screen, R.id.edTotalFuelPrice));
            assertFalse(shown(screen, screens[i][2]).isEmpty());
            // With the price back, emptying the first input must blank both result and total.
            type(screen, R.id.edFuelPrice, "1.5");
            type(screen, screens[i][0], "");
            assertEquals("", shown(screen, screens[i][2]));
            assertEquals("", shown(screen, R.id.edTotalFuelPrice));
        }
    }

    @Test
    public void clearCopyAndShareButtons() {
        FuelMileageActivity screen = start(FuelMileageActivity.class);
        type(screen, R.id.edTotalDistance, "500");
        type(screen, R.id.edFuelConsumed, "40");
        type(screen, R.id.edFuelPrice, "1.5");
        // One line per field with its unit, the total without one, then a blank line; sharing
        // appends the store link.
        String report = "Distance Travelled: 500 km\nFuel Consumed: 40 litre\nFuel Mileage: 12.5 km/litre\n"
                + "Fuel Price: 1.5 per litre\nTotal Fuel Price: 60\n\n";

        // The clip is labelled "Fuel Calculator" and a toast confirms the copy.
        screen.findViewById(R.id.btnCopy).performClick();
        ClipData clip = ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("Fuel Calculator", clip.getDescription().getLabel().toString());
        assertEquals(report, clip.getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        // The chooser wraps the send intent, whose text is the report plus the http link.
        screen.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(report + "http://" + STORE, send.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.btnClear).performClick();
        for (int field : new int[] {R.id.edTotalDistance, R.id.edFuelConsumed, R.id.edFuelMileage,
                R.id.edFuelPrice, R.id.edTotalFuelPrice}) {
            assertEquals("", shown(screen, field));
        }
    }

    /**
     * RoboMenu is an in-memory Menu, so onCreateOptionsMenu fills it without an action bar.
     */
    private static Menu menuOf(BaseActivity screen) {
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void menuSharesAndRates() {
        FuelCostActivity screen = start(FuelCostActivity.class);
        Menu menu = menuOf(screen);
        assertEquals("Share", menu.findItem(R.id.share).getTitle().toString());
        assertEquals("Rate", menu.findItem(R.id.rate).getTitle().toString());

        // Each menu action logs one event under the EventLogger tag, gathered below as "share"
        // then "rate".
        screen.onOptionsItemSelected(menu.findItem(R.id.share));
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://" + STORE));

        screen.onOptionsItemSelected(menu.findItem(R.id.rate));
        assertEquals(Uri.parse("market://details?id=com.ralvono.ilyasapps.fuelcalculator"),
                shadowOf(screen).getNextStartedActivity().getData());

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            events.add(item.msg);
        }
        assertEquals(List.of("share", "rate"), events);
    }

    @Test
    public void rateOpensTheWebPageWithoutAStoreApp() {
        FuelCostActivity screen = start(FuelCostActivity.class);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE));
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        screen.onOptionsItemSelected(menuOf(screen).findItem(R.id.rate));
        assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());
        assertTrue(ShadowLog.getLogsForTag("EventLogger").isEmpty());
    }

    @Test
    public void tapOnTheBackgroundHidesTheKeyboard() {
        // Focus and a shown keyboard first, so the tap on rlayout has a keyboard to hide.
        FuelQuantityActivity screen = start(FuelQuantityActivity.class);
        EditText field = screen.findViewById(R.id.edFuelPrice);
        shadowOf(screen).setCurrentFocus(field);
        InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        screen.findViewById(R.id.rlayout).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
