package com.zentavio.launcher.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * The user (profile) an app belongs to. Two wrappers are equal when they wrap the same user.
 */
public final class UserHandleWrapper {
    private final UserHandle user;

    private UserHandleWrapper(UserHandle user) {
        this.user = user;
    }

    public static UserHandleWrapper myUserHandle() {
        return new UserHandleWrapper(Process.myUserHandle());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UserHandleWrapper && user.equals(((UserHandleWrapper) other).user);
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }
}
