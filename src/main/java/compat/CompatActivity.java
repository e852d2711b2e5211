/*
 * An Activity subclass that adds nothing of its own to Activity.
 */
package compat;

import android.app.Activity;

public class CompatActivity extends Activity {
}
