// Stand-in for RxJava FlowableOnSubscribe (not served).
package rx;

import emitters.EventEmitter;

public interface EmitterSource {
    void subscribe(EventEmitter emitter);
}
