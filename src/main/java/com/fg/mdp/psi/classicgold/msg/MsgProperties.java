/*
 * Holds the shared constants for the app and nothing else: short letter codes, named strings that
 * often repeat their field name, numeric result codes stored as strings, file names, and a few int
 * limits. It has no methods and no state. Every field is public static final, and all except NULL
 * are compile-time constants, so Java copies their values into the code that uses them; changing a
 * value means recompiling those callers. Matching is by exact, case-sensitive value, so SUM_PRICE,
 * SumPrice and sumPrice are three different keys. Several fields share one literal and cannot be
 * told apart at run time.
 */
package com.fg.mdp.psi.classicgold.msg;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one and instances can
 * be created, even though every member is static.
 */
public class MsgProperties {

    /**
     * Holds the same literal as Cannot_connect. Equal string literals are the same interned
     * object, so a check against either one, by equals or by ==, also matches the other.
     */
    public static final String STOP_SERVER_CODE =  "999";


    /**
     * Mixed case, so a value of "SUCCESS" fails equals against this constant and needs
     * equalsIgnoreCase to match.
     */
    public static final String SUCCESS = "Success";

    /**
     * AD through EX each hold exactly their own field name, so the field name is also the value
     * that gets matched.
     */
    public static final String AD = "AD";
    public static final String B = "B";
    public static final String BODY = "BODY";
    public static final String C = "C";
    public static final String CD = "CD";
    public static final String CO = "CO";
    public static final String CP = "CP";
    public static final String DP = "DP";
    public static final String DT = "DT";
    public static final String E = "E";
    public static final String EX = "EX";
    /**
     * Lower case, so it equals Boolean.toString(false). Boolean.parseBoolean gives false for this
     * value and for any other string that is not some casing of "true".
     */
    public static final String FALSE = "false";
    public static final String H = "H";
    public static final String HEAD = "HEAD";
    /**
     * Shares its literal with SourseFlagPalce.
     */
    public static final String I = "I";
    public static final String LC = "LC";
    public static final String LD = "LD";
    public static final String LF = "LF";
    public static final String LH = "LH";
    public static final String LI = "LI";
    public static final String LO = "LO";
    public static final String LOGIN_TIMEOUT = "LOGIN_TIMEOUT";
    public static final String M = "M";
    public static final String MC = "MC";
    public static final String ME = "ME";
    public static final String MESSAGE_EVENT = "MESSAGE_EVENT";
    public static final String MK = "MK";
    public static final String MP = "MP";
    public static final String MX = "MX";
    public static final String NR = "NR";
    /**
     * Shares its literal with GCM_ORDER.
     */
    public static final String O = "O";
    public static final String OE = "OE";
    public static final String OF = "OF";

    /**
     * Shares its literal with GCM_ALERT and GCM_PDF.
     */
    public static final String P = "P";
    public static final String PG = "PG";
    public static final String PT = "PT";
    public static final String R = "R";
    public static final String RC = "RC";
    public static final String RX = "RX";
    public static final String ORDER_CONDITION = "ORDER_CONDITION";
    public static final String S = "S";
    public static final String SC = "SC";
    /**
     * Differs in case from Server_Time, so the two are distinct keys.
     */
    public static final String SERVER_TIME = "SERVER_TIME";
    public static final String SP = "SP";
    /**
     * Shares its literal with SourseFlagEasyclick.
     */
    public static final String T = "T";
    /**
     * Equals Boolean.toString(true), so String.valueOf(flag).equals(TRUE) holds exactly when flag
     * is true. A value of "True" fails equals even though parseBoolean would accept it.
     */
    public static final String TRUE = "true";
    /**
     * The value is spelled in a different case from the field name, so lookups must use this
     * constant and not the field name typed out.
     */
    public static final String TYPE_SYMBOL = "Type_Symbol";
    public static final String W = "W";

