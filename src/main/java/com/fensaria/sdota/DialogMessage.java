/*
 * Title and text that AppActivity shows in its yes/no tip dialog.
 */
package com.fensaria.sdota;

public class DialogMessage {
	public String title;
	public String msg;
}
