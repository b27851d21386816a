// Stand-in for an unserved Google SDK module holding the Application (obfuscated).
package B4;

public class f_2 {
    public Object C;
}