    /**
     * Shares its literal with RejectPriceAlert.
     */
    public static final String X = "X";
    public static final String Deliver_Date_Buy = "Deliver_Date_Buy";
    public static final String Settlement_Date_Buy = "Settlement_Date_Buy";
    public static final String Settlement_Date_Sell = "Settlement_Date_Sell";
    public static final String Vat_Rate_Percent = "Vat_Rate_Percent";
    public static final String Server_Time = "Server_Time";
    public static final String Order_Deal_Date = "Order_Deal_Date";
    public static final String Order_Deal_Time = "Order_Deal_Time";
    public static final String Order_ExpireDate = "Order_ExpireDate";
    /**
     * Order_Time_FOR_OF holds the same literal, so both refer to one key.
     */
    public static final String Order_Time = "Order_Time";

    public static final String CustGroup = "CustGroup";
    public static final String Side = "Side";
    public static final String GoldType = "GoldType";
    public static final String GoldOrder = "GoldOrder";
    public static final String InputPrice = "InputPrice";
    public static final String HG = "HG";
    public static final String HO = "HO";
    /**
     * One-letter values reused elsewhere. This one equals I, and SourseFlagEasyclick equals T.
     */
    public static final String SourseFlagPalce = "I";
    public static final String FlagPlaceOrder = "N";
    public static final String FlagEasyClick = "Y";
    public static final String SourseFlagEasyclick = "T";
    /**
     * Same literal as FlagEasyClick and CLICK, so a switch cannot list two of them as case labels;
     * that is a duplicate-label compile error.
     */
    public static final String ConfirmPriceFlag = "Y";
    public static final String OrderServiceType = "A";
    public static final String ShowPrice = "";


    public static final String Username = "Username";
    public static final String Service_Type = "Service_Type";
    /**
     * Unlike most members these are ints, so they compare with == and arithmetic operators rather
     * than equals. As primitive constants they are also inlined into callers.
     */
    public static final int G965_Min_Vol = 5;
    public static final int G999_Min_Vol = 1;
    public static final String SUM_VOL = "SUM_VOL";
    public static final String SUM_PRICE = "SUM_PRICE";

    /**
     * The graph file names below are these codes plus "_Graph.txt": G965G gives G965G_Graph and
     * G9999KG gives G9999KG_Graph.
     */
    public static final String G965G = "G965G";
    public static final String G965B = "G965B";
    public static final String G9999G = "G9999G";
    public static final String G9999KG = "G9999KG";
    /**
     * Equals SPOT + "_Graph.txt". Directory_Graph ends in a slash, so Directory_Graph + SPOT_Graph
     * joins into one path with no extra separator.
     */
    public static final String SPOT_Graph = "SPOT_Graph.txt";
    public static final String Directory_Graph = "file:///android_asset/" ;
    public static final String Sell = "Sell";
    public static final String Buy = "Buy";



    /**
     * Result codes in this class are strings, so matching is textual. "14" equals
     * Invalid_Password, but "014" and the int 14 do not.
     */
    public static final String Cannot_connect = "999";
    public static final String Reset_Password = "23";
    public static final String Expire_Password = "22";

    /**
     * Same literal as ONE.
     */
    public static final String Invalid_Account = "1";
    public static final String EMPTY = "";

    public static final String Date_alert = "Date_alert";
    public static final String Time_alert = "Time_alert";

    public static final String Current_Date = "Current_Date";
    public static final String Current_Time = "Current_Time";
    public static final String Account_Amount = "Account_Amount";
    public static final String Account_CashBalance = "Account_CashBalance";
    public static final String Account_APT1 = "Account_APT1";
    public static final String Account_APT2 = "Account_APT2";
    public static final String Account_Name = "Account_Name";
    public static final String Account_CustGroup = "Account_CustGroup";
    public static final String BRANCH_ID = "BRANCH_ID";


    /**
     * Account-related keys. Each holds its own field name.
     */
    public static final String Account_Vol_Available = "Account_Vol_Available";
    public static final String Account_LimitValuePerOrder = "Account_LimitValuePerOrder";
    public static final String Account_CreditLimit = "Account_CreditLimit";
    public static final String Account_BuyCredit = "Account_BuyCredit";
    public static final String Account_SellCredit = "Account_SellCredit";

