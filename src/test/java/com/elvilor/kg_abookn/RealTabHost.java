package com.elvilor.kg_abookn;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Tabs that hold Activities (classtab) under Robolectric: its own TabHost, TabSpec, TabActivity and
 * ActivityGroup shadows are fakes that never start a tab's Activity, and the real LocalActivityManager
 * needs a real ActivityThread. The empty shadows below let the real classes run; Local builds each
 * tab's Activity with Robolectric and moves the current one along with the host (resume / pause).
 * Use: @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Tab.class,
 * RealTabHost.Group.class, RealTabHost.Local.class}).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Tab extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class Local {
		final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		ActivityController<? extends Activity> current;
		boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> c = started.get(id);
			if (c == null) {
				c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create().start();
				started.put(id, c);
			}
			if (c != current) {
				if (resumed && current != null) current.pause();
				current = c;
				if (resumed) c.resume();
			}
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (current != null) current.resume();
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (resumed && current != null) current.pause();
			resumed = false;
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
		}
	}
}
