/*
 * Holds four text fields, each with a getter and a setter, and has only the implicit no-arg
 * constructor. Each field therefore stays null until the game sets it. roleLev is text like the
 * others, so a level such as 12 is passed as "12".
 */
package com.talvemex.fqgamesdk.bean.cp;

/**
 * The game's role, handed to FqGame.commitRoleInfo and reported to the server.
 */
public class RoleInfo {

    private String gameServerId;

    private String roleLev;

    private String roleName;

    private String uid;

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
