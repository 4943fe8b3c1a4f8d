/*
 * A read-only snapshot of the init answer. Every switch and link arrives as a String, so callers
 * test flags by comparing text. A key that the answer leaves out stays null here.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * Body of the init answer: maintenance and update switches, float ball switch, customer
 * service links, game parameters ("k=v&...") and ad parameters ("td_app_id=...&td_game_id=...").
 */
public class ResultInitBody {

    private String closeState;

    private String closeUrl;

    private String updateState;

    private String updateUrl;

    private String serverStatus;

    private String h5GameUrl;

    private String isFloatDisable;

    private String linkQq;

    private String linkTel;

    /**
     * Raw query-style text: splitting "a=1&b=2" on "&" and then on "=" gives the pairs a→1 and
     * b→2. Nothing here decodes or splits it.
     */
    private String gameParams;

    /**
     * Same "k=v&k=v" form as gameParams and kept just as raw, so callers must split it before they
     * can read a single value.
     */
    private String adPrams;

    public String getCloseState() {
        return closeState;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public String getUpdateState() {
        return updateState;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    public String getH5GameUrl() {
        return h5GameUrl;
    }

    public String getIsFloatDisable() {
        return isFloatDisable;
    }

    public String getLinkQq() {
        return linkQq;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public String getGameParams() {
        return gameParams;
    }

    public String getAdPrams() {
        return adPrams;
    }
}
