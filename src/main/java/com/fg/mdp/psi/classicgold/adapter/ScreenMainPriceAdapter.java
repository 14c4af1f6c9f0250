/*
 * Pages between an easy-click screen and a place-order screen, both created once with the adapter
 * and returned by getItem on every call. Because those two instances live as long as the adapter,
 * listeners and data pushed to them reach the fragments the pager shows.
 */
package com.fg.mdp.psi.classicgold.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fg.mdp.psi.classicgold.listener.MessageListener;
import com.fg.mdp.psi.classicgold.screen.easyclick.easy_main.ScreenEasyclickFragment;
import com.fg.mdp.psi.classicgold.screen.placeorder.placeorder_main.ScreenPlaceOrderFragment;

public class ScreenMainPriceAdapter extends FragmentPagerAdapter implements MessageListener
{

	private ScreenEasyclickFragment EasyClickScreen = new ScreenEasyclickFragment();
    private ScreenPlaceOrderFragment PlaceOrderScreen = new ScreenPlaceOrderFragment();

    public ScreenMainPriceAdapter(FragmentManager fm)
    {
		// Only the current page is moved to the resumed state; the other page stays started.
		super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
	}

	@Override
	public Fragment getItem(int position)
    {
        // Any position other than 1, including 0, yields the easy-click screen.
        if (position == 1) {
            return PlaceOrderScreen;
        } else {
            return EasyClickScreen;
        }
	}

    public void setGoToPlaceOrderListener(View.OnClickListener listener) {
        EasyClickScreen.onClickGoToPlaceOrder(listener);
    }

    public void setGoToEasyClickListener(View.OnClickListener listener) {
        PlaceOrderScreen.onClickEasyClick(listener);
    }

	@Override
	public void receiveData(Object data) {
		EasyClickScreen.receiveData(data);
		PlaceOrderScreen.receiveData(data);
	}

	@Override
	public int getCount() {
		return 2;
	}

}
