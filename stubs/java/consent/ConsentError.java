// Stand-in for the UMP consent SDK error (ads consent, not served).
package consent;

public class ConsentError extends RuntimeException {
    public final int code;

    public ConsentError(int code, String message) {
        super(message);
        this.code = code;
    }
}
