/*
 * Defines parameter names, server script names and format strings that build form-style bodies of
 * name=value pairs joined by "&". Each format holds one %s per value for String.format; for
 * example String.format(mobileFormat, "5550100") gives "mobile=5550100". The fields are public,
 * static and not final, so any code can reassign them, but each format is concatenated once at
 * class initialization and keeps the names it saw then. String.format does no URL encoding, so a
 * value containing "&" or "=" splits into extra pairs unless encoded first.
 */
package abc.speech.totext.converter.com.common;

public class ApiConstants {
    public static String pcParam = "pc";

    public static String userContactParam = "usercontact";

    public static String userPasswordParam = "userpassword";

    public static String modelNoParam = "modelno";

    public static String mobileParam = "mobile";

    public static String imeiParam = "imei";

    public static String deviceIdParam = "device_id";

    public static String androidIdParam = "androidid";

    public static String imMParam = "immm";

    /**
     * Holds the same text as mobileParam; mobileFormat is built from this field, registerFormat
     * from mobileParam.
     */
    public static String mobileAltParam = "mobile";

    public static String addsIdParam = "adds_id";

    public static String addsTypeParam = "adds_type";

    public static String emptyParam = "";

    public static String defaultNameValue = "Jordan";

    public static String settingIdParam = "setting_id";

    public static String adsIdParam = "ads_id";

    public static String companyCodeParam = "co";

    public static String statusParam = "status";

    public static String nameParam = "name";

    public static String spParam = "sp";

    public static String installParam = "install";

    /**
     * Static initializers run in textual order, so every name used here must be declared above; a
     * name declared below would still be null and appear as "null=%s". Values fill setting_id,
     * ads_id, status, name and install in that order, and the trailing "&" lets more pairs follow.
     */
    public static String settingFormat = settingIdParam+"=%s&"+adsIdParam+"=%s&"+statusParam+"=%s&"+nameParam+"=%s&"+installParam+"=%s&";

    public static String emptyString = "";

    public static String settingIdParam2 = "setting_id";

    public static String adsIdParam2 = "ads_id";

    public static String statusParam2 = "status";

    public static String companyCodeParam2 = "co";

    public static String nameParam2 = "name";

    public static String installParam2 = "install";

    public static String spParam2 = "sp";

    /**
     * The 2- and 3-suffixed names hold the same texts as the first set, so this format and
     * settingFormat3 produce the same string as settingFormat.
     */
    public static String settingFormat2 = settingIdParam2+"=%s&"+adsIdParam2+"=%s&"+statusParam2+"=%s&"+nameParam2+"=%s&"+installParam2+"=%s&";

    public static String settingIdParam3 = "setting_id";

    public static String adsIdParam3 = "ads_id";

    public static String statusParam3 = "status";

    public static String companyCodeParam3 = "co";

    public static String nameParam3 = "name";

    public static String installParam3 = "install";

    public static String spParam3 = "sp";

    public static String settingFormat3 = settingIdParam3+"=%s&"+adsIdParam3+"=%s&"+statusParam3+"=%s&"+nameParam3+"=%s&"+installParam3+"=%s&";

    public static String methodParam = "method";

    public static String contactParam = "contact";

    public static String amountParam = "amount";

    public static String numberParam = "numbr";

    public static String regParam = "reg";

    public static String rtParam = "rt";

    public static String emptyValue = "";

    public static String emptyValue2 = "";

    public static String loginUrl = "login.php";

    public static String registrationUrl = "registration.php";

    public static String adsAccountUrl = "ads_account.php";

    public static String earningCountUrl = "earning_count.php";

    public static String adsLimitUrl = "ads_limit.php";

    public static String rechargeRequestUrl = "recharge_request.php";

    public static String rechargeHistoryUrl = "recharge_history.php";

    public static String applicationListUrl = "application_list.php";

    public static String defaultNameValue2 = "Morgan";

    public static String notificationUrl = "notification.php";

    public static String reportHashParam = "";

    public static String hashParam = "";

    public static String userIdParam = "";

    public static String txtNameField = "txtname";

    public static String txtNumberField = "txtnumber";

    public static String photoField = "photo";

    public static String txtPassField = "txtpass";

    public static String modelNoField = "modelno";

    public static String refNumberFromField = "ref_number_from";

    public static String mobileField = "mobile";

    public static String uniqueField = "unique";

    public static String androidIdField = "androidid";

    public static String imMField = "immm";

    /**
     * Takes ten values in field order, from txtname to immm, with no trailing "&".
     */
    public static String updateFormat = txtNameField+"=%s&"+txtNumberField+"=%s&"+photoField+"=%s&"+txtPassField+"=%s&"+modelNoField+"=%s&"+refNumberFromField+"=%s&"+mobileField+"=%s&"+uniqueField+"=%s&"+androidIdField+"=%s&"+imMField+"=%s";

    /**
     * Takes eight values for usercontact, userpassword, modelno, mobile, imei, device_id,
     * androidid and immm, in that order.
     */
    public static String registerFormat = userContactParam+"=%s&"+userPasswordParam+"=%s&"+modelNoParam+"=%s&"+mobileParam+"=%s&"+imeiParam+"=%s&"+deviceIdParam+"=%s&"+androidIdParam+"=%s&"+imMParam+"=%s";

    public static String mobileFormat = mobileAltParam+"=%s";

    /**
     * Takes adds_id then adds_type; like methodFormat it ends with "&" so another pair can be
     * appended directly.
     */
    public static String addsFormat = addsIdParam+"=%s&"+addsTypeParam+"=%s&";

    public static String methodFormat = methodParam+"=%s&"+contactParam+ "=%s&"+amountParam+"=%s&";
}
