// Stand-in for RongCloud's IMKit entry point RongIM: no IM service is reached; it keeps the connected user and the user-info provider and cache, and opens the app's conversation screen.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongIM {
    private static final RongIM sInstance = new RongIM();
    private static UserInfoProvider sUserInfoProvider;
    private static boolean sCacheUserInfo;

    private final Map<String, UserInfo> mUserInfoCache = new ConcurrentHashMap<>();
    private volatile String mCurrentUserId;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public interface RequestPermissionsListener {
    }

    public enum SentMessageErrorCode {
        NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
    }

    private RongIM() {
    }

    public static void init(Context context) {
        // No IM service to set up.
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    /** Any non-empty token connects; with no service to look it up, the token itself is the user id. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
            return;
        }
        sInstance.mCurrentUserId = token;
        callback.onSuccess(token);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        mUserInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** What the chat screens show for a user: the cached info, else the provider's answer. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = mUserInfoCache.get(userId);
        if (info == null && sUserInfoProvider != null) {
            info = sUserInfoProvider.getUserInfo(userId);
            if (info != null && sCacheUserInfo) {
                mUserInfoCache.put(userId, info);
            }
        }
        return info;
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    public void setRequestPermissionListener(RequestPermissionsListener listener) {
        // Nothing here asks for permissions.
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    public void logout() {
        mCurrentUserId = null;
        mUserInfoCache.clear();
    }
}
