package com.ralvono.ilyasapps.fuelcalculator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TableLayout;

import ui.BaseActivity;
import ui.DistanceMileageUnitListener;
import ui.DistanceTotalUnitListener;
import ui.DistanceConsumedUnitListener;
import ui.DistancePriceUnitListener;

import helpers.AdHelper;
import helpers.PreferenceHelper;
import helpers.ErrorLogger;

import calc.DistanceCoverage;

import util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import format.NumberFormatter;

import org.angmarch.views.NiceSpinner;

/**
 * Screen that derives distance travelled from fuel consumed and mileage, plus an optional total
 * cost when a per-unit price is given.
 */
public class DistanceCoverageActivity extends BaseActivity {

    public EditText distanceInput, mileageInput, fuelConsumedInput, fuelPriceInput, totalFuelPriceInput;
    public PreferenceHelper preferences;

    public NiceSpinner distanceUnitSpinner, mileageUnitSpinner, fuelConsumedUnitSpinner, fuelPriceUnitSpinner;
    public ArrayAdapter<String> distanceUnitAdapter, mileageUnitAdapter, fuelConsumedUnitAdapter, fuelPriceUnitAdapter;

    public com.google.android.gms.ads.AdView adView;
    public AdHelper adHelper;
    public Handler handler;

    public String distanceUnit, mileageUnit, fuelConsumedUnit, fuelPriceUnit;

    /**
     * Re-entrancy guard, since recalculate writes into fields that may themselves carry text
     * watchers.
     */
    public boolean updating = false;
    /**
     * The tag reads "FuelConsumptionActivity", so errors from this screen are logged under that
     * name.
     */
    public String logTag = "FuelConsumptionActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance_coverage);
        // Sets the activity field used below by AdHelper; it must run before the AdHelper is
        // created.
        activity = this;

        preferences = new PreferenceHelper(this);

        // Hooking in the views
        distanceInput = findViewById(R.id.edTotalDistance);
        mileageInput = findViewById(R.id.edFuelMileage);
        fuelConsumedInput = findViewById(R.id.edFuelConsumed);
        fuelPriceInput = findViewById(R.id.edFuelPrice);
        totalFuelPriceInput = findViewById(R.id.edTotalFuelPrice);

        // Clearing up inputs
        distanceInput.setText("");
        mileageInput.setText("");
        fuelConsumedInput.setText("");
        fuelPriceInput.setText("");
        totalFuelPriceInput.setText("");
        // The price input is the only optional one: when it is empty no total price is shown or
        // reported.
        fuelPriceInput.setHint("optional");

        // Clear button
        clearButton = findViewById(R.id.btnClear);
        // Copy button
        copyButton = findViewById(R.id.btnCopy);
        // Share button
        shareButton = findViewById(R.id.btnShare);

        // A listener for the clear button
        clearButton.setOnClickListener (new View.OnClickListener() {
            public void onClick(View v) {
                // Executed when the button is clicked
                distanceInput.setText("");
                mileageInput.setText("");
                fuelConsumedInput.setText("");
                fuelPriceInput.setText("");
                totalFuelPriceInput.setText("");
            }
        }); // end of the clear button listener

