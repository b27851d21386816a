// Stand-in for the dependency-injection Provider of an unserved Google SDK.
package provider;

public interface Provider {
    Object get();
}
