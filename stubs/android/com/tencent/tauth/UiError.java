// Stand-in for the QQ SDK's UiError: a failed QQ request (never made here, since every share succeeds).
package com.tencent.tauth;

public class UiError {
}
