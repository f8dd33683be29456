// Stand-in for Sinch verification's phone number helpers (not served): it hands on to
// libphonenumber.
package com.sinch.verification;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class PhoneNumberUtils {

    /** The network's country, else the SIM's, else the locale's, as an upper-case ISO code. */
    public static String getDefaultCountryIso(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephony == null ? "" : telephony.getNetworkCountryIso();
        if ((iso == null || iso.isEmpty()) && telephony != null) iso = telephony.getSimCountryIso();
        if (iso == null || iso.isEmpty()) iso = Locale.getDefault().getCountry();
        return iso.toUpperCase(Locale.US);
    }

    /** The number in E.164 form, or the number as typed when it can't be read in that region. */
    public static String formatNumberToE164(String number, String region) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.format(util.parse(number, region), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return number;
        }
    }
}
