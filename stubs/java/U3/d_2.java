// Stand-in for an unserved Google SDK component built from the Application (obfuscated).
package U3;

import android.app.Application;

public class d_2 {
    public final Application application;

    public d_2(Application application) {
        this.application = application;
    }
}
