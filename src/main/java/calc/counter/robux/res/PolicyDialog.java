/*
 * Dialog that shows the privacy policy page bundled in the app's assets inside a WebView, with one
 * close button. MainActivity creates it fresh on each policy click.
 */
package calc.counter.robux.res;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

public class PolicyDialog extends DialogFragment {
    WebView webView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Используем Builder класс для удобного построения диалогов
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        webView = new WebView(getContext());
        webView.loadUrl("file:///android_asset/privacy_policy.html");
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
        // Добавляем кнопки
        builder.setView(webView)
                .setPositiveButton(R.string.close_button, new DialogInterface.OnClickListener() {
                    // An empty body is enough, because AlertDialog dismisses itself after any of
                    // its buttons is pressed.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        // Создаем AlertDialog
        return builder.create();
    }
}
