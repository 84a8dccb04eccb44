/*
 * Wraps the server's reply to a new-game request: a status envelope of method, error, success and
 * message strings, plus two player lists and one game list. All of them are bound from JSON
 * through the annotated constructor. Fields are public and also exposed by read-only getters, and
 * nothing validates or converts the values.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NewGameResponse implements Serializable {

    public String  method;
    public String  error;
    public String  success;
    public String  message;
    /**
     * Bound from the keys "player1" and "player2". A reply that lacks either key sets that list to
     * null, which overrides this initializer.
     */
    public ArrayList<PlayerObject> arPlayer1 = new ArrayList<PlayerObject>();
    public ArrayList<PlayerObject> arPlayer2 = new ArrayList<PlayerObject>();
    /**
     * Read from the key "gamehistory", not "gamedetail". Renaming the field leaves decoding
     * unaffected, but changing the annotation's key stops this list from being filled.
     */
    public ArrayList<GameDetailObject> gamedetail = new ArrayList<GameDetailObject>();

    @JsonCreator
    public NewGameResponse(@JsonProperty("method") String method,
                               @JsonProperty("error") String error,
                               @JsonProperty("success") String success,
                               @JsonProperty("message") String message,
                               @JsonProperty("player1") ArrayList<PlayerObject> arPlayer1,
                               @JsonProperty("player2") ArrayList<PlayerObject> arPlayer2,
                               @JsonProperty("gamehistory") ArrayList<GameDetailObject> gamedetail){
        this.method=method;
        this.error=error;
        this.success=success;
        this.message=message;
        this.arPlayer1=arPlayer1;
        this.arPlayer2=arPlayer2;
        this.gamedetail=gamedetail;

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

    public ArrayList<PlayerObject> getArPlayer1() {
        return arPlayer1;
    }

    public ArrayList<PlayerObject> getArPlayer2() {
        return arPlayer2;
    }

    public ArrayList<GameDetailObject> getGamedetail() {
        return gamedetail;
    }
}
