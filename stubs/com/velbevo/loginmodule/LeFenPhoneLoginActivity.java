// Stand-in for the sign-in module's phone sign-in screen: sign-in is a service that is not rebuilt,
// so this is a plain screen; tests and the start command seed the signed-in preferences instead.
package com.velbevo.loginmodule;

import android.app.Activity;

public class LeFenPhoneLoginActivity extends Activity {
}
