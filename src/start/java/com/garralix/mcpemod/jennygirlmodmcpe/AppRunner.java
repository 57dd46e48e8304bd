/*
 * Keeps a back stack of ActivityController objects and moves them through their lifecycles.
 * launch() opens the launcher intent; run() advances the paused main-looper clock in fixed steps,
 * and after each one follow() opens the activities the app started, files other intents in
 * outside, and destroys finishing ones so the screen beneath returns. await() waits on real time
 * instead, for work on other threads. With print on, each change of the top screen or its texts is
 * printed once.
 */
package com.garralix.mcpemod.jennygirlmodmcpe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric as Android would: started from the manifest's launcher, each
 * activity that the app starts is created on top of the last one, finished ones are destroyed and
 * the one below comes back, while the clock moves on in small steps and background work
 * (downloads, images) goes on for real. Intents for other apps are kept in {@link #outside}.
 */
public class AppRunner {
    /**
     * Clock step for run() and runUntil(); run rounds up to whole steps, so run(250) moves the
     * clock 300 ms in three steps.
     */
    private static final long STEP_MILLIS = 100;

    /**
     * Bottom to top, the launcher's activity at index 0; follow() removes entries once they
     * finish.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Started intents with no component or another package's, in start order; nothing is launched
     * for them.
     */
    public final List<Intent> outside = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final boolean print;
    /**
     * The last screen printed, so printScreen skips one that has not changed.
     */
    private String printed = "";
    /** Only the top screen is resumed, and none while the app is in the background. */
    private boolean inBackground;

    public AppRunner(boolean print) {
        this.print = print;
        // Frames wait for the clock, which only run() moves, instead of moving it themselves.
        ShadowChoreographer.setPaused(true);
    }

    /** Starts the app from its launcher. */
    public AppRunner launch() {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return this;
    }

    public Activity top() {
        // Null before launch() and once every activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the clock run for millis, following the app from screen to screen. */
    public AppRunner run(long millis) {
        for (long t = 0; t < millis; t += STEP_MILLIS) {
            // One step of clock time on the main looper, then 10 ms of real time so network and
            // image threads can post their results, then follow() picks up what they caused.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
            sleep(10);
            follow();
        }
        return this;
    }

    /**
     * Waits, without moving the clock, for background work such as an image load to bring about
     * condition, for at most ten seconds.
     */
    public AppRunner await(BooleanSupplier condition) {
        // The condition is checked first, so this returns at once if it already holds; idle() runs
        // only tasks already due, so posted work is handled without moving the clock.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not come about in ten seconds");
            }
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return this;
    }

    /** Runs until the top screen is a type, for at most timeoutMillis of the clock. */
    public <T extends Activity> T runUntil(Class<T> type, long timeoutMillis) {
        // top() is checked before every step, so a screen already on top is returned at once; a
        // timeout of 1_000 allows at most ten steps.
        for (long t = 0; t < timeoutMillis && !type.isInstance(top()); t += STEP_MILLIS) {
            run(STEP_MILLIS);
        }
        if (!type.isInstance(top())) {
            throw new AssertionError("not reached: " + type.getSimpleName() + ", on: " + top());
        }
        return type.cast(top());
    }

    /** The user leaves the app (Home): the top screen stops too. */
    public AppRunner background() {
        stack.get(stack.size() - 1).pause().stop();
        inBackground = true;
        return this;
    }

    /** The user comes back to the app: the top screen starts again. */
    public AppRunner foreground() {
        inBackground = false;
        // inBackground is cleared first so that follow() treats the top as resumed again when it
        // handles finishes.
        stack.get(stack.size() - 1).restart().resume();
        follow();
        return this;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void open(Intent intent) {
        // Only a resumed screen needs pausing: there is none when the stack is empty, and in the
        // background the top is already stopped.
        ActivityController<? extends Activity> below = stack.isEmpty() || inBackground ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // Only the first activity opened is the task root; setup() then resumes the new one
            // before the one below stops, the platform's order.
            shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
            stack.add(controller.setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null) {
            below.stop();
        }
        printScreen();
    }

    private void follow() {
        // Repeats until a pass sees no start and no finish, because opening or resuming a screen
        // can start or finish others.
        boolean changed = true;
        while (changed) {
            changed = false;
            List<Intent> started = new ArrayList<>();
            // All pending intents are taken before any is handled, since open() runs new screens
            // whose own starts belong to the next pass.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, next); // Robolectric hands the latest first
            }
            for (Intent next : started) {
                if (next.getComponent() != null
                        && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(next);
                } else {
                    outside.add(next);
                }
                changed = true;
            }
            // Walks from the top down so that removing index i leaves the lower indices valid.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    // Only a finishing top in the foreground is still resumed and must be paused
                    // and stopped before destroy; the others are stopped already.
                    boolean resumedTop = i == stack.size() - 1 && !inBackground;
                    ActivityController<? extends Activity> finished = stack.remove(i);
                    if (resumedTop) {
                        finished.pause().stop();
                    }
                    finished.destroy();
                    if (i == 0 && !stack.isEmpty()) {
                        shadowOf(stack.get(0).get()).setIsTaskRoot(true);
                    }
                    if (resumedTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                    changed = true;
                }
            }
        }
        printScreen();
    }

    private void printScreen() {
        if (print && top() != null) {
            String screen = "== " + top().getClass().getSimpleName() + "\n" + String.join("\n", shownTexts());
            if (!screen.equals(printed)) {
                printed = screen;
                System.out.println(screen);
            }
        }
    }

    /** The texts that the top screen and its dialog show, in order. */
    private List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        collectTexts(top().getWindow().getDecorView(), texts);
        // A dialog has its own window, so only the latest dialog is read, and only while it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false under any hidden ancestor, so a hidden subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
