// Stand-in for the QQ SDK's IUiListener: receives the result of a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
