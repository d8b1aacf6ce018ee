/*
 * Message dialog with two modes chosen by parametr. "count" turns the quantity in getInp into a
 * price, and "search" reports on the nickname in nameInp. Callers set these fields before show,
 * and onCreateDialog builds the title and text from them through ReturnContent and ReturnTxt. The
 * fields are saved to and restored from instance state, so a recreated dialog shows the same
 * message.
 */
package calc.counter.robux.res;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

public class TextDialog extends DialogFragment {
    String nameInp,parametr,txt,title,getInp;
    /**
     * Shared formatter that prints at most two decimals and drops trailing zeros, so 12.0 prints
     * as "12" and 1.8 as "1.8".
     */
    private static DecimalFormat df2 = new DecimalFormat("#.##");
    TextView text;
    int compare;
    MainActivity mainActivity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On recreation the fields set by the caller are gone, so they are read back from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            parametr = savedInstanceState.getString("parametr");
            nameInp = savedInstanceState.getString("nameInp");
            getInp = savedInstanceState.getString("getInp");
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        @SuppressLint("InflateParams") View mView = inflater.inflate(R.layout.dialog_text_activity, null);
        mBuilder.setView(mView);
        mBuilder.setTitle(ReturnContent(parametr));
        mBuilder.setPositiveButton(R.string.close_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        mainActivity = new MainActivity();
        text = mView.findViewById(R.id.dialog_text_popup);
        text.setText(ReturnTxt(parametr));
        return mBuilder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("parametr", parametr);
        outState.putString("nameInp", nameInp);
        outState.putString("getInp", getInp);
    }

    public String ReturnContent(String input) {
        // An unknown mode leaves title at its prior value, which is null on a fresh dialog. Search
        // mode needs a non-null nameInp.
        if (input.equals("search")) {
            if (nameInp.isEmpty()) { title = "Error!"; } else { title = "Connection established"; }
        } else if (input.equals("count")) {
            title = "Resource calculator";
        }
        return title;
    }

    public String ReturnTxt(String input) {
        if (input.equals("search")) {
            if (nameInp.isEmpty()) { mainActivity.getCheck(0); txt = "Please enter your nickname!"; } else { mainActivity.getCheck(1); txt = "Yeah! We connected to you" + " - " + nameInp +". \n\nNow you should go to Calculator page"; }
        } else if (input.equals("count")) {
            // getInp must be a whole number in int range, and Calc sends "0" for an empty field.
            // For example, "1000" gives 1000 × 0.012 = 12.0, shown as "12 USD", while "0" gives
            // the prompt.
            compare = Integer.valueOf(getInp);
            if (compare != 0) {
                double result = compare * 0.012;
                txt = "Robux cost will be: " + df2.format(result) + " USD";
            } else {
                txt = "Please enter the desired quantity!";
            }
        }
        return txt;
    }
}
