/*
 * Builds a dialog without a title bar from the dialog_custom layout, with a title, a content text
 * and two tappable text buttons. The constructor is private, so a Builder creates the dialog at
 * once, and each setter writes straight into its views. build returns that same dialog, and
 * showDialog shows it. The button listeners only call back and nothing here dismisses the dialog,
 * so a listener that should close it has to dismiss it itself.
 */
package com.example.bzc.myteacher.reader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.bzc.myteacher.reader.R;

/**
 * A dialog with a title, a content text, a negative and a positive button, made by its Builder.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
    }

    public void showDialog() {
        show();
    }

    public interface onNegativeListener {
        void onNegativeClick();
    }

    public interface onPositiveListener {
        void onPositiveClick();
    }

    public static class Builder {
        private final CustomDialog dialog;

        public Builder(Context context) {
            // The dialog and its views exist from here on, so each setter can look them up at once
            // and in any order.
            dialog = new CustomDialog(context);
        }

        /**
         * The id must name a TextView in dialog_custom; otherwise the lookup gives null or the
         * cast fails.
         */
        private Builder setText(int id, String text) {
            ((TextView) dialog.findViewById(id)).setText(text);
            return this;
        }

        public Builder setTitle(String title) {
            return setText(R.id.dialog_title_tv, title);
        }

        public Builder setContent(String content) {
            return setText(R.id.dialog_content_tv, content);
        }

        public Builder setNegativeStr(String negativeStr) {
            return setText(R.id.dialog_negative_tv, negativeStr);
        }

        public Builder setPositiveStr(String positiveStr) {
            return setText(R.id.dialog_positive_tv, positiveStr);
        }

        /**
         * Calling it again replaces the earlier click listener on the same view; the listener runs
         * on each tap.
         */
        public Builder setNegativeListener(final onNegativeListener listener) {
            dialog.findViewById(R.id.dialog_negative_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNegativeClick();
                }
            });
            return this;
        }

        public Builder setPositiveListener(final onPositiveListener listener) {
            dialog.findViewById(R.id.dialog_positive_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPositiveClick();
                }
            });
            return this;
        }

        public CustomDialog build() {
            return dialog;
        }
    }
}
