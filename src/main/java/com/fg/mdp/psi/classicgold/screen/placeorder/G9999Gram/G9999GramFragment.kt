/*
 * Shows a place-order screen for the 99.99 gold gram product and keeps its price field in step
 * with incoming price messages. newInstance passes the buy or sell side in the arguments; initView
 * then colours the price panel, labels the remaining-volume field and wires one button, btnTo965,
 * to a listener that outside code supplies. receiveData splits each message on "/" into bid and
 * offer, shows the part for the current side and stores it in pirceOrderRequest. When msgMK denies
 * price viewing, it blanks the price instead. Buy or sell is also recorded in the shared companion
 * flag stateOrderRequest.
 */
package com.fg.mdp.psi.classicgold.screen.placeorder.G9999Gram

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fg.mdp.psi.classicgold.R
import com.fg.mdp.psi.classicgold.adapter.PlaceOrderAdapter
import com.fg.mdp.psi.classicgold.dataModel.Symbol
import com.fg.mdp.psi.classicgold.dataModel.msgMK
import com.fg.mdp.psi.classicgold.libs.GenaralFunction
import com.fg.mdp.psi.classicgold.listener.MessageListener
import com.mdp.core.screen.ScreenFragment
import com.mdp.core.system.systemInfo

class G9999GramFragment : ScreenFragment(), MessageListener {

    private var side = "B"
    /**
     * Holds the last price shown: the bid part for buy, the offer part for sell, or "0". It stays
     * null until a message arrives while price viewing is allowed.
     */
    var pirceOrderRequest: Any? = null
    var adapter: PlaceOrderAdapter? = null
        private set
    var currentItem = 0
        private set
    /**
     * This is public, so it can be set directly as well as through onClickGoTo965G. While it is
     * null, a tap on btnTo965 does nothing.
     */
    var GoTo965GListener: View.OnClickListener? = null
    lateinit var rootView: View

    override fun onCreateScreen(savedInstanceState: Bundle?): View? {
        // return the view for fragment
        // inflate layout for screen
        rootView = InflateView(R.layout.cg_screen_place_order_999)
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set current view to base fragment
        setCurrentView(rootView)
        // init data and logic
        initView()
    }
    /**
     * init view
     */
    private fun initView() {
        // set unit label text
        (view!!.findViewById<View>(R.id.untiVoloume) as TextView).text = getString(R.string.gram)
        (view!!.findViewById<View>(R.id.topicGold999) as TextView).text =  Symbol.getG9999KG_Display()
        // get value arguments "side"
        val bundle = arguments
        // If the bundle or its "Side" key is missing, side stays "B" and the panel keeps the
        // layout's own background and labels.
        if (bundle != null) {

            bundle.getString("Side")?.let {
                side = it
                setChangeColorLayoutG9999(side)
            }

        }
        // bind listener
        setOnClick()
    }

    /**
     * bind listener
     */
    private fun setOnClick() {
        // Passes the btnTo965 view to the outside listener as the clicked view.
        view!!.findViewById<ImageView>(R.id.btnTo965).setOnClickListener {
            if (GoTo965GListener != null) {
                GoTo965GListener!!.onClick(view!!.findViewById<ImageView>(R.id.btnTo965))
            }
        }
    }

    /**
     * set onclick listener
     */
    fun onClickGoTo965G(listener: View.OnClickListener?) {
        GoTo965GListener = listener
    }


    /**
     * change view color
     */
    fun setChangeColorLayoutG9999(side: String) {
        // Only an exact "B" means buy; any other string, including "b", is treated as sell and
        // stored as "S". The method uses view!!, so it must be called after the view exists.
        if (side == "B") {
            // change state to buy
            setStateOrderRequest(true)
            // change value field buy
            view!!.findViewById<RelativeLayout>(R.id.viewPicepalce).setBackgroundResource(R.color.Gold_Spot_bid2)
            this.side = "B"
            setRemainCanBuy()
            (view!!.findViewById<View>(R.id.titleVolume) as TextView).text = resources.getString(R.string.buy_remain_account_s)
        } else {
            // change state to sell
            setStateOrderRequest(false)
            // change value field sell
            view!!.findViewById<RelativeLayout>(R.id.viewPicepalce).setBackgroundResource(R.color.Gold_Spot_offer2)
            this.side = "S"
            setRemainCanSell()
            (view!!.findViewById<View>(R.id.titleVolume) as TextView).text = rootView.resources.getString(R.string.sell_remain_account_s)
        }
    }

