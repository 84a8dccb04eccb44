/*
 * Holds one two-player game as Jackson reads it from a server JSON object: ids, round, scores,
 * flags, timestamps, names, photos, usernames, and show-name and show-picture values for each
 * side. The @JsonCreator constructor is the only way values get in. Every value is a String,
 * including scores and timestamps, so no parsing happens here and any conversion is left to the
 * code that reads it. The getters return the same values as the public fields, which can also be
 * read or reassigned directly.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * ignoreUnknown lets a reply carry extra keys without the parse failing. NON_NULL makes Jackson
 * leave out null fields when it writes this object back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class GameDetailObject implements Serializable {
    public String id;
    public String player1;
    public String player2;
    public String round;
    public String score1;
    public String score2;
    public String flag1;
    public String flag2;
    public String createdate;
    public String modifydate;
    /**
     * currenttime is kept exactly as the server sent it. Nothing in this class checks its format.
     */
    public String currenttime;
    public String player1name;
    public String player2name;
    public String photo1;
    public String photo2;
    public String player1username;
    public String player2username;
    public String player1showname;
    public String player2showname;
    public String player1showpic;
    public String player2showpic;

    /**
     * Jackson fills each parameter from the key named in its annotation, and an absent key arrives
     * as null. Four keys differ from their field names: "showname1", "showname2", "showpic1" and
     * "showpic2" fill player1showname, player2showname, player1showpic and player2showpic.
     * Renaming a field therefore never changes the JSON it reads. Only the annotation string does.
     */
    @JsonCreator
    public GameDetailObject(@JsonProperty("id") String id,
                            @JsonProperty("player1") String player1,
                            @JsonProperty("player2") String player2,
                            @JsonProperty("round") String round,
                            @JsonProperty("score1") String score1,
                            @JsonProperty("score2") String score2,
                            @JsonProperty("flag1") String flag1,
                            @JsonProperty("flag2") String flag2,
                            @JsonProperty("createdate") String createdate,
                            @JsonProperty("modifydate") String modifydate,
                            @JsonProperty("currenttime") String currenttime,
                            @JsonProperty("player1name") String player1name,
                            @JsonProperty("player2name") String player2name,
                            @JsonProperty("photo1") String photo1,
                            @JsonProperty("photo2") String photo2,
                            @JsonProperty("player1username") String player1username,
                            @JsonProperty("player2username") String player2username,
                            @JsonProperty("showname1") String player1showname,
                            @JsonProperty("showname2") String player2showname,
                            @JsonProperty("showpic1") String player1showpic,
                            @JsonProperty("showpic2") String player2showpic) {
        this.id = id;
        this.player1 = player1;
        this.player2 = player2;
        this.round = round;
        this.score1 = score1;
        this.score2 = score2;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.createdate = createdate;
        this.modifydate = modifydate;
        this.currenttime = currenttime;
        this.player1name = player1name;
        this.player2name = player2name;
        this.photo1 = photo1;
        this.photo2 = photo2;
        this.player1username = player1username;
        this.player2username = player2username;
        this.player1showname = player1showname;
        this.player2showname = player2showname;
        this.player1showpic = player1showpic;
        this.player2showpic = player2showpic;
    }

    /**
     * Getters return the stored reference as-is, including null for keys the server left out.
     */
    public String getId() {
        return id;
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

    public String getFlag1() {
        return flag1;
    }

    public String getFlag2() {
        return flag2;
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

    public String getPhoto1() {
        return photo1;
    }

    public String getPhoto2() {
        return photo2;
    }

    public String getCurrenttime() {
        return currenttime;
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

    public String getPlayer1showpic() {
        return player1showpic;
    }

    public String getPlayer2showpic() {
        return player2showpic;
    }
}
