/*
 * Wraps a whole game-list reply as Jackson parses it. It has status fields (method, error,
 * success, message), two GameDetailObject lists read from "yourturn" and "histurn", and a
 * GameHistoryObject list read from "gamehistory". It also holds a start count, the server time,
 * and the player's level, coin and points. Jackson builds the nested objects through their own
 * @JsonCreator constructors.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class GameHistoryResponse implements Serializable {

    public String method;
    public String error;
    public String success;
    public String message;
    public String startcount;
    public String currenttime;
    public String level, coin, points;

    /**
     * These empty-list initializers are always overwritten by the constructor. If a list key is
     * missing, Jackson passes null, so the getters can return null, not an empty list.
     */
    public ArrayList<GameDetailObject> arYourturn = new ArrayList<GameDetailObject>();
    public ArrayList<GameDetailObject> arHisTurn = new ArrayList<GameDetailObject>();
    public ArrayList<GameHistoryObject> arGameHistory = new ArrayList<GameHistoryObject>();

    /**
     * The JSON key "point" fills the field points. The list parameters are named arPlayer1 and
     * arPlayer2 but are stored in arYourturn and arHisTurn.
     */
    @JsonCreator
    public GameHistoryResponse(@JsonProperty("method") String method,
                               @JsonProperty("error") String error,
                               @JsonProperty("success") String success,
                               @JsonProperty("message") String message,
                               @JsonProperty("yourturn") ArrayList<GameDetailObject> arPlayer1,
                               @JsonProperty("histurn") ArrayList<GameDetailObject> arPlayer2,
                               @JsonProperty("gamehistory") ArrayList<GameHistoryObject> arGameHistory,
                               @JsonProperty("startcount") String startcount,
                               @JsonProperty("currenttime") String currenttime,
                               @JsonProperty("level") String level,
                               @JsonProperty("coin") String coin,
                               @JsonProperty("point") String points) {
        this.method = method;
        this.error = error;
        this.success = success;
        this.message = message;

        this.arYourturn = arPlayer1;
        this.arHisTurn = arPlayer2;
        this.arGameHistory = arGameHistory;
        this.startcount = startcount;
        this.currenttime = currenttime;
        this.level = level;
        this.coin = coin;
        this.points = points;
    }

    public String getMethod() {
        return method;
    }

    public String getError() {
        return error;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<GameDetailObject> getArYourturn() {
        return arYourturn;
    }

    public ArrayList<GameDetailObject> getArHisTurn() {
        return arHisTurn;
    }

    public ArrayList<GameHistoryObject> getArGameHistory() {
        return arGameHistory;
    }

    public String getStartcount() {
        return startcount;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public String getLevel() {
        return level;
    }

    public String getCoin() {
        return coin;
    }

    public String getPoints() {
        return points;
    }
}
