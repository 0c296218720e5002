// Stand-in for the styled dialog library (not served by a registry): a dialog with a coloured
// header holding an icon, then a title and a description.
package com.b.a.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class a_2 {

    private final Dialog dialog;

    private a_2(a_3 builder) {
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
    public void a() {
        dialog.show();
    }

    /** Dismisses the dialog. */
    public void b() {
        dialog.dismiss();
    }

    public static class a_3 {
        private final Context context;
        private String title;
        private String description;
        private int headerColor;
        private Integer icon;
        private Integer headerDrawable;
        private boolean cancelable = true;

        public a_3(Context context) {
            this.context = context;
        }

        /** Title. */
        public a_3 a(String title) {
            this.title = title;
            return this;
        }

        /** Description. */
        public a_3 b(String description) {
            this.description = description;
            return this;
        }

        /** Header colour resource. */
        public a_3 a(int headerColor) {
            this.headerColor = headerColor;
            return this;
        }

        /** Icon drawable resource. */
        public a_3 a(Integer icon) {
            this.icon = icon;
            return this;
        }

        /** Header drawable resource. */
        public a_3 b(Integer headerDrawable) {
            this.headerDrawable = headerDrawable;
            return this;
        }

        /** Whether back or an outside touch closes the dialog. */
        public a_3 d(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Icon animation; this stand-in draws no animation. */
        public a_3 c(boolean animate) {
            return this;
        }

        /** Scrollable description; the stand-in's description is never long. */
        public a_3 e(boolean scrollable) {
            return this;
        }

        /** Darker overlay; this stand-in keeps the platform's dim. */
        public a_3 a(Boolean darker) {
            return this;
        }

        /** Header shadow; this stand-in draws none. */
        public a_3 b(Boolean shadow) {
            return this;
        }

        /** Dialog animation; this stand-in draws no animation. */
        public a_3 a(Boolean animate, com.b.a.a.a.a_2 speed) {
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }

        /** Builds and shows the dialog. */
        public a_2 b() {
            a_2 dialog = a();
            dialog.a();
            return dialog;
        }
    }
}
