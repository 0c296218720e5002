// Stand-in for the material dialogs library (not served by a registry): a titled dialog with one
// text input that hands the typed text to its callback when confirmed.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class MaterialDialog extends AlertDialog {

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    protected MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private int widgetColor;
        private int inputType;
        private CharSequence hint;
        private CharSequence prefill;
        private InputCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder widgetColor(int color) {
            this.widgetColor = color;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.hint = hint;
            this.prefill = prefill;
            this.callback = callback;
            return this;
        }

        public MaterialDialog show() {
            final MaterialDialog dialog = new MaterialDialog(context);
            final EditText input = new EditText(context);
            input.setInputType(inputType);
            input.setHint(hint);
            input.setText(prefill);
            // The colour only tints text selection here; the library tints the dialog's widgets
            // with it.
            input.setHighlightColor(widgetColor);
            dialog.setTitle(title);
            dialog.setMessage(content);
            dialog.setView(input);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                    (d, which) -> callback.onInput(dialog, input.getText()));
            dialog.show();
            return dialog;
        }
    }
}