    /**
     * The two groups mirror each other: replacing "_B_" with "_S_" maps each key onto its partner,
     * for example Account_B_Vol_T1 to Account_S_Vol_T1.
     */
    public static final String Account_B_Vol_OverDue = "Account_B_Vol_OverDue";
    public static final String Account_B_Vol_T1 = "Account_B_Vol_T1";
    public static final String Account_B_Vol_T2 = "Account_B_Vol_T2";
    public static final String Account_B_Vol = "Account_B_Vol";
    public static final String Account_S_Vol_OverDue = "Account_S_Vol_OverDue";
    public static final String Account_S_Vol_T1 = "Account_S_Vol_T1";
    public static final String Account_S_Vol_T2 = "Account_S_Vol_T2";
    public static final String Account_S_Vol = "Account_S_Vol";


    public static final String Cnf_MaxDueDay = "Cnf_MaxDueDay";
    public static final String Cnf_MinDueDay = "Cnf_MinDueDay";
    public static final String Cnf_MaxExpireDays = "Cnf_MaxExpireDays";

    /**
     * Adding "_Bath" to each of these four gives its variant below; for example, Foreign_CurBid +
     * "_Bath" equals Foreign_CurBid_Bath. The GROUP keys use the upper-case suffix "_BATH"
     * instead, which does not match.
     */
    public static final String Firm_CurOffer = "Firm_CurOffer";
    public static final String Firm_CurBid = "Firm_CurBid";
    public static final String Foreign_CurOffer = "Foreign_CurOffer";
    public static final String Foreign_CurBid = "Foreign_CurBid";

    public static final String Foreign_Bid_US = "Foreign_Bid_US";
    public static final String Foreign_Offer_US = "Foreign_Offer_US";

    public static final String Firm_CurOffer_Bath = "Firm_CurOffer_Bath";
    public static final String Firm_CurBid_Bath = "Firm_CurBid_Bath";
    public static final String Foreign_CurOffer_Bath = "Foreign_CurOffer_Bath";
    public static final String Foreign_CurBid_Bath = "Foreign_CurBid_Bath";

    public static final String Market_CurBid = "Market_CurBid";
    public static final String Market_CurOffer = "Market_CurOffer";
    public static final String Market_Status = "Market_Status";
    /**
     * SumPrice, sumPrice and SUM_PRICE are three distinct values because matching is
     * case-sensitive.
     */
    public static final String SumPrice = "SumPrice";
    public static final String SumOrder = "SumOrder";

    /**
     * Market_CurBid + "_Bath" and Market_CurOffer + "_Bath" give these two.
     */
    public static final String Market_CurBid_Bath = "Market_CurBid_Bath";
    public static final String Market_CurOffer_Bath = "Market_CurOffer_Bath";
    public static final String CurrentPrice = "CurrentPrice";

    public static final String Market_FrcurrencyCode  = "Market_FrcurrencyCode";
    public static final String Market_CurrencyCode = "Market_CurrencyCode";
    public static final String Market_BidRate = "Market_BidRate";
    public static final String Market_OfferRate = "Market_OfferRate";


    public static final String Order_Status = "Order_Status";
    public static final String Order_Approve_Status = "Order_Approve_Status";
    public static final String Order_Number = "Order_Number";
    public static final String Order_Total_Amount = "Order_Total_Amount";
    public static final String Order_Deal_Price = "Order_Deal_Price";

    /**
     * These use the suffix "_Baht", unlike the "_Bath" keys above: Order_Deal_Price + "_Baht"
     * equals Order_Deal_Price_Baht.
     */
    public static final String Order_Price_Baht = "Order_Price_Baht";
    public static final String Order_Price_KG = "Order_Price_KG";

    public static final String Order_Deal_Price_Baht = "Order_Deal_Price_Baht";
    public static final String Order_Deal_Price_KG = "Order_Deal_Price_KG";
    /**
     * The value is not the field name spelled out, so code must reference this constant to match
     * it.
     */
    public static final String ORDER_SIDE_TH = "Order_Sidw_TH";

    public static final String Symbol = "Symbol";
    public static final String Order_Volume = "Order_Volume";
    public static final String Order_Side = "Order_Side";

    public static final String Order_Price = "Order_Price";
    /**
     * Order_Date_Noconvert is this value plus "_Noconvert", the same pattern as the
     * ACCOUNT_*_DUEDATE pairs.
     */
    public static final String Order_Date = "Order_Date";
    public static final String Order_Date_Global = "Order_Date_Global";

