/*
 * Keeps the stack of ScreenFragment screens in one container view: currentScreen is the root and
 * intentScreens holds the pushed screens in order. ReplaceFragment resets the stack to a new root,
 * IntentFragment pushes or brings back a screen, RemoveCurrentFragment pops and
 * ShowCurrentFragment reveals what is then on top, and onBackPressed combines the last two. Stack
 * changes happen under the intentScreens lock before the transaction is committed, and activate
 * tells a screen it is on top only after the main looper has reached the queued transaction.
 */
package com.mdp.core.activity;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.mdp.core.screen.ScreenFragment;

import java.util.ArrayList;

/**
 * Base activity holding the screen navigation. All screens go into one container: a root
 * ("current") screen set by ReplaceFragment, with intent screens pushed over it by IntentFragment.
 * Each push hides the screen below. The stack is kept here, so the getters change at once (and
 * may be read from the logic thread) while the fragment transactions are committed later.
 */
public abstract class AppCompatCore extends AppCompatActivity {

    /**
     * Shared main-looper handler; activate posts through it so the notice is queued behind the
     * transaction committed just before.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Container view id every screen is placed in; setMainFragmentID must run before the first
     * replace or push, otherwise the id is 0.
     */
    private int mainFragmentID;
    private ScreenFragment currentScreen;
    /**
     * Pushed screens, bottom first, with the last element on top; its monitor also guards
     * currentScreen.
     */
    private final ArrayList<ScreenFragment> intentScreens = new ArrayList<>();

    public void setMainFragmentID(int viewId) {
        mainFragmentID = viewId;
    }

    /**
     * Makes screen the root screen: every intent screen and the old root are removed. The same
     * instance may be passed again.
     */
    public void ReplaceFragment(ScreenFragment screen) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        synchronized (intentScreens) {
            for (ScreenFragment intent : intentScreens) {
                // A screen that is already pushed and now becomes the root is not removed, so the
                // transaction does not drop the fragment that replace keeps in the container.
                if (intent != screen) {
                    transaction.remove(intent);
                }
            }
            intentScreens.clear();
            currentScreen = screen;
        }
        // replace removes every other fragment in the container, the old root included; show
        // undoes a hide left over from when this screen sat under a push.
        transaction.replace(mainFragmentID, screen).show(screen).commitAllowingStateLoss();
        // Called after the commit so the posted notice runs behind the queued transaction.
        activate(screen);
    }

    /**
     * Hides the screen on top and pushes screen over it.
     */
    public void IntentFragment(ScreenFragment screen) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        synchronized (intentScreens) {
            ScreenFragment top = getTopScreen();
            // Pushing the screen that is already on top changes nothing and notifies nothing.
            if (screen == top) {
                return;
            }
            if (top != null) {
                transaction.hide(top);
            }
            // A screen already lower in the stack is moved to the top and shown again instead of
            // being added twice; pushing A, then B, then A again leaves the list as [B, A] with B
            // hidden.
            if (intentScreens.remove(screen)) {
                transaction.show(screen);
            } else {
                transaction.add(mainFragmentID, screen);
            }
            // Appended last so getTopScreen now returns this screen.
            intentScreens.add(screen);
        }
        transaction.commitAllowingStateLoss();
        activate(screen);
    }

    /**
     * The root screen, or null after RemoveAllFragment.
     */
    public ScreenFragment getCurrentScreen() {
        synchronized (intentScreens) {
            return currentScreen;
        }
    }

    /**
     * The top intent screen, or null when none is pushed.
     */
    public ScreenFragment getCurrentIntentScreen() {
        synchronized (intentScreens) {
            // Unlike getTopScreen this never falls back to the root.
            return intentScreens.isEmpty() ? null : intentScreens.get(intentScreens.size() - 1);
        }
    }

    /**
     * Removes the top intent screen; the root is never removed. The screen below stays hidden
     * until ShowCurrentFragment.
     */
    public void RemoveCurrentFragment() {
        ScreenFragment top;
        synchronized (intentScreens) {
            if (intentScreens.isEmpty()) {
                return;
            }
            // The top is taken under the lock, while the transaction is built outside it since it
            // needs no shared state.
            top = intentScreens.remove(intentScreens.size() - 1);
        }
        getSupportFragmentManager().beginTransaction().remove(top).commitAllowingStateLoss();
    }

    /**
     * Shows the screen now on top (top intent screen, else the root).
     */
    public void ShowCurrentFragment() {
        ScreenFragment top;
        synchronized (intentScreens) {
            top = getTopScreen();
        }
        if (top != null) {
            getSupportFragmentManager().beginTransaction().show(top).commitAllowingStateLoss();
            activate(top);
        }
    }

    /**
     * Removes the root and every intent screen; both getters return null afterwards.
     */
    public void RemoveAllFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        synchronized (intentScreens) {
            // Removes the intent screens first and then the root, all in one transaction so they
            // disappear together.
            for (ScreenFragment intent : intentScreens) {
                transaction.remove(intent);
            }
            if (currentScreen != null) {
                transaction.remove(currentScreen);
            }
            intentScreens.clear();
            currentScreen = null;
        }
        transaction.commitAllowingStateLoss();
    }

    public void ExitProgram() {
        finish();
    }

    /**
     * Called when Back is pressed with no intent screen left. Returning true lets the base exit;
     * false means the subclass has handled it.
     */
    public boolean onExitProgram() {
        return true;
    }

    /**
     * A top screen with override-back set keeps Back to itself. Otherwise the top intent screen
     * is popped and the one below shown; at the root the program exits if onExitProgram agrees.
     */
    @Override
    public void onBackPressed() {
        ScreenFragment top;
        boolean hasIntent;
        synchronized (intentScreens) {
            top = getTopScreen();
            // Both values are read in one locked step so they describe the same state of the
            // stack.
            hasIntent = !intentScreens.isEmpty();
        }
        if (top != null && top.isOverrideBack()) {
            return;
        }
        if (hasIntent) {
            // Pop, then show: the screen below was hidden by the push and stays hidden unless it
            // is shown again.
            RemoveCurrentFragment();
            ShowCurrentFragment();
        } else if (onExitProgram()) {
            ExitProgram();
        }
    }

    /**
     * The activity handles rotation itself, so a top screen that built no view in the old
     * orientation is re-attached to build it again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenFragment top;
        synchronized (intentScreens) {
            top = getTopScreen();
        }
        // isAdded skips a screen whose adding transaction has not run yet; only a screen without a
        // view is rebuilt, so a screen that has one keeps it across rotation.
        if (top != null && top.isAdded() && top.getView() == null) {
            getSupportFragmentManager().beginTransaction().detach(top).attach(top).commitAllowingStateLoss();
        }
    }

    private ScreenFragment getTopScreen() {
        // With no pushed screens the root is the top, which may be null; IntentFragment,
        // ShowCurrentFragment, onBackPressed and onConfigurationChanged take the intentScreens
        // lock before calling this.
        return intentScreens.isEmpty() ? currentScreen : intentScreens.get(intentScreens.size() - 1);
    }

    /**
     * Calls onScreenActive after the pending transactions have run, while the screen is still on
     * top.
     */
    private void activate(final ScreenFragment screen) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // If another push or replace happened before this runs, the screen is no longer on
                // top and is not told; pushing A and then B in quick succession notifies only B.
                if (getTopScreen() == screen) {
                    screen.notifyScreenActive();
                }
            }
        });
    }
}
