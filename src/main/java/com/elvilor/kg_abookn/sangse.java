package com.elvilor.kg_abookn;

import android.app.Activity;

// placeholder: issue 3 writes this screen
public class sangse extends Activity {
}
