// Stand-in for gRPC-okhttp frame logger direction names (gRPC not served).
package logging;

public final class LogFormatter {
    private LogFormatter() {
    }

    public static String direction(int direction) {
        return direction == 0 ? "INBOUND" : "OUTBOUND";
    }
}
