// Stand-in for the support library's AlertDialog (com.android.support:appcompat-v7). The real
// appcompat-v7 28.0.0 is on Maven Central, but its android.arch.lifecycle dependencies are not, so
// it cannot load here; this is the framework's AlertDialog with the builder the ad library calls.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {

    AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private final int theme;

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public AlertDialog create() {
            return new AlertDialog(context, theme);
        }
    }
}
