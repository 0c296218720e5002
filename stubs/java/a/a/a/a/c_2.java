// Stand-in for the crash reporting service started by DemoApplication: it reports nothing.
package a.a.a.a;

import android.content.Context;

public final class c_2 {

    private c_2() {
    }

    public static void a(Context context, com.a.a.a_2 kit) {
    }
}
