/*
 * Mutable holder for a ranking row with a win rate: the same nine string fields as
 * RankMoreWinObject plus a double, with a getter and setter for each. Unlike the other model
 * classes it has no Jackson annotations, is not Serializable and has no no-argument constructor.
 * Callers therefore build it through the ten-argument constructor.
 */
package ask.dot.com.dotask.model;

public class RankWinrateObject {

    public String id,playername,playerusername,level,point,showpic,showname,totalwin,totallos;
    /**
     * Taken as given by the constructor or setWinrate; nothing here derives it from totalwin and
     * totallos, so the caller keeps the three consistent. For example, a caller using wins over
     * games would pass 0.75 with totalwin "3" and totallos "1".
     */
    public double winrate;

    public RankWinrateObject(String id, String playername, String playerusername, String level, String point, String showpic, String showname, String totalwin, String totallos, double winrate) {
        this.id = id;
        this.playername = playername;
        this.playerusername = playerusername;
        this.level = level;
        this.point = point;
        this.showpic = showpic;
        this.showname = showname;
        this.totalwin = totalwin;
        this.totallos = totallos;
        this.winrate = winrate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlayername() {
        return playername;
    }

    public void setPlayername(String playername) {
        this.playername = playername;
    }

    public String getPlayerusername() {
        return playerusername;
    }

    public void setPlayerusername(String playerusername) {
        this.playerusername = playerusername;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getShowpic() {
        return showpic;
    }

    public void setShowpic(String showpic) {
        this.showpic = showpic;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public String getTotalwin() {
        return totalwin;
    }

    public void setTotalwin(String totalwin) {
        this.totalwin = totalwin;
    }

    public String getTotallos() {
        return totallos;
    }

    public void setTotallos(String totallos) {
        this.totallos = totallos;
    }

    public double getWinrate() {
        return winrate;
    }

    public void setWinrate(double winrate) {
        this.winrate = winrate;
    }
}
