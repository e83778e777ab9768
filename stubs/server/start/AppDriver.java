/*
 * The host's part of the start (not the app): under Robolectric it launches the app's launcher
 * activity, follows each activity the app starts or finishes, lets the main looper run while the
 * backend stand-in answers, prints what the screen shows, and acts as a person would (click, type,
 * pick a menu or drawer item, back). The tests drive the app through it too.
 */
package start;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Choreographer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

public class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The activity that started each activity on the stack, and the intent it used (for results). */
    private final Map<Activity, Object[]> callers = new IdentityHashMap<>();
    /** Requests for a picked picture or file (camera, gallery, chooser) still waiting for an answer. */
    private final List<Object[]> picks = new ArrayList<>();
    /** What the app asked other apps for (no screen of this app answers these), in order. */
    public final List<Intent> asked = new ArrayList<>();
    private String lastToast;
    /** The activities of this run of the app and of the runs before it in this JVM (each test is a run). */
    private static final List<Activity> STARTED = new ArrayList<>();
    /** Views whose animation waits until their screen is shown (see animateShownOnly). */
    private final Set<View> waiting = Collections.newSetFromMap(new WeakHashMap<>());

    /** Starts the app from its launcher activity (settle() then lets it run). */
    public AppDriver launch() {
        // A device draws a frame every 16 ms of its clock. Robolectric, unless told otherwise, draws each asked-for
        // frame at once and moves the clock on by the frame's time: while any animation runs, a short wait then never
        // ends and the clock runs ahead by seconds, so that restarts due later come at once and pile up. Paused, the
        // frames wait for the clock as the looper moves it.
        ShadowChoreographer.setPaused(true);
        // the device's id, as a phone has one (NewEnquiry sends it)
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "start-device-1");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts one activity with the given intent (as another app would). */
    public AppDriver start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (stack.isEmpty()) {
                // A new run, as a new process would be: the screens of earlier runs stop turning their slides.
                for (Activity earlier : STARTED) stopSliders(earlier.getWindow().getDecorView());
                STARTED.clear();
                // and the file provider forgets the folders of earlier runs (each test has folders of its own)
                ((Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
            }
            show(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Puts a started screen on top, for this run of the app. */
    private void show(ActivityController<? extends Activity> started) {
        stack.push(started);
        STARTED.add(current());
        surfaces(current().getWindow().getDecorView(), true);
    }

    /** A view and every view inside it. */
    private static void walk(View v, Consumer<View> each) {
        each.accept(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), each);
    }

    /** The device's part: a shown screen's preview surfaces are created, and destroyed with it. */
    private static void surfaces(View root, boolean created) {
        walk(root, v -> {
            if (!(v instanceof SurfaceView)) return;
            for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                if (created) c.surfaceCreated(((SurfaceView) v).getHolder()); else c.surfaceDestroyed(((SurfaceView) v).getHolder());
            }
        });
    }

    /**
     * A slider's timer turns its pages on a real thread for as long as the JVM lives, and Robolectric runs the text
     * animations of pages that no window shows (a device does not). So a closed screen's sliders are stopped.
     */
    private static void stopSliders(View root) {
        walk(root, v -> { if (v instanceof SliderLayout) ((SliderLayout) v).stopAutoCycle(); });
    }

    public Activity current() { return stack.isEmpty() ? null : stack.peek().get(); }

    /** Runs the main looper (its clock advancing) while network answers arrive, following activities. */
    public AppDriver settle() { return settle(3000); }

    public AppDriver settle(long fakeMillis) {
        for (long t = 0; t < fakeMillis; t += 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            follow();
            try { Thread.sleep(4); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        // On a busy machine answers come late: go on until the stand-in has been quiet a while (at most 20 s).
        long until = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < until && System.nanoTime() - Long.getLong("backend.answered", 0L) < 300_000_000L) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            follow();
            try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        return this;
    }

    /**
     * A device draws only the screen on top, so only its views' animations advance. Robolectric advances every view's
     * animation on each frame (ShadowView's AnimationRunner, a callback on the Choreographer): also those of covered
     * screens and of views no window holds, such as the pages a slider has turned away from, whose text animations
     * restart themselves each time they end, so their number grows with every turn. Such a runner is taken off the
     * Choreographer here and waits; it goes on where it stopped once its view is shown again.
     */
    private void animateShownOnly() {
        Choreographer choreographer = Choreographer.getInstance();
        Object queue = ((Object[]) ReflectionHelpers.getField(choreographer, "mCallbackQueues"))[Choreographer.CALLBACK_ANIMATION];
        List<Runnable> hidden = new ArrayList<>();
        for (Object r = ReflectionHelpers.getField(queue, "mHead"); r != null; r = ReflectionHelpers.getField(r, "next")) {
            Object action = ReflectionHelpers.getField(r, "action");
            if (action != null && action.getClass().getName().endsWith("ShadowView$AnimationRunner") && !shown(animated(action))) hidden.add((Runnable) action);
        }
        for (Runnable runner : hidden) {
            choreographer.removeCallbacks(Choreographer.CALLBACK_ANIMATION, runner, null);
            waiting.add(animated(runner));
        }
        for (View v : new ArrayList<>(waiting)) {
            if (!shown(v)) continue;
            waiting.remove(v);
            Runnable runner = ReflectionHelpers.getField(shadowOf(v), "animationRunner");
            if (runner == null) continue;
            choreographer.removeCallbacks(Choreographer.CALLBACK_ANIMATION, runner, null);
            choreographer.postCallback(Choreographer.CALLBACK_ANIMATION, runner, null);
        }
    }

    private static View animated(Object runner) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(runner, "this$0"), "realView");
    }

    /** In a window, and not in that of a screen another covers. */
    private boolean shown(View v) {
        if (!v.isAttachedToWindow()) return false;
        for (ActivityController<? extends Activity> c : stack) if (c.get() != current() && c.get().getWindow().getDecorView() == v.getRootView()) return false;
        return true;
    }

    private void follow() {
        animateShownOnly();
        for (int step = 0; step < 20; step++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity caller = current();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    if (!stack.isEmpty() && !stack.peek().get().isFinishing()) stack.peek().pause().stop();
                    show(Robolectric.buildActivity(cls, next).setup());
                    callers.put(current(), new Object[] {caller, next});
                } catch (ClassNotFoundException e) {
                    System.out.println("(the app starts " + next.getComponent().getClassName() + ", which is not here)");
                }
                continue;
            }
            if (next != null && isPick(next) && caller != null) {
                picks.add(new Object[] {caller, next});
                answerPicks();
                continue;
            }
            if (next != null && caller != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // The user allows what the app asks for (the device's permission dialog).
                String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                shadowOf(caller).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
                continue;
            }
            if (next != null) {
                asked.add(next);
                System.out.println("(the app asks another app for " + next.getAction() + " " + next.getDataString() + ")");
            }
            ActivityController<? extends Activity> top = stack.peek();
            List<Activity> finished = new ArrayList<>();
            boolean removed = stack.removeIf(c -> {
                if (!c.get().isFinishing()) return false;
                surfaces(c.get().getWindow().getDecorView(), false);
                c.pause().stop().destroy();
                stopSliders(c.get().getWindow().getDecorView());
                finished.add(c.get());
                return true;
            });
            for (Activity f : finished) deliverResult(f);
            if (!removed) return;
            if (!stack.isEmpty() && stack.peek() != top) stack.peek().restart().start().resume();
        }
    }

    /** Hands a finished activity's result to the activity that started it for a result. */
    private void deliverResult(Activity finished) {
        Object[] from = callers.remove(finished);
        if (from == null || !stack.stream().anyMatch(c -> c.get() == from[0])) return;
        try {
            shadowOf((Activity) from[0]).receiveResult((Intent) from[1], shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result is owed
        }
    }

    private static boolean isPick(Intent i) {
        String a = String.valueOf(i.getAction());
        return a.equals(Intent.ACTION_CHOOSER) || a.equals(Intent.ACTION_GET_CONTENT) || a.equals(Intent.ACTION_PICK)
                || a.equals(Intent.ACTION_OPEN_DOCUMENT) || a.equals(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** The file that answers the app's requests for a picked picture or file (and that the scanner stand-in reads). */
    public AppDriver file(String path) {
        File f = new File(path);
        if (!f.isFile()) throw new IllegalArgumentException("No file " + f.getAbsolutePath());
        System.setProperty("start.file", f.getAbsolutePath());
        answerPicks();
        return settle();
    }

    private void answerPicks() {
        String path = System.getProperty("start.file");
        if (path == null) {
            if (!picks.isEmpty()) System.out.println("(the app asks for a picture or file: give one with 'file <path>')");
            return;
        }
        for (Object[] p : new ArrayList<>(picks)) {
            picks.remove(p);
            Intent data = new Intent().setData(Uri.fromFile(new File(path)));
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(((Intent) p[1]).getAction())) data.putExtra("data", BitmapFactory.decodeFile(path));
            shadowOf((Activity) p[0]).receiveResult((Intent) p[1], Activity.RESULT_OK, data);
        }
    }

    /** Picks the item of a spinner (or other list view) whose text is the given text. */
    public AppDriver select(String key, String text) {
        AdapterView<?> list = (AdapterView<?>) find(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equalsIgnoreCase(String.valueOf(list.getAdapter().getItem(i)).trim())) {
                // A spinner tells its listener once, as on a device (Robolectric's setSelection(int) tells it a second time).
                if (list instanceof android.widget.Spinner) ((android.widget.Spinner) list).setSelection(i, false);
                else {
                    list.setSelection(i);
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
                return settle();
            }
        }
        throw new IllegalArgumentException("No item '" + text + "' in " + key);
    }

    /** Sets the date (yyyy-MM-dd) or time (HH:mm) in the open picker dialog and presses its OK, or with id=value in that picker on the screen. */
    public AppDriver pickDate(String value) {
        if (value.contains("=")) { // a picker on the screen itself: id=value
            View v = find(value.substring(0, value.indexOf('=')));
            String[] p = value.substring(value.indexOf('=') + 1).split("[-:]");
            if (v instanceof android.widget.TimePicker) {
                ((android.widget.TimePicker) v).setHour(Integer.parseInt(p[0]));
                ((android.widget.TimePicker) v).setMinute(Integer.parseInt(p[1]));
            } else {
                ((android.widget.DatePicker) v).updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
            }
            return settle();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof DatePickerDialog) {
            String[] ymd = value.split("-");
            ((DatePickerDialog) d).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        } else if (d instanceof TimePickerDialog) {
            String[] hm = value.split(":");
            ((TimePickerDialog) d).updateTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        } else {
            throw new IllegalArgumentException("No date or time picker open");
        }
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return settle();
    }

    /** Picks an item of the open popup menu by its title or id name. */
    public AppDriver popup(String key) {
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = p == null ? null : item(p.getMenu(), key);
        if (item == null) throw new IllegalArgumentException("No popup item '" + key + "'");
        PopupMenu.OnMenuItemClickListener l = shadowOf(p).getOnMenuItemClickListener();
        p.dismiss();
        if (l != null) l.onMenuItemClick(item);
        return settle();
    }

    /** Clicks row n (from 1) of a list, or the view with the given id name inside that row. */
    public AppDriver row(String list, int n, String child) {
        View v = find(list);
        View row;
        if (v instanceof RecyclerView) {
            RecyclerView.ViewHolder h = laidOut((RecyclerView) v, n);
            if (h == null) throw new IllegalArgumentException("No row " + n + " in " + list);
            row = h.itemView;
        } else {
            AdapterView<?> av = (AdapterView<?>) v;
            row = av.getChildAt(n - 1 - av.getFirstVisiblePosition());
            if (row == null) throw new IllegalArgumentException("No row " + n + " in " + list);
            if (child == null) { av.performItemClick(row, n - 1, av.getAdapter().getItemId(n - 1)); return settle(); }
        }
        View target = child == null ? row : find(row, child);
        if (target == null) throw new IllegalArgumentException("No view '" + child + "' in row " + n);
        while (!target.isClickable() && target.getParent() instanceof View && !target.hasOnClickListeners()) target = (View) target.getParent();
        target.performClick();
        return settle();
    }

    /** Row n (from 1) of a list, scrolled to and laid out as a user scrolling down to it sees it. */
    private static RecyclerView.ViewHolder laidOut(RecyclerView rv, int n) {
        rv.scrollToPosition(n - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(n - 1);
    }

    /** The text of row n (from 1) of a list. */
    public String rowText(String list, int n) {
        View v = find(list);
        StringBuilder sb = new StringBuilder();
        if (v instanceof RecyclerView) {
            RecyclerView.ViewHolder h = laidOut((RecyclerView) v, n);
            if (h != null) dump(h.itemView, 0, sb);
        } else {
            View row = ((AdapterView<?>) v).getChildAt(n - 1);
            if (row != null) dump(row, 0, sb);
        }
        return sb.toString();
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (w != null && w.isShowing()) return w.getContentView();
        // A dialog still open under one that has closed (a date picker over a range dialog).
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && c == current()) return shown.get(i).getWindow().getDecorView();
        }
        return current() == null ? null : current().getWindow().getDecorView();
    }

    /** Finds a visible view by its id name or its text (case-insensitive). */
    public View find(String key) {
        View r = root();
        View v = r == null ? null : find(r, key);
        if (v == null && r != null && current() != null && r != current().getWindow().getDecorView())
            v = find(current().getWindow().getDecorView(), key);
        if (v == null) throw new IllegalArgumentException("No view '" + key + "' on " + screenName());
        return v;
    }

    /** A view on the pager's page that is shown comes first (a device draws the other pages off screen). */
    private View find(View v, String key) {
        View f = find(v, key, true);
        return f != null ? f : find(v, key, false);
    }

    private View find(View v, String key, boolean shownPage) {
        if (v.getVisibility() != View.VISIBLE || (shownPage && offPage(v))) return null;
        if (key.equalsIgnoreCase(idName(v))) return v;
        if (v instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key, shownPage);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static boolean offPage(View v) {
        if (!(v.getParent() instanceof ViewPager)) return false;
        ViewPager pager = (ViewPager) v.getParent();
        return pager.getWidth() > 0 && v.getLeft() / pager.getWidth() != pager.getCurrentItem();
    }

    public AppDriver click(String key) {
        View v = find(key);
        while (!v.isClickable() && v.getParent() instanceof View && !v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        return settle();
    }

    /** Types into a field; on a rating bar, sets that many stars. */
    public AppDriver type(String key, String text) {
        View v = find(key);
        if (v instanceof android.widget.RatingBar) ((android.widget.RatingBar) v).setRating(Float.parseFloat(text));
        else ((EditText) v).setText(text);
        return this;
    }

    /** Picks an options-menu item by its title or id name. */
    public AppDriver menu(String key) {
        Activity a = current();
        Menu m = shadowOf(a).getOptionsMenu();
        if (m == null) {
            m = new RoboMenu(a);
            a.onCreateOptionsMenu(m);
            a.onPrepareOptionsMenu(m);
        }
        MenuItem item = item(m, key);
        if (item == null) throw new IllegalArgumentException("No menu item '" + key + "'");
        a.onOptionsItemSelected(item);
        return settle();
    }

    /** Picks a navigation-drawer item by its title or id name. */
    public AppDriver drawer(String key) {
        NavigationView nav = findNav(current().getWindow().getDecorView());
        if (nav == null) throw new IllegalArgumentException("No drawer here");
        MenuItem item = item(nav.getMenu(), key);
        if (item == null && nav.getParent() instanceof DrawerLayout) {
            // Not a menu item: a view of the drawer's header, clicked with the drawer open.
            ((DrawerLayout) nav.getParent()).openDrawer(nav, false);
            return settle().click(key);
        }
        if (item == null) throw new IllegalArgumentException("No drawer item '" + key + "'");
        nav.getMenu().performIdentifierAction(item.getItemId(), 0);
        return settle();
    }

    private static NavigationView findNav(View v) {
        if (v instanceof NavigationView) return (NavigationView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            NavigationView n = findNav(((ViewGroup) v).getChildAt(i));
            if (n != null) return n;
        }
        return null;
    }

    private MenuItem item(Menu m, String key) {
        for (int i = 0; i < m.size(); i++) {
            MenuItem it = m.getItem(i);
            if (key.equalsIgnoreCase(String.valueOf(it.getTitle())) || key.equalsIgnoreCase(name(it.getItemId()))) return it;
            if (it.hasSubMenu()) { MenuItem s = item(it.getSubMenu(), key); if (s != null) return s; }
        }
        return null;
    }

    public AppDriver back() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.onBackPressed(); else current().onBackPressed();
        return settle();
    }

    public String screenName() { return current() == null ? "(no screen)" : current().getClass().getName(); }

    /** The latest toast's text, also when the app shows it in a view of its own. */
    public String latestToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && t.getView() != null) text = firstText(t.getView());
        return text;
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return String.valueOf(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String s = firstText(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    /** What the screen shows: the activity, then an open dialog, each visible view with its id name and text. */
    public String screen() {
        StringBuilder sb = new StringBuilder("== " + screenName() + " ==\n");
        String toast = latestToast();
        if (toast != null && !toast.equals(lastToast)) sb.append("[toast] ").append(toast).append('\n');
        lastToast = toast;
        return sb.append(text()).toString();
    }

    /** All visible text on the screen and in an open dialog, one string (for tests). */
    public String text() {
        StringBuilder sb = new StringBuilder();
        View r = root();
        if (current() != null) dump(current().getWindow().getDecorView(), 0, sb);
        if (r != null && current() != null && r != current().getWindow().getDecorView()) {
            sb.append("[dialog]\n");
            dump(r, 0, sb);
        }
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = null;
        if (v instanceof EditText) {
            text = "[" + ((EditText) v).getText() + "]" + (((EditText) v).getHint() != null ? " hint: " + ((EditText) v).getHint() : "");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            text = String.valueOf(((TextView) v).getText());
        }
        if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "(x) " : "( ) ") + (text == null ? "" : text);
        if (id != null || text != null) {
            sb.append("  ".repeat(Math.min(depth, 12))).append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (text != null) sb.append(": ").append(text.replace('\n', ' '));
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
        }
    }

    private static String idName(View v) { return name(v.getId()); }

    private static String name(int id) {
        if (id == View.NO_ID || id == 0) return null;
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
