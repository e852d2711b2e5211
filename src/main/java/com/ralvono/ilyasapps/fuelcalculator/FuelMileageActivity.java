/*
 * Runs the fuel mileage screen: from distance travelled and fuel consumed it fills a mileage
 * field, and when a price per unit is also entered it fills a total price field, using
 * FuelMileageCalculator. onCreate wires the five fields, the clear/copy/share buttons, watchers on
 * the three input fields and four unit spinners, then restores the four unit strings from
 * preferences. updateResults reads the inputs and unit fields, writes the two output fields and
 * uses isUpdating to ignore nested calls. buildSummary assembles text for sharing or copying and
 * leaves out the price lines when no price is entered. A Handler posts one ad load that onDestroy
 * cancels if it is still pending.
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

import calculators.FuelMileageCalculator;

import com.google.android.gms.ads.AdView;

import helpers.AdHelper;
import helpers.ErrorLogger;
import helpers.PreferenceHelper;

import ui.BaseActivity;
import ui.FuelMileageConsumedUnitListener;
import ui.FuelMileagePriceUnitListener;
import ui.FuelMileageTotalUnitListener;
import ui.FuelMileageMileageUnitListener;

import util.StringHelper;

import java.util.ArrayList;

import format.NumberFormatter;

import org.angmarch.views.NiceSpinner;

public class FuelMileageActivity extends BaseActivity {
    /**
     * Tag passed to ErrorLogger for each exception caught here.
     */
    public String logTag = "FuelConsumptionActivity";

    public EditText totalDistanceInput;
    /**
     * fuelMileageInput and totalFuelPriceInput are outputs: they have no watchers, so typing into
     * them starts no calculation, and the next update overwrites or clears them.
     */
    public EditText fuelMileageInput;
    public EditText fuelConsumedInput;
    public EditText fuelPriceInput;
    public EditText totalFuelPriceInput;

    public NiceSpinner totalDistanceUnitSpinner;
    public NiceSpinner fuelMileageUnitSpinner;
    public NiceSpinner fuelConsumedUnitSpinner;
    public NiceSpinner fuelPriceUnitSpinner;

    public ArrayAdapter<String> totalDistanceUnitAdapter;
    public ArrayAdapter<String> fuelMileageUnitAdapter;
    public ArrayAdapter<String> fuelConsumedUnitAdapter;
    public ArrayAdapter<String> fuelPriceUnitAdapter;

    /**
     * Unit strings passed to FuelMileageCalculator and used in the summary; they are null until
     * the end of onCreate, and each of the four spinner listeners is constructed with this
     * activity.
     */
    public String totalDistanceUnit;
    public String fuelMileageUnit;
    public String fuelConsumedUnit;
    public String fuelPriceUnit;
    public PreferenceHelper settings;
    /**
     * Guards updateResults: a call made while another is running returns at once without touching
     * any field.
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
        setContentView(R.layout.activity_fuel_mileage);
        activity = this; // set activity for base class

        settings = new PreferenceHelper(this);
        // get input views
        totalDistanceInput = findViewById(R.id.edTotalDistance);
        fuelMileageInput = findViewById(R.id.edFuelMileage);
        fuelConsumedInput = findViewById(R.id.edFuelConsumed);
        fuelPriceInput = findViewById(R.id.edFuelPrice);
        totalFuelPriceInput = findViewById(R.id.edTotalFuelPrice);

        // Cleared before the watchers are attached, so no calculation runs here.
        totalDistanceInput.setText("");
        fuelMileageInput.setText("");
        fuelConsumedInput.setText("");
        fuelPriceInput.setText("");
        totalFuelPriceInput.setText("");

        // Price is the one input that may stay blank; without it updateResults still fills the
        // mileage but blanks the total.
        fuelPriceInput.setHint("optional");

        // get buttons of the base class
        clearButton = findViewById(R.id.btnClear);
        copyButton = findViewById(R.id.btnCopy);
        shareButton = findViewById(R.id.btnShare);
        // Clearing fires the three input watchers in turn; once distance is empty, updateResults
        // clears both outputs, so the order of these calls does not change the result.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                totalDistanceInput.setText("");
                fuelMileageInput.setText("");
                fuelConsumedInput.setText("");
                fuelPriceInput.setText("");
                totalFuelPriceInput.setText("");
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
        totalDistanceInput.addTextChangedListener(new TextWatcher() {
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
        fuelConsumedInput.addTextChangedListener(new TextWatcher() {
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

        // Editing only the price still triggers a recomputation, so the total appears or
        // disappears as the price is entered or removed.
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
        totalDistanceUnitSpinner = findViewById(R.id.spinnerTotalDistance);
        fuelMileageUnitSpinner = findViewById(R.id.spinnerFuelMileage);
        fuelConsumedUnitSpinner = findViewById(R.id.spinnerFuelUsed);
        fuelPriceUnitSpinner = findViewById(R.id.spinnerFuelPrice);

        // setup spinner adapter data
        final ArrayList<String> distanceUnits = new ArrayList<>();
        // The list strings must match the stored unit strings exactly, because each selection is
        // restored with ArrayAdapter.getPosition, which returns -1 for an unknown string.
        distanceUnits.add("km");
        distanceUnits.add("miles");
        totalDistanceUnitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, distanceUnits);
        if (totalDistanceUnitSpinner != null) {
            totalDistanceUnitSpinner.setAdapter(totalDistanceUnitAdapter);
        }

        ArrayList<String> mileageUnits = new ArrayList<>();
        mileageUnits.add("km/litre");
        mileageUnits.add("miles/litre");
        fuelMileageUnitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mileageUnits);
        if (fuelMileageUnitSpinner != null) {
            fuelMileageUnitSpinner.setAdapter(fuelMileageUnitAdapter);
        }

        ArrayList<String> fuelConsumedUnits = new ArrayList<>();
        fuelConsumedUnits.add("litre");
        fuelConsumedUnits.add("gallon");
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
        totalDistanceUnitSpinner.setOnSpinnerItemSelectedListener(new FuelMileageTotalUnitListener(this));
        fuelMileageUnitSpinner.setOnSpinnerItemSelectedListener(new FuelMileageMileageUnitListener(this));
        fuelConsumedUnitSpinner.setOnSpinnerItemSelectedListener(new FuelMileageConsumedUnitListener(this));
        fuelPriceUnitSpinner.setOnSpinnerItemSelectedListener(new FuelMileagePriceUnitListener(this));


        // get ad view
        adView = findViewById(R.id.adView);
        // get ad helper class
        adHelper = new AdHelper(activity);
        //get ad shower handler
        handler = new Handler();
        // Handler() binds to the main looper because onCreate runs on the main thread; the ad
        // runnable is queued to run once.
        handler.post(showAdRunnable);

        // "FuelConsumedUnit" and "FuelPriceUnit" are also read by the cost and quantity screens,
        // so a value stored under either key preselects the same unit on all of them; with every
        // default in place, each spinner is set to index 0.
        totalDistanceUnit = settings.getString("TotalDistanceUnit", "km");
        fuelMileageUnit = settings.getString("FuelMileageUnit", "km/litre");
        fuelConsumedUnit = settings.getString("FuelConsumedUnit", "litre");
        fuelPriceUnit = settings.getString("FuelPriceUnit", "per litre");
        totalDistanceUnitSpinner.setSelectedIndex(totalDistanceUnitAdapter.getPosition(totalDistanceUnit));
        fuelMileageUnitSpinner.setSelectedIndex(fuelMileageUnitAdapter.getPosition(fuelMileageUnit));
        fuelConsumedUnitSpinner.setSelectedIndex(fuelConsumedUnitAdapter.getPosition(fuelConsumedUnit));
        fuelPriceUnitSpinner.setSelectedIndex(fuelPriceUnitAdapter.getPosition(fuelPriceUnit));

    }
    // calculates the fuel mileage and the total fuel price from the inputs
    public final void updateResults() {
        // A nested call returns without changes while the flag is set.
        if (isUpdating) return;
        try {
            isUpdating = true;
            String totalDistance = totalDistanceInput.getText().toString();
            String fuelConsumed = fuelConsumedInput.getText().toString();
            String fuelPrice = fuelPriceInput.getText().toString();

            // Mileage needs only distance and fuel consumed; fuelPrice is passed as typed even
            // when it is empty, and both results are written here.
            if (!StringHelper.isEmpty(totalDistance) && !StringHelper.isEmpty(fuelConsumed)) {
                FuelMileageCalculator fuelMileage = new FuelMileageCalculator(
                        totalDistance,
                        fuelConsumed,
                        fuelPrice,
                        totalDistanceUnit,
                        fuelConsumedUnit,
                        fuelMileageUnit,
                        fuelPriceUnit
                );
                fuelMileageInput.setText(NumberFormatter.format(fuelMileage.mileage));
                totalFuelPriceInput.setText(NumberFormatter.format(fuelMileage.totalPrice));
            }

            // This is the complement of the check above: if either required input is blank, both
            // outputs are cleared.
            if (StringHelper.isEmpty(totalDistance) || StringHelper.isEmpty(fuelConsumed)) {
                fuelMileageInput.setText("");
                totalFuelPriceInput.setText("");
            }

            // Runs after the first block, so with distance "100", consumed "8" and price "" the
            // mileage stays filled while the total that was just written is cleared again.
            if (StringHelper.isEmpty(fuelPrice)) {
                totalFuelPriceInput.setText("");
            }
        } catch (Exception ex) {
            // Any exception from the calculator or the formatter is logged and both outputs are
            // blanked, so no stale result remains.
            ErrorLogger.log(logTag, ex);
            fuelMileageInput.setText("");
            totalFuelPriceInput.setText("");
        }

        finally {
            // Reset in finally so that a thrown exception cannot leave the guard set and block
            // every later update.
            isUpdating = false;
        }
    }

    public final String buildSummary() {
        String fuelPrice = fuelPriceInput.getText().toString();
        // The distance unit is taken from the spinner's displayed text, while the other units come
        // from the unit fields.
        String summary =
                "Distance Travelled: " +
                        totalDistanceInput.getText().toString() +
                        " " + totalDistanceUnitSpinner.getText() + "\n" +

                        "Fuel Consumed: " +
                        fuelConsumedInput.getText().toString() +
                        " " +
                        fuelConsumedUnit + "\n" +

                        "Fuel Mileage: " +
                        fuelMileageInput.getText().toString() + " " + fuelMileageUnit + "\n";

        // The price and total lines are added only when a price is entered; otherwise the summary
        // gets one more newline, so both forms end in a blank line.
        if (!StringHelper.isEmpty(fuelPrice))
            summary = summary
                    + "Fuel Price: " +
                    fuelPrice +
                    " " + fuelPriceUnit + "\n" +
                    "Total Fuel Price: " +
                    totalFuelPriceInput.getText() +
                    "\n\n";
        else
            summary = summary + "\n";

        return summary;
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