        // A listener for the share button
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareText(buildReport());
            }
        });

        // A listener for the copy button
        copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                copyToClipboard(buildReport());
            }
        });

        // Tapping the background hides the soft keyboard; with no focused view there is no window
        // token, so nothing happens.
        TableLayout mainLayout = findViewById(R.id.rlayout);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm!=null){
                    View currentFocus = getCurrentFocus();
                    if (currentFocus!=null) {
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        // Recalculate when the fuel consumed value changes
        fuelConsumedInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable edit) {
                recalculate();
            }
        }); // End of the fuel consumed input change

        // Recalculate when the fuel mileage value changes
        mileageInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable edit) {
                recalculate();
            }
        }); // End of the fuel mileage input change

        // Recalculate when the fuel price value changes
        fuelPriceInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable edit) {
                recalculate();
            }
        }); // End of the fuel price input change

        // Initialising the spinners
        distanceUnitSpinner = findViewById(R.id.spinnerTotalDistance);
        mileageUnitSpinner = findViewById(R.id.spinnerFuelMileage);
        fuelConsumedUnitSpinner = findViewById(R.id.spinnerFuelConsumed);
        fuelPriceUnitSpinner = findViewById(R.id.spinnerFuelPrice);

        // Wiring up the data source
        List<String> distanceUnitData = new ArrayList<>();
        distanceUnitData.add("km");
        distanceUnitData.add("miles");

        // The string order in each list sets the spinner indices; the stored unit names must match
        // these strings exactly for getPosition to find them.
        distanceUnitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,distanceUnitData);
        if (distanceUnitSpinner != null) {
            distanceUnitSpinner.setAdapter(distanceUnitAdapter);
        }

        // Wiring up the data source
        List<String> mileageUnitData = new ArrayList<>();
        mileageUnitData.add("km/litre");
        mileageUnitData.add("miles/litre");

        mileageUnitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,mileageUnitData);
        if (mileageUnitSpinner != null) {
            mileageUnitSpinner.setAdapter(mileageUnitAdapter);
        }

        // Wiring up the data source
        List<String> fuelConsumedUnitData = new ArrayList<>();
        fuelConsumedUnitData.add("litre");
        fuelConsumedUnitData.add("gallon");

        fuelConsumedUnitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,fuelConsumedUnitData);
        if (fuelConsumedUnitSpinner != null) {
            fuelConsumedUnitSpinner.setAdapter(fuelConsumedUnitAdapter);
        }

        // Wiring up the data source
        List<String> fuelPriceUnitData = new ArrayList<>();
        fuelPriceUnitData.add("per litre");
        fuelPriceUnitData.add("per gallon");

        fuelPriceUnitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,fuelPriceUnitData);
        if (fuelPriceUnitSpinner != null) {
            fuelPriceUnitSpinner.setAdapter(fuelPriceUnitAdapter);
        }

        // A listener for the distance unit spinner change
        distanceUnitSpinner.setOnSpinnerItemSelectedListener(new DistanceTotalUnitListener(this));

        // A listener for the mileage unit spinner change
        mileageUnitSpinner.setOnSpinnerItemSelectedListener(new DistanceMileageUnitListener(this));

        // A listener for the fuel consumed unit spinner change
        fuelConsumedUnitSpinner.setOnSpinnerItemSelectedListener(new DistanceConsumedUnitListener(this));

        // A listener for the fuel price unit spinner change
        fuelPriceUnitSpinner.setOnSpinnerItemSelectedListener(new DistancePriceUnitListener(this));

        // Hooking in the ad
        adView = findViewById(R.id.adView);
        // Loading of the Ads
        adHelper = new AdHelper(activity);
        handler = new Handler();

        // Post a call to load the ad after onCreate finishes
        handler.post(refreshAdRunnable);

        // Getting the default units from settings
        distanceUnit = preferences.getString("TotalDistanceUnit", "km");
        mileageUnit = preferences.getString("FuelMileageUnit", "km/litre");
        fuelConsumedUnit = preferences.getString("FuelConsumedUnit", "litre");
        fuelPriceUnit = preferences.getString("FuelPriceUnit", "per litre");

        // Setting up the spinners default selected positions
        distanceUnitSpinner.setSelectedIndex(distanceUnitAdapter.getPosition(distanceUnit));
        mileageUnitSpinner.setSelectedIndex(mileageUnitAdapter.getPosition(mileageUnit));
        fuelConsumedUnitSpinner.setSelectedIndex(fuelConsumedUnitAdapter.getPosition(fuelConsumedUnit));
        fuelPriceUnitSpinner.setSelectedIndex(fuelPriceUnitAdapter.getPosition(fuelPriceUnit));
    }

    // Creating a text report of the results
    public final String buildReport() {
        String fuelPrice = fuelPriceInput.getText().toString();

        String report = "Fuel Consumed: " + fuelConsumedInput.getText().toString() + " " + fuelConsumedUnit + "\n";
        report += "Fuel Mileage: " + mileageInput.getText().toString() + " " + mileageUnit + "\n";
        report += "Distance Travelled: " + distanceInput.getText().toString() + " " + distanceUnitSpinner.getText() + "\n";
        // The price lines appear only when a per-unit price was entered, and the total is taken as
        // displayed, so it is only as current as the last recalculate.
        if (!StringHelper.isEmpty(fuelPrice))
        {
            report += "Fuel Price: " + fuelPrice  + " " + fuelPriceUnit + "\n";
            report += "Total Fuel Price: " + totalFuelPriceInput.getText() + "\n\n";
        }
        else
        {
            report += "\n";
        }

        return report;
    }

    // Performing fuel distance operations
    public final void recalculate() {
        // Stops a nested call while this one is writing outputs; finally always resets the flag,
        // even when an exception is thrown.
        if (updating) return;

        try {
            updating = true;
            // Pick up the fuel consumed value
            String fuelConsumedVal = fuelConsumedInput.getText().toString();

            // Pick up the fuel mileage value
            String fuelMileageVal = mileageInput.getText().toString();

            // Pick up the fuel per unit price value
            String fuelPerUnitPriceVal = fuelPriceInput.getText().toString();

            // Check for empty parameters
            if (!StringHelper.isEmpty(fuelConsumedVal) && !StringHelper.isEmpty(fuelMileageVal)) {
                // Calculate the values in the selected units
                DistanceCoverage distanceCoverage = new DistanceCoverage(fuelConsumedVal, fuelMileageVal, fuelPerUnitPriceVal, fuelConsumedUnit, mileageUnit, fuelPriceUnit, distanceUnit);

                // Display the calculated result
                distanceInput.setText(NumberFormatter.format(distanceCoverage.totalDistance));

                // Display the calculated total fuel price
                totalFuelPriceInput.setText(NumberFormatter.format(distanceCoverage.totalFuelPrice));
            }

            // Clear the total distance and total price inputs if a value is missing
            if (StringHelper.isEmpty(fuelConsumedVal) || StringHelper.isEmpty(fuelMileageVal)) {
                distanceInput.setText("");
                totalFuelPriceInput.setText("");
            }
            // If there is no fuel per unit price, clear the total input
            if (StringHelper.isEmpty(fuelPerUnitPriceVal)) {
                totalFuelPriceInput.setText("");
            }
        }
        catch(Exception ex)
        {
            ErrorLogger.log(logTag, ex);
            distanceInput.setText("");
            totalFuelPriceInput.setText("");
        }
        finally
        {
            updating = false;
        }
    }

    /**
     * A single Runnable instance is kept so that onDestroy can remove this exact callback.
     */
    public Runnable refreshAdRunnable = new Runnable() {
        @Override
        public void run() {
            adHelper.loadAd(adView);
        }
    };

    @Override
    public final void onDestroy() {
        try {
            if (handler != null) {
                handler.removeCallbacks(refreshAdRunnable);
                handler.removeCallbacksAndMessages(null);
            }
            super.onDestroy();
        }
        catch (Exception ex){
            ErrorLogger.log(logTag, ex);
        }
    }
}
