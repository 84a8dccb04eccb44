/*
 * Decodes a ranking reply with two lists: a ranking under "data" and a most-wins list under
 * "morewin". It also holds a server time string beside the usual status strings. The constructor's
 * parameter order differs from the field order, but Jackson matches values by key name, so the
 * order of keys in the JSON does not matter.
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
public class RankHistoryResponse implements Serializable {

    public String  method;
    public String  error;
    public String  success;
    /**
     * Kept as the raw text of the "currenttime" key; no parsing or time-zone handling happens
     * here.
     */
    public String  currenttime;
    public String  message;
    public ArrayList<RankObject> arRankList = new ArrayList<RankObject>();
    /**
     * Bound from "morewin". As with the ranking list, an absent key leaves it null rather than
     * empty.
     */
    public ArrayList<RankMoreWinObject> armorewinList = new ArrayList<RankMoreWinObject>();

    @JsonCreator
    public RankHistoryResponse(@JsonProperty("method") String method,
                               @JsonProperty("error") String error,
                               @JsonProperty("success") String success,
                               @JsonProperty("message") String message,
                               @JsonProperty("data") ArrayList<RankObject> arRanklist,
                               @JsonProperty("morewin") ArrayList<RankMoreWinObject> arMoreWinlist,
                               @JsonProperty("currenttime") String currenttime){
        this.method=method;
        this.error=error;
        this.success=success;
        this.message=message;
        this.arRankList=arRanklist;
        this.currenttime=currenttime;
        this.armorewinList=arMoreWinlist;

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

    public ArrayList<RankObject> getArRankList() {
        return arRankList;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public ArrayList<RankMoreWinObject> getArmorewinList() {
        return armorewinList;
    }
}
