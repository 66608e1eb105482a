package com.elvilor.kg_abookn;

import android.app.Activity;

public class sub12 extends Activity {
	// placeholder: issue 4 writes this screen
}
