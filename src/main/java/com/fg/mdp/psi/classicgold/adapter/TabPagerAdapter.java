/*
 * Hosts four main tabs in a view pager and acts as their message hub: receiveData fans each
 * message out to the tab screens, activeScreen tells the screen at an index it has become active,
 * and notifyDataUser and GoToViewOrderInformation reach single tabs directly. getItem and
 * instantiateItem keep the screen fields and the data-user listener in step with the pages the
 * pager holds.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fg.mdp.psi.classicgold.listener.MessageListener;
import com.fg.mdp.psi.classicgold.listener.OnDataUserScreenHaveToUpdateListener;
import com.fg.mdp.psi.classicgold.screen.ScreenMainPrice;
import com.fg.mdp.psi.classicgold.screen.easyclick.easy_main.ScreenEasyclickFragment;
import com.fg.mdp.psi.classicgold.screen.outstanding.out_main.ScreenOutstanding;
import com.fg.mdp.psi.classicgold.screen.portfolio.portfolio_main.ScreenDataUser2;
import com.fg.mdp.psi.classicgold.screen.vieworder.order_main.ScreenOrder;
import com.mdp.core.screen.ScreenFragment;

/**
 * Four-tab pager. The fields start with placeholder instances, so receiveData and activeScreen
 * have a target before the pager creates its pages. instantiateItem then replaces each field with
 * the fragment actually shown: the one getItem made, or the one the pager restored without it.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements MessageListener {

    private ScreenMainPrice screenMainPrice = new ScreenMainPrice();
    private ScreenOrder screenOrder = new ScreenOrder();
    private ScreenDataUser2 screenDataUser = new ScreenDataUser2();
    private ScreenOutstanding screenOutStand = new ScreenOutstanding();
    private ScreenEasyclickFragment screenEasyclickFragment = new ScreenEasyclickFragment();
    /**
     * Used by notifyDataUser; set to the data-user screen whenever page 3 is created or restored.
     */
    OnDataUserScreenHaveToUpdateListener listener;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Skipping the super call keeps pages from being detached when they leave the pager's range,
     * so the fragments keep their state and the fields keep pointing at them.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept alive; nothing is destroyed
    }


    /**
     * Runs only when the fragment manager holds no fragment for the position; indexes outside 0 to
     * 3 fall back to a new main price screen, which cannot happen while getCount returns 4.
     */
    @Override
    public Fragment getItem(int index) {
        ScreenFragment fragment = null;

        switch (index) {
            case 0:
                fragment = new ScreenMainPrice();
                screenMainPrice = (ScreenMainPrice) fragment;
                break;
            case 1:
                fragment = new ScreenOrder();
                screenOrder = (ScreenOrder) fragment;
                break;
            case 2:
                fragment = new ScreenOutstanding();
                screenOutStand = (ScreenOutstanding) fragment;
                break;
            case 3:
                fragment = new ScreenDataUser2();
                screenDataUser = (ScreenDataUser2) fragment;
                setOnDataUserScreenHaveToUpdateListener(screenDataUser);
                break;
            default:
                fragment = new ScreenMainPrice();
                screenMainPrice = (ScreenMainPrice) fragment;
                break;
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // Position 3 also re-registers the listener, since a restored data-user screen would
        // otherwise leave listener pointing at an older instance.
        switch (position) {
            case 0:
                screenMainPrice = (ScreenMainPrice) fragment;
                break;
            case 1:
                screenOrder = (ScreenOrder) fragment;
                break;
            case 2:
                screenOutStand = (ScreenOutstanding) fragment;
                break;
            case 3:
                screenDataUser = (ScreenDataUser2) fragment;
                setOnDataUserScreenHaveToUpdateListener(screenDataUser);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public void receiveData(Object data) {
        // send data to all screen that used by viewpager
        screenMainPrice.receiveData(data);
        screenOrder.receiveData(data);
        screenOutStand.receiveData(data);
        screenDataUser.receiveData(data);

    }

    /**
     * Indexes outside 0 to 3 are ignored.
     */
    public void activeScreen(int currentIndex) {

        switch (currentIndex) {
            case 0:
                screenMainPrice.onScreenActive();
                break;
            case 1:
                screenOrder.onScreenActive();
                break;
            case 2:
                screenOutStand.onScreenActive();
                break;
            case 3:
                screenDataUser.onScreenActive();
                break;
            default:
                break;
        }

    }
    public void setOnDataUserScreenHaveToUpdateListener(OnDataUserScreenHaveToUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Pushes a null message to the data-user screen, then signals a graph change with true; if no
     * listener has been set yet, the data-user screen itself becomes the listener, so the signal
     * still goes out before page 3 is created.
     */
    public void notifyDataUser() {
        screenDataUser.receiveData(null);
        if(listener!=null) {
            listener.onGraphDataChanged(true);
        }
        else {
            listener = screenDataUser;
            listener.onGraphDataChanged(true);
        }
    }

    /**
     * Before page 1 is instantiated this reaches the placeholder ScreenOrder rather than a
     * displayed page.
     */
    public void GoToViewOrderInformation(String Order_No, String DealDate) {
        screenOrder.ShowOrderInformation(Order_No, DealDate);
    }
}
