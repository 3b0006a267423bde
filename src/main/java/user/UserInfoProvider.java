/*
 * Exposes the current user through one eager singleton. Each call reads App.user() afresh, so the
 * answers follow sign-in and sign-out without caching anything.
 */
package user;

import com.cydenex.firtree.application.App;
import com.cydenex.firtree.application.User;

/** The signed-in user as the ad code sees it, over {@link App#user()}. */
public class UserInfoProvider {
    private static final UserInfoProvider INSTANCE = new UserInfoProvider();

    public static UserInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        User user = App.user();
        // Never returns null: a missing user or a missing id gives an empty string.
        return user == null || user.getUserId() == null ? "" : user.getUserId();
    }

    public boolean isLoggedIn() {
        User user = App.user();
        // The user counts as signed in only with an access key that is present and not empty.
        return user != null && user.getAccessKey() != null && !user.getAccessKey().isEmpty();
    }
}
