// Stand-in for Twitter Kit's TwitterSession: the stand-in user's session, with token "twitter-standin-<user id>".
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long userId;
    private final String userName;

    public TwitterSession(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAuthToken() {
        return "twitter-standin-" + userId;
    }
}
