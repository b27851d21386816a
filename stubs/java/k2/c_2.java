// Stand-in for emoji2 EmojiEditTextHelper internals (not served).
package k2;

import android.widget.EditText;

public class c_2 {
    public final EditText editText;

    public c_2(EditText editText) {
        this.editText = editText;
    }
}
