/*
 * Keeps process-wide static settings for the gold symbols, the customer group and the menu, and
 * builds labels and divided amounts from them. setSymbol (package-private) and setGram replace the
 * stored values, and each getter substitutes a fixed literal when its field is null. The unit
 * switch sGram decides whether the two Display getters return the G symbols or the configured
 * display names. The Easyclick, placeOrder and formSymbolDisplay builders start from those
 * getters, split on spaces and read localized strings through systemInfo's main activity. The two
 * Summation methods divide an amount by a bid or offer looked up for the account's customer group.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import android.util.Log;

import com.fg.mdp.psi.classicgold.R;
import com.fg.mdp.psi.classicgold.libs.GenaralFunction;
import com.fg.mdp.psi.classicgold.utils.Logging;
import com.mdp.core.system.systemInfo;
import com.mdp.core.util.NumberUtil;

public class Symbol
{    
    /**
     * These literals apply before setSymbol runs. If setSymbol stores null, the getters return the
     * same literals again.
     */
    private static String  sG965_Symbol = "G965B";
    private static String  sG9999KG_Symbol = "G9999KG";
    /**
     * No initial value: until setSymbol sets them, the _Display_only getters and the non-Gram
     * branch of the Display getters return the symbol literals instead.
     */
    private static String  sG965_Display;
    private static String  sG9999KG_Display;
    
    private static String  sG965G_Symbol = "G965G";
    private static String  sG9999G_Symbol = "G9999G";
    
    private static String  sCustGroupNumber = "2";
    private static String  sMenu = "Standard";
    /**
     * Starts as "Gram", so the Display getters take their G-symbol branch until setGram passes
     * another value. A null here makes those getters throw NullPointerException, since they call
     * equals on it.
     */
    private static String  sGram = "Gram";

    /**
     * Only the exact, case-sensitive text "Gram" keeps the G symbols. Any other value switches
     * getG965_Display and getG9999KG_Display to the configured display names.
     */
    public static void setGram(String gram){
        Log.i("setGram", "gram : " + gram);
    	sGram = gram;
    }
    
    /**
     * Overwrites all eight values at once without null checks, leaving the getters' fallbacks as
     * the only guard. sGram is not touched here.
     */
    static void setSymbol(String CustGroupNumber, String Menu, String G965_Symbol, String G965_Display, String G9999KG_Symbol, String G9999KG_Display, 
            String G965G_Symbol, String G9999G_Symbol)
    {
        sCustGroupNumber = CustGroupNumber;
        sMenu = Menu;
        sG965_Symbol = G965_Symbol;
        sG9999KG_Symbol = G9999KG_Symbol;
        sG9999KG_Display = G9999KG_Display; 
        sG965_Display = G965_Display;
        
        sG965G_Symbol = G965G_Symbol;
        sG9999G_Symbol = G9999G_Symbol;
        Log.d("Symbol_", "CustGroupNumber [" + sCustGroupNumber + "]" + 
            "Menu [" + sMenu + "] G965_Symbol [" + sG965_Symbol + "] G9999KG_Symbol [" + sG9999KG_Symbol + "] G9999KG_Display ["
                + sG9999KG_Display + "] G965_Display [" + sG965_Display + "]] sG965G_Symbol [" + sG965G_Symbol + "] " + 
            "sG9999G_Symbol [" + sG9999G_Symbol + "]");
    }
    
    /**
     * Returns "2", the field's own starting value, if setSymbol stored null, so callers never
     * receive null.
     */
    public static String getCustGroupNumber()
    {
        if(sCustGroupNumber == null)
            return "2";
        return sCustGroupNumber;
    }
    
    /**
     * Example: with sGram "Gram", this returns sG965G_Symbol (default "G965G") even when
     * sG965_Display is set. With any other sGram, it returns sG965_Display, or "G965B" when that
     * is null.
     */
    public static String getG965_Display()
    {
    	if(sGram.equals("Gram")){
    		if(sG965G_Symbol == null)
                return "G965G";
            return sG965G_Symbol;
    	}
        if(sG965_Display == null)
            return "G965B";
        return sG965_Display;
    }
    
    public static String getG965_Symbol()
    {
        if(sG965_Symbol == null)
            return "G965B";
        return sG965_Symbol;
    }
    
    /**
     * Gives the same result as getG965_Symbol, and neither depends on sGram.
     */
    public static String getG965_Symbol_only(){
        if(sG965_Symbol == null)
            return "G965B";
        return sG965_Symbol;   
    }
    
    /**
     * Unlike getG965_Display this ignores sGram, returning the configured display name or "G965B".
     */
    public static String getG965_Display_only(){
        if(sG965_Display == null)
            return "G965B";
        return sG965_Display;   
    }
    
    public static String getG9999KG_Display_only(){
        if(sG9999KG_Display == null)
            return "G9999KG";
        return sG9999KG_Display;   
    }
    
    /**
     * Returns the G965G symbol field, which is also what getG965_Display returns in Gram mode.
     * There is no separate G965G display value.
     */
    public static String getG965G_Display_only(){
        if(sG965G_Symbol == null)
            return "G965G";
        return sG965G_Symbol;   
    }
    
    public static String getG9999G_Display_only(){
        if(sG9999G_Symbol == null)
            return "G9999G";
        return sG9999G_Symbol;   
    }
    
    /**
     * Mirrors getG965_Display for the G9999 pair. It returns the G9999G symbol in Gram mode and
     * the G9999KG display name otherwise, with literal fallbacks when either is null.
     */
    public static String getG9999KG_Display()
    {   
    		if(sGram.equals("Gram")){
    			if(sG9999G_Symbol == null)
                    return "G9999G";
                return sG9999G_Symbol;
    		}
            if(sG9999KG_Display == null)
            return "G9999KG";
        return sG9999KG_Display;
        
    }
    
    /**
     * getG9999KG_Symbol_only and getG9999KG_Symbol return the same value.
     */
    public static String getG9999KG_Symbol_only()
    {
        if(sG9999KG_Symbol == null)
            return "G9999KG";
        return sG9999KG_Symbol;
    }
    
    public static String getG9999KG_Symbol()
    {   
            if(sG9999KG_Symbol == null)
                return "G9999KG"; 
            return sG9999KG_Symbol;
    }

    
    /**
     * Builds "label (type) /money" from getG965_Display. The first space-separated word picks
     * gold_account_96 when it contains G965B and gold_account_99 otherwise, and the second word
     * becomes the bracketed type. Example: "G965B X" gives the gold_account_96 text, " (X) /" and
     * money_th. In Gram mode with the default "G965G", the first word lacks G965B and there is no
     * second word, so the result is the gold_account_99 text, " /" and money_th.
     */
    public static String getG965_Display_Easyclick(){
        String sStrG965 = "";
        String sStrType = "";
        String sDisplay = getG965_Display();
        
        // split(" ") drops trailing empty strings, so "G965B " gives one element and is handled
        // like a name with no type. A name made only of spaces gives an empty array, which skips
        // the block and leaves both parts empty.
        String [] sDisplayG965 = sDisplay.split(" ");
        
        try {
            if(sDisplayG965.length > 0){
                if(sDisplayG965[0].contains("G965B")){
                    sStrG965 = systemInfo.getMainActivity().getBaseContext().getString(R.string.gold_account_96);
                }else{
                    sStrG965 = systemInfo.getMainActivity().getBaseContext().getString(R.string.gold_account_99);
                }
                
                // A name with no space has no second element, so the inner catch returns the label
                // and money suffix without brackets. Two spaces in a row make the second element
                // empty, which adds no brackets either.
                try {
                    if(sDisplayG965[1] != null && !sDisplayG965[1].isEmpty()){
                        sStrType = "("+sDisplayG965[1]+")";
                    }
                    
                    Logging.LogDebug("View_order", sStrG965+sStrType);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    // No type part in the display name
                    return sStrG965 + " /" + systemInfo.getMainActivity().getBaseContext().getString(R.string.money_th);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return sStrG965 + " /" + systemInfo.getMainActivity().getBaseContext().getString(R.string.money_th);
        }
        
        // An empty second word leaves sStrType empty, so the label is followed by two spaces
        // before the "/".
        return sStrG965 + " " +sStrType+" /"+ systemInfo.getMainActivity().getBaseContext().getString(R.string.money_th);
        
    }
    
    /**
     * Uses the same parsing as getG965_Display_Easyclick but starts from getG9999KG_Display. The
     * label test still looks for G965B, so a first word such as "G9999KG" or "G9999G" gets the
     * gold_account_99 text.
     */
    public static String getG9999_Display_Easyclick(){
        String sStrG999 = "";
        String sStrType = "";
        String sDisplayG9999 = getG9999KG_Display();
        String [] sDisplayG999KG = sDisplayG9999.split(" ");
        
        try {
            if(sDisplayG999KG.length > 0){
                if(sDisplayG999KG[0].contains("G965B")){
                    sStrG999 = systemInfo.getMainActivity().getBaseContext().getString(R.string.gold_account_96);
                }else{
                    sStrG999 = systemInfo.getMainActivity().getBaseContext().getString(R.string.gold_account_99);
                }
                
                try {
                    if(sDisplayG999KG[1] != null && !sDisplayG999KG[1].isEmpty()){
                        sStrType = "("+sDisplayG999KG[1]+")";
                    }
                    
                    Logging.LogDebug("View_order", sStrG999+sStrType);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    // No type part in the display name
                    return sStrG999 + " /" + systemInfo.getMainActivity().getBaseContext().getString(R.string.money_th);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return sStrG999 + " /" + systemInfo.getMainActivity().getBaseContext().getString(R.string.money_th);
        }
        
        return sStrG999 + " " + sStrType +" /"+ systemInfo.getMainActivity().getBaseContext().getString(R.string.money_th);
    }
    
    /**
     * Works like the G965 Easyclick builder without the money suffix. "G965B X" gives the
     * gold_account_96 text, a space and "(X)", while a one-word name returns the label alone with
     * no trailing space.
     */
    public static String getG965_Display_placeOrder(){
        String sStrG = "";
        String sStrType2 = "";
        
        String sDisplay = getG965_Display();
        String [] sDisplayG965 = sDisplay.split(" ");
        
        
        try {
            if(sDisplayG965.length > 0){
                if(sDisplayG965[0].contains("G965B")){
                    sStrG = systemInfo.getMainActivity().getBaseContext().getString(R.string.gold_account_96);;
                }else{
                    sStrG = systemInfo.getMainActivity().getBaseContext().getString(R.string.gold_account_99);;
                }
                
                try {
                    if(sDisplayG965[1] != null && !sDisplayG965[1].isEmpty()){
                        sStrType2 = "("+sDisplayG965[1]+")";
                    }
                    
                    Logging.LogDebug("View_order", sStrG+sStrType2);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    // No type part in the display name
                    return sStrG;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return sStrG;
        }
        
        // An empty second word leaves sStrType2 empty, so the label comes back with one trailing
        // space.
        return sStrG + " " +sStrType2;
        
    }
    
    /**
     * Mirrors getG965_Display_placeOrder over getG9999KG_Display, applying the same G965B test to
     * the first word.
     */
    public static String getG9999_Display_placeOrder(){
        String sStrG = "";
        String sStrType2 = "";
        
        String sDisplay = getG9999KG_Display();
        String [] sDisplayG999KG = sDisplay.split(" ");
        
        try {
            if(sDisplayG999KG.length > 0){
                if(sDisplayG999KG[0].contains("G965B")){
                    sStrG = systemInfo.getMainActivity().getBaseContext().getString(R.string.gold_account_96);
                }else{
                    sStrG = systemInfo.getMainActivity().getBaseContext().getString(R.string.gold_account_99);
                }
                
                try {
                    if(sDisplayG999KG[1] != null && !sDisplayG999KG[1].isEmpty()){
                        sStrType2 = "("+sDisplayG999KG[1]+")";
                    }
                    
                    Logging.LogDebug("View_order", sStrG+sStrType2);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    // No type part in the display name
                    return sStrG;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return sStrG;
        }
        
        return sStrG + " " +sStrType2;
    }

    /**
     * Uses the gold_account_96_2 and gold_account_99_2 strings and appends the second word without
     * brackets. split never yields null elements, so the test passes whenever a second word
     * exists, even an empty one. Example: "G965B X" gives the gold_account_96_2 text followed by "
     * X", and a one-word name returns the label alone.
     */
    public static String getG965BformSymbolDisplay(){
        String sStrG = "";
        String sStrType2 = "";

        String sDisplay = getG965_Display();
        String [] sDisplayG965 = sDisplay.split(" ");


        try {
            if(sDisplayG965.length > 0){
                if(sDisplayG965[0].contains("G965B")){
                    sStrG = systemInfo.getMainActivity().getBaseContext().getString(R.string.gold_account_96_2);;
                }else{
                    sStrG = systemInfo.getMainActivity().getBaseContext().getString(R.string.gold_account_99_2);;
                }

                try {
                    if(sDisplayG965[1] != null || sDisplayG965[1].isEmpty()){
                        sStrType2 = sDisplayG965[1];
                    }

                    Logging.LogDebug("View_order", sStrG+sStrType2);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    // No type part in the display name
                    return sStrG;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return sStrG;
        }

        return sStrG + " " +sStrType2;
    }

    /**
     * Same as getG965BformSymbolDisplay but starts from getG9999KG_Display, with the same G965B
     * test on the first word.
     */
    public static String getG9999KGformSymbolDisplay(){
        String sStrG = "";
        String sStrType2 = "";

        String sDisplay = getG9999KG_Display();
        String [] sDisplayG999KG = sDisplay.split(" ");

        try {
            if(sDisplayG999KG.length > 0){
                if(sDisplayG999KG[0].contains("G965B")){
                    sStrG = systemInfo.getMainActivity().getBaseContext().getString(R.string.gold_account_96_2)  ;
                }else{
                    sStrG = systemInfo.getMainActivity().getBaseContext().getString(R.string.gold_account_99_2);
                }

                try {
                    if(sDisplayG999KG[1] != null || sDisplayG999KG[1].isEmpty()){
                        sStrType2 = sDisplayG999KG[1];
                    }

                    Logging.LogDebug("View_order", sStrG+sStrType2);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    // No type part in the display name
                    return sStrG;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return sStrG;
        }

        return sStrG + " " + sStrType2;
    }

    /**
     * Returns "Standard", the field's own starting value, when setSymbol stored null.
     */
    public static String getMenu(){
        if(sMenu == null){
            return "Standard";
        }
        return sMenu;
    }
    
    /**
     * Divides an amount by one of four quotes. keyHome picks the divisor: G965Bbid, G965Boffer,
     * G965Gbid or G965Goffer. The quotient then passes through deleteComma8Decimail and
     * RoundNumbers5_0 and is parsed back to a double. Any other key returns 0, and a null key
     * throws NullPointerException.
     */
    public static double Summation965B(double pAmount, String keyHome){
        // pAmount is converted to text by setnoDecimalToString and parsed back, so the division
        // uses that text's value rather than the raw double.
        double _Amount = NumberUtil.parseDouble(GenaralFunction.setnoDecimalToString(pAmount));

        double _Price = 0;

        //==============B===========//
        double _Bid = 0.0;
        double _Offer = 0.0;

        //==============G===========//
        double _BidG = 0.0;
        double _OfferG = 0.0;

        // All four quotes must be present for the account's Account_CustGroup. If any one is null,
        // every divisor stays 0 for this call, including the B quotes when only a G quote is
        // missing.
        if(msgMP.Instance().getBid(msgVA.Instance().Account_CustGroup, "G965B") != null && msgMP.Instance().getOffer(msgVA.Instance().Account_CustGroup, "G965B") != null
        		&& msgMP.Instance().getBid(msgVA.Instance().Account_CustGroup, "G965G") != null && msgMP.Instance().getOffer(msgVA.Instance().Account_CustGroup, "G965G") != null){
        	_Bid = NumberUtil.parseDouble(msgMP.Instance().getBid(msgVA.Instance().Account_CustGroup, "G965B"));
            _Offer = NumberUtil.parseDouble(msgMP.Instance().getOffer(msgVA.Instance().Account_CustGroup, "G965B"));

            _BidG = NumberUtil.parseDouble(msgMP.Instance().getBid(msgVA.Instance().Account_CustGroup, "G965G"));
            _OfferG = NumberUtil.parseDouble(msgMP.Instance().getOffer(msgVA.Instance().Account_CustGroup, "G965G")); 
        }else{
            _Bid = 0;
            _Offer = 0;
            _BidG = 0;
            _OfferG = 0;
        }

        if(keyHome.equals("G965Bbid")){            
            // Example: an amount that parses to 30000 against a bid of 25000 gives 1.2 before
            // rounding.
            _Price = _Amount/_Bid;
                                
            String _PriceRound = GenaralFunction.RoundNumbers5_0(GenaralFunction.deleteComma8Decimail(String.valueOf(_Price)));
            _Price = NumberUtil.parseDouble(_PriceRound); 
            
            return _Price;
        }else if(keyHome.equals("G965Boffer")){
            _Price = _Amount/_Offer;
                                
            String _PriceRound = GenaralFunction.RoundNumbers5_0(GenaralFunction.deleteComma8Decimail(String.valueOf(_Price)));
            _Price = NumberUtil.parseDouble(_PriceRound); 
            
            return _Price;
        }else if(keyHome.equals("G965Gbid")){            
            _Price = _Amount/_BidG;
                                
            String _PriceRound = GenaralFunction.RoundNumbers5_0(GenaralFunction.deleteComma8Decimail(String.valueOf(_Price)));
            _Price = NumberUtil.parseDouble(_PriceRound); 
            
            return _Price;
        }else if(keyHome.equals("G965Goffer")){
            _Price = _Amount/_OfferG;
                                
            String _PriceRound = GenaralFunction.RoundNumbers5_0(GenaralFunction.deleteComma8Decimail(String.valueOf(_Price)));
            _Price = NumberUtil.parseDouble(_PriceRound);
            
            return _Price;
        }
        
        return _Price;
    }
    
    /**
     * Follows the same pattern through getBidKG and getOfferKG for G9999KG and G9999G. The keys
     * are spelled G999KGbid, G999KGoffer, G999Gbid and G999Goffer, and the quotient is returned
     * without rounding. Any other key returns 0.
     */
    public static double SummationG999KG(double pAmount, String keyHome){
        double _Amount = NumberUtil.parseDouble(GenaralFunction.setnoDecimalToString(pAmount));
        
        double _Price = 0;
        
        //==============B===========//
        double _Bid = 0.0;
        double _Offer = 0.0;
        
        //==============G===========//
        double _BidG = 0.0;
        double _OfferG = 0.0;
        
        // As in Summation965B, one missing quote out of the four sets every divisor to 0.
        if(msgMP.Instance().getBidKG(msgVA.Instance().Account_CustGroup, "G9999KG") != null && msgMP.Instance().getOfferKG(msgVA.Instance().Account_CustGroup, "G9999KG") != null
        	&& msgMP.Instance().getBidKG(msgVA.Instance().Account_CustGroup, "G9999G") != null && msgMP.Instance().getOfferKG(msgVA.Instance().Account_CustGroup, "G9999G") != null){
            //Bid
        	_Bid = NumberUtil.parseDouble(msgMP.Instance().getBidKG(msgVA.Instance().Account_CustGroup, "G9999KG")); 
            _Offer = NumberUtil.parseDouble(msgMP.Instance().getOfferKG(msgVA.Instance().Account_CustGroup, "G9999KG"));

            _BidG = NumberUtil.parseDouble(msgMP.Instance().getBidKG(msgVA.Instance().Account_CustGroup, "G9999G"));
            _OfferG = NumberUtil.parseDouble(msgMP.Instance().getOfferKG(msgVA.Instance().Account_CustGroup, "G9999G"));
        }else{
            _Bid = 0;
            _Offer = 0;
            _BidG = 0;
            _OfferG = 0;
        }
        
        if(keyHome.equals("G999KGbid")){            
            // Example: 50000 over a bid of 20000 returns 2.5 as computed. With a 0 divisor, double
            // division gives Infinity, or NaN for a 0 amount, instead of throwing.
            _Price = _Amount/_Bid;
            
            return _Price;
        }else if(keyHome.equals("G999KGoffer")){
            _Price = _Amount/_Offer;
            
            return _Price;
        }else if(keyHome.equals("G999Gbid")){            
            _Price = _Amount/_BidG;
            
            return _Price;
        }else if(keyHome.equals("G999Goffer")){
            _Price = _Amount/_OfferG;
            
            return _Price;
        }
        
        return _Price;
    }
}
