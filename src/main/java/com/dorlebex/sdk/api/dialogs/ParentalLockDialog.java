/*
 * The constructor draws the question and builds the popup once. OK checks the typed answer,
 * updates the stored lock in set/clear mode, closes the dialog and then tells the listener the
 * result. The static helpers let callers check the lock state, and whether the context's Activity
 * can still host a dialog, without making an instance.
 */
package com.dorlebex.sdk.api.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.utils.SharedPreferencesUtils;

import java.util.Random;

/**
 * Parental gate: asks a multiplication an adult can answer. In check mode it only reports whether
 * the answer was right. In set/clear mode a right answer sets the lock when it is off and clears it
 * when it is on; the lock is active while any value is stored under PARENTAL_LOCK_ACTIVE_KEY.
 */
public class ParentalLockDialog extends BaseDialog {

    public static final String PARENTAL_LOCK_ACTIVE_KEY = "PARENTAL_LOCK_ACTIVE_KEY";

    private final boolean mIsCheckMode;
    private final int mAnswer;
    private EditText mAnswerInput;
    private ParentLockDialogListener mListener;

    public ParentalLockDialog(Context context, boolean isCheckMode, int[] popLocation) {
        super(context, 0);
        mIsCheckMode = isCheckMode;
        Random random = new Random();
        // Each factor is 3 to 9, so the answer is 9 to 81; for example, 4 and 7 give 28.
        int first = 3 + random.nextInt(7);
        int second = 3 + random.nextInt(7);
        mAnswer = first * second;
        initView(context, popLocation, first, second);
    }

    /** True when the context belongs to a live Activity. */
    public static boolean getIsCanShowDialog(Context context) {
        Activity activity = BaseDialog.getActivity(context);
        // False when the context has no Activity, and also when that Activity is finishing or
        // destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isLockActive(Context context) {
        // Only whether the key is present matters, not the value stored under it.
        return SharedPreferencesUtils.loadSharedPreferencesData(context, PARENTAL_LOCK_ACTIVE_KEY) != null;
    }

    public void setParentLockDialogListener(ParentLockDialogListener listener) {
        mListener = listener;
    }

    private void initView(Context context, int[] popLocation, int first, int second) {
        // Check mode always asks a parent; otherwise the title follows the lock state at the
        // moment the view is built.
        String title = "Turn parental lock on";
        if (mIsCheckMode) {
            title = "Ask a parent";
        } else if (isLockActive(context)) {
            title = "Turn parental lock off";
        }
        LinearLayout root = setPopupContentView(popLocation, title);

        TextView question = new TextView(context);
        question.setTextColor(Color.DKGRAY);
        question.setTextSize(18);
        question.setText("What is " + first + " x " + second + "?");
        root.addView(question);

        mAnswerInput = new EditText(context);
        mAnswerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mAnswerInput.setTextColor(Color.BLACK);
        root.addView(mAnswerInput);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(createButton("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        buttons.addView(createButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerEntered();
            }
        }));
        root.addView(buttons);
    }

    private void onAnswerEntered() {
        // Surrounding spaces are ignored, so " 28 " matches 28; empty or any other text counts as
        // wrong.
        boolean isPasswordCorrect = mAnswerInput.getText().toString().trim().equals(String.valueOf(mAnswer));
        // A wrong answer, or any answer in check mode, leaves the lock unchanged.
        if (isPasswordCorrect && !mIsCheckMode) {
            // A null value removes the key, which turns the lock off.
            SharedPreferencesUtils.saveSharedPreferencesData(getContext(), PARENTAL_LOCK_ACTIVE_KEY,
                    isLockActive(getContext()) ? null : PARENTAL_LOCK_ACTIVE_KEY);
        }
        // Closes on a right or a wrong answer alike; there is no second try.
        dismiss();
        if (mListener != null) {
            // Gets the result in both modes; in set/clear mode the lock has already been toggled
            // when this runs.
            mListener.onPasswordEntered(isPasswordCorrect);
        }
    }

    public interface ParentLockDialogListener {
        void onPasswordEntered(boolean isPasswordCorrect);
    }
}
