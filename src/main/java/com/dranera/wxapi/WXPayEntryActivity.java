/*
 * An Activity subclass with no members of its own, so it keeps only the platform's default
 * behavior.
 */
package com.dranera.wxapi;

import android.app.Activity;

public class WXPayEntryActivity extends Activity {
}