    public static final String Order_Date_Format = "Order_Date_Format";
    /**
     * Each Show_ key equals "Show_" + its base constant: Show_Order_Date, Show_Order_Deal_Time,
     * Show_Order_Deal_Date, Show_Order_ExpireDate, Show_Order_RevDate and Show_Order_Time.
     */
    public static final String Show_Order_Date = "Show_Order_Date";
    public static final String Show_Order_Deal_Time = "Show_Order_Deal_Time";

    public static final String Order_Days = "Order_Days";

    public static final String Show_Order_Deal_Date = "Show_Order_Deal_Date";
    public static final String Show_Order_ExpireDate = "Show_Order_ExpireDate";

    public static final String Show_Order_RevDate = "Show_Order_RevDate";
    public static final String Show_Order_Time = "Show_Order_Time";
    /**
     * Same literal as Order_Time.
     */
    public static final String Order_Time_FOR_OF = "Order_Time";

    public static final String Order_RevDate = "Order_RevDate";

    public static final String Order_No = "Order_No";




    /**
     * Each graph file name ends in ".txt" and can be appended to Directory_Graph.
     */
    public static final String History_Graph = "HistoryGraph.txt";
    public static final String G965G_Graph = "G965G_Graph.txt";
    public static final String G9999KG_Graph = "G9999KG_Graph.txt";


    public static final String Gram = "Gram";


    public static final String Content = "Content";

    /**
     * Stored as a string, so it must be parsed before any arithmetic: "60" + 1 gives "601", while
     * Integer.parseInt gives 60, and 60 + 1 is 61.
     */
    public static final String Break_TO_NightTrade = "60";

    public static final String ON = "ON";

    public static final String VA = "VA";
    public static final String VO = "VO";
    public static final String LM = "LM";
    public static final String LS = "LS";
    public static final String LW = "LW";
    /**
     * NO_PERMISSION, like the other codes here, is compared as text.
     */
    public static final String NO_PERMISSION = "800";

    public static final String IV = "IV";
    public static final String DUEDAYDefault = "U";
    public static final String OrderTypeDefault = "";
    /**
     * RecviceDate and SettlementDate hold the same literal.
     */
    public static final String RecviceDate = "31/12/9999";
    public static final String SettlementDate = "31/12/9999";
    public static final String AB = "AB";
    public static final String CX = "CX";
    public static final String NT = "NT";

    public static final String Header = "Header";
    public static final String Name_Title = "Name_Title";
    public static final String OV = "OV";
 public static final String UserID = "UserID";
    public static final String FilterID = "FilterID";
    public static final String Pin = "Pin";
    public static final String Sequence = "Sequence";
    public static final String AccountId = "AccountId";

    /**
     * Follows the same digit pattern as ZERO to NINE, which is declared further down.
     */
    public static final String THREE = "3";
    public static final String Invalid_Pin = "307";
    public static final String PIN = "PIN";

    /**
     * Invalid_Password is a result code, while InvalidPassword is readable text; matching a
     * returned code needs the former.
     */
    public static final String Invalid_Password  = "14";

    public static final String InvalidPassword  = "Invalid Password";
    /**
     * Same literal as ZERO.
     */
    public static final String Wage = "0";

    public static final String Market_Date = "Market_Date";
    public static final String Market_Time = "Market_Time";
    public static final String Menu = "Menu";
    public static final String Order_Date_Noconvert = "Order_Date_Noconvert";
    /**
     * Order_Volumn and Order_Volume are different keys.
     */
    public static final String Order_Volumn = "Order_Volumn";

    public static final String CM = "CM";
    public static final String DateEXP = "DateEXP";
    public static final String Account_ID = "Account_ID";
    public static final String Deal_Price = "Deal_Price";
    public static final String Topic = "Topic";
    public static final String Type = "Type";

    public static final String NewsDocument ="NewsDocument";
    public static final String NewsDescription = "NewsDescription";

