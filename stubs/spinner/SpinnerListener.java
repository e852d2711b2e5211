/*
 * Stand-in for the NiceSpinner library's selection listener (see org.angmarch.views.NiceSpinner).
 */
package spinner;

import org.angmarch.views.NiceSpinner;

public interface SpinnerListener {
    void onItemSelected(NiceSpinner parent, int position);
}
