// Stand-in for an unserved Google SDK component built from the Application.
package provider;

import android.app.Application;

public class ApplicationComponent {
    public final Application application;

    public ApplicationComponent(Application application) {
        this.application = application;
    }
}