    /**
     * Same literal as FlagPlaceOrder and GCM_NEWS.
     */
    public static final String NO_CLICK ="N";
    /**
     * For n from 0 to 9, String.valueOf(n) equals the matching constant; for example,
     * String.valueOf(7) equals SEVEN.
     */
    public static final String ZERO = "0";
    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String FOUR = "4";
    public static final String FIVE = "5";
    public static final String SIX = "6";
    public static final String SEVEN = "7";
    public static final String EIGHT = "8";
    public static final String NINE = "9";


    public static final String Data = "Data";
    /**
     * Msg and Code are lower case, unlike their field names.
     */
    public static final String Msg = "msg";
    /**
     * G965G + "bid" equals G965Gbid and G965B + "offer" equals G965Boffer. But G9999G + "bid"
     * gives "G9999Gbid", which is not G999Gbid, so the G999 keys cannot be built from the symbol
     * codes.
     */
    public static final String G999Gbid = "G999Gbid";
    public static final String G999Goffer = "G999Goffer";
    public static final String G999KGbid = "G999KGbid";
    public static final String G999KGoffer = "G999KGoffer";
    public static final String G965Gbid = "G965Gbid";
    public static final String G965Goffer = "G965Goffer";
    public static final String G965Bbid = "G965Bbid";
    public static final String G965Boffer = "G965Boffer";



    public static final String NW = "NW";

    /**
     * priceKG and PriceKG, like sumPrice and SumPrice, differ only in case and are separate keys.
     */
    public static final String newPrice = "newPrice";
    public static final String priceBaht = "priceBaht";
    public static final String priceKG = "priceKG";
    public static final String newOrder_Volumn = "newOrder_Volumn";
    public static final String sumPrice = "sumPrice";
    public static final String NUMBER = "NUMBER";

    /**
     * Lower-case values.
     */
    public static final String green = "green";
    public static final String red = "red";
    public static final String ColorView = "ColorView";
    public static final String TitleNumber = "TitleNumber";
    public static final String NumberType = "NumberType";

    public static final String PriceOrder = "PriceOrder";
    public static final String PriceKG = "PriceKG";
    public static final String Volumn = "Volumn";
    public static final String detail = "detail";
    public static final String SymbolDisplay = "SymbolDisplay";
    public static final String UnreadCount = "UnreadCount";
    public static final String Code = "code";
    public static final String Price = "Price";

    public static final String SellStockFlag = "SellStockFlag";

    public static final String OrderNo = "OrderNo";
    public static final String OrderDate = "OrderDate";
    public static final String Date = "Date";





    /**
     * Each key equals "GROUP" + n + "_BID" for n from 5 to 9; n = 7 gives GROUP7_BID. The OFFER
     * and _BATH sets follow the same pattern.
     */
    public static final String GROUP5_BID = "GROUP5_BID";
    public static final String GROUP6_BID = "GROUP6_BID";
    public static final String GROUP7_BID = "GROUP7_BID";
    public static final String GROUP8_BID = "GROUP8_BID";
    public static final String GROUP9_BID = "GROUP9_BID";

    public static final String GROUP5_OFFER = "GROUP5_OFFER";
    public static final String GROUP6_OFFER = "GROUP6_OFFER";
    public static final String GROUP7_OFFER = "GROUP7_OFFER";
    public static final String GROUP8_OFFER = "GROUP8_OFFER";
    public static final String GROUP9_OFFER = "GROUP9_OFFER";

    public static final String GROUP5_BID_BATH = "GROUP5_BID_BATH";
    public static final String GROUP6_BID_BATH = "GROUP6_BID_BATH";
    public static final String GROUP7_BID_BATH = "GROUP7_BID_BATH";
    public static final String GROUP8_BID_BATH = "GROUP8_BID_BATH";
    public static final String GROUP9_BID_BATH = "GROUP9_BID_BATH";

    public static final String GROUP5_OFFER_BATH = "GROUP5_OFFER_BATH";
    public static final String GROUP6_OFFER_BATH = "GROUP6_OFFER_BATH";
    public static final String GROUP7_OFFER_BATH = "GROUP7_OFFER_BATH";
    public static final String GROUP8_OFFER_BATH = "GROUP8_OFFER_BATH";
    public static final String GROUP9_OFFER_BATH = "GROUP9_OFFER_BATH";

