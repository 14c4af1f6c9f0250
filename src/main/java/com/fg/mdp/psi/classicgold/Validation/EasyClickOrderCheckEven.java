/*
 * Checks quick-order inputs for two product kinds and returns a string resource id, either
 * R.string.NO_ERROR or the id of the first failed check. The two methods are independent;
 * ValidateSendOrder965 also reads the minimum volume, lot size and account credit from the shared
 * msgLS, msgLD and msgVA singletons.
 */
package com.fg.mdp.psi.classicgold.Validation;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.dataModel.msgLD;
import com.fg.mdp.psi.classicgold.dataModel.msgLS;
import com.fg.mdp.psi.classicgold.dataModel.msgVA;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.mdp.core.util.NumberUtil;

public class EasyClickOrderCheckEven {
    public EasyClickOrderCheckEven() {
    }

    /**
     * Checks run in this order: blank volume or price gives ECx004, a NaN volume or one below the
     * minimum gives ECx0013, a volume off the lot size gives ECx007, and an amount over credit
     * gives ECx0039.
     */
    public int ValidateSendOrder965(String Volume, String Price, String Amount, String Side, String SymbolKey) {
        if (Volume != null && Volume.trim().length() > 0 && Price != null && Price.trim().length() > 0) {
            double volume = NumberUtil.parseDouble(GenaralFunction.deleteComma(Volume.trim()));
            int minVolume = msgLS.Instance().getMinVolume(SymbolKey);
            if (!Double.isNaN(volume) && volume >= (double)minVolume) {
                double LotSize = msgLD.Instance().getLotGoldString(SymbolKey);
                // For example, volume 10 with lot size 5 leaves 0 and passes, while 7 leaves 2 and
                // is rejected; a lot size of 0 gives NaN here, which also counts as rejected.
                if (volume % LotSize != 0.0D) {
                    return R.string.ECx007;
                } else {
                    // Only side "S" (in any case) is checked against sell credit; every other side
                    // is checked against buy credit.
                    double CreditLimit = NumberUtil.parseDouble(Side.equalsIgnoreCase("S") ? msgVA.Instance().Account_SellCredit : msgVA.Instance().Account_BuyCredit);
                    double Amt = NumberUtil.parseDouble(GenaralFunction.deleteComma(Amount));
                    return Amt > CreditLimit ? R.string.ECx0039 : R.string.NO_ERROR;
                }
            } else {
                return R.string.ECx0013;
            }
        } else {
            return R.string.ECx004;
        }
    }

    public int ValidateSendOrder999(String Volume, String Price, String Amount, String Side, String SymbolKey) {
        if (Volume != null && Volume.trim().length() > 0 && Price != null && Price.trim().length() > 0) {
            double Volume_999 = NumberUtil.parseDouble(Volume.trim());
            // This kind needs only a parsed volume of at least 1; the amount, side and symbol are
            // not consulted.
            if (!Double.isNaN(Volume_999) && Volume_999 >= 1.0D) {
                return R.string.NO_ERROR;
            } else {
                return R.string.ECx0012;
            }
        } else {
            return R.string.ECx004;
        }
    }
}
