/*
 * Carries a profile reply: the same four status strings as the other responses plus one nested
 * user object. Each is bound by the annotated constructor from the JSON key of the same name.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProfileResponse implements Serializable {

    public String  method;
    public String  error;
    public String  success;
    /**
     * The status values are kept as raw strings, and success and error are not turned into
     * booleans, so callers compare the text themselves.
     */
    public String  message;

    /**
     * Stays null when the reply has no "user" key, so callers check it before reading its fields.
     */
    public UserProfileObject user;

    @JsonCreator
    public ProfileResponse(@JsonProperty("method") String method,
                               @JsonProperty("error") String error,
                               @JsonProperty("success") String success,
                               @JsonProperty("message") String message,
                               @JsonProperty("user") UserProfileObject user){
        this.method=method;
        this.error=error;
        this.success=success;
        this.message=message;
        this.user=user;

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

    public UserProfileObject getUser() { return user; }
}
