/*
 * Decodes a reply that lists questions: the status strings plus a question array under the JSON
 * key "data". Each element of the array is built through LevelQuestionObject's own creator.
 * Unknown keys are ignored, so extra server fields do not break parsing.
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
public class QuestionResponse implements Serializable {

    public String  method;
    public String  error;
    public String  success;
    public String  message;
    /**
     * Holds the "data" array in the order the server sent it. If the key is absent, the
     * constructor assigns null over this empty list, so getArQuestionList can return null.
     */
    public ArrayList<LevelQuestionObject> arQuestionList = new ArrayList<LevelQuestionObject>();

    @JsonCreator
    public QuestionResponse(@JsonProperty("method") String method,
                               @JsonProperty("error") String error,
                               @JsonProperty("success") String success,
                               @JsonProperty("message") String message,
                               @JsonProperty("data") ArrayList<LevelQuestionObject> arQuestionList){
        this.method=method;
        this.error=error;
        this.success=success;
        this.message=message;
        this.arQuestionList=arQuestionList;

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

    public ArrayList<LevelQuestionObject> getArQuestionList() {
        return arQuestionList;
    }
}
