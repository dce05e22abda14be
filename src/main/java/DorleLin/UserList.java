package DorleLin;

import java.util.List;

/**
 * The web service's user list. Gson fills it from {"user":[...]}, so the field keeps that name.
 */
public class UserList extends BasicList {

    private List<User> user;

    public List<User> getUser() {
        return user;
    }

    /**
     * Returns 0 instead of throwing when no list has been set.
     */
    public int GetSize()
    {
        return this.user != null ? this.user.size() : 0;
    }
}
