// Stand-in for gRPC-okhttp OkHttpFrameLogger.Direction, an enum the code passes as an int (gRPC-okhttp is not in the build): the direction's name.
package logging;

public final class Direction {
    private Direction() {
    }

    public static String name(int direction) {
        return direction == 0 ? "INBOUND" : "OUTBOUND";
    }
}
