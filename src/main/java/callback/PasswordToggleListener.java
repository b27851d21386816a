/*
 * Handles the sign-in screen's password eye button. The shown or hidden state lives on the
 * activity's showPassword field, not in the listener. Each click flips that field and applies the
 * matching text transformation and icon to the activity's password field.
 */
package callback;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import evderex.player.R;
import evderex.player.activity.SignInActivity;

/** Click on the eye button next to a password field; kind 1 is the sign-in screen's. */
public final class PasswordToggleListener implements View.OnClickListener {
    public final SignInActivity activity;
    public final int kind;
    public final ImageView button;

    public PasswordToggleListener(SignInActivity activity, int kind, ImageView button) {
        this.activity = activity;
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        // showPassword is read through Boolean.TRUE.equals, so a null value counts as hidden and
        // the first click shows the password.
        SignInActivity activity = this.activity;
        // Each click flips between a masked and a plain password and swaps the icon to match.
        activity.showPassword = !Boolean.TRUE.equals(activity.showPassword);
        EditText field = activity.passwordEdit;
        if (activity.showPassword) {
            // HideReturnsTransformationMethod shows the characters as typed, while
            // PasswordTransformationMethod in the other branch masks them.
            field.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            button.setImageResource(R.drawable.ic_show);
        } else {
            field.setTransformationMethod(PasswordTransformationMethod.getInstance());
            button.setImageResource(R.drawable.ic_hide);
        }
        // The cursor stays at the end of the text after the transformation changes.
        field.setSelection(field.getText().length());
    }
}
