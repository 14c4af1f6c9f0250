/*
 * Base fragment for screens shown by AppCompatCore. onCreateView stores its inflater and container
 * and delegates to onCreateScreen, and InflateView reuses them so layouts get the container's
 * layout parameters. The thread helpers hand work to systemInfo's UI handler or logic thread, and
 * the navigation and orientation helpers act on systemInfo's main activity, doing nothing while it
 * is null.
 */
package com.mdp.core.screen;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mdp.core.activity.AppCompatCore;
import com.mdp.core.system.systemInfo;

/**
 * Base of every screen. Subclasses build their view in onCreateScreen with InflateView. The
 * helpers go through systemInfo rather than getActivity(), so they also work on instances that are
 * never attached (dialog holders, pager placeholders).
 */
public class ScreenFragment extends Fragment {

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept from the last onCreateView and null until the first one.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    private View currentView;
    private ScreenFragment parentScreen;
    private boolean overrideBack = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before onCreateScreen runs so that InflateView already works inside it.
        this.inflater = inflater;
        this.container = container;
        return onCreateScreen(savedInstanceState);
    }

    /**
     * Builds the screen's view; null means no view.
     */
    public View onCreateScreen(Bundle savedInstanceState) {
        // A null view leaves the fragment without one; AppCompatCore.onConfigurationChanged
        // re-attaches such a top screen after rotation.
        return null;
    }

    /**
     * Receives a message model; may be called on any thread. Does nothing by default.
     */
    public void receiveData(Object data) {
    }

    /**
     * Called when this screen becomes the visible one.
     */
    protected void onScreenActive() {
    }

    /**
     * Lets AppCompatCore call onScreenActive once the screen is attached.
     */
    public void notifyScreenActive() {
        // The fragment may have been removed again before the posted notice ran; isAdded stops the
        // callback in that case.
        if (isAdded()) {
            onScreenActive();
        }
    }

    /**
     * Inflates the layout into the container given to onCreateView, without attaching it. Returns
     * null outside onCreateView.
     */
    public View InflateView(int layoutId) {
        if (inflater == null) {
            return null;
        }
        // With attachToRoot false the inflated view itself is returned, ready for onCreateScreen
        // to hand to the fragment manager, which attaches it.
        return inflater.inflate(layoutId, container, false);
    }

    public void setCurrentView(View view) {
        currentView = view;
    }

    public View getCurrentView() {
        return currentView;
    }

    /**
     * Always posts to the UI thread, even when called from it.
     */
    public void UpdateUI(Runnable task) {
        systemInfo.runOnUIThread(task);
    }

    public void UpdateUI(Runnable task, int delayMillis) {
        // Posted to the main looper directly rather than through systemInfo, so it needs no
        // activity either; the delay counts from this call.
        uiHandler.postDelayed(task, delayMillis);
    }

    /**
     * Runs the task at once on the UI thread, otherwise posts it there.
     */
    public void UpdateUIImmediately(Runnable task) {
        // The check compares loopers, so the task runs synchronously, before this method returns,
        // only on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            systemInfo.runOnUIThread(task);
        }
    }

    public void UpdateLogic(Runnable task) {
        systemInfo.runOnLogicThread(task);
    }

    public static AppCompatCore getLifecycleActivity() {
        return systemInfo.getMainActivity();
    }

    /**
     * Goes back one step, as the Back key does.
     */
    public void goback() {
        AppCompatCore activity = systemInfo.getMainActivity();
        if (activity != null) {
            // Goes through AppCompatCore's Back logic, so a top screen with override-back set
            // cannot leave this way either.
            activity.onBackPressed();
        }
    }

    /**
     * Pushes the screen on top of the main activity's screens.
     */
    public void IntentScreen(ScreenFragment screen) {
        AppCompatCore activity = systemInfo.getMainActivity();
        if (activity != null) {
            // Goes through the main activity's stack, so the pushed screen lands in its container
            // and not inside this screen.
            activity.IntentFragment(screen);
        }
    }

    /**
     * Replaces whatever is in containerId of this screen's own layout with child. Ignored while
     * this screen is not attached.
     */
    public void ReplaceScreenChild(ScreenFragment child, int containerId) {
        if (!isAdded()) {
            return;
        }
        // Child transactions live in this screen's child manager, so the child goes away together
        // with this screen.
        getChildFragmentManager().beginTransaction().replace(containerId, child).commitAllowingStateLoss();
    }

    public void setParentScreen(ScreenFragment parent) {
        parentScreen = parent;
    }

    public ScreenFragment getParentScreen() {
        return parentScreen;
    }

    /**
     * While true, the Back key leaves this screen in place when it is on top.
     */
    public void setOverrideBack(boolean value) {
        overrideBack = value;
    }

    public boolean isOverrideBack() {
        return overrideBack;
    }

    public void setCanUsePortraitOrientation() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setCanUseLandscapeOrientation() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public boolean IsPortraitOrientation() {
        AppCompatCore activity = systemInfo.getMainActivity();
        // Without an activity, the system resources report the device's configuration.
        Resources resources = activity != null ? activity.getResources() : Resources.getSystem();
        // Anything other than landscape, including an undefined orientation, counts as portrait.
        return resources.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private void setOrientation(int orientation) {
        AppCompatCore activity = systemInfo.getMainActivity();
        if (activity != null) {
            // Fixes the orientation of the whole activity, not just this screen, until another
            // call changes it.
            activity.setRequestedOrientation(orientation);
        }
    }
}
