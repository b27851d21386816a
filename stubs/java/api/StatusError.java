// Stand-in for Play services ApiException (not served).
package api;

import com.google.android.gms.common.api.Status;

public class StatusError extends Exception {
    public final Status status;

    public StatusError(Status status) {
        super(String.valueOf(status));
        this.status = status;
    }
}
