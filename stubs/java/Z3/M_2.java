// Stand-in for the measurement (analytics) logger with one writer per level (not served; obfuscated).
package Z3;

import F9.b_2;

public class M_2 {
    public b_2 I = new b_2(6);
    public b_2 J = new b_2(6);
    public b_2 K = new b_2(6);
    public b_2 L = new b_2(5);
    public b_2 M = new b_2(5);
    public b_2 N = new b_2(5);
    public b_2 O = new b_2(3);
    public b_2 P = new b_2(2);
    public b_2 Q = new b_2(4);
}
