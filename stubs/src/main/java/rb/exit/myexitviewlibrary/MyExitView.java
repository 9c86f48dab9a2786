// Stand-in for MyExitView (rb.exit.myexitviewlibrary), a cross-promotion exit screen (an ad
// service), which no registry here serves: it shows nothing and just closes the kept activity.
package rb.exit.myexitviewlibrary;

import android.app.Activity;

public class MyExitView {

    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }

    public static void OpenExitScreen() {
        activity.finish();
    }
}
