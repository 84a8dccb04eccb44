/*
 * Holds a server reply with the usual status fields (method, error, success, message) plus a time
 * counter and the server's current time. All six values arrive as Strings through the @JsonCreator
 * constructor. No dates are parsed and nothing is checked here.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class GoldTimerResponse implements Serializable {

    public String method;
    public String error;
    public String success;
    public String message;
    public String timecounter;
    public String currenttime;

    /**
     * Every key matches its field name exactly. Any key the reply omits is stored as null.
     */
    @JsonCreator
    public GoldTimerResponse(@JsonProperty("method") String method,
                             @JsonProperty("error") String error,
                             @JsonProperty("success") String success,
                             @JsonProperty("message") String message,
                             @JsonProperty("timecounter") String timecounter,
                             @JsonProperty("currenttime") String currenttime) {
        this.method = method;
        this.error = error;
        this.success = success;
        this.message = message;

        this.timecounter = timecounter;
        this.currenttime = currenttime;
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

    public String getTimecounter() {
        return timecounter;
    }

    public String getCurrenttime() {
        return currenttime;
    }
}
