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
import ui.FuelConsumptionConsumedUnitListener;
import ui.FuelConsumptionPriceUnitListener;
import ui.FuelConsumptionTotalUnitListener;
import ui.FuelConsumptionMileageUnitListener;

import helpers.AdHelper;
import helpers.PreferenceHelper;
import helpers.ErrorLogger;

import calc.FuelMileage;

import util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import format.NumberFormatter;

import org.angmarch.views.NiceSpinner;

/**
 * Screen that derives fuel consumed from distance and mileage, plus an optional total cost when a
 * per-unit price is given.
 */
public class FuelConsumptionActivity extends BaseActivity {

    public EditText distanceInput, mileageInput, fuelConsumedInput, fuelPriceInput, totalFuelPriceInput;
    public PreferenceHelper preferences;

    public NiceSpinner distanceUnitSpinner, mileageUnitSpinner, fuelConsumedUnitSpinner, fuelPriceUnitSpinner;
    public ArrayAdapter<String> distanceUnitAdapter, mileageUnitAdapter, fuelConsumedUnitAdapter, fuelPriceUnitAdapter;

    public com.google.android.gms.ads.AdView adView;
    public AdHelper adHelper;
    public Handler handler;

    public String distanceUnit, mileageUnit, fuelConsumedUnit, fuelPriceUnit;

    /**
     * Re-entrancy guard, since recalculate writes output fields while text watchers are attached.
     */
    public boolean updating = false;
    public String logTag = "FuelConsumptionActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_consumption);
        // Must be set before AdHelper is constructed with it below.
        activity = this;

        preferences = new PreferenceHelper(this);

        // Hooking in the views
        distanceInput = findViewById(R.id.edTotalDistance);
        mileageInput = findViewById(R.id.edFuelMileage);
        fuelConsumedInput = findViewById(R.id.edFuelConsumption);
        fuelPriceInput = findViewById(R.id.edFuelPrice);
        totalFuelPriceInput = findViewById(R.id.edTotalFuelPrice);

        // Clearing up inputs
        distanceInput.setText("");
        mileageInput.setText("");
        fuelConsumedInput.setText("");
        fuelPriceInput.setText("");
        totalFuelPriceInput.setText("");
        // Price is optional: when it is empty no total is computed for display and the report
        // omits price lines.
        fuelPriceInput.setHint("optional");

        // Clear button
        clearButton = findViewById(R.id.btnClear);
        // Copy buton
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
        }); // end of the share button listener

        // A listener for the copy button
        copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                copyToClipboard(buildReport());
            }
        }); // end of the copy buton listener

        // Tapping the layout hides the keyboard, but only if some view currently has focus.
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

        // Recalculate when the distance value changes
        distanceInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable edit) {
                recalculate();
            }
        }); // End of the distance value change

        // Recalculate when the fuel mileage value changes
        mileageInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable edit) {
                recalculate();
            }
        }); // End of fuel mileage value change

        // Recalculate when the fuel price value changes
        fuelPriceInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable edit) {
                recalculate();
            }
        }); // End of the fuel price value change

        // Initialising the spinners
        distanceUnitSpinner = findViewById(R.id.spinnerTotalDistance);
        mileageUnitSpinner = findViewById(R.id.spinnerFuelMileage);
        fuelConsumedUnitSpinner = findViewById(R.id.spinnerFuelConsumption);
        fuelPriceUnitSpinner = findViewById(R.id.spinnerFuelPrice);

        // Wiring up the data source
        List<String> distanceUnitData = new ArrayList<>();
        distanceUnitData.add("km");
        distanceUnitData.add("miles");

        // List order sets the spinner indices; the saved unit names in settings must equal these
        // strings.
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
        distanceUnitSpinner.setOnSpinnerItemSelectedListener(new FuelConsumptionTotalUnitListener(this));

        // A listener for the mileage unit spinner change
        mileageUnitSpinner.setOnSpinnerItemSelectedListener(new FuelConsumptionMileageUnitListener(this));

        // A listener for the fuel consumed unit spinner change
        fuelConsumedUnitSpinner.setOnSpinnerItemSelectedListener(new FuelConsumptionConsumedUnitListener(this));

        // A listener for the fuel price unit spinner change
        fuelPriceUnitSpinner.setOnSpinnerItemSelectedListener(new FuelConsumptionPriceUnitListener(this));

        // Hooking in the ad view
        adView = findViewById(R.id.adView);
        // Loading of the Ads
        adHelper = new AdHelper(activity);
        handler = new Handler();

        // Post a call to load the ad after onCreate finishes
        handler.post(refreshAdRunnable);

        // Getting default units from the settings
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

        String report = "Total Distance: " + distanceInput.getText().toString() + " " + distanceUnitSpinner.getText() + "\n";
        report += "Fuel Mileage: " + mileageInput.getText().toString() + " " + mileageUnit + "\n";
        report += "Fuel Consumption: " + fuelConsumedInput.getText().toString() + " " + fuelConsumedUnit + "\n";
        // Price lines are included only if a per-unit price exists; the total is copied from the
        // field as last computed.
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

    // Performing fuel consumption operations
    public final void recalculate() {
        // Skips nested calls made while outputs are being written; the flag is reset in finally on
        // every path.
        if (updating) return;

        try {
            updating = true;
            // Pick up the total distance value
            String totalDistance = distanceInput.getText().toString();

            // Pick up the fuel mileage value
            String fuelMileageVal = mileageInput.getText().toString();

            // Pick up the fuel per unit price value
            String fuelPerUnitPriceVal = fuelPriceInput.getText().toString();

            // Check for empty parameters
            if (!StringHelper.isEmpty(totalDistance) && !StringHelper.isEmpty(fuelMileageVal)) {
                // Calculate the values in the selected units
                FuelMileage mileage = new FuelMileage(totalDistance, fuelMileageVal, fuelPerUnitPriceVal, distanceUnit, mileageUnit, fuelConsumedUnit, fuelPriceUnit);

                // Display the calculated result
                fuelConsumedInput.setText(NumberFormatter.format(mileage.totalFuelConsumed));

                // Display the calculated total fuel price
                totalFuelPriceInput.setText(NumberFormatter.format(mileage.totalFuelPrice));
            }

            // Clear the fuel consumed and total price inputs if a value is missing
            if (StringHelper.isEmpty(totalDistance) || StringHelper.isEmpty(fuelMileageVal)) {
                fuelConsumedInput.setText("");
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
            fuelConsumedInput.setText("");
            totalFuelPriceInput.setText("");
        }
        finally
        {
            updating = false;
        }
    }

    /**
     * Kept as a field so the same instance can be removed in onDestroy.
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
