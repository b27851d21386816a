// Stand-in for emoji2 EmojiEditTextHelper (emoji2 not added): it only keeps the EditText it was made for.
package androidx.emoji2.viewsintegration;

import android.widget.EditText;

public class EmojiEditTextHelper {
    public final EditText editText;

    public EmojiEditTextHelper(EditText editText) {
        this.editText = editText;
    }
}