    /**
     * RETAIL keys use the same BID, OFFER and _BATH suffixes as the GROUP keys.
     */
    public static final String RETAIL_BID = "RETAIL_BID";
    public static final String RETAIL_BID_BATH = "RETAIL_BID_BATH";
    public static final String RETAIL_OFFER = "RETAIL_OFFER";
    public static final String RETAIL_OFFER_BATH = "RETAIL_OFFER_BATH";



    public static final String ERROR_CODE_NO_DATA = "24";

    public static final String Holiday_date = "Holiday_date";
    public static final String Holiday_Trade_Flag = "Holiday_Trade_Flag";
    public static final String CMC = "CMC";
    public static final String CAN_SELL_STOCK = "CAN_SELL_STOCK";

    public static final String CMX = "CMX";

    /**
     * NO_AUTHORITY_CODE and Update_version differ only in their last character, so a prefix match
     * cannot separate them.
     */
    public static final String NO_AUTHORITY_CODE = "1000";
    public static final String NO_UPDATE = "802";
    public static final String Update_version = "1001";


    //CONFIGURE
    public static final String MAINTENANCE_UPDATE_TIME = "MAINTENANCE_UPDATE_TIME";
    /**
     * Configuration keys. Each holds its own field name.
     */
    public static final String FACTOR_PREMIUM_CURRENCY = "FACTOR_PREMIUM_CURRENCY";
    public static final String FACTOR_DISCOUNT_CURRENCY = "FACTOR_DISCOUNT_CURRENCY";

    public static final String SELL_STOCK_QUEUE = "SELL_STOCK_QUEUE";

    public static final String MARKET_SESSION_TAG = "MARKET_SESSION_TAG";
    public static final String MAX_CONDITION = "MAX_CONDITION";
    public static final String MAX_CONDITION_DATE = "MAX_CONDITION_DATE";
    public static final String MIN_CONDITION_DATE = "MIN_CONDITION_DATE";

    public static final String RequestTimer = "RequestTimer";
    public static final String URL_Smartauthen = "URL_Smartauthen";

    public static final String ACCOUNT_ORDER = "ACCOUNT_ORDER";
    public static final String COMPANY_ORDER = "COMPANY_ORDER";
    public static final String ACCOUNT_PAYMENT = "ACCOUNT_PAYMENT";
    public static final String MARKET_SESSION = "MARKET_SESSION";
    public static final String ORDER_DATE = "ORDER_DATE";
    public static final String REMAIN_VOLUME = "REMAIN_VOLUME";
    public static final String ENTRY_DATE = "ENTRY_DATE";
    public static final String ENTRY_TIME = "ENTRY_TIME";
    public static final String ACCOUNT_ITEM_DUEDATE = "ACCOUNT_ITEM_DUEDATE";
    public static final String ACCOUNT_ITEM_DUEDATE_Noconvert = "ACCOUNT_ITEM_DUEDATE_Noconvert";
    public static final String ACCOUNT_PAY_DUEDATE = "ACCOUNT_PAY_DUEDATE";
    public static final String ACCOUNT_PAY_DUEDATE_Noconvert = "ACCOUNT_PAY_DUEDATE_Noconvert";
    public static final String ACCOUNT_VOL_REMAIN = "ACCOUNT_VOL_REMAIN";
    public static final String ACCOUNT_VAT_FLAG = "ACCOUNT_VAT_FLAG";
    public static final String PAYMENT_TYPE = "PAYMENT_TYPE";
    /**
     * Equals FILE_USER_NAME + ".txt".
     */
    public static final String FILE_USER = "PSI_Androids.txt";
    public static final String FILE_USER_NAME = "PSI_Androids";
    /**
     * An int, so it is compared with == rather than equals.
     */
    public static final int REQUEST_CODE_PERMISSIONS_EXTERNAL_STORAGE = 200;
    /**
     * The value is spelled differently from the field name; match on the constant itself.
     */
    public static final String IMAGE_TPYE = "Image_Type";


