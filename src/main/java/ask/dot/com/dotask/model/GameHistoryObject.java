/*
 * Holds one finished game entry parsed by Jackson from a server JSON object. It has the two
 * players, round, scores, win values, create and modify timestamps, and each player's name,
 * username and show name. Compared with GameDetailObject, it has win1 and win2 in place of the
 * flags. It has no photos, show pictures or current time, and uses wid where that class uses id.
 * GameHistoryResponse collects these in its gamehistory list. All values stay as Strings, with no
 * conversion or validation here.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown server keys are skipped instead of failing the parse. Null fields are omitted if this
 * object is serialized back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class GameHistoryObject implements Serializable {

    /**
     * The fields are public and not final, so code holding an instance can change a value after
     * Jackson has built it.
     */
    public String wid;
    public String player1;
    public String player2;
    public String round;
    public String score1;
    public String score2;
    /**
     * win1 and win2 are stored exactly as received. This class does not compare them with the
     * scores.
     */
    public String win1;
    public String win2;
    public String createdate;
    public String modifydate;
    public String player1name;
    public String player2name;
    public String player1username;
    public String player2username;
    public String player1showname;
    public String player2showname;

    /**
     * The keys "showname1/2" fill player1/2showname. Absent keys become null. Changing a JSON key
     * means editing the annotation, not the field name.
     */
    @JsonCreator
    public GameHistoryObject(@JsonProperty("wid") String wid,
                             @JsonProperty("player1") String player1,
                             @JsonProperty("player2") String player2,
                             @JsonProperty("round") String round,
                             @JsonProperty("score1") String score1,
                             @JsonProperty("score2") String score2,
                             @JsonProperty("win1") String win1,
                             @JsonProperty("win2") String win2,
                             @JsonProperty("createdate") String createdate,
                             @JsonProperty("modifydate") String modifydate,
                             @JsonProperty("player1name") String player1name,
                             @JsonProperty("player2name") String player2name,
                             @JsonProperty("player1username") String player1username,
                             @JsonProperty("player2username") String player2username,
                             @JsonProperty("showname1") String player1showname,
                             @JsonProperty("showname2") String player2showname) {
        this.wid = wid;
        this.player1 = player1;
        this.player2 = player2;
        this.round = round;
        this.score1 = score1;
        this.score2 = score2;
        this.win1 = win1;
        this.win2 = win2;
        this.createdate = createdate;
        this.modifydate = modifydate;
        this.player1name = player1name;
        this.player2name = player2name;
        this.player1username = player1username;
        this.player2username = player2username;
        this.player1showname = player1showname;
        this.player2showname = player2showname;
    }

    /**
     * Each getter returns its field unchanged. A value the server omitted comes back as null, so
     * callers must check before calling string methods.
     */
    public String getWid() {
        return wid;
    }

    public String getPlayer1() {
        return player1;
    }

    public String getPlayer2() {
        return player2;
    }

    public String getRound() {
        return round;
    }

    public String getScore1() {
        return score1;
    }

    public String getScore2() {
        return score2;
    }

    public String getWin1() {
        return win1;
    }

    public String getWin2() {
        return win2;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getModifydate() {
        return modifydate;
    }

    public String getPlayer1name() {
        return player1name;
    }

    public String getPlayer2name() {
        return player2name;
    }

    public String getPlayer1username() {
        return player1username;
    }

    public String getPlayer2username() {
        return player2username;
    }

    public String getPlayer1showname() {
        return player1showname;
    }

    public String getPlayer2showname() {
        return player2showname;
    }
}