    /**
     * Both remaining-volume helpers write to txtVolumeOrder on the UI thread and skip the write
     * when the view has no such field.
     */
    private fun setRemainCanSell() {
        systemInfo.runOnUIThread {
            val txtSellRemain = view!!.findViewById<TextView>(R.id.txtVolumeOrder)
            if (txtSellRemain != null) txtSellRemain.text = GenaralFunction.getCanSell999GVolStr()
        }

    }

    private fun setRemainCanBuy() {
        systemInfo.runOnUIThread {
            val txtBuyRemain = view!!.findViewById<TextView>(R.id.txtVolumeOrder)
            if (txtBuyRemain != null) txtBuyRemain.text = GenaralFunction.getCanBuy999GVolStr()
        }
    }

    /**
     * Writes the companion flag, which every instance of this class shares. Because the flag is
     * public, other code can also change it.
     */
    private fun setStateOrderRequest(_stateOrderRequest: Boolean) {
        stateOrderRequest = _stateOrderRequest;
    }


    /**
     * receive data from event subcribe
     */
    override fun receiveData(data: Any?) {
        // A null message returns at once, leaving the title, the price and pirceOrderRequest as
        // they were.
        if (data == null || rootView == null) return
        systemInfo.runOnUIThread {
            val G999 = view!!.findViewById<TextView>(R.id.topicGold999)
            if (G999 != null) G999.text = Symbol.getG9999G_Display_only()
        }


        // check permission message Mk -> check symbol show or not
        val viewPrice = msgMK.Instance().CanViewPrice()
        if (viewPrice){ // if can show symbol
            val data = data.toString()
            // convert data to bid price and offer price
            val pirceArr =
                data.split("/".toRegex()).toTypedArray()
            // Side is matched ignoring case here, unlike the exact match in
            // setChangeColorLayoutG9999.
            if (side.equals("B", ignoreCase = true)) {
                val pircePlace = pirceArr[0]
                // set bid price to UI
                systemInfo.runOnUIThread {
                    val pricePlaceView = view!!.findViewById<TextView>(R.id.pircePlace999)
                    if (pricePlaceView != null) pricePlaceView.setText(pircePlace)
                }

                pirceOrderRequest = pirceArr[0]
                setRemainCanBuy()
            } else if (side.equals("S", ignoreCase = true)) {
                val pircePlace = pirceArr[1]
                // set offer price to UI
                systemInfo.runOnUIThread {
                    val pricePlaceView = view!!.findViewById<TextView>(R.id.pircePlace999)
                    if (pricePlaceView != null) pricePlaceView.setText(pircePlace)
                }
                pirceOrderRequest = pirceArr[1]
                setRemainCanSell()
            } else {
                // set price to 0
                systemInfo.runOnUIThread {
                    val pricePlaceView = view!!.findViewById<TextView>(R.id.pircePlace999)
                    if (pricePlaceView != null) pricePlaceView.setText( "0")
                }
                pirceOrderRequest = "0"
            }
        }else{
            // if cannot view symbol then clear the price
            UpdateUI(object : Runnable {
                override fun run() {
                    val pricePlace =
                        view!!.findViewById<View>(R.id.pircePlace999) as TextView?
                    if (pricePlace != null) pricePlace.text =  ""
                }
            })
            // Both remaining values are requested for the same txtVolumeOrder field, sell first
            // and then buy.
            setRemainCanSell()
            setRemainCanBuy()
        }
    }



    companion object {
        /**
         * Shared buy or sell flag: true means buy. Only setStateOrderRequest writes it in this
         * class.
         */
        var stateOrderRequest = true
        private var rootView: View? = null
        /**
         * Puts side under the "Side" key that initView reads; a null side leaves the default "B"
         * in place.
         */
        fun newInstance(side: String?): G9999GramFragment {
            val fragment = G9999GramFragment()
            val args = Bundle()
            args.putString("Side", side)
            fragment.arguments = args
            return fragment
        }
    }
}
