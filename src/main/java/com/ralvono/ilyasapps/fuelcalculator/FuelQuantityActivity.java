/*
 * Runs the fuel quantity screen: it passes a total price and a price per unit to
 * FuelQuantityCalculator and shows the calculator's quantity result in a third field. onCreate
 * wires the three fields, the buttons and the two unit spinners, attaches watchers to the two
 * input fields only, and restores both unit strings from preferences. updateResults reads the
 * inputs and the unit fields, writes the quantity field and uses isUpdating to ignore nested
 * calls. buildSummary formats the fields for sharing or copying, and a Handler posts one ad load
 * that onDestroy cancels if it is still pending.
 */
package com.ralvono.ilyasapps.fuelcalculator;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TableLayout;

import calculators.FuelQuantityCalculator;

import com.google.android.gms.ads.AdView;

import helpers.AdHelper;
import helpers.ErrorLogger;
import helpers.PreferenceHelper;

import ui.BaseActivity;
import ui.FuelQuantityConsumedUnitListener;
import ui.FuelQuantityPriceUnitListener;

import util.StringHelper;

import java.util.ArrayList;

import format.NumberFormatter;

import org.angmarch.views.NiceSpinner;

public class FuelQuantityActivity extends BaseActivity {
    /**
     * Tag passed to ErrorLogger for each exception caught here.
     */
    public String logTag = "FuelConsumptionActivity";

    public EditText totalFuelPriceInput;
    public EditText fuelPriceInput;
    /**
     * Output field: it has no watcher, so typing here starts no update, and the next update
     * replaces or clears it.
     */
    public EditText fuelQuantityInput;

    public NiceSpinner fuelPriceUnitSpinner;
    public NiceSpinner fuelQuantityUnitSpinner;

    public ArrayAdapter<String> fuelPriceUnitAdapter;
    public ArrayAdapter<String> fuelQuantityUnitAdapter;

    /**
     * Units passed to FuelQuantityCalculator and used in the summary; they are null until they are
     * loaded at the end of onCreate, and each spinner listener is constructed with this activity.
     */
    public String fuelPriceUnit;
    public String fuelQuantityUnit;
    public PreferenceHelper settings;
    /**
     * Guards updateResults: a call made while another is running returns at once.
     */
    public boolean isUpdating = false;

