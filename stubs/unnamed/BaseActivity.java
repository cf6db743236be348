// Stand-in for the Flutter host activity, which is not rebuilt here: a plain Android Activity.
package unnamed;

import android.app.Activity;

public class BaseActivity extends Activity {
}
