// Stand-in for WorkManager Operation (not served): its State types and the IN_PROGRESS state an operation starts in.
package androidx.work;

public interface Operation {
    State.IN_PROGRESS IN_PROGRESS = new State.IN_PROGRESS();

    abstract class State {
        public static class SUCCESS extends State {
        }

        public static class IN_PROGRESS extends State {
        }

        public static class FAILURE extends State {
            public final Throwable mThrowable;

            public FAILURE(Throwable throwable) {
                this.mThrowable = throwable;
            }
        }
    }
}
