/*
 * Jackson builds it through the annotated constructor, mapping "id", "name" and "coins" to fields.
 * Other keys are skipped, and a missing key arrives as null. Null fields are left out when it is
 * written back as JSON. coins is kept as text, so callers parse it themselves.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A row of the "player1"/"player2" lists of a newgame answer. It travels in an Intent extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PlayerObject implements Serializable {
    public String id, name, coins;

    @JsonCreator
    public PlayerObject(@JsonProperty("id") String id,
                        @JsonProperty("name") String name,
                        @JsonProperty("coins") String coins) {
        this.id = id;
        this.name = name;
        this.coins = coins;
    }

    public String getCoins() {
        return coins;
    }
}
