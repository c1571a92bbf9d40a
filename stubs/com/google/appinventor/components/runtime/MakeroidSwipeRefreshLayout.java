// Stand-in for App Inventor's (Makeroid's) SwipeRefreshLayout: a layout on the screen holding a
// turning spinner, shown while Refreshing.
package com.google.appinventor.components.runtime;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MakeroidSwipeRefreshLayout extends AndroidViewComponent<FrameLayout> {
    private final ProgressBar spinner;
    private final FrameLayout.LayoutParams spinnerParams;

    public MakeroidSwipeRefreshLayout(Form form) {
        super(form, new FrameLayout(form));
        spinner = new ProgressBar(form);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
        spinnerParams = new FrameLayout.LayoutParams(size(48), size(48), Gravity.LEFT | Gravity.TOP);
        view.addView(spinner, spinnerParams);
    }

    private int size(int dp) {
        return (int) (dp * form.getResources().getDisplayMetrics().density);
    }

    public void AlignHorizontal(int align) {
        spinnerParams.gravity = Form.gravity(spinnerParams.gravity, align, true);
        spinner.setLayoutParams(spinnerParams);
    }

    public void AlignVertical(int align) {
        spinnerParams.gravity = Form.gravity(spinnerParams.gravity, align, false);
        spinner.setLayoutParams(spinnerParams);
    }

    // -1 fills the parent, -2 wraps, -1000-N is N percent of the screen's height, otherwise pixels
    public void Height(int height) {
        view.getLayoutParams().height = height <= -1000
                ? form.getResources().getDisplayMetrics().heightPixels * (-1000 - height) / 100 : height;
        view.requestLayout();
    }

    // the framework's large spinner (76dp) instead of the normal one (48dp)
    public void LargeSize(boolean large) {
        spinnerParams.width = spinnerParams.height = size(large ? 76 : 48);
        spinner.setLayoutParams(spinnerParams);
    }

    public void Refreshing(boolean refreshing) {
        spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }
}
