/*
 * Builds and shows a titleless, cancelable message dialog from a fixed layout, using the main
 * activity as context when none is passed. Its single button runs the caller's listener and then
 * closes the dialog.
 */
package com.fg.mdp.psi.classicgold.utils

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import com.fg.mdp.psi.classicgold.R
import com.mdp.core.system.systemInfo

class DialogUtil {
    companion object {
        fun AlertMessage(mContext: Context?, msg: CharSequence?, onclick: View.OnClickListener) {
            val alertDialog: Dialog
            val context: Context = mContext ?: systemInfo.getMainActivity() as Context
            alertDialog =
                Dialog(context, R.style.DialogCustomThemeMessage)
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            alertDialog.setContentView(R.layout.dialog_meg_alert)
            alertDialog.setCancelable(true)
            alertDialog.show()
            val btnMsg = alertDialog.findViewById<View>(R.id.btnMsg) as TextView
            val txtMsg = alertDialog.findViewById<View>(R.id.txtMsg) as TextView
            // A null msg keeps whatever text the layout already defines.
            if (msg != null) {
                txtMsg.text = msg
            }
            // The caller's listener runs before dismiss, so it still sees the dialog's views;
            // cancelling with back or an outside touch closes the dialog without calling it.
            btnMsg.setOnClickListener {
                onclick.onClick(it)
                alertDialog.dismiss()
            }
        }
    }
}
