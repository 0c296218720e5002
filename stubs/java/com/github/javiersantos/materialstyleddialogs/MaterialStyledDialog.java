// Stand-in for the MaterialStyledDialogs library (not served by a registry): a dialog with a
// coloured header holding an icon, then a title and a description.
package com.github.javiersantos.materialstyleddialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.javiersantos.materialstyleddialogs.enums.Duration;

public class MaterialStyledDialog {

    private final Dialog dialog;

    private MaterialStyledDialog(Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.setCancelable(builder.cancelable);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        ImageView header = new ImageView(context);
        header.setBackgroundColor(ContextCompat.getColor(context, builder.headerColor));
        if (builder.headerDrawable != null) header.setBackgroundResource(builder.headerDrawable);
        if (builder.icon != null) header.setImageResource(builder.icon);
        header.setMinimumHeight(200);
        layout.addView(header);

        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        TextView description = new TextView(context);
        description.setText(builder.description);
        description.setTextColor(Color.DKGRAY);
        description.setGravity(Gravity.CENTER);
        layout.addView(description);

        dialog.setContentView(layout);
    }

    /** Shows the dialog. */
    public void show() {
        dialog.show();
    }

    /** Dismisses the dialog. */
    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String description;
        private int headerColor;
        private Integer icon;
        private Integer headerDrawable;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Title. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Description. */
        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /** Header colour resource. */
        public Builder setHeaderColor(int headerColor) {
            this.headerColor = headerColor;
            return this;
        }

        /** Icon drawable resource. */
        public Builder setIcon(Integer icon) {
            this.icon = icon;
            return this;
        }

        /** Header drawable resource. */
        public Builder setHeaderDrawable(Integer headerDrawable) {
            this.headerDrawable = headerDrawable;
            return this;
        }

        /** Whether back or an outside touch closes the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Icon animation; this stand-in draws no animation. */
        public Builder withIconAnimation(boolean animate) {
            return this;
        }

        /** Scrollable description; the stand-in's description is never long. */
        public Builder setScrollable(boolean scrollable) {
            return this;
        }

        /** Darker overlay; this stand-in keeps the platform's dim. */
        public Builder withDarkerOverlay(Boolean darker) {
            return this;
        }

        /** Divider between the header and the text; this stand-in draws none. */
        public Builder withDivider(Boolean divider) {
            return this;
        }

        /** Dialog animation; this stand-in draws no animation. */
        public Builder withDialogAnimation(Boolean animate, Duration speed) {
            return this;
        }

        public MaterialStyledDialog build() {
            return new MaterialStyledDialog(this);
        }

        /** Builds and shows the dialog. */
        public MaterialStyledDialog show() {
            MaterialStyledDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
