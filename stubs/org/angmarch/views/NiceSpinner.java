/*
 * Stand-in for the NiceSpinner library, which no registry serves: a small working replacement with
 * just the members that the screens call. It shows the chosen item as its text, and a tap lists the
 * adapter's items in a dialog.
 */
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import spinner.SpinnerListener;

public class NiceSpinner extends TextView {
    private ListAdapter adapter;
    private SpinnerListener listener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens an AlertDialog, whereas the real NiceSpinner drops down a popup
                // list. The tests find it through ShadowAlertDialog.
                new AlertDialog.Builder(getContext()).setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        setSelectedIndex(position);
                        listener.onItemSelected(NiceSpinner.this, position);
                    }
                }).show();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnSpinnerItemSelectedListener(SpinnerListener listener) {
        this.listener = listener;
    }

    // Shows the item without calling the listener.
    public void setSelectedIndex(int position) {
        setText(getItemAtPosition(position).toString());
    }

    // The adapter's item at the position.
    public Object getItemAtPosition(int position) {
        return adapter.getItem(position);
    }
}
