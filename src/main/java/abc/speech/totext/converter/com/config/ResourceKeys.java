/*
 * Holds speech, log and tos key strings; the static getters return the current values of three
 * ApiConstants fields, so reassigning those public fields changes the results.
 */
package abc.speech.totext.converter.com.config;

import abc.speech.totext.converter.com.common.ApiConstants;

public class ResourceKeys {


    public String speechKey = "spch";

    public String logKey = "log";

    public String tosKey = "tos";

    public static String getRegKey() {
        return ApiConstants.regParam;
    }

    public static String getNumberKey() {
        return ApiConstants.numberParam;
    }

    public static String getCompanyCodeKey() {
        return ApiConstants.companyCodeParam;
    }

}
