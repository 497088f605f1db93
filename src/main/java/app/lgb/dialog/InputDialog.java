/*
 * Builds its whole view in code: a vertical layout holds the text field above a horizontal row of
 * two buttons. Each button reports a fixed item number to the listener. The field is left readable
 * from the package so the builder can fetch what was typed.
 */
package app.lgb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A dialog with a text field and two buttons. A button only tells the listener (0 for the
 * positive one, 1 for the negative one); the dialog stays open until its caller dismisses it.
 */
public class InputDialog extends Dialog {

    public interface InputDialogListener {
        void onClick(int item);
    }

    /**
     * Package-private so that InputDialogBuilder.getInputText() can read the typed text directly.
     */
    final EditText input;

    /**
     * Package-private: other code gets one through InputDialogBuilder.show().
     */
    InputDialog(Context context, String title, String text, String hint,
                String negativeText, String positiveText, final InputDialogListener listener) {
        super(context);
        setTitle(title);
        input = new EditText(context);
        input.setText(text);
        input.setHint(hint);
        LinearLayout buttons = new LinearLayout(context);
        // The negative button is added first, so it sits left of the positive one in the row,
        // which is horizontal by default.
        buttons.addView(button(context, negativeText, 1, listener));
        buttons.addView(button(context, positiveText, 0, listener));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(input);
        content.addView(buttons);
        setContentView(content);
    }

    /**
     * item is captured per button. With a null listener the button still shows but a click does
     * nothing.
     */
    private static Button button(Context context, String text, final int item, final InputDialogListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });
        return button;
    }
}