    //Notification
    public static final String NotificationID = "NotificationID";
    /**
     * NotificationID holds the same literal as GCM_NOTIFICATION_ID.
     */
    public static final String NotificationRead = "NotificationRead";
    public static final String NotificationType = "NotificationType";
    public static final String NewsTopic = "NewsTopic";
    public static final String NewsLink = "NewsLink";
    /**
     * Reuses the NewsDescription literal. GCM_NEW_TOPIC, GCM_NEW_LINK and GCM_DOCUMENT_TYPE
     * likewise equal NewsTopic, NewsLink and NewsDocument.
     */
    public static final String GCM_NEW_DESC="NewsDescription";


    /**
     * GCM_PRICE, GCM_ORDER_NO, GCM_ORDER_DATE, GCM_SIDE and GCM_TYPE equal Price, OrderNo,
     * OrderDate, Side and Type.
     */
    public static final String GCM_CONID="ConditionID";
    public static final String GCM_PRICE="Price";
    public static final String GCM_ORDER_NO="OrderNo";
    public static final String GCM_ORDER_DATE="OrderDate";
    public static final String GCM_SIDE="Side";
    public static final String GCM_TYPE="Type";

    /**
     * GCM_ALERT and GCM_PDF are both "P", so one switch cannot use both as case labels.
     */
    public static final String GCM_ALERT = "P";
    public static final String GCM_NEWS = "N";
    public static final String GCM_ORDER = "O";

    public static final String GCM_NODATA = "";
    public static final String GCM_PDF = "P";
    public static final String GCM_EXP = "Exp_date";
    public static final String GCM_NEW_TOPIC="NewsTopic";
    public static final String GCM_NEW_LINK="NewsLink";
    /**
     * Lower-case keys, except GCM_SAVED.
     */
    public static final String GCM_NOTIFICATION="notification";
    public static final String GCM_BODY="body";
    public static final String GCM_CLICK="click";
    public static final String GCM_TITLE="title";
    public static final String GCM_TIME="time";
    public static final String GCM_DATE="date";
    public static final String GCM_BADGE="badge";
    public static final String GCM_ACCOUNT="account";
    public static final String GCM_SAVED="SAVED";
    /**
     * Same literal as Symbol.
     */
    public static final String GCM_SYMBOL="Symbol";
    public static final String GCM_NOTIFICATION_ID="NotificationID";


    public static final String GCM_DOCUMENT_TYPE ="NewsDocument";

    //Generic Stock
    public static final String Stock_Price = "Stock_Price";
    /**
     * Stock keys. Each holds its own field name.
     */
    public static final String Stock_UnitType = "Stock_UnitType";
    public static final String Stock_MinUnit = "Stock_MinUnit";
    public static final String Stock_MaxUnit = "Stock_MaxUnit";
    public static final String Stock_VolumeUnitType = "Stock_VolumeUnitType";
    public static final String Stock_Type = "Stock_Type";
    public static final String Stock_Symbol = "Stock_Symbol";

    /**
     * null is not a constant expression, so NULL is not inlined and cannot be a case label.
     * NULL.equals(x) throws NullPointerException; x == NULL or Objects.equals(x, NULL) is needed.
     */
    public static final String NULL = null;

    //Key delimiter
    public static final String GCM_KEY_DELIMITER = "=";
    public static final String GCM_GROUP_DELIMITER = "@";


    public static final String Standard = "Standard";

    public static final String Condition_Flag = "Condition_Flag";
    public static final String Condition_ID = "Condition_ID";

    /**
     * These have leading zeros: "02".equals("2") is false, and Integer.parseInt("02") is 2.
     */
    public static final String StockTypeUse = "02";
    public static final String StockTypeCollateral = "04";
    public static final String StockTypeDeposit = "50";

    /**
     * AddPriceAlert equals OrderServiceType, and RejectPriceAlert equals X.
     */
    public static final String AddPriceAlert = "A";
    public static final String RejectPriceAlert = "X";

    /**
     * CLICK equals FlagEasyClick and ConfirmPriceFlag.
     */
    public static final String SPOT = "SPOT";
    public static final String CLICK = "Y";


    /**
     * The value starts with a space, so only a string with that leading space matches it, and
     * trim() on a matching string breaks the match.
     */
    public static final String Countdown_Time = " Countdown_Time";
    /**
     * Holds its own field name.
     */
    public static final String MsgType = "MsgType";
}
