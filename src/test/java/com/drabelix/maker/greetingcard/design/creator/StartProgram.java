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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program as the phone would: the manifest's launcher activity, then the taps named in
 * -Dtaps (view id names, comma separated; "id=text" types text into that field, "name#2" is the
 * third view with that id, "bar=N" sets that seek bar to N by a touch, "long:name" a long press,
 * "hold:name" holds it down for 100 ms, "drag:name:x:y:dx:dy" drags from (x, y) px of that view
 * by (dx, dy), "tab2" selects the third tab of R.id.tabLayout, "back" presses back, "allow" grants
 * the permissions last asked for, "pick:/path/pic.png" answers the last request that another app
 * serves (gallery: with that picture's Uri; camera: the picture written to its EXTRA_OUTPUT)). A
 * screen that finishes hands its result back to the one that started it. After each step it writes
 * target/screens/NN-step.png and prints the texts on the screen. It does the host's part only and
 * asserts nothing.
 * -Dstart=<activity class> starts that declared activity by an explicit intent instead of the
 * launcher, with the extras -Dextra.NAME=value (a string; "int:5" an int, "bool:true" a boolean).
 * -Dpanel=<fragment class>@<container id name> then adds that fragment to the screen as FragmentScenario
 * would (tagged with its simple name, on the back stack), for a panel that no view of the screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartProgram.DecodingMedia.class)
public class StartProgram {
  /** A phone's MediaStore.Images.Media.getBitmap decodes the picture at the Uri (Robolectric's answers a blank one). */
  @org.robolectric.annotation.Implements(android.provider.MediaStore.Images.Media.class)
  public static class DecodingMedia {
    @org.robolectric.annotation.Implementation
    protected static Bitmap getBitmap(android.content.ContentResolver resolver, android.net.Uri uri) throws java.io.IOException {
      try (java.io.InputStream in = resolver.openInputStream(uri)) {
        return android.graphics.BitmapFactory.decodeStream(in);
      }
    }
  }

  private Activity current, previous;
  /** How current was started, and the last request that another app serves (see "pick:"). */
  private ShadowActivity.IntentForResult opened, asked;
  private int step;

  @Test
  public void run() throws Exception {
    ContentServer.start(8089);
    try {
      android.content.Context app = RuntimeEnvironment.getApplication();
      String start = System.getProperty("start", "");
      Intent launch = start.isEmpty()
          ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
          : new Intent().setClassName(app, start.startsWith(".") ? app.getPackageName() + start : start);
      for (String key : System.getProperties().stringPropertyNames()) {
        if (!key.startsWith("extra.")) continue;
        String name = key.substring(6), value = System.getProperty(key);
        if (value.startsWith("int:")) launch.putExtra(name, Integer.parseInt(value.substring(4)));
        else if (value.startsWith("bool:")) launch.putExtra(name, Boolean.parseBoolean(value.substring(5)));
        else launch.putExtra(name, value);
      }
      open(new ShadowActivity.IntentForResult(launch, -1));
      String panel = System.getProperty("panel", "");
      if (!panel.isEmpty()) {
        String[] p = panel.split("@");
        ((androidx.fragment.app.FragmentActivity) current).getSupportFragmentManager().beginTransaction()
            .add(app.getResources().getIdentifier(p[1], "id", app.getPackageName()), (androidx.fragment.app.Fragment) Class.forName(p[0].startsWith(".") ? app.getPackageName() + p[0] : p[0])
                .getDeclaredConstructor().newInstance(), p[0].substring(p[0].lastIndexOf('.') + 1)).addToBackStack(null).commit();
        settle();
      }
      show("start");
      String taps = System.getProperty("taps", "");
      for (String tap : taps.split(",")) {
        if (tap.isEmpty()) continue;
        int eq = tap.indexOf('=');
        if (eq > 0 && find(tap.substring(0, eq)) instanceof TextView) { // "id=text" types the text
          ((TextView) find(tap.substring(0, eq))).setText(tap.substring(eq + 1));
          continue;
        }
        if (eq > 0 && find(tap.substring(0, eq)) instanceof android.widget.SeekBar) { // "id=N" sets a bar to N
          slide((android.widget.SeekBar) find(tap.substring(0, eq)), Integer.parseInt(tap.substring(eq + 1)));
          settle();
          show(tap.replace('=', '-'));
          continue;
        }
        String t = tap.trim().replaceFirst("^(long|hold):", "");
        if (t.equals("back")) current.onBackPressed();
        else if (t.equals("allow")) shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(shadowOf(current).getLastRequestedPermission().requestedPermissions);
        else if (t.startsWith("pick:")) pick(new File(t.substring(5)));
        else if (t.matches("tab\\d")) ((com.google.android.material.tabs.TabLayout) find("tabLayout"))
            .getTabAt(t.charAt(3) - '0').select();
        else if (t.startsWith("drag:")) drag(t.split(":"));
        else {
          View v = find(t);
          if (v == null) { System.out.println("no view '" + tap + "' on the screen"); continue; }
          while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
          if (t.equals(tap.trim())) v.performClick();
          else if (tap.trim().startsWith("hold:")) hold(v);
          else v.performLongClick();
        }
        settle();
        follow();
        show(tap.replaceFirst("^pick:.*/", "pick-").replace(':', '-').replace('#', '-'));
      }
    } finally {
      ContentServer.stop();
    }
  }

  private void open(ShadowActivity.IntentForResult started) throws Exception {
    Class<? extends Activity> cls =
        Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
    previous = current;
    opened = started;
    current = Robolectric.buildActivity(cls, started.intent).setup().get();
    settle();
  }

  /** Opens the screen that the step started; a screen that finished hands its result back to the one that started it. */
  private void follow() throws Exception {
    ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
    if (next != null && next.intent.getComponent() != null) open(next);
    else if (next != null) asked = next;
    else if (current.isFinishing() && previous != null) {
      if (opened.requestCode >= 0) {
        shadowOf(previous).receiveResult(opened.intent, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
      }
      current = previous;
      settle();
      follow();
    }
  }

  /** The gallery answers with the picture's Uri; the camera writes the picture to its EXTRA_OUTPUT and answers without data. */
  private void pick(File picture) throws Exception {
    android.net.Uri output = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
    if (output != null) {
      try (java.io.OutputStream o = current.getContentResolver().openOutputStream(output)) {
        java.nio.file.Files.copy(picture.toPath(), o);
      }
    }
    shadowOf(current).receiveResult(asked.intent, Activity.RESULT_OK,
        output != null ? null : new Intent().setData(android.net.Uri.fromFile(picture.getAbsoluteFile())));
  }

  /** Presses the view, lets 100 ms pass on the main looper, and lets it go. */
  private static void hold(View v) {
    long t = android.os.SystemClock.uptimeMillis();
    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
  }

  /** Touches the bar where its progress is n and lets go there, as a finger does. */
  private static void slide(android.widget.SeekBar s, int n) {
    float x = s.getPaddingLeft() + (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight()) * n / (float) s.getMax();
    long t = android.os.SystemClock.uptimeMillis();
    s.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, s.getHeight() / 2f, 0));
    s.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, s.getHeight() / 2f, 0));
  }

  /** "drag:name:x:y:dx:dy": a finger down at (x, y) px of that view, moved by (dx, dy), lifted (0, 0 is a tap). */
  private void drag(String[] d) {
    View v = find(d[1]);
    float x = Float.parseFloat(d[2]), y = Float.parseFloat(d[3]), dx = Float.parseFloat(d[4]), dy = Float.parseFloat(d[5]);
    long t = android.os.SystemClock.uptimeMillis();
    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
    v.getRootView().draw(new Canvas(Bitmap.createBitmap(v.getRootView().getWidth(), v.getRootView().getHeight(), Bitmap.Config.ARGB_8888))); // a frame
    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
  }

  /** Lets the main looper run its due work while background work (network, files) finishes. */
  private void settle() throws InterruptedException {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
      Thread.sleep(50);
    }
  }

  private View find(String name) {
    String[] p = name.split("#");
    int id = current.getResources().getIdentifier(p[0], "id", current.getPackageName());
    if (id == 0) id = current.getResources().getIdentifier(p[0], "id", "android"); // an AlertDialog's button1 (Yes)
    java.util.List<View> found = new java.util.ArrayList<>();
    Dialog d = dialog();
    if (d != null) collect(d.getWindow().getDecorView(), id, found);
    if (found.isEmpty()) collect(current.getWindow().getDecorView(), id, found);
    int n = p.length > 1 ? Integer.parseInt(p[1]) : 0;
    return n < found.size() ? found.get(n) : null;
  }

  private void collect(View v, int id, java.util.List<View> found) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v.getId() == id) found.add(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }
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
