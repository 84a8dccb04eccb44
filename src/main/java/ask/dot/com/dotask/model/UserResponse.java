/*
 * Decodes a user reply: four status strings and a single user object under the JSON key "data".
 * All five are set once by the annotated constructor and read through getters.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserResponse implements Serializable {

    public String  method;
    public String  error;
    public String  success;
    public String  message;
    /**
     * Bound from "data". It stays null when that key is missing or explicitly null, so check it
     * before use.
     */
    public UserObject data;

    @JsonCreator
    public UserResponse(@JsonProperty("method") String method,
                   @JsonProperty("error") String error,
                   @JsonProperty("success") String success,
                   @JsonProperty("message") String message,
                               @JsonProperty("data") UserObject data){
        this.method=method;
        this.error=error;
        this.success=success;
        this.message=message;
        this.data=data;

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

    public UserObject getData() {
        return data;
    }
}
