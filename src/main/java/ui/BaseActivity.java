/*
 * Base screen class that supplies text sharing, clipboard copy and an options menu with share and
 * rate actions. shareText and copyToClipboard catch every exception and report it through
 * ErrorLogger under the tag field, so callers never see a failure. The menu share branch reads the
 * activity field, which onCreateOptionsMenu sets to this, so it is set by the time a share item
 * can be chosen. copyToClipboard shares the static UiHelper.toast with any other code that uses
 * it, and cancels the previous toast before showing a new one.
 */
package ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.ralvono.ilyasapps.fuelcalculator.R;

import compat.CompatActivity;
import helper.UiHelper;
import helpers.ErrorLogger;
import tracking.EventLogger;

@SuppressWarnings({"deprecation", "unused","ClickableViewAccessibility"})
public class BaseActivity extends CompatActivity implements AdapterView.OnItemSelectedListener {
    // Set in each screen's onCreate and in onCreateOptionsMenu; the menu share path uses it.
    public BaseActivity activity;
    // Log tag for shareText and copyToClipboard; the menu share branch logs under the literal
    // "BaseActivity", so changing this value leaves that path unchanged.
    public String tag = "BaseActivity";
    public Button clearButton;
    public Button copyButton;
    public Button shareButton;

    public final void shareText(String content) {
        try {
            String appLink = "http://play.google.com/store/apps/details?id=" + getPackageName();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            String content_title = content + appLink;
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getApplication().getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, content_title);
            startActivity(Intent.createChooser(sendIntent, "Sharing Option"));
        } catch (Exception e) {
            ErrorLogger.log(tag, e);
        }
    }

    public final void copyToClipboard(String content_title) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getApplication().getString(R.string.app_name), content_title);
            clipboard.setPrimaryClip(clip);
            // Only one copy notice is shown at a time.
            Toast previousToast = UiHelper.toast;
            if (previousToast != null) {
                previousToast.cancel();
            }
            (UiHelper.toast = Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_LONG)).show();
        } catch (Exception e) {
            ErrorLogger.log(tag, e);
        }
    }

    // Both AdapterView callbacks are empty and final, so subclasses cannot react to AdapterView
    // selections through them.
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

    // Returning true makes the inflated menu display.
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        activity = this;
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String shareBody = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    String shareMessage = "Hi, download this " + activity.getString(R.string.app_name) + " app:\n" + shareBody;
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(intent,"Sharing Option"));
                    // The share event is recorded only if startActivity returned without throwing.
                    EventLogger.logEvent(activity, "share");
                } catch (Exception e) {
                    ErrorLogger.log("BaseActivity", e);
                }
                return true;
            case R.id.rate:
                openPlayStoreEntry(getApplicationContext());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Tries the store app's market: URI first and falls back to the web page only on
    // ActivityNotFoundException; the rate event is logged only when the market intent started.
    private void openPlayStoreEntry(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the history once the user leaves it, and
            // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            startActivity(goToMarket);
            EventLogger.logEvent(context, "rate");
        } catch (ActivityNotFoundException e) {
            // No store app installed: open the web page instead.
            Uri webUri = Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, webUri));
        }
    }
}
