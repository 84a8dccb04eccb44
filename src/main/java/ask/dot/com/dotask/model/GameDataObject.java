/*
 * Holds one row of the local game table as strings. Its setters fill it one field at a time, and
 * the fields are public, so readers access them directly.
 */
package ask.dot.com.dotask.model;

/**
 * A row of DatabaseHelper's gamedetail table.
 */
public class GameDataObject {
    public String id, gameid, score, round, bounty_rane;

    public void setId(String id) {
        this.id = id;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public void setBounty_rane(String bounty_rane) {
        this.bounty_rane = bounty_rane;
    }
}
