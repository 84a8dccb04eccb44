/*
 * Describes one entry of the most-wins ranking: player identity, display fields, level, points,
 * and win and loss totals, each read from the JSON key of the same name. The constructor copies
 * all nine values without checks, and the getters return them as given.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RankMoreWinObject implements Serializable {

    /**
     * All nine values are Strings, so totalwin and totallos must be parsed before any arithmetic.
     * A missing key leaves the matching field null.
     */
    public String id,playername,playerusername,level,point,showpic,showname,totalwin,totallos;

    @JsonCreator
    public RankMoreWinObject(@JsonProperty("id") String id,
                             @JsonProperty("playername") String playername,
                             @JsonProperty("playerusername") String playerusername,
                             @JsonProperty("level") String level,
                             @JsonProperty("point") String point,
                             @JsonProperty("showpic") String showpic,
                             @JsonProperty("showname") String showname,
                             @JsonProperty("totalwin") String totalwin,
                             @JsonProperty("totallos") String totallos){
        // These assignments run in a different order from the parameters, but each still targets
        // its own field, so the order has no effect.
        this.id=id;
        this.playername=playername;
        this.level=level;
        this.point=point;
        this.playerusername=playerusername;
        this.showname=showname;
        this.showpic=showpic;
        this.totalwin=totalwin;
        this.totallos=totallos;


    }

    public String getPlayername() {
        return playername;
    }

    public String getLevel() {
        return level;
    }

    public String getPoint() {
        return point;
    }

    public String getPlayerusername() {
        return playerusername;
    }

    public String getShowpic() {
        return showpic;
    }

    public String getShowname() {
        return showname;
    }

    public String getId() { return id;}

    public String getTotalwin() { return totalwin; }

    public String getTotallos() { return totallos; }
}
