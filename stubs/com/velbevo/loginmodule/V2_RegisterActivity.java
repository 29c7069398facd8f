// Stand-in for the sign-in module's register screen: sign-in is a service that is not rebuilt,
// so this is a plain screen.
package com.velbevo.loginmodule;

import android.app.Activity;

public class V2_RegisterActivity extends Activity {
}
