/*
 * Static Context, null until startup assigns the running activity.
 */
package com.fensaria.ark;

import android.content.Context;

public class NetworkTools {
    public static Context m_context=null;
}
