// Stand-in for App Inventor's ChatView component: a list with one row per user (a placeholder
// image, the user, the user's last message); tapping a row or its image dispatches an event.
package com.google.appinventor.components.runtime;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ChatView extends AndroidViewComponent<LinearLayout> {
    // how a row is drawn: background, text colour, font size (sp)
    private static final int BACKGROUND = 0xFFEEEEEE, TEXT = Color.BLACK, SIZE = 14;
    private final Map<String, Date> setAt = new HashMap<>();

    public ChatView(Form form) {
        super(form, new LinearLayout(form));
        view.setOrientation(LinearLayout.VERTICAL);
    }

    // rows are tagged with their user; children: image, user, message
    public void AddMessage(String user, String message) {
        LinearLayout row = view.findViewWithTag(user);
        if (row == null) {
            row = new LinearLayout(form);
            row.setTag(user);
            row.setBackgroundColor(BACKGROUND);
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setShape(GradientDrawable.OVAL);
            placeholder.setColor(Color.GRAY);
            placeholder.setSize(48, 48);
            ImageView image = new ImageView(form);
            image.setImageDrawable(placeholder);
            image.setOnClickListener(v -> EventDispatcher.dispatchEvent(this, "UserImageClick", user, ""));
            row.addView(image);
            row.addView(text(user));
            row.addView(text(message));
            row.setOnClickListener(this::click);
            view.addView(row);
        }
        ((TextView) row.getChildAt(2)).setText(message);
        setAt.put(user, new Date());
    }

    private TextView text(String text) {
        TextView view = new TextView(form);
        view.setText(text);
        view.setTextColor(TEXT);
        view.setTextSize(SIZE);
        view.setPadding(16, 0, 0, 0);
        return view;
    }

    private void click(View row) {
        String user = (String) row.getTag();
        Date at = setAt.get(user);
        EventDispatcher.dispatchEvent(this, "Click", view.indexOfChild(row) + 1, user,
                ((TextView) ((LinearLayout) row).getChildAt(2)).getText().toString(), "",
                new SimpleDateFormat("HH:mm", Locale.US).format(at), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(at),
                "left", "online", BACKGROUND, TEXT, SIZE);
    }
}
