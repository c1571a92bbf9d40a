// Stand-in for App Inventor's Button component: an Android button; a tap dispatches Click.
package com.google.appinventor.components.runtime;

import android.graphics.Typeface;

public class Button extends AndroidViewComponent<android.widget.Button> {

    public Button(Form form) {
        super(form, new android.widget.Button(form));
        // Only Click is wired; App Inventor's Button also fires LongClick and TouchDown.
        view.setOnClickListener(v -> EventDispatcher.dispatchEvent(this, "Click"));
    }

    public void FontBold(boolean bold) {
        view.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void FontSize(float sp) {
        view.setTextSize(sp);
    }

    public void Text(String text) {
        view.setText(text);
    }

    public void TextColor(int argb) {
        view.setTextColor(argb);
    }
}
