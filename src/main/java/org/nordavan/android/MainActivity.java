package org.nordavan.android;

import android.app.Activity;

// Stands for the game's main screen, which these sources do not hold.
public class MainActivity extends Activity {
}
