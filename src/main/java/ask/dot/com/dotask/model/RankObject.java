/*
 * Describes one row of the points ranking: names, level, points and two display fields. They are
 * bound by key name from JSON through the annotated constructor and exposed through getters. This
 * class lacks the id and the win and loss totals that RankMoreWinObject carries.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RankObject implements Serializable {

    /**
     * Values stay as strings, so ordering rows by point or level as numbers needs parsing first.
     * An absent key yields null for that field.
     */
    public String playername,playerusername,level,point,showpic,showname;

    @JsonCreator
    public RankObject(@JsonProperty("playername") String playername,
                               @JsonProperty("playerusername") String playerusername,
                               @JsonProperty("level") String level,
                               @JsonProperty("point") String point,
                               @JsonProperty("showpic") String showpic,
                               @JsonProperty("showname") String showname){
        this.playername=playername;
        this.level=level;
        this.point=point;
        this.playerusername=playerusername;
        this.showname=showname;
        this.showpic=showpic;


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

}
