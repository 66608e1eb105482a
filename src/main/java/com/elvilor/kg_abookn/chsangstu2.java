package com.elvilor.kg_abookn;

import android.app.Activity;

public class chsangstu2 extends Activity {
	// placeholder: issue 4 writes this screen
}
