package com.elvilor.kg_abookn;

import android.app.Activity;

public class chsangstu3 extends Activity {
	// placeholder: issue 4 writes this screen
}
