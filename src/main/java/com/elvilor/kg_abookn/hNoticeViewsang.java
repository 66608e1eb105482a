package com.elvilor.kg_abookn;

import android.app.Activity;

/** Temporary stand-in (issue 10 owns this screen): only so that hgrouptab1new, and so hgrouptab1new.Feed, compiles here. */
public class hNoticeViewsang extends Activity {
}
