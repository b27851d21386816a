// Stand-in for a dependency-injection Provider of an unserved Google SDK (obfuscated).
package U3;

public interface K_2 {
    Object a_4();
}