    public Handler handler;// posts the ad runnable on the main thread
    public AdHelper adHelper;
    public AdView adView;
    /**
     * Posted once from onCreate, so the ad load runs on the main thread after onCreate returns.
     */
    public Runnable showAdRunnable = new Runnable() {
        public void run() {
            adHelper.loadAd(adView);// shows the ad in the ad view
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_quantity);
        activity = this; // set activity for base class

        settings = new PreferenceHelper(this);
        // get input views
        totalFuelPriceInput = findViewById(R.id.edTotalFuelPrice);
        fuelPriceInput = findViewById(R.id.edFuelPrice);
        fuelQuantityInput = findViewById(R.id.edFuelQuantity);

        // Cleared before any watcher exists, so no update runs here.
        totalFuelPriceInput.setText("");
        fuelPriceInput.setText("");
        fuelQuantityInput.setText("");

        // get buttons of the base class
        clearButton = findViewById(R.id.btnClear);
        copyButton = findViewById(R.id.btnCopy);
        shareButton = findViewById(R.id.btnShare);
        // Clearing the first input fires its watcher with a required value now empty, so
        // updateResults clears the quantity even before its own setText below.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                totalFuelPriceInput.setText("");
                fuelPriceInput.setText("");
                fuelQuantityInput.setText("");
            }
        });
        // Share and copy send the same buildSummary text, built at click time.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareText(buildSummary());
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard(buildSummary());
            }
        });

        // hides the keyboard when the layout is tapped
        final TableLayout mainLayout = findViewById(R.id.rlayout);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The service and the focused view can each be null, and both are checked before
                // the keyboard is hidden.
                if (manager != null) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        // Only afterTextChanged does work; the other callbacks are empty because TextWatcher
        // requires them.
        totalFuelPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                updateResults();
            }
        });

        fuelPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                updateResults();
            }
        });


        //get spinner views
        fuelPriceUnitSpinner = findViewById(R.id.spinnerFuelPrice);
        fuelQuantityUnitSpinner = findViewById(R.id.spinnerFuelQuantity);

        // setup spinner adapter data
        ArrayList<String> fuelQuantityUnits = new ArrayList<>();
        fuelQuantityUnits.add("litre");
        fuelQuantityUnits.add("gallon");
        // The strings must match the stored values exactly, because the selection is restored with
        // ArrayAdapter.getPosition, which returns -1 for a string that is not in the list.
        fuelQuantityUnitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fuelQuantityUnits);
        if (fuelQuantityUnitSpinner != null) {
            fuelQuantityUnitSpinner.setAdapter(fuelQuantityUnitAdapter);
        }

        ArrayList<String> fuelPriceUnits = new ArrayList<>();
        fuelPriceUnits.add("per litre");
        fuelPriceUnits.add("per gallon");
        fuelPriceUnitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fuelPriceUnits);
        if (fuelPriceUnitSpinner != null) {
            fuelPriceUnitSpinner.setAdapter(fuelPriceUnitAdapter);
        }


        //assign a listener to spinner

        fuelQuantityUnitSpinner.setOnSpinnerItemSelectedListener(new FuelQuantityConsumedUnitListener(this));
        fuelPriceUnitSpinner.setOnSpinnerItemSelectedListener(new FuelQuantityPriceUnitListener(this));


        // get ad view
        adView = findViewById(R.id.adView);
        // get ad helper class
        adHelper = new AdHelper(activity);
        //get ad shower handler
        handler = new Handler();
        // Handler() binds to the main looper because onCreate runs on the main thread; the ad
        // runnable is queued to run once.
        handler.post(showAdRunnable);

        fuelPriceUnit = settings.getString("FuelPriceUnit", "per litre");
        // The quantity unit is read from "FuelConsumedUnit", the key the cost and mileage screens
        // read for fuel consumed, so all three screens share one stored volume unit.
        fuelQuantityUnit = settings.getString("FuelConsumedUnit", "litre");
        // With the defaults "per litre" and "litre", both spinners are set to index 0.
        fuelPriceUnitSpinner.setSelectedIndex(fuelPriceUnitAdapter.getPosition(fuelPriceUnit));
        fuelQuantityUnitSpinner.setSelectedIndex(fuelQuantityUnitAdapter.getPosition(fuelQuantityUnit));

    }
    // calculates the fuel quantity from the inputs
    public final void updateResults() {
        // A nested call returns without changes while the flag is set.
        if (isUpdating) return;
        try{
            isUpdating = true;
            String totalFuelPrice = totalFuelPriceInput.getText().toString();
            String fuelPrice = fuelPriceInput.getText().toString();


            // Worked case: total "50" and price "" skips this block, and the next one clears the
            // quantity; with both filled, a calculator is built from the raw strings and both
            // units, and its formatted quantity is shown.
            if (!StringHelper.isEmpty(totalFuelPrice) && !StringHelper.isEmpty(fuelPrice)) {
                FuelQuantityCalculator fuelQuantity = new FuelQuantityCalculator(totalFuelPrice, fuelPrice, fuelPriceUnit, fuelQuantityUnit);
                fuelQuantityInput.setText(NumberFormatter.format(fuelQuantity.quantity));
            }

            // This is the complement of the check above, so every call either fills or clears the
            // quantity.
            if (StringHelper.isEmpty(totalFuelPrice) || StringHelper.isEmpty(fuelPrice)) {
                fuelQuantityInput.setText("");
            }

        } catch (Exception ex) {
            // Any exception from the calculator or the formatter is logged and the quantity is
            // blanked, so no stale value remains.
            ErrorLogger.log(logTag, ex);
            fuelQuantityInput.setText("");
        }

        finally {
            // Reset in finally so that an exception cannot leave the guard set and block every
            // later update.
            isUpdating = false;
        }

    }

    public final String buildSummary() {
        // The total price line has only a trailing space after its value and no unit; the other
        // two lines carry the unit fields, and the text ends with a blank line.
        return  "Total Fuel Price: " +
                totalFuelPriceInput.getText().toString() +
                " " + "\n" +

                "Fuel Price: " +
                fuelPriceInput.getText().toString() +
                " " +
                fuelPriceUnit + "\n" +

                "Fuel Quantity: " +
                fuelQuantityInput.getText().toString() + " " + fuelQuantityUnit + "\n" + "\n";

    }

    @Override
    public final void onDestroy() {
        try {
            if (handler != null) {
                // Drops a pending ad load so it cannot run after destruction; the second call
                // clears anything else queued on this handler.
                handler.removeCallbacks(showAdRunnable);
                handler.removeCallbacksAndMessages(null);
            }
            super.onDestroy();

        } catch (Exception ex) {
            // A failure here, including in super.onDestroy, is only logged.
            ErrorLogger.log(logTag, ex);
        }
    }
}
