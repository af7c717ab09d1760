/*
 * Shows an HTML string as the message of a plain AlertDialog held in a DialogFragment.
 * Builder.build stores the builder's title in the fragment's arguments under ARG_TITLE, and
 * onCreateDialog reads it back from there. Because the text lives in the arguments, a recreated
 * fragment still finds it.
 */
package com.app.doorcheck.page.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;

/**
 * 问题说明 dialog：显示 html 说明
 */
public class QuestionDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when the fragment has no arguments, so create the dialog through
        // Builder.build rather than the bare constructor.
        String title = requireArguments().getString(ARG_TITLE);
        return new AlertDialog.Builder(requireContext())
                .setMessage(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY))
                .create();
    }

    public static class Builder {
        public String title;

        public QuestionDialog build() {
            QuestionDialog dialog = new QuestionDialog();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
