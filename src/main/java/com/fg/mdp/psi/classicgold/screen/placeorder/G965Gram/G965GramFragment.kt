/*
 * Shows a gram-unit place-order screen for buy or sell and keeps its price field in step with
 * incoming price messages. newInstance puts the side into the arguments, and initView reads it
 * back to colour the panel and label the remaining-volume field. Two image buttons only forward
 * their taps to listeners that outside code supplies through onClickGoTo999G and
 * onClickBackTo999KG. receiveData splits each message on "/" and shows the part for the current
 * side, unless msgMK forbids price viewing, in which case the price is blanked.
 */
package com.fg.mdp.psi.classicgold.screen.placeorder.G965Gram

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fg.mdp.psi.classicgold.R
import com.fg.mdp.psi.classicgold.dataModel.Symbol
import com.fg.mdp.psi.classicgold.dataModel.msgMK
import com.fg.mdp.psi.classicgold.libs.GenaralFunction
import com.fg.mdp.psi.classicgold.listener.MessageListener
import com.mdp.core.screen.ScreenFragment
import com.mdp.core.system.systemInfo

class G965GramFragment : ScreenFragment(), MessageListener {
    lateinit var rootView:View
    /**
     * Holds the last price shown for the current side. It is the bid part for buy and the offer
     * part for sell, and it stays null until a message arrives while price viewing is allowed.
     */
    var pirceOrderRequest: Any? = null
    /**
     * Starts as "B", and setChangeColorLayoutG965 then stores "B" or "S". receiveData compares
     * this value ignoring case.
     */
    private var side = "B"
    /**
     * While this listener or the next one is null, a tap on its button does nothing.
     */
    private var GoTo999GListener: View.OnClickListener? = null
    private var GoTo999KGListener: View.OnClickListener? = null

    override fun onCreateScreen(savedInstanceState: Bundle?): View? {
        // inflate layout for screen
        rootView = InflateView(R.layout.cg_screen_place_order_965)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set that fragment for Base Fragment
        setCurrentView(rootView)
        // init data, view, logic
        initView()
    }

    /**
     * init view
     */
    private fun initView() {
        (view!!.findViewById<View>(R.id.untiVoloume) as TextView).text = getString(R.string.gram)
        (view!!.findViewById<View>(R.id.btnPrevired) as ImageView).setVisibility(View.VISIBLE)
        // Get side buy or sell
        val bundle = arguments
        // If the bundle or its "Side" key is missing, side stays "B" and no colouring is applied,
        // so the panel keeps the layout's own background.
        if (bundle != null) {
            bundle.getString("Side")?.let {
                side = it
                setChangeColorLayoutG965(side)
            }
        }
        // register onclick button listener
        setOnClick()
    }

    /**
     * register onclick button listener
     */
    private fun setOnClick() {
        // Passes the tapped button itself as the clicked view to the outside listener.
        view!!.findViewById<ImageView>(R.id.btnTo999).setOnClickListener {
            if (GoTo999GListener != null) {
                GoTo999GListener!!.onClick(view!!.findViewById<ImageView>(R.id.btnTo999))
            }
        }

        view!!.findViewById<ImageView>(R.id.btnPrevired)
            .setOnClickListener(View.OnClickListener {
                if (GoTo999KGListener != null) {
                    GoTo999KGListener!!.onClick(
                        view!!.findViewById<ImageView>(R.id.btnPrevired)
                    )
                }
            })
    }

    /**
     * Replaces any earlier listener; passing null turns off the button's forwarding.
     */
    fun onClickGoTo999G(listener: View.OnClickListener?) {
        GoTo999GListener = listener
    }

    fun onClickBackTo999KG(listener: View.OnClickListener?) {
        GoTo999KGListener = listener
    }

