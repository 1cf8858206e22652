package com.drabelix.maker.greetingcard.design.creator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import contentserver.ContentServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program as the phone would: the manifest's launcher activity, then the taps named in
 * -Dtaps (view id names, comma separated; "id=text" types text into that field). After each step it writes target/screens/NN-step.png and
 * prints the texts on the screen. It does the host's part only and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {
  private Activity current;
  private int step;

  @Test
  public void run() throws Exception {
    ContentServer.start(8089);
    try {
      android.content.Context app = RuntimeEnvironment.getApplication();
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      open(launch);
      show("start");
      String taps = System.getProperty("taps", "");
      for (String tap : taps.split(",")) {
        if (tap.isEmpty()) continue;
        int eq = tap.indexOf('=');
        if (eq > 0 && find(tap.substring(0, eq)) instanceof TextView) { // "id=text" types the text
          ((TextView) find(tap.substring(0, eq))).setText(tap.substring(eq + 1));
          continue;
        }
        View v = find(tap.trim());
        if (v == null) { System.out.println("no view '" + tap + "' on the screen"); continue; }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next != null && next.getComponent() != null) open(next);
        show(tap);
      }
    } finally {
      ContentServer.stop();
    }
  }

  private void open(Intent intent) throws Exception {
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    current = Robolectric.buildActivity(cls, intent).setup().get();
    settle();
  }

  /** Lets the main looper run its due work while background work (network, files) finishes. */
  private void settle() throws InterruptedException {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
      Thread.sleep(50);
    }
  }

  private View find(String name) {
    int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
    Dialog d = dialog();
    if (d != null && d.findViewById(id) != null) return d.findViewById(id);
    return current.findViewById(id);
  }

  /** The dialog showing over the current screen, if any. */
  private Dialog dialog() {
    Dialog d = ShadowDialog.getLatestDialog();
    return d != null && d.isShowing() && activityOf(d.getContext()) == current ? d : null;
  }

  /** The activity a dialog was built on (its context wraps it; getOwnerActivity is often unset). */
  private static Activity activityOf(android.content.Context c) {
    while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
    return c instanceof Activity ? (Activity) c : null;
  }

  private void show(String name) throws Exception {
    View root = current.getWindow().getDecorView();
    Dialog d = dialog();
    Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    root.draw(c);
    System.out.println("== " + step + " " + name + ": " + current.getClass().getSimpleName());
    texts(root);
    if (d != null) {
      View dv = d.getWindow().getDecorView();
      c.save();
      c.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
      dv.draw(c);
      c.restore();
      System.out.println("  [dialog]");
      texts(dv);
    }
    File dir = new File("target/screens");
    dir.mkdirs();
    try (FileOutputStream o = new FileOutputStream(new File(dir, String.format("%02d-%s.png", step++, name)))) {
      b.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
  }

  private void texts(View v) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      System.out.println("  " + ((TextView) v).getText());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
    }
  }
}
