package dev.kit.appshell.mconsole;

import java.io.Serializable;

/**
 * A user of the management console on a licensing server: the name it logged in with and its role.
 */
public class User implements Serializable {

    /**
     * A fixed version keeps serialized users readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    protected String fName;

    protected int fRole;

    public User(String name, int role) {
        fName = name;
        fRole = role;
    }

    public String getName() {
        return fName;
    }

    public int getRole() {
        return fRole;
    }
}
