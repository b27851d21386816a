// Stand-in for the measurement consent sources, each with its one-character code (not served; obfuscated).
package Z3;

public enum h_2 {
    UNSET('0'),
    API('1'),
    MANIFEST('2'),
    INITIALIZATION('3'),
    TCF('4');

    public final char C;

    h_2(char code) {
        this.C = code;
    }
}
