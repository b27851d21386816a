// Stand-in for a measurement (analytics) component holding its logger (not served; obfuscated).
package Z3;

public class b0_2 {
    public M_2 logger = new M_2();

    public M_2 j() {
        return logger;
    }
}
