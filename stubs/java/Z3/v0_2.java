// Stand-in for the measurement consent types (not served; obfuscated).
package Z3;

public enum v0_2 {
    AD_STORAGE,
    ANALYTICS_STORAGE
}
