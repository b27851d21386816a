// Stand-in for UMP ConsentRequestParameters (ads consent, not served).
package requests;

public class ConsentRequestParameters {
}
