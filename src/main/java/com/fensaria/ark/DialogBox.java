/*
 * Static Context slot; startup fills it with the running activity.
 */
package com.fensaria.ark;

import android.content.Context;

public class DialogBox {
    public static Context m_context=null;
}
