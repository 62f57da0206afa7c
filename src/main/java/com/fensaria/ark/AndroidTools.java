/*
 * Holds one static Context, null until app startup stores the activity.
 */
package com.fensaria.ark;

import android.content.Context;

public class AndroidTools {
    public static Context m_context=null;
}
