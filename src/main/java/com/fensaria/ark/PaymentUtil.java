/*
 * Only a static Context, which startup sets to the activity.
 */
package com.fensaria.ark;

import android.content.Context;

public class PaymentUtil {
    public static Context m_context=null;
}
