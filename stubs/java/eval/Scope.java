// Stand-in for a measurement SDK script scope (analytics, not served).
package eval;

public class Scope {
}
