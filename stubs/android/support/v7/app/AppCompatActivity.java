// Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7). The real
// appcompat-v7 28.0.0 is on Maven Central, but its android.arch.lifecycle dependencies are not, so
// it cannot load here; this is a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
