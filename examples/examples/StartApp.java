/*
 * Runs the app without a device under Robolectric, against a local stub server on port 8089. It
 * builds the launcher Activity, then for up to 12 rounds settles the main looper, prints and
 * screenshots the top Activity, and makes one move. The moves are tried in this order: follow a
 * newly started Intent, pop a finishing Activity and hand its result back, confirm a showing
 * dialog, or fill in the login screen. When none applies the run stops. The stack and started
 * deques stay paired, so each result goes back to the Activity that started the screen.
 */
package examples;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvilor.kg_abookn.Xidstory_main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part only. It starts the server replacement, launches the launcher Activity
 * (Xidstory_main) in Robolectric and each Activity the app then starts, prints the texts on screen and
 * writes a screenshot PNG of each to target/screens/. With -Dlogin=id:password it types them into the
 * login screen and presses its button, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Running screenshot count, used as the file name prefix so the PNGs sort in capture order
     * (1-, 2-, ...).
     */
    int shot;

    @Test
    public void start() throws Exception {
        // Stopped in the finally block below, so the port is released even when a step throws.
        StubServer server = StubServer.start(8089);
        try {
            // The top of stack is the screen being handled. started holds the Intent that created
            // each Activity above the launcher, so it has one entry fewer than stack.
            java.util.ArrayDeque<Activity> stack = new java.util.ArrayDeque<>();
            java.util.ArrayDeque<Intent> started = new java.util.ArrayDeque<>();
            stack.push(Robolectric.buildActivity(Xidstory_main.class).setup().get());
            // Expected as "id:password". An empty value disables both the dialog confirmation and
            // the login branch.
            String login = System.getProperty("login", "");
            // The cap of 12 rounds ends the run even if the app keeps opening screens.
            for (int step = 0; step < 12 && !stack.isEmpty(); step++) {
                Activity a = stack.peek();
                // Settling first lets posted work, such as network callbacks, reach the views
                // before they are printed.
                settle();
                show(a);
                // The shadow hands out each recorded start once, so the same Intent is not
                // followed twice.
                Intent next = shadowOf(a).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    // The Activity is built with the started Intent itself, so it sees the extras
                    // the app put in.
                    stack.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
                    started.push(next);
                } else if (a.isFinishing() && stack.size() > 1) {
                    // Only reached with something underneath, because the size check keeps the
                    // launcher from being popped.
                    stack.pop();
                    // Delivers to the caller's onActivityResult, with the Intent that started the
                    // finished screen as the request.
                    shadowOf(stack.peek()).receiveResult(started.pop(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                } else if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing() && !login.isEmpty()) {
                    // Confirms a dialog only while a login is still pending.
                    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                } else if (a.getClass().getSimpleName().equals("loginActivity") && !login.isEmpty()) {
                    // The limit of 2 lets the password contain colons: "u1:a:b" gives "u1" and
                    // "a:b". A value with no colon yields one element, and up[1] then throws.
                    String[] up = login.split(":", 2);
                    ((EditText) a.findViewById(com.elvilor.kg_abookn.R.id.idedit)).setText(up[0]);
                    ((EditText) a.findViewById(com.elvilor.kg_abookn.R.id.passedit)).setText(up[1]);
                    a.findViewById(com.elvilor.kg_abookn.R.id.loginbuttonb).performClick();
                    // Cleared so later rounds neither log in again nor confirm dialogs.
                    login = "";
                } else {
                    // Nothing left to act on.
                    break;
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * 40 rounds of idling plus a 100 ms sleep, about 4 seconds in all, let background threads post
     * back and have their callbacks run.
     */
    void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    void show(Activity a) throws Exception {
        System.out.println("== " + a.getClass().getSimpleName());
        print(a.getWindow().getDecorView());
        // The latest dialog is global and may come from an earlier screen, so it is printed only
        // while it is showing.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d.isShowing()) System.out.println("  dialog: " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        View v = a.getWindow().getDecorView();
        // Measured and laid out at a fixed 480x800 so the draw below has sizes without a real
        // window.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new java.io.File("target/screens").mkdirs();
        // For example, the third shot taken on loginActivity becomes
        // target/screens/3-loginActivity.png.
        String f = "target/screens/" + (++shot) + "-" + a.getClass().getSimpleName() + ".png";
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("  screenshot: " + f);
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped together with its whole subtree.
     * Buttons print in brackets, and empty texts are left out.
     */
    void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + (v instanceof Button ? "[" + ((TextView) v).getText() + "]" : ((TextView) v).getText()));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
