/*
 * Holds one user's profile as it arrives in JSON. Jackson builds it through the annotated
 * constructor, matching each of the five JSON keys to the field of the same name, skipping any
 * unknown key and leaving null fields out when it writes the object back.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user of a getprofile answer ("user" of ProfileResponse).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserProfileObject implements Serializable {
    /**
     * Win and lose counts stay strings exactly as sent, and a key absent from the JSON leaves its
     * field null.
     */
    public String username, email, win, lose, steamid;

    @JsonCreator
    public UserProfileObject(@JsonProperty("username") String username,
                             @JsonProperty("email") String email,
                             @JsonProperty("win") String win,
                             @JsonProperty("lose") String lose,
                             @JsonProperty("steamid") String steamid) {
        this.username = username;
        this.email = email;
        this.win = win;
        this.lose = lose;
        this.steamid = steamid;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getWin() {
        return win;
    }

    public String getLose() {
        return lose;
    }

    public String getSteamid() {
        return steamid;
    }
}