    /**
     * Only an exact "B" selects buy, so "b", "S" and any other text all take the sell branch. The
     * method uses view!!, so it must run after the fragment's view exists.
     */
    fun setChangeColorLayoutG965(side: String) {
        if (side == "B") {
            // stateOrderRequest lives in the companion, so this write is shared by every instance
            // of this class. True means buy and false means sell.
            stateOrderRequest = true
            view!!.findViewById<RelativeLayout>(R.id.viewPicepalce).setBackgroundResource(R.color.Gold_Spot_bid2)
            this.side = "B"
            setRemainCanBuy()
            (view!!.findViewById<View>(R.id.titleVolume) as TextView).setText( resources.getString(R.string.buy_remain_account_s))
        } else {
            stateOrderRequest = false
            view!!.findViewById<RelativeLayout>(R.id.viewPicepalce).setBackgroundResource(R.color.Gold_Spot_offer2)
            this.side = "S"
            setRemainCanSell()
            (view!!.findViewById<View>(R.id.titleVolume) as TextView).setText( resources.getString(R.string.sell_remain_account_s))
        }
    }

    private fun setRemainCanSell() {
        // The lookup runs inside the UI-thread block, and the null check skips the write when the
        // layout has no txtVolumeOrder.
        systemInfo.runOnUIThread {
            val txtSellRemain =
                view!!.findViewById<TextView>(R.id.txtVolumeOrder)
            if (txtSellRemain != null) txtSellRemain.text = GenaralFunction.getCanSell965GVolStr()
        }
    }

    private fun setRemainCanBuy() {
        systemInfo.runOnUIThread {
            val txtBuyRemain =
                view!!.findViewById<TextView>(R.id.txtVolumeOrder)
            if (txtBuyRemain != null) txtBuyRemain.text = GenaralFunction.getCanBuy965GVolStr()
        }
    }

    /**
     * Example: the message "100/101" shows "100" for side "B" and "101" for side "S". The sell
     * side needs the message's string form to contain at least one "/" so that index 1 exists.
     */
    override fun receiveData(MsgResult: Any) {
        if (rootView != null) {
            // The symbol title is refreshed on every message, whether or not price viewing is
            // allowed.
            systemInfo.runOnUIThread {
                val G965 =
                    view!!.findViewById<TextView>(R.id.topicGold965)
                if (G965 != null) G965.text = Symbol.getG965G_Display_only()
            }
            if (msgMK.Instance().CanViewPrice()) {
                val data = MsgResult.toString()
                val priceDetail =
                    data.split("/".toRegex()).toTypedArray()
                // Side is matched ignoring case, so the buy branch is picked here even where
                // setChangeColorLayoutG965's exact match was not.
                if (side.equals("B", ignoreCase = true)) {
                    val bid965 = priceDetail[0]
                    systemInfo.runOnUIThread {
                        val pricePlace = view!!.findViewById<TextView>(R.id.pircePlace999)
                        if (pricePlace != null) pricePlace.setText( bid965)
                    }
                    pirceOrderRequest = priceDetail[0]
                    // The remaining-buy volume is recomputed on each price tick, so it follows the
                    // latest price data.
                    setRemainCanBuy()
                } else if (side.equals("S", ignoreCase = true)) {
                    val offer965 = priceDetail[1]
                    systemInfo.runOnUIThread {
                        val pricePlace = view!!.findViewById<TextView>(R.id.pircePlace999)
                        if (pricePlace != null) pricePlace.setText( offer965)
                    }
                    pirceOrderRequest = priceDetail[1]
                    setRemainCanSell()
                } else {
                    systemInfo.runOnUIThread {
                        val pricePlace = view!!.findViewById<TextView>(R.id.pircePlace999)
                        if (pricePlace != null) pricePlace.setText( "0")
                    }
                    pirceOrderRequest = "0"
                }
            } else {
                // Without price permission the price text is blanked. Both remaining values are
                // then requested for the same txtVolumeOrder field, sell first and buy second.
                UpdateUI(object : Runnable {
                    override fun run() {
                        val pricePlace =
                            view!!.findViewById<View>(R.id.pircePlace999) as TextView
                        pricePlace.text = ""
                    }
                })
                setRemainCanSell()
                setRemainCanBuy()
            }
        }
    }

    private fun setCanBuyGold() {
    }

    companion object {
        /**
         * Shared across all instances; only this class can change it. Its starting value of true
         * means buy.
         */
        var stateOrderRequest = true
            private set

        /**
         * Stores side under the "Side" key that initView reads; a null side counts as a missing
         * key and leaves the default "B".
         */
        fun newInstance(side: String?): G965GramFragment {
            val fragment = G965GramFragment()
            val args = Bundle()
            args.putString("Side", side)
            fragment.arguments = args
            return fragment
        }

    }
}
