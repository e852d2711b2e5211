/*
 * Runs the fuel cost screen: the user enters an amount of fuel and a price per unit, and the third
 * field is refilled with the total that FuelCostCalculator computes whenever any of the three
 * fields changes. onCreate wires the views, the clear/copy/share buttons, the text watchers and
 * the two unit spinners, then restores both unit strings from preferences. updateTotal reads those
 * unit fields together with the input text, and the isUpdating flag keeps its own writes from
 * re-entering it. buildSummary turns the current fields into text for sharing or copying, and a
 * Handler posts one ad load that onDestroy cancels if it is still pending.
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

import calculators.FuelCostCalculator;

import com.google.android.gms.ads.AdView;

import helpers.AdHelper;
import helpers.ErrorLogger;
import helpers.PreferenceHelper;

import ui.BaseActivity;
import ui.FuelCostConsumedUnitListener;
import ui.FuelCostPriceUnitListener;

import util.StringHelper;

import java.util.ArrayList;

import format.NumberFormatter;

import org.angmarch.views.NiceSpinner;

public class FuelCostActivity extends BaseActivity {
    /**
     * Tag passed to ErrorLogger for each exception caught in this activity.
     */
    public String logTag = "FuelConsumptionActivity";

    public EditText fuelConsumedInput;
    public EditText fuelPriceInput;
    public EditText totalFuelPriceInput;

    public NiceSpinner fuelConsumedUnitSpinner;
    public NiceSpinner fuelPriceUnitSpinner;

    public ArrayAdapter<String> fuelConsumedUnitAdapter;
    public ArrayAdapter<String> fuelPriceUnitAdapter;

    /**
     * Current unit strings used by updateTotal and buildSummary; they are null until they are
     * loaded from preferences at the end of onCreate, and each spinner listener is constructed
     * with this activity.
     */
    public String fuelConsumedUnit;
    public String fuelPriceUnit;
    public PreferenceHelper settings;
    /**
     * Re-entrancy guard: updateTotal writes totalFuelPriceInput, whose own watcher calls
     * updateTotal again, and while this is true that nested call returns at once.
     */
    public boolean isUpdating = false;

    public Handler handler;// posts the ad runnable on the main thread
    public AdHelper adHelper;
    public AdView adView;
    /**
     * Posted once from onCreate, so the ad load runs on the main thread after onCreate has
     * returned rather than inside it.
     */
    public Runnable showAdRunnable = new Runnable() {
        public void run() {
            adHelper.loadAd(adView);// shows the ad in the ad view
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_cost);
        activity = this; // set activity for base class

        settings = new PreferenceHelper(this);
        // get input views
        fuelConsumedInput = findViewById(R.id.edFuelConsumed);
        fuelPriceInput = findViewById(R.id.edFuelPrice);
        totalFuelPriceInput = findViewById(R.id.edTotalFuelPrice);

        // Blanking happens before any watcher is attached, so it triggers no calculation.
        fuelConsumedInput.setText("");
        fuelPriceInput.setText("");
        totalFuelPriceInput.setText("");

        // get buttons of the base class
        clearButton = findViewById(R.id.btnClear);
        copyButton = findViewById(R.id.btnCopy);
        shareButton = findViewById(R.id.btnShare);
        // Each setText here fires that field's watcher; once the first field is empty updateTotal
        // takes the clear branch, so the total is already blank before its own setText.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fuelConsumedInput.setText("");
                fuelPriceInput.setText("");
                totalFuelPriceInput.setText("");
            }
        });
        // Share and copy both send the same buildSummary text, built at click time from the
        // current field contents.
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
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        fuelConsumedInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                updateTotal();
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

                updateTotal();
            }
        });
        // Watching the output field too means text typed there is replaced at once: updateTotal
        // either writes the computed total or clears the field, so it cannot keep a manual value.
        totalFuelPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                updateTotal();
            }
        });

        //get spinner views
        fuelConsumedUnitSpinner = findViewById(R.id.spinnerFuelConsumed);
        fuelPriceUnitSpinner = findViewById(R.id.spinnerFuelPrice);

        // setup spinner adapter data
        ArrayList<String> fuelConsumedUnits = new ArrayList<>();
        fuelConsumedUnits.add("litre");
        fuelConsumedUnits.add("gallon");
        // These entries must match the stored strings exactly, because the selection is restored
        // with ArrayAdapter.getPosition, which returns -1 for a string that is not in the list.
        fuelConsumedUnitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fuelConsumedUnits);
        if (fuelConsumedUnitSpinner != null) {
            fuelConsumedUnitSpinner.setAdapter(fuelConsumedUnitAdapter);
        }

        ArrayList<String> fuelPriceUnits = new ArrayList<>();
        fuelPriceUnits.add("per litre");
        fuelPriceUnits.add("per gallon");
        fuelPriceUnitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fuelPriceUnits);
        if (fuelPriceUnitSpinner != null) {
            fuelPriceUnitSpinner.setAdapter(fuelPriceUnitAdapter);
        }


        //assign a listener to spinner
        fuelConsumedUnitSpinner.setOnSpinnerItemSelectedListener(new FuelCostConsumedUnitListener(this));
        fuelPriceUnitSpinner.setOnSpinnerItemSelectedListener(new FuelCostPriceUnitListener(this));


        // get ad view
        adView = findViewById(R.id.adView);
        // get ad helper class
        adHelper = new AdHelper(activity);
        //get ad shower handler
        handler = new Handler();
        // Handler() binds to the looper of the thread running onCreate, which is the main thread,
        // and the runnable is queued to run there once.
        handler.post(showAdRunnable);

        // "FuelConsumedUnit" and "FuelPriceUnit" are also read by the mileage and quantity
        // screens, so a value stored under either key preselects the same unit on every screen.
        fuelConsumedUnit = settings.getString("FuelConsumedUnit", "litre");
        fuelPriceUnit = settings.getString("FuelPriceUnit", "per litre");
        // With the defaults "litre" and "per litre", both positions are 0 and the first entry of
        // each spinner is selected.
        fuelConsumedUnitSpinner.setSelectedIndex(fuelConsumedUnitAdapter.getPosition(fuelConsumedUnit));
        fuelPriceUnitSpinner.setSelectedIndex(fuelPriceUnitAdapter.getPosition(fuelPriceUnit));

    }
    // calculates the total fuel price from the inputs
    public final void updateTotal() {
        // A nested call made while an update is running returns without touching any field.
        if (isUpdating) return;
        try {
            isUpdating = true;
            String fuelConsumed = fuelConsumedInput.getText().toString();
            String fuelPrice = fuelPriceInput.getText().toString();

            // Worked case: consumed "40" and price "" skips this block, and the next one clears
            // the total; with both filled, a FuelCostCalculator is built from the raw strings and
            // the current units and its formatted totalPrice is shown.
            if (!StringHelper.isEmpty(fuelConsumed) && !StringHelper.isEmpty(fuelPrice)) {
                FuelCostCalculator fuelCost = new FuelCostCalculator(fuelConsumed, fuelPrice, fuelConsumedUnit, fuelPriceUnit);
                totalFuelPriceInput.setText(NumberFormatter.format(fuelCost.totalPrice));
            }
            // This condition is the exact complement of the one above, so every call takes exactly
            // one of the two branches.
            if (StringHelper.isEmpty(fuelConsumed) || StringHelper.isEmpty(fuelPrice)) {
                totalFuelPriceInput.setText("");
            }

        } catch (Exception ex) {
            // Any exception from the calculator or the formatter is logged and the total is
            // blanked, so a failed update does not leave an earlier total on screen.
            ErrorLogger.log(logTag, ex);
            totalFuelPriceInput.setText("");
        }

        finally {
            // Reset in finally so that an exception cannot leave the guard set, which would block
            // every later recalculation.
            isUpdating = false;
        }
    }

    @Override
    public final void onDestroy() {
        try {
            if (handler != null) {
                // Drops a still-pending ad load so it cannot run against a destroyed activity; the
                // second call also clears any other callbacks or messages queued on this handler.
                handler.removeCallbacks(showAdRunnable);
                handler.removeCallbacksAndMessages(null);
            }
            super.onDestroy();

        } catch (Exception ex) {
            // A failure in either step, including in super.onDestroy, is only logged.
            ErrorLogger.log(logTag, ex);
        }
    }

    public final String buildSummary() {
        // Units come from the unit fields, not from the spinners, and the field text is used as
        // typed, so an empty price field gives the line "Fuel Price:  per litre".
        return "Fuel Consumed: " +
                fuelConsumedInput.getText().toString() +
                " " + fuelConsumedUnit + "\n" +
                "Fuel Price: " +
                fuelPriceInput.getText().toString() +
                " " + fuelPriceUnit + "\n" +
                "Total Fuel Price: " +
                totalFuelPriceInput.getText() +
                "\n\n";
    }
}
