/*
 * Holds one answer row parsed by Jackson: its id, question id, answer text, a status and a type.
 * All values are Strings, taken unchanged from the JSON.
 */
package ask.dot.com.dotask.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Model Class used to store the LevelAnswerObject
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class LevelAnswerObject implements Serializable {

    public String id;
    public String qid; // question id
    public String answer;
    public String asstatus;
    public String atype;

    /**
     * The key "astatus" fills the field asstatus, whose spelling differs, so renaming either side
     * means keeping the annotation in step. Missing keys become null.
     */
    @JsonCreator
    public LevelAnswerObject(@JsonProperty("id") String id,
                             @JsonProperty("qid") String qid,
                             @JsonProperty("answer") String answer,
                             @JsonProperty("astatus") String asstatus,
                             @JsonProperty("atype") String atype) {
        this.id = id;
        this.qid = qid;
        this.answer = answer;
        this.asstatus = asstatus;
        this.atype = atype;
    }


    public String getId() {
        return id;
    }

    public String getQid() {
        return qid;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAsstatus() {
        return asstatus;
    }

    public String getAtype() {
        return atype;
    }
}
