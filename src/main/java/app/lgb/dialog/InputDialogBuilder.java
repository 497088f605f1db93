/*
 * Holds every setting of the dialog until show() passes them all to a new InputDialog. The builder
 * keeps that dialog, so dismiss() and getInputText() act on the last one shown. Settings changed
 * after show() only affect the next show().
 */
package app.lgb.dialog;

import android.content.Context;

/**
 * Collects the texts of an InputDialog; show() builds and shows it.
 */
public class InputDialogBuilder {
    private Context context;
    private String title;
    private String inputText;
    private String hint;
    private String negativeText;
    private String positiveText;
    private InputDialog.InputDialogListener listener;
    /**
     * Null until the first show(), and never reset afterwards.
     */
    private InputDialog dialog;

    public InputDialogBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public InputDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public InputDialogBuilder setInputText(String inputText) {
        this.inputText = inputText;
        return this;
    }

    public InputDialogBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public InputDialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public InputDialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it can only end a chain.
     */
    public void setListener(InputDialog.InputDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The text in the field while the dialog is shown, else the text it was given.
     */
    public String getInputText() {
        // Because dialog is never cleared, after dismiss() this still returns the last dialog's
        // field text, not inputText.
        return dialog == null ? inputText : dialog.input.getText().toString();
    }

    public void show() {
        // Each call builds a new dialog from the current settings and replaces the reference; an
        // earlier dialog is not dismissed here.
        dialog = new InputDialog(context, title, inputText, hint, negativeText, positiveText, listener);
        dialog.show();
    }

    /**
     * A no-op before the first show().
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
