// Stand-in for an unserved Google SDK module holding the Application.
package provider;

public class ApplicationModule {
    public Object application;
}
