/*
 * Serves four order-entry pages to a view pager, each built with the side string given at
 * construction, and keeps a reference to the latest instance of each so a host can attach click
 * listeners to it. getItem is the only place those references are set, so each set method forwards
 * its listener only once the matching page has been created and does nothing before then. Because
 * getItemPosition reports every page as gone, a notifyDataSetChanged call rebuilds all pages
 * through getItem, which replaces the references with fresh instances that lack listeners attached
 * earlier.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fg.mdp.psi.classicgold.screen.placeorder.G965Gram.G965GramFragment;
import com.fg.mdp.psi.classicgold.screen.placeorder.G965baht.ScreenPlaceOrderG965;
import com.fg.mdp.psi.classicgold.screen.placeorder.G9999Gram.G9999GramFragment;
import com.fg.mdp.psi.classicgold.screen.placeorder.G999kg.ScreenPlaceOrderG9999;

public class PlaceOrderAdapter extends FragmentStatePagerAdapter {

    /**
     * Passed unchanged to every page's newInstance and fixed for the adapter's lifetime.
     */
    private String side;
    private ScreenPlaceOrderG965 ScreenPlaceOrder965 = null;
    private ScreenPlaceOrderG9999 ScreenPlaceOrder999 = null;

    private G965GramFragment g965Gram = null;
    private G9999GramFragment g9999Gram = null;
    public G965GramFragment getG965Gram() {
        return g965Gram;
    }
    public G9999GramFragment getG9999Gram() {
        return g9999Gram;
    }

    public ScreenPlaceOrderG965 getScreenPlaceOrder965() {
        return ScreenPlaceOrder965;
    }

    public ScreenPlaceOrderG9999 getScreenPlaceOrder999() {
        return ScreenPlaceOrder999;
    }

    public PlaceOrderAdapter(FragmentManager fm, String side) {
        super(fm);
        this.side = side;
        notifyDataSetChanged();
    }

    /**
     * Wires the listener into page 0 only if that page already exists; called earlier, the
     * listener is silently dropped.
     */
    public void setGotoPlace999(View.OnClickListener listener) {
        if (getScreenPlaceOrder965() != null) {
            getScreenPlaceOrder965().onClickGoTo999(listener);
        }
    }

    public void setBack965(View.OnClickListener listener) {
        if (getScreenPlaceOrder999() != null) {
            getScreenPlaceOrder999().onClickGoTo965(listener);
        }
    }

    public void setNext965G(View.OnClickListener listener) {
        if (getScreenPlaceOrder999() != null) {
            getScreenPlaceOrder999().onClickGoTo965G(listener);
        }
    }

    public void setNext999G(View.OnClickListener listener) {
        if (getG965Gram() != null) {
            getG965Gram().onClickGoTo999G(listener);
        }
    }

    public void setBack999KG(View.OnClickListener listener) {
        if (getG965Gram() != null) {
            getG965Gram().onClickBackTo999KG(listener);
        }
    }

    public void setBack965G(View.OnClickListener listener) {
        if (getG9999Gram() != null) {
            getG9999Gram().onClickGoTo965G(listener);
        }
    }

    /**
     * Positions 0 and 1 are the baht and kilogram screens, 2 and 3 the gram fragments; any other
     * position returns null, which the pager never asks for while getCount stays 4.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            ScreenPlaceOrder965 = ScreenPlaceOrderG965.newInstance(side);
            return ScreenPlaceOrder965;
        } else if (position == 1) {
            ScreenPlaceOrder999 = ScreenPlaceOrderG9999.newInstance(side);
            return ScreenPlaceOrder999;
        }else if (position == 2) {
            g965Gram = G965GramFragment.Companion.newInstance(side);
            return g965Gram;
        }else if (position == 3) {
            g9999Gram = G9999GramFragment.Companion.newInstance(side);
            return g9999Gram;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    /**
     * POSITION_NONE makes the pager destroy and recreate every page on each notifyDataSetChanged
     * instead of reusing them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
