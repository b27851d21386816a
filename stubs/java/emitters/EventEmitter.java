// Stand-in for RxJava FlowableEmitter (not served).
package emitters;

public interface EventEmitter {
}
