/*
 * Wraps a user handle with its serial number. Labels for other profiles get the separator and
 * serial appended: "Mail" with '#' and serial 10 becomes "Mail#10".
 */
package m;

import android.os.Process;
import android.os.UserHandle;

public class UserProfile {
    private final long serial;
    private final UserHandle user;

    public UserProfile(long serial, UserHandle user) {
        this.serial = serial;
        this.user = user;
    }

    public boolean isCurrentUser() {
        return user.equals(Process.myUserHandle());
    }

    public String addUserSuffixToString(String s, char sep) {
        return isCurrentUser() ? s : s + sep + serial;
    }
}
